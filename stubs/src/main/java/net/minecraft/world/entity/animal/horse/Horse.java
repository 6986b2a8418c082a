// Stand-in for Minecraft's Horse (1.21.1).
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Horse extends AbstractHorse {
    public Horse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
    }
}
