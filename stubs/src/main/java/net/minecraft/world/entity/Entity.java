// Stand-in for Minecraft's Entity (net.minecraft.world.entity): ein Wesen oder Ding in der Welt.
package net.minecraft.world.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps position, rotation and a box of the given width and height, centred on x and z and rising
 * from y.
 */
public class Entity {
    protected Level level;
    private double x, y, z;
    private float yRot, xRot;
    private final float breite, hoehe;
    protected boolean alive = true;
    protected double fallHoehe;

    public Entity(Level level, float breite, float hoehe) {
        this.level = level;
        this.breite = breite;
        this.hoehe = hoehe;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position());
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public AABB getBoundingBox() {
        return new AABB(x - breite / 2, y, z - breite / 2, x + breite / 2, y + hoehe, z + breite / 2);
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isPassenger() {
        return false;
    }

    public double distanceToSqr(Vec3 v) {
        return position().distanceToSqr(v);
    }

    public Component getName() {
        return Component.literal(getClass().getSimpleName());
    }

    public void teleportTo(ServerLevel ziel, double x, double y, double z, Set<Relative> relativ, float yRot, float xRot,
                           boolean kamera) {
        // relativ and kamera are ignored, so the values always count as absolute, unlike
        // Minecraft.
        level = ziel;
        setPos(x, y, z);
        setRot(yRot, xRot);
    }

    public void resetFallDistance() {
        fallHoehe = 0;
    }
}
