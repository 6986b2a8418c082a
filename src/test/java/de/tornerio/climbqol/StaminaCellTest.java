/*
 * Checks the stamina cell item and stamina persistence through the Host from Host.get(): a use
 * adds one cell, up to ten, and shrinks the client's stamina ratio, and respawn and dimension
 * change keep and resend the cell count and unlimited flag. Packets are checked by reading only
 * the tail of PacketDistributor.SENT after a saved size, and each test sets the values back to
 * their defaults at its end.
 */
package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.host.Host;

/** Job 3 (Stamina Cell used through the host) and job 6 (persistence on login, respawn and dimension change). */
class StaminaCellTest {
    final Host host = Host.get();

    int cellsInHand() { return host.serverPlayer.getItemInHand(InteractionHand.MAIN_HAND).getCount(); }

    /**
     * Copies the packets appended from index from onward, so assertions compare a fixed list, in
     * send order, not a live view of SENT.
     */
    List<Object> sentSince(int from) { return List.copyOf(PacketDistributor.SENT.subList(from, PacketDistributor.SENT.size())); }

    @Test
    void cellAddsUpgradeUpToTenAndGrowsClientMaxStamina() {
        host.ticks(3);
        assertEquals(1.0, MeinModClient.staminaRatio(), 1e-9);
        assertEquals(InteractionResult.CONSUME, host.use().getResult());
        assertEquals(15, cellsInHand());
        assertEquals(1, StaminaData.cells(host.serverPlayer));
        // Ratios of 1/3 after one cell and 1/5 after two match a stamina of 100 against a max that
        // grows by 200 per cell.
        assertEquals(100.0 / 300.0, MeinModClient.staminaRatio(), 1e-9);
        ItemStack offHand = new ItemStack(host.serverPlayer.getItemInHand(InteractionHand.MAIN_HAND).getItem(), 16);
        host.serverPlayer.setItemInHand(InteractionHand.OFF_HAND, offHand);
        host.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(offHand.getItem(), 16));
        host.use(); // the client's answer ends the click at the main hand: one cell, one upgrade
        assertEquals(100.0 / 500.0, MeinModClient.staminaRatio(), 1e-9);
        // The off-hand stack still holds 16, so the second use took its cell from the main hand,
        // which is now at 14.
        assertEquals(16, offHand.getCount());

        StaminaData.setCells(host.serverPlayer, 10);
        int sent = PacketDistributor.SENT.size();
        // At the ten-cell cap the use fails, takes no cell and only resends the count.
        assertEquals(InteractionResult.FAIL, host.use().getResult());
        assertEquals(14, cellsInHand());
        assertEquals(List.of(new StaminaSyncPayload(10, false, false)), sentSince(sent));
        StaminaData.setCells(host.serverPlayer, 0);
    }

    @Test
    void cellsAndUnlimitedSurviveRespawnAndReachTheClient() {
        // Uses containsAll rather than equality, because SENT already holds the login sync among
        // everything sent before.
        assertTrue(PacketDistributor.SENT.containsAll(List.of(new StaminaSyncPayload(0, false, false), new FeatureSyncPayload(0xFF))));
        StaminaData.setCells(host.serverPlayer, 4);
        StaminaData.setUnlimited(host.serverPlayer, true);
        // Clears any pending refill request, so a true read after the respawn can only come from
        // the respawn.
        StaminaData.consumeClientRefillRequest();
        int sent = PacketDistributor.SENT.size();
        host.respawn();
        assertTrue(StaminaData.cells(host.serverPlayer) == 4 && StaminaData.unlimited(host.serverPlayer));
        assertEquals(List.of(new StaminaSyncPayload(4, true, true), new FeatureSyncPayload(0xFF)), sentSince(sent));
        assertTrue(StaminaData.consumeClientRefillRequest());

        sent = PacketDistributor.SENT.size();
        host.changeDimension();
        // Unlike the respawn sync, this one has false in its second field, and no refill request
        // is left behind.
        assertEquals(List.of(new StaminaSyncPayload(4, false, true), new FeatureSyncPayload(0xFF)), sentSince(sent));
        assertFalse(StaminaData.consumeClientRefillRequest());
        StaminaData.setCells(host.serverPlayer, 0);
        StaminaData.setUnlimited(host.serverPlayer, false);
    }
}
