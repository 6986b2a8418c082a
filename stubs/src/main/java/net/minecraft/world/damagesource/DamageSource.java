// Stand-in for Minecraft's DamageSource (1.21.1).
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity attacker;

    public DamageSource(DamageType type, Entity attacker) {
        this.type = type;
        this.attacker = attacker;
    }

    public boolean is(TagKey<DamageType> tag) { return type.tags().contains(tag); }

    public Entity getEntity() { return attacker; }

    public String getMsgId() { return type.msgId(); }
}
