// Stand-in for the game's start, as only the real loader weaves mixins.
package net.minecraft.client.main;

import io.github.telterix.lite.chatimage.ChatImageLiteClient;
import io.github.telterix.lite.chatimage.ChatImageProcessor;
import io.github.telterix.lite.chatimage.ImageFrame;
import io.github.telterix.lite.chatimage.ShowImage;

import net.minecraft.network.chat.Component;

public class Main {
    /**
     * Minecraft's own entry point launches the game; this one only runs the mod's initializer,
     * then prints each argument processed as a chat line and loads its images.
     */
    public static void main(String[] args) throws InterruptedException {
        new ChatImageLiteClient().onInitializeClient();
        for (String arg : args) {
            Component message = ChatImageProcessor.process(Component.literal(arg));
            System.out.println("Chat: " + message.getString());
            hover(message);
        }
    }

    private static void hover(Component part) throws InterruptedException {
        if (part.getStyle().getHoverEvent() instanceof ShowImage show) {
            ImageFrame frame = ImageFrame.of(show.code());
            while (!frame.isDone()) {
                Thread.sleep(50);
            }
            System.out.print(part.getString() + " " + show.code() + ": ");
            if (frame.getError() != null) {
                System.out.println("Image failed: " + frame.getError());
            } else if (frame.ensureTexture()) {
                frame.updateFrame();
                System.out.printf("%s %dx%d, Alt %dx%d%n", frame.getTextureId(), frame.getDisplayWidth(200, 200),
                        frame.getDisplayHeight(200, 200), frame.getDisplayWidth(400, 400), frame.getDisplayHeight(400, 400));
            }
        }
        for (Component sibling : part.getSiblings()) {
            hover(sibling);
        }
    }
}
