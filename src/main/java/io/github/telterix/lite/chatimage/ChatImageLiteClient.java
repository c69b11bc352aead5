/*
 * Client mod initializer that defines the shared mod identifier and the logger the other classes
 * write to, and logs once at startup.
 */
package io.github.telterix.lite.chatimage;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatImageLiteClient implements ClientModInitializer {
    public static final String MOD_ID = "chatimage_lite";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        LOGGER.info("ChatImage Lite (26.2) initialized");
    }
}
