// Stand-in for Minecraft's LivingEntity (net.minecraft.world.entity): ein Lebewesen.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public LivingEntity(Level level, float breite, float hoehe) {
        super(level, breite, hoehe);
    }
}
