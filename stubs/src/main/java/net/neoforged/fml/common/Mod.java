// Stand-in for NeoForge's @Mod annotation (net.neoforged.fml.common); the host finds the mod class by it.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    /** Die Mod-Id. */
    String value();
}
