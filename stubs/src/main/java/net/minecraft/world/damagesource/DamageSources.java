// Stand-in for Minecraft's DamageSources (1.21.1): the damage sources a level hands out.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private static final DamageType PLAYER_ATTACK = new DamageType("player", Set.of());
    private static final DamageType FALL = new DamageType("fall", Set.of(DamageTypeTags.IS_FALL));
    private static final DamageType GENERIC = new DamageType("generic", Set.of());
    private static final DamageType IN_FIRE = new DamageType("inFire", Set.of(DamageTypeTags.IS_FIRE));

    /**
     * Ignores player; Minecraft's source records the player as the attacker.
     */
    public DamageSource playerAttack(Player player) { return new DamageSource(PLAYER_ATTACK); }
    public DamageSource fall() { return new DamageSource(FALL); }
    public DamageSource generic() { return new DamageSource(GENERIC); }
    public DamageSource inFire() { return new DamageSource(IN_FIRE); }
}
