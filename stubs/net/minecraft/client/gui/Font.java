// Stand-in for Minecraft: a mixin parameter here.
package net.minecraft.client.gui;

public class Font { }
