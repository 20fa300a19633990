// Stand-in for Minecraft's ServerExplosion (net.minecraft.world.level): Explosion auf dem Server.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public record ServerExplosion(ServerLevel level, Vec3 center, float radius) implements Explosion {
}
