/*
 * Hooks the client chat so that every incoming message passes through ChatImageProcessor before
 * the chat list stores it.
 */
package io.github.telterix.lite.chatimage.mixin;

import io.github.telterix.lite.chatimage.ChatImageProcessor;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(ChatComponent.class)
public abstract class ChatComponentMixin {

    /**
     * argsOnly with the Component type picks the message parameter; the signature and tag pass
     * through unchanged.
     */
    @ModifyVariable(
            method = "addMessage(Lnet/minecraft/network/chat/Component;Lnet/minecraft/network/chat/MessageSignature;Lnet/minecraft/client/GuiMessageTag;)V",
            at = @At("HEAD"), argsOnly = true)
    private Component chatimage_lite$processImages(Component message) {
        return ChatImageProcessor.process(message);
    }
}
