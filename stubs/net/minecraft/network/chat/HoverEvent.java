// Stand-in for Minecraft.
package net.minecraft.network.chat;

public interface HoverEvent {
    Action action();

    enum Action { SHOW_TEXT }
}
