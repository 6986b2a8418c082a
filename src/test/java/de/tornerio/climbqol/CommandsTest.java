/*
 * Types command lines through the host's dispatcher and compares the text the mod printed. One
 * test drives the stamina subcommands, checking clamping, sync to the client copy and refill
 * requests. Another checks the game's own errors for a low-permission player and for a console
 * source. The third covers skill listing, aliases, toggling each skill with its config save and
 * feature packet, and tab completion. The /soulsmove and /climbqol roots are used interchangeably
 * throughout.
 */
package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.host.Host;

/** Jobs 4 and 5: /soulsmove and /climbqol typed through the host's dispatcher. */
class CommandsTest {
    /**
     * Skill ids in bit order: the index of each id is the bit it clears in the feature mask, as
     * the toggle loop below checks.
     */
    static final List<String> IDS = List.of("climb", "roll", "stomp", "target_lock", "stamina_cells", "horse_boost", "horse_double_jump", "horse_equal_speed");
    final Host host = Host.get();

    /** What the mod answered, or the error, as the player (permission 4) or the given source. */
    String run(String line, CommandSourceStack... source) {
        // Records the output size first, so only the lines printed by this command are returned,
        // joined with newlines.
        int from = host.output.size();
        // The varargs makes the source optional; only its first element is used.
        if (source.length == 0) host.command(line); else host.command(line, source[0]);
        return String.join("\n", host.output.subList(from, host.output.size()));
    }

    @Test
    void staminaCommandsChangeClampAndSync() {
        // set writes the server value and syncs it, so the client copy reads 3 straight after.
        assertEquals("Soulsmove stamina upgrades set to 3.", run("/soulsmove stamina upgrades set 3"));
        assertEquals(3, StaminaData.clientCells());
        assertEquals("Soulsmove stamina: upgrades=3/10, unlimited=false", run("/climbqol stamina info"));
        // add 20 on 3 would give 23; the result is clamped to the maximum of 10 that info reports.
        assertEquals("Soulsmove stamina upgrades set to 10.", run("/soulsmove stamina upgrades add 20"));
        // Brigadier's integer argument rejects a negative set before the mod runs, so the value
        // stays at 10.
        assertEquals("Integer must not be less than 0, found -1", run("/soulsmove stamina upgrades set -1"));
        assertEquals(10, StaminaData.cells(host.serverPlayer));
        // add -20 on 10 gives -10, which is clamped to 0, so add accepts negatives that set
        // refuses.
        assertEquals("Soulsmove stamina upgrades set to 0.", run("/soulsmove stamina upgrades add -20"));
        run("/soulsmove stamina upgrades set 4");
        // clear starts from 4 rather than 0, so the test sees a real change reach the client.
        assertEquals("Soulsmove stamina upgrades set to 0.", run("/climbqol stamina upgrades clear"));
        assertEquals(0, StaminaData.clientCells());

        // Drains any refill request left pending, so the checks below see only those raised by the
        // commands.
        StaminaData.consumeClientRefillRequest();
        assertEquals("Soulsmove stamina refilled.", run("/soulsmove stamina refill"));
        // A request is consumed once; the second read returns false.
        assertTrue(StaminaData.consumeClientRefillRequest());
        assertFalse(StaminaData.consumeClientRefillRequest());
        assertEquals("Soulsmove unlimited stamina enabled.", run("/soulsmove stamina unlimited true"));
        // Enabling unlimited stamina also raises a client refill request.
        assertTrue(StaminaData.clientUnlimited() && StaminaData.consumeClientRefillRequest());
        assertEquals("Soulsmove unlimited stamina disabled.", run("/soulsmove stamina unlimited false"));
        // Disabling it raises no request and sets the client flag back to false.
        assertFalse(StaminaData.clientUnlimited() || StaminaData.consumeClientRefillRequest());
    }

    @Test
    void lowPermissionAndConsoleGetTheGamesErrors() {
        // A source with no entity at permission 4 acts as the console, and its messages go to
        // host.print so run() sees them.
        var console = new CommandSourceStack(null, 4, host::print);
        for (String root : List.of("soulsmove", "climbqol")) {
            // At permission 0 the tree hides the subcommands, so the game reports an unknown
            // command rather than a permission error.
            assertEquals("Unknown or incomplete command, see below for error", run(root + " skill list", new CommandSourceStack(host.serverPlayer, 0, host::print)));
            // stamina info needs a player entity, so the console gets the game's player-required
            // error.
            assertEquals("A player is required to run this command here", run(root + " stamina info", console));
        }
        // skill list needs no player, so the console still gets the list.
        assertTrue(run("soulsmove skill list", console).startsWith("Soulsmove skills: climb=on"));
    }

    @Test
    void skillCommandsListShowSetAndSuggest() {
        assertEquals("Soulsmove skills: " + String.join("=on, ", IDS) + "=on", run("/climbqol skill list"));
        // feature and skills are accepted as alternatives to skill, and LOCK and Roll resolve
        // case-insensitively to target lock and roll.
        assertEquals("Soulsmove Target Lock is enabled.", run("/soulsmove feature LOCK"));
        assertEquals("Soulsmove Dodge Roll is enabled.", run("/soulsmove skills Roll"));
        for (String line : List.of("/soulsmove skill nonsense", "/climbqol skill nonsense true")) {
            assertEquals("Unknown Soulsmove skill 'nonsense'. Use /soulsmove skill list.", run(line));
        }
        for (int bit = 0; bit < IDS.size(); bit++) {
            // Each toggle must save the config exactly once.
            int saves = Config.SPEC.saveCount();
            assertTrue(run("/soulsmove skill " + IDS.get(bit) + " false").endsWith(" disabled."));
            assertEquals(saves + 1, Config.SPEC.saveCount());
            // Shift binds tighter than xor, so this is 0xFF ^ (1 << bit). For bit 2, stomp, that
            // gives 0xFF ^ 4 = 0xFB, the mask with only that skill off, and it must be the last
            // packet sent.
            assertEquals(new FeatureSyncPayload(0xFF ^ 1 << bit), PacketDistributor.SENT.get(PacketDistributor.SENT.size() - 1));
            // Turns the skill back on so the next iteration starts from the full mask.
            run("/soulsmove skill " + IDS.get(bit) + " true");
        }
        // Suggestions come back in alphabetical order, so the expected ids plus list are sorted
        // before comparing.
        assertEquals(Stream.concat(IDS.stream(), Stream.of("list")).sorted().toList(), suggestions("soulsmove skill "));
        // The prefix match ignores case: HOR matches all three horse ids.
        assertEquals(List.of("horse_boost", "horse_double_jump", "horse_equal_speed"), suggestions("climbqol feature HOR"));
    }

    List<String> suggestions(String line) {
        // Parses at permission 4 so the suggestions include the permission-gated subcommands.
        var parse = host.dispatcher.parse(line, new CommandSourceStack(host.serverPlayer, 4, host::print));
        return host.dispatcher.getCompletionSuggestions(parse).join().getList().stream().map(s -> s.getText()).toList();
    }
}
