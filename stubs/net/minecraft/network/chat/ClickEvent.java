// Stand-in for Minecraft.
package net.minecraft.network.chat;

import java.net.URI;

public interface ClickEvent {
    Action action();

    /**
     * The game defines more actions.
     */
    enum Action { OPEN_URL }

    record OpenUrl(URI uri) implements ClickEvent {
        public Action action() { return Action.OPEN_URL; }
    }
}
