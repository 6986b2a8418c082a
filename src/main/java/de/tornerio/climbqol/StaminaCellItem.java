package de.tornerio.climbqol;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Using a Stamina Cell on the server adds one stamina upgrade and uses up one item; at the limit
 * nothing is used.
 */
public class StaminaCellItem extends Item {
    public StaminaCellItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // The client returns success at once; the stamina change itself happens only on the
        // server, below.
        if (level.isClientSide()) {
            // Success, as the game's items answer for what the server carries out; a pass would
            // hand the click on to the other hand.
            return InteractionResultHolder.success(player.getItemInHand(hand));
        }
        // addCell needs a ServerPlayer; any other player on the server falls back to the plain
        // item behaviour.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return super.use(level, player, hand);
        }
        ItemStack stack = player.getItemInHand(hand);
        // The config check comes first, so with cells disabled addCell never runs. The stack
        // shrinks only once addCell reports a stored upgrade, so at the limit it stays whole.
        if (Config.ENABLE_STAMINA_CELLS.get() && StaminaData.addCell(serverPlayer)) {
            stack.shrink(1);
            return InteractionResultHolder.consume(stack);
        }
        return InteractionResultHolder.fail(stack);
    }
}
