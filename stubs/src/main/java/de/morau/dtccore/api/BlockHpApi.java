// Stand-in for b7_core's block HP API (de.morau.dtccore.api): the damage kinds.
package de.morau.dtccore.api;

public final class BlockHpApi {
    private BlockHpApi() {}

    /** FIRE and FALL are kinds b7_aufzug does not list. */
    public enum DamageKind { MINING, MELEE, PROJECTILE, SHOTGUN, ARMOR_PIERCING, EXPLOSION, FIRE, FALL }
}
