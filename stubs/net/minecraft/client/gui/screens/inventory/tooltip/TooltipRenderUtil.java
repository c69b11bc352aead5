// Stand-in for Minecraft.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public class TooltipRenderUtil {
    /**
     * Draws nothing here; Minecraft's draws the tooltip background.
     */
    public static void extractTooltipBackground(
            GuiGraphicsExtractor graphics, int x, int y, int width, int height, Identifier style) { }
}
