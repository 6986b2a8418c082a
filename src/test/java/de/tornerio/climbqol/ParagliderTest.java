/*
 * With Paraglider loaded, checks that climbing and rolling spend Paraglider's stamina instead of
 * the mod's own, on client and server alike. It also checks that the server validates
 * StaminaSpendPayload amounts, that the configured recovery rate is written into Paraglider's
 * player state map, and that the stamina wheel shows a preview of the pending cost. lastFill
 * renders the wheel and takes its final fill segment, and preview counts that segment as the
 * preview when it is GLOW, or when it is IDLE and starts above zero. The tests put stamina,
 * depletion and the recovery rate back at the end, so later tests start from the same values.
 */
package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.host.Host;
import standin.mods.ParagliderStandin;
import tictim.paraglider.ParagliderMod;
import tictim.paraglider.api.movement.Movement;
import tictim.paraglider.api.movement.ParagliderPlayerStates;
import tictim.paraglider.api.stamina.Stamina;
import tictim.paraglider.client.render.StaminaWheelConstants;
import tictim.paraglider.client.render.StaminaWheelRenderer.Wheel.Fill;

/** Job 20 with Paraglider loaded: the mod's stamina is Paraglider's, taken on both sides, with recovery rate, plugin deltas and wheel preview. */
class ParagliderTest {
    private static Fill lastFill(Host host) {
        List<Fill> fills = ParagliderStandin.renderWheel(host.player, 1.0F).currentWheel().fills;
        // An empty fill list would throw here.
        return fills.get(fills.size() - 1);
    }

    private static boolean preview(Fill fill) {
        // && binds tighter than ||, so the from() > 0 check applies only to IDLE fills.
        return fill.color() == StaminaWheelConstants.GLOW || fill.color() == StaminaWheelConstants.IDLE && fill.from() > 0.0;
    }

    @Test
    void climbingTakesParagliderStaminaOnBothSides() throws Exception {
        Host host = Host.get("paraglider");
        host.tick();
        // Before any setting changes, idle recovers 3 per tick and underwater 1.
        assertEquals(3.0, ParagliderStandin.delta(ParagliderPlayerStates.IDLE));
        assertEquals(1.0, ParagliderStandin.delta(ParagliderPlayerStates.UNDERWATER));

        host.teleport(0.5, 3.0, 2.69);
        host.hold("climb", "up");
        host.ticks(5);
        host.hold();
        double client = Stamina.get(host.player).stamina();
        // Five ticks climbing at ten times the native drain must take more than 10 off the
        // maximum.
        assertTrue(client < ParagliderStandin.MAX_STAMINA - 10.0, "climbing costs 10 x the native drain: " + client);
        assertEquals(client, Stamina.get(host.serverPlayer).stamina(), 1.0E-9);
        // Climbing sets a recovery delay of 10 on the server, and one tick of it has already
        // counted down.
        assertEquals(9, Movement.get(host.serverPlayer).recoveryDelay(), "10, less this tick");
        Field nativeStamina = MeinModClient.class.getDeclaredField("stamina");
        nativeStamina.setAccessible(true);
        // The private native field is read by reflection; it stays at 100, which shows that
        // climbing did not draw from it.
        assertEquals(100.0, nativeStamina.getDouble(null));
        Fill fill = lastFill(host);
        assertTrue(preview(fill) && fill.to() > fill.from());
        // The preview starts at the current stamina and reaches toward the pending cost.
        assertEquals(client, fill.from(), 1.0E-9);
        host.teleport(0.5, 0.0, 0.5);
        // 400 ticks on the ground let stamina recover before later tests.
        host.ticks(400);
    }

    @Test
    void serverChecksSpendPacketsAndMarksDepletion() {
        Host host = Host.get("paraglider");
        Stamina server = Stamina.get(host.serverPlayer);
        // Zero, a negative amount, NaN and 500.5 are each rejected, and so is a spend while
        // unlimited is on, so stamina stays at its maximum.
        for (double amount : new double[] {0.0, -5.0, Double.NaN, 500.5}) {
            PacketDistributor.sendToServer(new StaminaSpendPayload(amount));
        }
        host.command("/climbqol stamina unlimited true");
        PacketDistributor.sendToServer(new StaminaSpendPayload(100.0));
        host.command("/climbqol stamina unlimited false");
        assertEquals(ParagliderStandin.MAX_STAMINA, server.stamina());

        PacketDistributor.sendToServer(new StaminaSpendPayload(500.0));
        assertEquals(ParagliderStandin.MAX_STAMINA - 500.0, server.stamina());
        assertFalse(server.isDepleted());
        server.setStamina(3.0);
        // Spending more than remains clamps stamina to 0 and marks it depleted.
        PacketDistributor.sendToServer(new StaminaSpendPayload(50.0));
        assertEquals(0.0, server.stamina());
        assertTrue(server.isDepleted());
        server.setDepleted(false, false);
        server.setStamina(50.0);
        // Spending exactly what remains also marks it depleted.
        PacketDistributor.sendToServer(new StaminaSpendPayload(50.0));
        assertTrue(server.isDepleted());
        // Puts back full, undepleted stamina for later tests.
        server.setStamina(ParagliderStandin.MAX_STAMINA);
        server.setDepleted(false, false);
    }

    @Test
    void previewEndsAfter14TicksOrWithAnotherPlayer() {
        Host host = Host.get("paraglider");
        host.hold("roll");
        host.tick();
        host.hold();
        Fill fill = lastFill(host);
        assertTrue(preview(fill));
        // A roll previews a cost of 180 on the wheel.
        assertEquals(180.0, fill.to() - fill.from(), 1.0E-9);
        host.ticks(13);
        assertTrue(preview(lastFill(host)));
        host.tick();
        // The preview lasts through the press tick plus 13 more and is gone on the next tick.
        assertFalse(preview(lastFill(host)));

        // 40 ticks pass before the second roll, so the first roll no longer blocks it.
        host.ticks(40);
        host.hold("roll");
        host.tick();
        host.hold();
        assertTrue(preview(lastFill(host)));
        LocalPlayer self = host.minecraft.player;
        // Another LocalPlayer is swapped in for a single tick; the preview ends even though the
        // original player returns afterwards.
        host.minecraft.player = new LocalPlayer(host.clientLevel);
        host.tick();
        host.minecraft.player = self;
        assertFalse(preview(lastFill(host)));
    }

    @Test
    void recoveryRateIsWrittenAgainOnlyWhenChanged() {
        Host host = Host.get("paraglider");
        host.tick();
        int reloads = ParagliderMod.instance().getPlayerStateMapConfig().reloads();
        host.ticks(3);
        // Ticks with an unchanged rate must not reload Paraglider's state map config.
        assertEquals(reloads, ParagliderMod.instance().getPlayerStateMapConfig().reloads());

        Config.PARAGLIDER_RECOVERY_RATE.set(7.5);
        host.tick();
        assertEquals(reloads + 1, ParagliderMod.instance().getPlayerStateMapConfig().reloads());
        // The new rate reaches these five states, while underwater keeps its own delta of 1.
        for (var state : List.of(ParagliderPlayerStates.IDLE, ParagliderPlayerStates.FLYING, ParagliderPlayerStates.CREATIVE_FLYING,
                ParagliderPlayerStates.ON_VEHICLE, ParagliderPlayerStates.BREATHING_UNDERWATER)) {
            assertEquals(7.5, ParagliderStandin.delta(state));
        }
        assertEquals(1.0, ParagliderStandin.delta(ParagliderPlayerStates.UNDERWATER));
        host.ticks(2);
        assertEquals(reloads + 1, ParagliderMod.instance().getPlayerStateMapConfig().reloads());
        // Sets the rate back to 3 and ticks, so the map is written again for later tests.
        Config.PARAGLIDER_RECOVERY_RATE.set(3.0);
        host.tick();
    }
}
