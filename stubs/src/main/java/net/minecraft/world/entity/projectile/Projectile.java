// Stand-in for Minecraft's Projectile (net.minecraft.world.entity.projectile): ein Geschoss.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Projectile extends Entity {
    public Projectile(Level level) {
        super(level, 0.25f, 0.25f);
    }
}
