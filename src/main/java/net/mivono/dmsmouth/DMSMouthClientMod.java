/*
 * Sets up the client side of the mod, on a single network channel shared with DMSMouthMod. On
 * client start it loads a voice addon when the plasmovoice mod is present, polls a K-bound key
 * each tick to open SSkinsScreen, and passes SSkinsAPI.getAuthMinecraft to an executor. Incoming
 * packets carry a UUID and a name that go to SSkinsManager.registerSkin, while sendToServer writes
 * a fixed string to the same channel.
 */
package net.mivono.dmsmouth;

import java.util.UUID;

import org.lwjgl.glfw.GLFW;

import net.mivono.dmsmouth.api.SSkinsAPI;
import net.mivono.dmsmouth.api.SSkinsManager;
import net.mivono.dmsmouth.plasmovoice.ClientPlasmoVoiceAddon;
import net.mivono.dmsmouth.screen.SSkinsScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;
import net.minecraft.class_2540;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_634;

import su.plo.voice.api.client.PlasmoVoiceClient;

public class DMSMouthClientMod implements ClientModInitializer {

    /**
     * Registered in a static initializer, so the binding exists once the class loads and before
     * onInitializeClient runs.
     */
    private final static class_304 SSKINS_KEYBIND = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.dimension.sskins_keybind", GLFW.GLFW_KEY_K, "category.dimension-sskins"
    ));

    @Override
    public void onInitializeClient() {
        // The addon is loaded only when the plasmovoice mod container is present.
        if (FabricLoader.getInstance().getModContainer("plasmovoice").isPresent()) {
            PlasmoVoiceClient.getAddonsLoader().load(new ClientPlasmoVoiceAddon());
        }
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // A while loop rather than an if, so each true result opens the screen in turn.
            while (SSKINS_KEYBIND.method_1436()) {
                // Opening the screen needs a non-null player field; presses without one are
                // consumed and ignored.
                if (client.field_1724 != null) {
                    client.method_1507(new SSkinsScreen(class_310.method_1551().field_1755));
                }
            }
        });
        // Given to an executor rather than called inline.
        class_156.method_18349().execute(SSkinsAPI::getAuthMinecraft);
        ClientPlayNetworking.registerGlobalReceiver(DMSMouthMod.SSKINS_PACKET, this::clientSendChanged);
    }

    private void clientSendChanged(class_310 minecraft, class_634 clientPacketListener, class_2540 friendlyByteBuf, PacketSender packetSender) {
        UUID uuid = friendlyByteBuf.method_10790();
        // Read in the same order it is written: the UUID first, then a string capped at 16
        // characters.
        String name = friendlyByteBuf.method_10800(16);
        SSkinsManager.registerSkin(uuid, name);
    }
    public static void sendToServer() {
        class_2540 sendBuf = PacketByteBufs.create();
        sendBuf.method_10814("@Sample Works");
        ClientPlayNetworking.send(DMSMouthMod.SSKINS_PACKET, sendBuf);
    }
}
