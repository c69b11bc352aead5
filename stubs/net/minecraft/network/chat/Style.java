// Stand-in for Minecraft.
package net.minecraft.network.chat;

public final class Style {
    public static final Style EMPTY = new Style(null, null);

    /**
     * Only click and hover here; the game's style also carries formatting.
     */
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public ClickEvent getClickEvent() { return clickEvent; }

    public HoverEvent getHoverEvent() { return hoverEvent; }

    public Style withClickEvent(ClickEvent clickEvent) { return new Style(clickEvent, hoverEvent); }

    public Style withHoverEvent(HoverEvent hoverEvent) { return new Style(clickEvent, hoverEvent); }
}
