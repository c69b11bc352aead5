// Stand-in for Minecraft: a mixin target here.
package net.minecraft.client.gui.components;

public class ChatComponent { }
