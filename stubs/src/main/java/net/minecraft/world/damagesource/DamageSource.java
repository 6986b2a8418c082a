// Stand-in for Minecraft's DamageSource (1.21.1).
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;

public class DamageSource {
    private final DamageType type;

    public DamageSource(DamageType type) {
        this.type = type;
    }

    public boolean is(TagKey<DamageType> tag) { return type.tags().contains(tag); }
}
