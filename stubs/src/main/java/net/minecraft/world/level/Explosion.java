// Stand-in for Minecraft's Explosion (net.minecraft.world.level): eine Explosion.
package net.minecraft.world.level;

import net.minecraft.world.phys.Vec3;

public interface Explosion {
    Vec3 center();

    float radius();
}
