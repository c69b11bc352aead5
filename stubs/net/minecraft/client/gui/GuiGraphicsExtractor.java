// Stand-in for Minecraft: a mixin target here.
package net.minecraft.client.gui;

public class GuiGraphicsExtractor { }
