// Stand-in host: a plain living mob (the example's target), 1.95 high with 20 health.
package standin.host;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PlainMob extends LivingEntity {
    public PlainMob(Level level) {
        super(EntityType.ZOMBIE, level);
        refreshDimensions();
    }
}
