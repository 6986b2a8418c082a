/*
 * Registers the mod's stamina cell item, which stacks to 16 with uncommon rarity, through a
 * deferred register, and adds it to the ingredients and food-and-drinks creative tabs. register
 * must receive the mod event bus during construction so the deferred entry is created when
 * registries fire.
 */
package de.tornerio.climbqol;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MeinMod.MODID);

    /**
     * A deferred holder; the item instance exists only after registration has run.
     */
    public static final DeferredItem<Item> STAMINA_CELL = ITEMS.register("stamina_cell",
            () -> new StaminaCellItem(new Item.Properties().stacksTo(16).rarity(Rarity.UNCOMMON)));

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
        modEventBus.addListener(ModItems::addCreativeItems);
    }

    private static void addCreativeItems(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.INGREDIENTS || event.getTabKey() == CreativeModeTabs.FOOD_AND_DRINKS) {
            event.accept(STAMINA_CELL);
        }
    }
}
