// Stand-in for Minecraft's DamageTypeTags (1.21.1).
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class DamageTypeTags {
    public static final TagKey<DamageType> IS_FIRE = new TagKey<>(ResourceLocation.withDefaultNamespace("is_fire"));
    public static final TagKey<DamageType> IS_FALL = new TagKey<>(ResourceLocation.withDefaultNamespace("is_fall"));
}
