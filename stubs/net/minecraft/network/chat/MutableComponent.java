// Stand-in for Minecraft.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.contents.PlainTextContents;

public class MutableComponent implements Component {
    /**
     * Only plain text here; the game's components accept any ComponentContents.
     */
    private final PlainTextContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(PlainTextContents contents) { this.contents = contents; }

    public ComponentContents getContents() { return contents; }

    public Style getStyle() { return style; }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public List<Component> getSiblings() { return siblings; }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public String getString() {
        return contents.text() + siblings.stream().map(Component::getString).collect(Collectors.joining());
    }
}
