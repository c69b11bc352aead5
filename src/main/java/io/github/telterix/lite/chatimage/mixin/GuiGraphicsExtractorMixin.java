/*
 * Takes over hover-effect drawing for components whose hover is a ShowImage. The injection runs at
 * the head of componentHoverEffect and cancels it. It shows a text tooltip while the frame loads
 * or after an error, and otherwise draws a tooltip background and the current frame near the
 * cursor. The frame is sized within 200 pixels, or 400 with Alt held. Any other hover falls
 * through to the original method.
 */
package io.github.telterix.lite.chatimage.mixin;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import io.github.telterix.lite.chatimage.ImageFrame;
import io.github.telterix.lite.chatimage.ShowImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiGraphicsExtractor.class)
public abstract class GuiGraphicsExtractorMixin {

    @Shadow public abstract void blit(
            RenderPipeline pipeline, Identifier textureId,
            int x0, int y0, float u0, float v0, int width, int height, int textureWidth, int textureHeight);
    @Shadow public abstract void setTooltipForNextFrame(Component tooltip, int anchorX, int anchorY);
    @Shadow public abstract int guiWidth();
    @Shadow public abstract int guiHeight();

    private static final int NORMAL_MAX = 200;
    private static final int ZOOM_MAX   = 400;

    @Inject(method = "componentHoverEffect", at = @At("HEAD"), cancellable = true)
    private void chatimage_lite$renderImage(
            Font font, Style hoveredStyle, int xMouse, int yMouse, CallbackInfo ci) {
        if (hoveredStyle == null) return;
        if (!(hoveredStyle.getHoverEvent() instanceof ShowImage show)) return;

        ImageFrame frame = ImageFrame.of(show.code());

        // Every image-hover path cancels the original method, including a failed ensureTexture,
        // which then draws nothing for that frame.
        if (!frame.isDone()) {
            setTooltipForNextFrame(Component.literal("Loading image..."), xMouse, yMouse);
            ci.cancel();
            return;
        }
        if (frame.getError() != null) {
            setTooltipForNextFrame(Component.literal("Image failed: " + frame.getError()), xMouse, yMouse);
            ci.cancel();
            return;
        }
        if (!frame.ensureTexture()) {
            ci.cancel();
            return;
        }

        frame.updateFrame();

        boolean alt = Minecraft.getInstance().hasAltDown();
        int maxW = alt ? ZOOM_MAX : NORMAL_MAX;
        int maxH = alt ? ZOOM_MAX : NORMAL_MAX;
        int w = frame.getDisplayWidth(maxW, maxH);
        int h = frame.getDisplayHeight(maxW, maxH);

        // The image goes 8 pixels right of and above the cursor, and flips below when it would
        // cross the top; with yMouse 50 and h 100, py starts at -58 and becomes 58.
        int px = xMouse + 8;
        int py = yMouse - h - 8;
        if (py < 0) py = yMouse + 8;

        // Keep the image inside the screen bounds
        px = Math.max(1, Math.min(px, guiWidth() - w - 1));
        // Clamping keeps a 1-pixel margin, and an image taller than the screen height minus 2 is
        // pinned at py 1.
        py = Math.max(1, Math.min(py, guiHeight() - h - 1));

        TooltipRenderUtil.extractTooltipBackground(
                (GuiGraphicsExtractor) (Object) this, px, py, w, h, null);

        // The drawn size doubles as the texture size, with UV at 0,0, so the whole texture is
        // scaled into the w by h box.
        this.blit(
                RenderPipelines.GUI_TEXTURED,
                frame.getTextureId(),
                px, py,
                0f, 0f,
                w, h,
                w, h);

        ci.cancel();
    }
}
