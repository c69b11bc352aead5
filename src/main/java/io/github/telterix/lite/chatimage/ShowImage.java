/*
 * Hover event carrying an image code, recognised by its type rather than its action.
 */
package io.github.telterix.lite.chatimage;

import net.minecraft.network.chat.HoverEvent;

public record ShowImage(CiCode code) implements HoverEvent {

    @Override
    public Action action() {
        return Action.SHOW_TEXT;
    }
}
