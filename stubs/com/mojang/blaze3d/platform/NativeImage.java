// Stand-in for Minecraft.
package com.mojang.blaze3d.platform;

public final class NativeImage {
    private final int width;
    private final int[] pixels;

    /**
     * useCalloc is ignored here; Java arrays always start zeroed.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.pixels = new int[width * height];
    }

    public int getPixel(int x, int y) { return pixels[y * width + x]; }

    public void setPixel(int x, int y, int argb) { pixels[y * width + x] = argb; }
}
