// Stand-in for Minecraft's SoundEvents (1.21.1): the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public class SoundEvents {
    public static final SoundEvent PLAYER_ATTACK_CRIT = new SoundEvent("entity.player.attack.crit");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = new SoundEvent("entity.player.attack.sweep");
    public static final SoundEvent SLIME_BLOCK_HIT = new SoundEvent("block.slime_block.hit");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = new SoundEvent("entity.experience_orb.pickup");
    public static final SoundEvent HORSE_GALLOP = new SoundEvent("entity.horse.gallop");
    public static final SoundEvent HORSE_JUMP = new SoundEvent("entity.horse.jump");
    public static final SoundEvent VINE_STEP = new SoundEvent("block.vine.step");
    public static final SoundEvent POLISHED_DEEPSLATE_STEP = new SoundEvent("block.polished_deepslate.step");
    public static final SoundEvent WOOL_STEP = new SoundEvent("block.wool.step");
    public static final SoundEvent HONEY_BLOCK_SLIDE = new SoundEvent("block.honey_block.slide");
    public static final Holder.Reference<SoundEvent> UI_BUTTON_CLICK = new Holder.Reference<>(new SoundEvent("ui.button.click"));
    public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = Holder.direct(new SoundEvent("item.armor.equip_leather"));
}
