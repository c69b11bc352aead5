/*
 * Serves test resources from a local HTTP server and checks what ImageFrame makes of them: decoded
 * pixels, the fitted size, failure messages and GIF timing. load serves the named resource on a
 * free port and waits until loading ends; shown then builds the texture, copies the frame that is
 * due and reads its pixels back through the stub texture manager.
 */
package io.github.telterix.lite.chatimage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.net.InetSocketAddress;

import com.mojang.blaze3d.platform.NativeImage;
import com.sun.net.httpserver.HttpServer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;

import org.junit.jupiter.api.Test;

class ImageFrameTest {

    private static ImageFrame load(String file) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream body = ImageFrameTest.class.getResourceAsStream(file);
            // A missing resource answers 404; a length of 0 means a chunked body, so a file of any
            // size can be streamed.
            exchange.sendResponseHeaders(body == null ? 404 : 200, 0);
            if (body != null) body.transferTo(exchange.getResponseBody());
            exchange.close();
        });
        server.start();
        // The port is part of the URL, which is ImageFrame's cache key, so each new server keeps
        // an earlier test's load from being reused.
        ImageFrame frame = ImageFrame.of(new CiCode("http://127.0.0.1:" + server.getAddress().getPort(), "", false));
        while (!frame.isDone()) {
            Thread.sleep(10);
        }
        return frame;
    }

    private static NativeImage shown(ImageFrame frame) {
        frame.ensureTexture();
        frame.updateFrame();
        return ((DynamicTexture) Minecraft.getInstance().getTextureManager().getTexture(frame.getTextureId())).getPixels();
    }

    @Test
    void pictureFitsAndFillsItsTexture() throws Exception {
        ImageFrame frame = load("wide.png");
        // (399, 99) is the last pixel of a 400×100 picture, so the whole texture was filled; that
        // size fits 200×200 at half scale and 400×400 at full.
        assertEquals(0xFF112233, shown(frame).getPixel(399, 99));
        assertEquals(200, frame.getDisplayWidth(200, 200));
        assertEquals(50, frame.getDisplayHeight(200, 200));
        assertEquals(400, frame.getDisplayWidth(400, 400));
    }

    @Test
    void failuresGiveTheirReason() throws Exception {
        assertEquals("HTTP 404", load("missing.png").getError());
        assertEquals("unsupported image format", load("ImageFrameTest.class").getError());
    }

    @Test
    void gifFramesFollowTheirDelaysOverEarlierFrames() throws Exception {
        ImageFrame frame = load("two-frames.gif");
        assertEquals(0xFFFF0000, shown(frame).getPixel(3, 3));
        Thread.sleep(400);
        // shown calls ensureTexture again, which keeps the existing texture and clock, so this
        // reads the frame due 400 ms in.
        assertEquals(0xFF0000FF, shown(frame).getPixel(3, 3));
        assertEquals(0xFFFF0000, shown(frame).getPixel(0, 0));
    }
}
