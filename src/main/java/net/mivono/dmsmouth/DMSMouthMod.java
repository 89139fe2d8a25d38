/*
 * Forge mod entry point that sets up a network channel with one sync packet type on every side,
 * and client-only features when running on the client. On the client it loads the Plasmo Voice
 * addon, hands SSkinsAPI.getAuthMinecraft to an executor, and registers a key mapping. A client
 * tick handler then opens SSkinsScreen when that key fires. The key mapping is a static field
 * filled in during the key-mapping event, so the tick handler must cope with it still being null.
 */
package net.mivono.dmsmouth;

import com.mojang.logging.LogUtils;

import net.mivono.dmsmouth.api.SSkinsAPI;
import net.mivono.dmsmouth.plasmovoice.ClientPlasmoVoiceAddon;
import net.mivono.dmsmouth.screen.SSkinsScreen;
import net.mivono.dmsmouth.utils.SSkinsSyncPacket;
import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.slf4j.Logger;

import su.plo.voice.api.client.PlasmoVoiceClient;

@Mod(DMSMouthMod.MODID)
public class DMSMouthMod {
	public static final String MODID = "dmsmouthutils";
	
	public static final Logger LOGGER = LogUtils.getLogger();
	
    public static final String PROTOCOL_VERSION = "1";

    /**
     * Both acceptance checks compare against PROTOCOL_VERSION, so a client and server connect on
     * channel dimension:main only if each reports exactly "1".
     */
    public static final SimpleChannel NETWORK = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("dimension", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

	/**
	 * Stays null until registerKeyBindings runs, which happens only on the client.
	 */
	@OnlyIn(Dist.CLIENT)
	private static KeyMapping SSKINS_KEYBIND;

    public DMSMouthMod() {
    	final IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);
    	// The client-only listeners are attached only on the client, so the server never registers
    	// methods that touch client classes.
    	if (FMLEnvironment.dist == Dist.CLIENT) {
    		modEventBus.addListener(this::clientSetup);
    		modEventBus.addListener(this::registerKeyBindings);
    	}

        // Registering the instance on the game event bus is what lets the instance method
        // onClientTick receive tick events.
        MinecraftForge.EVENT_BUS.register(this);
    }

	private void commonSetup(final FMLCommonSetupEvent event) {
		// Message id 0 is the channel's only registration, and both sides must register the same
		// id for the same packet class.
		NETWORK.registerMessage(0, SSkinsSyncPacket.class,
				SSkinsSyncPacket::encode,
				SSkinsSyncPacket::decode,
				SSkinsSyncPacket::handle);
	}

	@OnlyIn(Dist.CLIENT)
	private void clientSetup(final FMLClientSetupEvent event) {
		PlasmoVoiceClient.getAddonsLoader().load(new ClientPlasmoVoiceAddon());
		// Runs the auth lookup through the executor from Util.m_183991_() rather than inline in
		// setup.
		Util.m_183991_().execute(SSkinsAPI::getAuthMinecraft);
	}

	@OnlyIn(Dist.CLIENT)
	private void registerKeyBindings(RegisterKeyMappingsEvent event) {
		// 75 is the GLFW key code for K
		SSKINS_KEYBIND = new KeyMapping("key.dimension.sskins_keybind", 75, "category.dimension-sskins");
		event.register(SSKINS_KEYBIND);
	}

	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public void onClientTick(TickEvent.ClientTickEvent event) {
		// Filtering to Phase.END makes the check run once per tick instead of at both the start
		// and the end.
		if (event.phase == TickEvent.Phase.END) {
			Minecraft client = Minecraft.m_91087_();
			// SSKINS_KEYBIND can be null if a tick arrives before key registration, and
			// client.f_91074_ must be non-null before the screen opens. The current
			// client.f_91080_ is passed in as the screen's parent.
			if (SSKINS_KEYBIND != null && SSKINS_KEYBIND.m_90859_() && client.f_91074_ != null) {
				client.m_91152_(new SSkinsScreen(client.f_91080_));
			}
		}
	}

	@OnlyIn(Dist.CLIENT)
	public static void sendToServer() {
		// Always sends the same fixed string payload through the channel registered in
		// commonSetup.
		NETWORK.sendToServer(new SSkinsSyncPacket("@Example Works"));
	}
}
