// Stand-in for Minecraft's SoundEvent (1.21.1): a named sound.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    public SoundEvent(String name) { this.location = ResourceLocation.withDefaultNamespace(name); }

    @Override
    public String toString() { return location.getPath(); }
}
