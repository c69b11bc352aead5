/*
 * Downloads a picture on a background thread, decodes every frame into a full-size ARGB snapshot,
 * and plays those snapshots in turn as one dynamic texture. of keeps one instance per URL, so the
 * same link anywhere in chat shares one download and one texture. Callers poll isDone and
 * getError, call ensureTexture once frames exist, then call updateFrame whenever the picture is
 * drawn, which copies the frame due now into the texture. The loading thread fills frames, width
 * and height and sets done last, in finally, whether it succeeds or fails.
 */
package io.github.telterix.lite.chatimage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class ImageFrame {

    private static final Map<String, ImageFrame> FRAMES = new ConcurrentHashMap<>();
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .followRedirects(HttpClient.Redirect.NORMAL).connectTimeout(Duration.ofSeconds(10)).build();

    private final Identifier textureId;
    /**
     * Times are milliseconds since the loop began and add up: delays of 200 and 500 ms give keys
     * 200 and 700, and the last key is the loop's length.
     */
    private final TreeMap<Long, int[]> frames = new TreeMap<>(); // keyed by when each frame ends
    private int width;
    private int height;
    /**
     * Written after everything else in load, so a caller that reads it true also sees error,
     * width, height and the decoded frames.
     */
    private volatile boolean done;
    private volatile String error;
    private DynamicTexture texture;
    private long start;
    /**
     * 0 matches no key, as every delay is at least 10 ms, so the first updateFrame always copies.
     */
    private long shown;

    private ImageFrame(String url) {
        textureId = Identifier.fromNamespaceAndPath(ChatImageLiteClient.MOD_ID, "image/" + Integer.toHexString(url.hashCode()));
        CompletableFuture.runAsync(() -> load(url));
    }

    public static ImageFrame of(CiCode code) {
        return FRAMES.computeIfAbsent(code.url(), ImageFrame::new);
    }

    private void load(String url) {
        try {
            HttpResponse<InputStream> response = HTTP.send(
                    HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(30)).build(),
                    HttpResponse.BodyHandlers.ofInputStream());
            if (response.statusCode() != 200) throw new IOException("HTTP " + response.statusCode());
            ImageInputStream in = ImageIO.createImageInputStream(response.body());
            // The reader is chosen from the stream's own bytes, not from the URL's extension, so a
            // link without one still decodes.
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) throw new IOException("unsupported image format");
            ImageReader reader = readers.next();
            reader.setInput(in);
            width = reader.getWidth(0);
            height = reader.getHeight(0);
            BufferedImage canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            long end = 0;
            for (int i = 0; i < reader.getNumImages(true); i++) {
                BufferedImage image = reader.read(i);
                IIOMetadata metadata = reader.getImageMetadata(i);
                int x = 0;
                int y = 0;
                int delay = 100;
                // Only GIF has these: a frame may cover part of the picture, and its delay is in 1/100 s.
                Node node = metadata.getAsTree(metadata.getNativeMetadataFormatName()).getFirstChild();
                for (; node != null; node = node.getNextSibling()) {
                    Element element = (Element) node;
                    if (node.getNodeName().equals("ImageDescriptor")) {
                        x = Integer.parseInt(element.getAttribute("imageLeftPosition"));
                        y = Integer.parseInt(element.getAttribute("imageTopPosition"));
                    } else if (node.getNodeName().equals("GraphicControlExtension")) {
                        // delayTime 25 gives 250 ms; 0 is raised to 1, i.e. 10 ms, so every frame
                        // keeps a span and a key of its own.
                        delay = Math.max(1, Integer.parseInt(element.getAttribute("delayTime"))) * 10;
                    }
                }
                canvas.getGraphics().drawImage(image, x, y, null);
                end += delay;
                // getRGB with a null array returns a new row-major copy, so drawing the next frame
                // onto the canvas leaves this one unchanged.
                frames.put(end, canvas.getRGB(0, 0, width, height, null, 0, width));
            }
        } catch (Exception e) {
            // A failure part way keeps the frames already decoded; an exception without a message
            // reports its class name.
            error = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
        } finally {
            done = true;
        }
    }

    public boolean isDone() {
        return done;
    }

    public String getError() {
        return error;
    }

    /**
     * Starts the animation clock on first display, not on load; returns false while no frame has
     * been decoded.
     */
    public boolean ensureTexture() {
        if (texture == null && !frames.isEmpty()) {
            texture = new DynamicTexture(textureId::toString, new NativeImage(width, height, false));
            Minecraft.getInstance().getTextureManager().register(textureId, texture);
            start = System.currentTimeMillis();
        }
        return texture != null;
    }

    public void updateFrame() {
        // With keys 200 and 700, 950 ms wraps to 250, whose first later key is 700, the second
        // frame; the remainder stays below the last key, so a key is always found.
        long due = frames.higherKey((System.currentTimeMillis() - start) % frames.lastKey());
        if (due == shown) return;
        shown = due;
        int[] argb = frames.get(due);
        NativeImage pixels = texture.getPixels();
        for (int i = 0; i < argb.length; i++) {
            // Index i maps back to column i % width and row i / width, the row-major order getRGB
            // wrote.
            pixels.setPixel(i % width, i / width, argb[i]);
        }
        texture.upload();
    }

    public int getDisplayWidth(int maxW, int maxH) {
        return Math.max(1, (int) (width * scale(maxW, maxH)));
    }

    public int getDisplayHeight(int maxW, int maxH) {
        return Math.max(1, (int) (height * scale(maxW, maxH)));
    }

    /**
     * Fits the box keeping the shape and never enlarges: 400×100 in 200×200 gives min(1, 0.5, 2) =
     * 0.5, so 200×50; a size still 0 before loading ends up as 1.
     */
    private double scale(int maxW, int maxH) {
        return Math.min(1.0, Math.min((double) maxW / width, (double) maxH / height));
    }

    public Identifier getTextureId() {
        return textureId;
    }
}
