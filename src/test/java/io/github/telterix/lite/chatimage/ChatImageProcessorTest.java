/*
 * Checks ChatImageProcessor on components built from the stubs: image links and image codes must
 * come out named in the text with a ShowImage hover holding their CiCode, and a URL-opening link
 * must gain such a hover only when it has none. codes collects those CiCodes depth-first, so the
 * list follows reading order.
 */
package io.github.telterix.lite.chatimage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

import org.junit.jupiter.api.Test;

class ChatImageProcessorTest {

    private static List<CiCode> codes(Component part) {
        List<CiCode> codes = new ArrayList<>();
        if (part.getStyle().getHoverEvent() instanceof ShowImage show) codes.add(show.code());
        part.getSiblings().forEach(sibling -> codes.addAll(codes(sibling)));
        return codes;
    }

    @Test
    void codesAndImageLinksBecomeNamedImageParts() {
        Component message = ChatImageProcessor.process(Component.literal("a http://e/f.gif?s=2 b [[CICode,name=x]]"
                + " [[CICode,url=http://e/c.png,name=Cat,nsfw=true]] [CQ:image,file=d.jpg,url=http://e/d]"));
        assertEquals("a f.gif b [[CICode,name=x]] Cat d.jpg", message.getString());
        assertEquals(List.of(new CiCode("http://e/f.gif?s=2", "f.gif", false), new CiCode("http://e/c.png", "Cat", true),
                new CiCode("http://e/d", "d.jpg", false)), codes(message));
    }

    @Test
    void openUrlClickWithoutHoverGetsImageHover() {
        Component link = Component.literal("link").setStyle(
                Style.EMPTY.withClickEvent(new ClickEvent.OpenUrl(URI.create("http://e/p"))));
        // A hover of its own, even one returning null, keeps this part from being given an image
        // hover, so only the first link's URL is expected.
        Component page = Component.literal("page").setStyle(link.getStyle().withHoverEvent(() -> null));
        assertEquals(List.of(new CiCode("http://e/p", null, false)),
                codes(ChatImageProcessor.process(Component.literal("see ").append(link).append(page))));
    }
}
