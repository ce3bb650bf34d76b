// Stand-in for Minecraft's command source (intermediary class_2168); not the real class.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Who runs a command, under its intermediary names: the console (level 4) or a player (level 0). */
public class class_2168 extends CommandSourceStack {
    private final int level;

    /** The server console, permission level 4. */
    public class_2168(MinecraftServer server) { super(server); this.level = 4; }

    /** An ordinary (non-operator) player, permission level 0. */
    public class_2168(ServerPlayer player) { super(player); this.level = 0; }

    public boolean method_9259(int level) { return hasPermission(level); }

    /** The permission set (the 1.21.11 form). */
    public class_12086 method_75037() { return () -> new class_12094(level); }

    public MinecraftServer method_9211() { return getServer(); }

    public void method_45068(class_2561 message) { sendSystemMessage(message); }

    public void method_9213(class_2561 message) { sendFailure(message); }

    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) { sendSystemMessage(message.get()); }
}
