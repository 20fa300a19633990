// Stand-in for Minecraft's WrittenBookContent (net.minecraft.world.item.component): Inhalt eines beschriebenen Buchs.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;

public record WrittenBookContent(Filterable<String> title, String author, int generation,
                                 List<Filterable<Component>> pages, boolean resolved) {
}
