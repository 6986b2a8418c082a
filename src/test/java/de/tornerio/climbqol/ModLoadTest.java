/*
 * Checks what the mod registers at load: the stamina cell item with its class, a stack size of 16
 * and uncommon rarity; the creative tabs that list it; the direction of every network payload; and
 * exactly one common config, backed by Config.SPEC.
 */
package de.tornerio.climbqol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.host.Host;

/** Job 1: the loader constructs MeinMod and fires its mod-bus events. */
class ModLoadTest {
    @Test
    void registersItemPayloadsAndConfig() {
        Host host = Host.get();

        Item cell = ModItems.STAMINA_CELL.get();
        assertEquals(StaminaCellItem.class, cell.getClass());
        assertEquals(16, cell.getDefaultMaxStackSize());
        assertEquals(Rarity.UNCOMMON, cell.getRarity());
        // Maps each tab that holds the cell to its path, and the comparison uses the whole map, so
        // an extra tab also fails.
        Map<String, Boolean> inTabs = host.tabContents.entrySet().stream()
                .filter(entry -> entry.getValue().contains(cell))
                .collect(Collectors.toMap(entry -> entry.getKey().location().getPath(), entry -> true));
        assertEquals(Map.of(CreativeModeTabs.INGREDIENTS.location().getPath(), true, CreativeModeTabs.FOOD_AND_DRINKS.location().getPath(), true), inTabs);

        // Keyed by payload id with toServer() as the value, and the map must match exactly, so
        // adding, removing or turning any payload around breaks this assertion; only the two sync
        // payloads are expected with false.
        Map<String, Boolean> toServer = PayloadRegistrar.REGISTERED.entrySet().stream()
                .collect(Collectors.toMap(entry -> entry.getKey().toString(), entry -> entry.getValue().toServer()));
        assertEquals(Map.of(
                "climbqol:climb_state", true, "climbqol:stomp", true, "climbqol:roll", true, "climbqol:horse_boost", true,
                "climbqol:horse_double_jump", true, "climbqol:stamina_spend", true,
                "climbqol:stamina_sync", false, "climbqol:feature_sync", false), toServer);

        List<ModConfig> configs = host.container.getConfigs();
        assertEquals(1, configs.size());
        assertEquals(ModConfig.Type.COMMON, configs.get(0).type());
        // assertSame checks identity, so the registered config must carry this exact spec object,
        // not an equal one.
        assertSame(Config.SPEC, configs.get(0).spec());
    }
}
