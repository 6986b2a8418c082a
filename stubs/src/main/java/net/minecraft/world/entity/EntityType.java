// Stand-in for Minecraft's EntityType (1.21.1): an entity kind and its default size.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = new EntityType<>("player", EntityDimensions.scalable(0.6F, 1.8F).withEyeHeight(1.62F));
    /**
     * Typed to AbstractHorse here, where the game's HORSE is an EntityType of Horse.
     */
    public static final EntityType<net.minecraft.world.entity.animal.horse.AbstractHorse> HORSE = new EntityType<>("horse", EntityDimensions.scalable(1.3964844F, 1.6F));
    public static final EntityType<LivingEntity> ZOMBIE = new EntityType<>("zombie", EntityDimensions.scalable(0.6F, 1.95F).withEyeHeight(1.74F));

    private final String id;
    private final EntityDimensions dimensions;

    public EntityType(String id, EntityDimensions dimensions) {
        this.id = id;
        this.dimensions = dimensions;
    }

    public EntityDimensions getDimensions() { return dimensions; }

    @Override
    public String toString() { return id; }
}
