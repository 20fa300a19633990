/*
 * Registers the /b7aufzug command tree and resolves the drive block entity that commands act on.
 * init adds register to the NeoForge event bus, and Brigadier calls register when commands are set
 * up. The bauen branch hands its parsed arguments to Bau.bauen and reports the returned drive
 * position. The strom and info branches both go through finden and then sichern(), and a null
 * result or a false from sichern() means no elevator. Only players with gamemaster permission can
 * run any branch.
 */
package de.calsator.aufzug.logik;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import de.calsator.aufzug.B7Aufzug;

import java.util.Arrays;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Server-Kommandos zum Bauen und Prüfen. {@code /b7aufzug bauen <pos> <richtung> <breite> <halte>
 * <abstand> <kaputt> <etage0> <kabinenhalt>} baut einen kompletten Aufzug;
 * {@code /b7aufzug strom} schaltet den Strom des Triebwerks und
 * {@code /b7aufzug info} meldet den Zustand.
 */
public final class Befehle {
    private Befehle() {}

    public static void init() {
        // init must run before RegisterCommandsEvent is posted; otherwise register is never called
        // and the command does not exist.
        NeoForge.EVENT_BUS.addListener(Befehle::register);
    }

    /**
     * Findet das Triebwerk zur angegebenen Position: direkt, über eine
     * Schachttür oder über den Schacht.
     */
    public static AntriebBlockEntity finden(ServerLevel level, BlockPos pos) {
        // The direct case, where the given position holds the drive block entity itself, needs no
        // further lookup.
        if (level.getBlockEntity(pos) instanceof AntriebBlockEntity be) {
            return be;
        }
        // For any other block, a shaft door's state goes to the door lookup and every remaining
        // block is treated as a shaft position; the callers treat a null result as no elevator.
        var state = level.getBlockState(pos);
        return state.is(B7Aufzug.SCHACHTTUER.get())
                ? Aufzug.antriebVonTuer(level, pos, state)
                : Aufzug.antriebVonSchacht(level, pos);
    }

    private static void register(RegisterCommandsEvent event) {
        // Brigadier rejects numbers outside each argument's bounds before executes runs, so
        // Bau.bauen only sees width 1 to 2, 2 to 24 stops, spacing 4 to 8, first floor -2 to 10
        // and cabin stop -1 to 23; all eight arguments must be given in this order.
        event.getDispatcher().register(Commands.literal("b7aufzug")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("bauen")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .then(Commands.argument("richtung", StringArgumentType.word())
                                        .then(Commands.argument("breite", IntegerArgumentType.integer(1, 2))
                                        .then(Commands.argument("halte", IntegerArgumentType.integer(2, 24))
                                                .then(Commands.argument("abstand", IntegerArgumentType.integer(4, 8))
                                                        .then(Commands.argument("kaputt", BoolArgumentType.bool())
                                                                .then(Commands.argument("etage0", IntegerArgumentType.integer(-2, 10))
                                                                        .then(Commands.argument("kabinenhalt", IntegerArgumentType.integer(-1, 23))
                                                                                .executes(ctx -> {
                                                                                    var source = ctx.getSource();
                                                                                    // Direction.byName returns null for an unknown word;
                                                                                    // together with the vertical check this makes "east"
                                                                                    // give EAST, while "up", "down" or "foo" all fall
                                                                                    // back to NORTH.
                                                                                    Direction dir = Direction.byName(
                                                                                            StringArgumentType.getString(ctx, "richtung"));
                                                                                    if (dir == null || dir.getAxis().isVertical()) dir = Direction.NORTH;
                                                                                    // getLoadedBlockPos fails the command with an error
                                                                                    // if the position is not loaded, so Bau.bauen only
                                                                                    // ever gets a loaded position; it returns the
                                                                                    // drive's position for the reply.
                                                                                    BlockPos antrieb = Bau.bauen(source.getLevel(),
                                                                                            BlockPosArgument.getLoadedBlockPos(ctx, "pos"), dir,
                                                                                            IntegerArgumentType.getInteger(ctx, "breite"),
                                                                                            IntegerArgumentType.getInteger(ctx, "halte"),
                                                                                            IntegerArgumentType.getInteger(ctx, "abstand"),
                                                                                            BoolArgumentType.getBool(ctx, "kaputt"),
                                                                                            IntegerArgumentType.getInteger(ctx, "etage0"),
                                                                                            IntegerArgumentType.getInteger(ctx, "kabinenhalt"));
                                                                                    // The false flag keeps the success message from
                                                                                    // being broadcast to other operators.
                                                                                    source.sendSuccess(() -> Component.literal(
                                                                                            "Aufzug gebaut, Triebwerk " + antrieb.toShortString()), false);
                                                                                    // Returning 1 tells Brigadier the command succeeded.
                                                                                    return 1;
                                                                                }))))))))))
                .then(Commands.literal("strom")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .then(Commands.argument("an", BoolArgumentType.bool())
                                        .executes(ctx -> {
                                            AntriebBlockEntity be = finden(ctx.getSource().getLevel(),
                                                    BlockPosArgument.getLoadedBlockPos(ctx, "pos"));
                                            // Returns 0 without a chat message, unlike info, which
                                            // reports "kein Aufzug". A false from sichern() counts
                                            // as no elevator, as in info.
                                            if (be == null || !be.sichern()) return 0;
                                            // Sets the drive's power to the given boolean only
                                            // after the lookup and sichern() check above both
                                            // passed.
                                            be.setStrom(BoolArgumentType.getBool(ctx, "an"));
                                            return 1;
                                        }))))
                .then(Commands.literal("info")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .executes(ctx -> {
                                    AntriebBlockEntity be = finden(ctx.getSource().getLevel(),
                                            BlockPosArgument.getLoadedBlockPos(ctx, "pos"));
                                    // Same lookup and acceptance rule as strom, but here a failure
                                    // is reported to the sender.
                                    if (be == null || !be.sichern()) {
                                        ctx.getSource().sendFailure(Component.literal("kein Aufzug"));
                                        return 0;
                                    }
                                    // The status line is built once so chat and server log show
                                    // the same text; halteReihen is an array, so Arrays.toString
                                    // prints its elements instead of an object reference.
                                    String text = "Triebwerk " + be.getBlockPos().toShortString()
                                            + " halte=" + Arrays.toString(be.halteReihen())
                                            + " kabine=" + be.kabineReihe()
                                            + " halt=" + be.kabineHalt()
                                            + " strom=" + be.strom()
                                            + " kaputt=" + be.kaputt()
                                            + " faehrt=" + be.faehrt();
                                    ctx.getSource().sendSuccess(() -> Component.literal(text), false);
                                    // The log line carries the same "B7AUFZUG" prefix as the other
                                    // log lines, which makes the info output easy to find in the
                                    // server log.
                                    B7Aufzug.LOG.info("B7AUFZUG info {}", text);
                                    return 1;
                                }))));
    }
}
