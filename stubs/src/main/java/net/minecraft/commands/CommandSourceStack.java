// Stand-in for Minecraft's CommandSourceStack (1.21.1): who runs a command, its permission level and where feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final Entity entity;
    private final int permissionLevel;
    private final Consumer<String> output;

    public CommandSourceStack(Entity entity, int permissionLevel, Consumer<String> output) {
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException(new LiteralMessage("A player is required to run this command here"));
    }

    /**
     * Ignores allowLogging and always calls the supplier; Minecraft uses allowLogging to relay the
     * message to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { output.accept(message.get().getString()); }

    public void sendFailure(Component message) { output.accept(message.getString()); }
}
