/*
 * Registers the same operator-only command tree under two root names, with each root needing
 * permission level 2. The stamina branch reads or changes the executing player's upgrades and
 * unlimited flag through StaminaData, and asks StaminaData to refill. The skill branch is attached
 * under three aliases and lists, shows or sets FeatureToggle entries. Setting a skill sends the
 * full toggle state to every player. Each handler's return value is the command result: an upgrade
 * count, a toggle count, or 1/0 for enabled/disabled.
 */
package de.tornerio.climbqol;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "climbqol")
public class ClimbCommands {

    @SubscribeEvent
    private static void onRegisterCommands(RegisterCommandsEvent event) {
        // Each root gets its own but identical tree from root, so /soulsmove and /climbqol accept
        // exactly the same subcommands.
        event.getDispatcher().register(root("soulsmove"));
        event.getDispatcher().register(root("climbqol"));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> root(String name) {
        // The permission check sits on the root literal, so every subcommand below it needs level
        // 2. Stamina commands always act on the player running the command, never on a named
        // target.
        return Commands.literal(name)
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("stamina")
                        .then(Commands.literal("info").executes(context -> showInfo(context.getSource())))
                        .then(Commands.literal("refill").executes(context -> refill(context.getSource())))
                        .then(Commands.literal("unlimited")
                                .then(Commands.argument("enabled", BoolArgumentType.bool())
                                        .executes(context -> setUnlimited(context.getSource(), BoolArgumentType.getBool(context, "enabled")))))
                        .then(Commands.literal("upgrades")
                                .then(Commands.literal("clear").executes(context -> setCells(context.getSource(), 0)))
                                .then(Commands.literal("set")
                                        .then(Commands.argument("amount", IntegerArgumentType.integer(0))
                                                .executes(context -> setCells(context.getSource(), IntegerArgumentType.getInteger(context, "amount")))))
                                .then(Commands.literal("add")
                                        .then(Commands.argument("amount", IntegerArgumentType.integer())
                                                .executes(context -> addCells(context.getSource(), IntegerArgumentType.getInteger(context, "amount"))))))
                )
                .then(featureCommands("skill"))
                .then(featureCommands("skills"))
                .then(featureCommands("feature"));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> featureCommands(String name) {
        // Brigadier prefers a literal child that matches the input over its argument siblings, so
        // the word list always reaches the listing rather than a skill lookup. The name argument
        // only suggests known ids and accepts any word, which is why both handlers check for
        // unknown names. Leaving out enabled shows the state; giving it sets the state.
        return Commands.literal(name)
                .then(Commands.literal("list").executes(context -> listFeatures(context.getSource())))
                .then(Commands.argument("name", StringArgumentType.word())
                        .suggests((context, builder) -> SharedSuggestionProvider.suggest(FeatureToggle.ids(), builder))
                        .executes(context -> showFeature(context.getSource(), StringArgumentType.getString(context, "name")))
                        .then(Commands.argument("enabled", BoolArgumentType.bool())
                                .executes(context -> setFeature(context.getSource(), StringArgumentType.getString(context, "name"), BoolArgumentType.getBool(context, "enabled")))));
    }

    private static int showInfo(CommandSourceStack source) throws CommandSyntaxException {
        // getPlayerOrException throws a CommandSyntaxException when the source is not a player,
        // such as the server console, so the stamina commands fail there.
        ServerPlayer player = source.getPlayerOrException();
        int cells = StaminaData.cells(player);
        boolean unlimited = StaminaData.unlimited(player);
        source.sendSuccess(() -> Component.literal("Soulsmove stamina: upgrades=" + cells + "/" + StaminaData.MAX_CELLS + ", unlimited=" + unlimited), false);
        // The result is the upgrade count, not a success flag, so anything that reads the command
        // result gets the number of cells.
        return cells;
    }

    private static int refill(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // The refill is requested through sync with its flag set, rather than by changing stamina
        // here.
        StaminaData.sync(player, true);
        source.sendSuccess(() -> Component.literal("Soulsmove stamina refilled."), false);
        return 1;
    }

    private static int setUnlimited(CommandSourceStack source, boolean enabled) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        StaminaData.setUnlimited(player, enabled);
        // Passing true here, unlike info and refill, also relays the feedback to other operators.
        source.sendSuccess(() -> Component.literal("Soulsmove unlimited stamina " + (enabled ? "enabled." : "disabled.")), true);
        return enabled ? 1 : 0;
    }

    private static int setCells(CommandSourceStack source, int amount) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        StaminaData.setCells(player, amount);
        // The count is read back after setting instead of echoing amount, so the message and
        // result report what StaminaData actually kept.
        int cells = StaminaData.cells(player);
        source.sendSuccess(() -> Component.literal("Soulsmove stamina upgrades set to " + cells + "."), true);
        return cells;
    }

    private static int addCells(CommandSourceStack source, int amount) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // Adds to the current count and reuses setCells; 2 upgrades with add 3 becomes set 5.
        return setCells(source, StaminaData.cells(player) + amount);
    }

    private static int listFeatures(CommandSourceStack source) {
        StringBuilder builder = new StringBuilder("Soulsmove skills: ");
        boolean first = true;
        for (FeatureToggle feature : FeatureToggle.values()) {
            // The first flag keeps the separator off the front, giving text like "Soulsmove
            // skills: a=on, b=off".
            if (!first) {
                builder.append(", ");
            }
            first = false;
            builder.append(feature.id()).append("=").append(feature.enabled() ? "on" : "off");
        }
        source.sendSuccess(() -> Component.literal(builder.toString()), false);
        // Returns the number of toggles that were listed.
        return FeatureToggle.values().length;
    }

    private static int showFeature(CommandSourceStack source, String name) {
        // byName's empty result becomes null, so a single branch handles unknown names with a
        // failure message and result 0.
        FeatureToggle feature = FeatureToggle.byName(name).orElse(null);
        if (feature == null) {
            source.sendFailure(Component.literal("Unknown Soulsmove skill '" + name + "'. Use /soulsmove skill list."));
            return 0;
        }
        source.sendSuccess(() -> Component.literal("Soulsmove " + feature.label() + " is " + (feature.enabled() ? "enabled." : "disabled.")), false);
        // Result is 1 when enabled and 0 when disabled, the same 0 that an unknown name returns.
        return feature.enabled() ? 1 : 0;
    }

    private static int setFeature(CommandSourceStack source, String name, boolean enabled) {
        FeatureToggle feature = FeatureToggle.byName(name).orElse(null);
        if (feature == null) {
            source.sendFailure(Component.literal("Unknown Soulsmove skill '" + name + "'. Use /soulsmove skill list."));
            return 0;
        }
        feature.setEnabled(enabled);
        // After the toggle changes on the server, the whole current state is sent to every
        // connected player; the client handler registered in ClimbNetwork then applies it as a
        // mask.
        PacketDistributor.sendToAllPlayers(FeatureSyncPayload.current());
        source.sendSuccess(() -> Component.literal("Soulsmove " + feature.label() + " " + (enabled ? "enabled." : "disabled.")), true);
        return enabled ? 1 : 0;
    }
}
