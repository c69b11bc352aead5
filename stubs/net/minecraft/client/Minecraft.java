// Stand-in for Minecraft.
package net.minecraft.client;

import net.minecraft.client.renderer.texture.TextureManager;

/**
 * hasAltDown always gives false; the game checks the key.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    private final TextureManager textureManager = new TextureManager();

    public static Minecraft getInstance() { return INSTANCE; }

    public boolean hasAltDown() { return false; }

    public TextureManager getTextureManager() { return textureManager; }
}
