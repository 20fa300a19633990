/*
 * Finds a client key binding by name, caching the last array, name and result so repeated lookups
 * skip the scan.
 */
package de.calsator.aufzug.client;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

import org.jspecify.annotations.Nullable;

final class Tasten {
   /**
    * Compared by identity, so a new keyMappings array forces a fresh scan.
    */
   private static KeyMapping @Nullable [] liste;
   @Nullable
   private static String name;
   @Nullable
   private static KeyMapping treffer;

   private Tasten() {
   }

   @Nullable
   static KeyMapping get(final String name) {
      Minecraft client = Minecraft.getInstance();
      // Before client options exist, returns null and leaves the cache untouched.
      if (client != null && client.options != null) {
         KeyMapping[] mappings = client.options.keyMappings;
         // Same key list and same name as last time: reuse the cached lookup
         if (mappings == liste && name.equals(Tasten.name)) {
            return treffer;
         } else {
            KeyMapping result = null;

            for (KeyMapping mapping : mappings) {
               if (name.equals(mapping.getName())) {
                  result = mapping;
                  break;
               }
            }

            // Misses are cached as null, so they also skip rescanning.
            liste = mappings;
            Tasten.name = name;
            treffer = result;
            return result;
         }
      } else {
         return null;
      }
   }
}
