/*
 * Rewrites a chat component tree so that image references become parts you can hover. process
 * walks the siblings depth-first. It then either splits this node's own plain text around the
 * first code CiCode finds, or adds an image hover to a node that opens a URL on click. A component
 * that needs no change comes back as the same instance, and the callers test for change by
 * identity.
 */
package io.github.telterix.lite.chatimage;

import java.util.List;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.contents.PlainTextContents;

public final class ChatImageProcessor {

    private ChatImageProcessor() {}

    public static Component process(Component component) {
        if (!(component instanceof MutableComponent mc)) {
            return component;
        }

        String raw = component.getString();
        if (raw.length() > 200) {
            raw = raw.substring(0, 200) + "...";
        }
        ChatImageLiteClient.LOGGER.info("[chatimage-lite] chat msg: {}", raw);

        boolean changed = false;
        List<Component> siblings = mc.getSiblings();
        // Each child is replaced in the live sibling list only when recursion returned a different
        // instance.
        for (int i = 0; i < siblings.size(); i++) {
            Component processed = process(siblings.get(i));
            if (processed != siblings.get(i)) {
                siblings.set(i, processed);
                changed = true;
            }
        }

        // Once the text is split, the already-rewritten siblings are appended to the new root, and
        // the click-URL hover step is skipped for this node.
        MutableComponent replaced = replaceInText(mc);
        if (replaced != mc) {
            for (Component s : siblings) {
                replaced.append(s);
            }
            return replaced;
        }

        if (attachHoverFromClick(mc) != mc) {
            changed = true;
        }

        return changed ? mc : component;
    }

    private static MutableComponent attachHoverFromClick(MutableComponent mc) {
        Style style = mc.getStyle();
        ClickEvent click = style.getClickEvent();
        // Only OPEN_URL clicks qualify, and an existing hover is never overwritten.
        if (click == null || click.action() != ClickEvent.Action.OPEN_URL) {
            return mc;
        }
        String url;
        if (click instanceof ClickEvent.OpenUrl openUrl) {
            url = openUrl.uri() == null ? null : openUrl.uri().toString();
        } else {
            return mc;
        }
        if (url == null || url.isEmpty()) {
            return mc;
        }
        if (style.getHoverEvent() != null) {
            return mc;
        }
        mc.setStyle(style.withHoverEvent(new ShowImage(new CiCode(url, /*name*/ null, /*nsfw*/ false))));
        ChatImageLiteClient.LOGGER.info("[chatimage-lite] attached image hover for click-url: {}", url);
        return mc;
    }

    private static MutableComponent replaceInText(MutableComponent mc) {
        if (!(mc.getContents() instanceof PlainTextContents ptc)) {
            return mc;
        }
        String text = ptc.text();
        CiCode.Match match = CiCode.findFirstMatch(text);
        if (match == null) {
            return mc;
        }

        Style style = mc.getStyle();
        String head = text.substring(0, match.start());
        String tail = text.substring(match.end());
        CiCode code = match.code();

        // Head and tail keep the original style and go through process again, so later codes in
        // the same text are also replaced; 'a [[CICode,url=x/p.png]] b' becomes 'a ', then 'p.png'
        // carrying the image hover, then ' b'.
        MutableComponent result = (MutableComponent) process(Component.literal(head).setStyle(style));

        Component imagePart = Component.literal(code.name())
                .setStyle(style.withHoverEvent(new ShowImage(code)));
        result.append(imagePart);

        ChatImageLiteClient.LOGGER.info("[chatimage-lite] replaced '{}' with image component '{}'", text, code.url());

        if (!tail.isEmpty()) {
            result.append(process(Component.literal(tail).setStyle(style)));
        }
        return result;
    }
}
