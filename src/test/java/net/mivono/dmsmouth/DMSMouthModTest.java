/*
 * Runs the mod end to end in one JVM. A local HTTPS skins service serves a temp folder, a client
 * is loaded for the user Alice, and typed host commands return the text the open screen draws.
 * Every test shares that one Minecraft instance, the static HD_SKIN_MAP and the service folder, so
 * state left by one test is seen by the next: several tests join again first, and the upload test
 * signs Alice in again at its end. Requests and texture loads run on one single-thread background
 * executor, so tests call waitForBackground before reading any result. Skins are staged by writing
 * files into the folder the service reads, then registering the player so the mod fetches them.
 */
package net.mivono.dmsmouth;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static net.mivono.dmsmouth.utils.SSkinsUtils.HD_SKIN_MAP;
import static net.mivono.dmsmouth.utils.SSkinsUtils.ModelType.SLIM;
import static net.mivono.dmsmouth.utils.SSkinsUtils.ModelType.WIDE;
import static net.mivono.dmsmouth.utils.SSkinsUtils.ModelType.getTypeByString;
import static net.mivono.dmsmouth.utils.SSkinsUtils.isOpenMouthPlayer;
import static org.junit.jupiter.api.Assertions.*;

import host.SkinsService;
import host.Start;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import javax.imageio.ImageIO;
import net.mivono.dmsmouth.api.SSkinsAPI;
import net.mivono.dmsmouth.api.SSkinsManager;
import net.mivono.dmsmouth.screen.SSkinsScreen;
import net.mivono.dmsmouth.utils.SSkinsSyncPacket;
import net.mivono.dmsmouth.utils.SSkinsUtils;
import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import su.plo.voice.api.client.PlasmoVoiceClient;
import su.plo.voice.api.client.audio.capture.ClientActivation;
import su.plo.voice.api.client.audio.source.ClientAudioSource;
import su.plo.voice.api.client.event.connection.UdpClientPacketReceivedEvent;
import su.plo.voice.client.event.LivingEntityRenderEvent;
import su.plo.voice.proto.packets.udp.clientbound.SelfAudioInfoPacket;

class DMSMouthModTest {
	/**
	 * Folder the service stores skins in; tests write PNG and .type files straight into it, so a
	 * skin can be staged without uploading it.
	 */
	static Path skins;
	static Minecraft minecraft;

	@BeforeAll
	static void load() throws Exception {
		skins = Files.createTempDirectory("skins");
		new SkinsService(skins, true).start();
		Start.load("Alice");
		// Loading queues work on the single background executor; waiting here lets every test
		// start after that work is done.
		Util.waitForBackground();
		minecraft = Minecraft.m_91087_();
	}

	/**
	 * Writes a transparent image of the given size into the service folder with only pixel (0, 0)
	 * set to argb, so different argb values give files with different bytes.
	 */
	static Path png(String name, int width, int height, int argb) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, argb);
		ImageIO.write(image, "png", skins.resolve(name).toFile());
		return skins.resolve(name);
	}

	/**
	 * Stages one skin file for name, or deletes it when png is null. It then registers that name's
	 * offline profile id, waits for the fetch and returns the resulting map entry, so each call
	 * shows what the mod made of the folder's current state.
	 */
	static SSkinsUtils.Data fetch(String name, String file, Path png) throws Exception {
		if (png == null) {
			Files.delete(skins.resolve(file));
		} else {
			Files.copy(png, skins.resolve(file), REPLACE_EXISTING);
		}
		UUID id = Start.profile(name).getId();
		SSkinsManager.registerSkin(id, name);
		Util.waitForBackground();
		return HD_SKIN_MAP.get(id);
	}

	/**
	 * Joining first gives a local player, whose id the drop test uses as its HD_SKIN_MAP key.
	 */
	static void openScreen() throws Exception {
		Start.run("join");
		minecraft.m_91152_(new SSkinsScreen(null));
	}

	@Test
	void startRegistersKeySyncVoiceAndSignsIn() {
		assertEquals(1, KeyMapping.REGISTERED.size());
		assertEquals(1, LivingEntityRenderEvent.INSTANCE.listeners.size());
		assertDoesNotThrow(DMSMouthMod::sendToServer);
		// True because the service was started with mouth skins on and Alice passes its \w{3,16}
		// name check.
		assertTrue(SSkinsAPI.MOUTH);
	}

	@Test
	void keyOpensScreenOnlyWithPlayerAndDoneGoesBack() throws Exception {
		// With no local player, neither the key press nor the tick that run() adds leaves a screen
		// open.
		minecraft.f_91074_ = null;
		minecraft.m_91152_(null);
		Start.run("key");
		assertNull(minecraft.f_91080_);
		Start.run("join");
		// An anonymous screen marks what was open before, so the test can check that Done returns
		// to that exact instance.
		Screen before = new Screen(Component.m_237113_("Pause")) {};
		minecraft.m_91152_(before);
		Start.run("key");
		assertInstanceOf(SSkinsScreen.class, minecraft.f_91080_);
		Start.run("click Done");
		assertSame(before, minecraft.f_91080_);
	}

	@Test
	void dropKeepsSquarePngWithStoredModelAndResizeDiscardsIt() throws Exception {
		openScreen();
		Path text = Files.writeString(skins.resolve("notes.txt"), "x");
		Path square = png("square.png", 64, 64, 0), unreadable = Files.writeString(skins.resolve("bad.png"), "x");
		// Neither the text file nor the 64x32 PNG, half the height of a 64x64 skin, brings up an
		// Upload button.
		assertFalse(Start.run("drop " + text + " " + png("half.png", 64, 32, 0)).contains("Upload"));
		// With no stored entry, the next drop shows Wide as the inactive model button.
		HD_SKIN_MAP.remove(minecraft.f_91074_.m_20148_());
		// The files are given in order; the text file and the unreadable PNG are passed over, and
		// the square one is shown with Upload and Cancel.
		assertTrue(Start.run("drop " + text + " " + unreadable + " " + square).contains(square + " (#FFFFFF)\n[Upload...]\n[Cancel]\n[Slim Model]\n[Wide Model] inactive"));
		// A stored SLIM entry makes the next drop start with Slim as the inactive button.
		HD_SKIN_MAP.put(minecraft.f_91074_.m_20148_(), new SSkinsUtils.Data("Alice", null, SLIM, null, null));
		assertTrue(Start.run("drop " + square).contains("[Slim Model] inactive"));
		// After a resize to 300x200 the dropped path is no longer drawn, so the pending file is
		// discarded.
		minecraft.f_91080_.m_6574_(minecraft, 300, 200);
		assertFalse(Start.screen().contains(square.toString()));
	}

	@Test
	void uploadShowsResultAndItsSyncShowsTheSkin() throws Exception {
		openScreen();
		Path skin = png("up.png", 64, 64, 0xFF00FF00);
		Start.run("drop " + skin);
		Start.run("click Slim Model");
		Start.run("click Upload...");
		// The wait lets the background upload finish; the result line is then drawn in green.
		assertTrue(Start.run("wait").contains("(GREEN)"));
		// A non-mouth upload is stored as <name>.png, so Alice.png must match the sent file byte
		// for byte.
		assertArrayEquals(Files.readAllBytes(skin), Files.readAllBytes(skins.resolve("Alice.png")));
		// The sync after the upload gives Alice a dynamic texture location ending in _1, the
		// chosen slim model and the image's 64x64 size.
		assertTrue(Start.run("skin Alice").matches("minecraft:dynamic/dms-mouth-sskins-\\w+_1 model slim 64x64"));

		// A name with a space fails the service's \w{3,16} check, so sign-in gets a 400, the token
		// becomes null and MOUTH turns false.
		minecraft.user = new User("no name");
		SSkinsAPI.getAuthMinecraft();
		assertFalse(SSkinsAPI.MOUTH);
		// With MOUTH false, the screen offers no mouth option for the dropped skin.
		assertFalse(Start.run("drop " + skin).contains("Mouth"));
		// The upload now carries no Authorization header, so the service's 401 text comes back as
		// the red result.
		Start.run("click Upload...");
		assertTrue(Start.run("wait").contains("Sign in first (RED)"));
		// Signing Alice in again restores the token and MOUTH for the tests that run after this
		// one.
		minecraft.user = new User("Alice");
		SSkinsAPI.getAuthMinecraft();
	}

	@Test
	void serverSendsTheSendersIdAndNameToClients() throws Exception {
		// Bob's type and skin are staged first, so the fetch that the handler triggers finds them.
		Files.writeString(skins.resolve("Bob.type"), "alex");
		Files.copy(png("bob.png", 64, 64, 0), skins.resolve("Bob.png"));
		FriendlyByteBuf buffer = new FriendlyByteBuf();
		// The packet's text is not Bob's name, so a skin found under Bob's id shows that the
		// handler used the sending player.
		SSkinsSyncPacket.encode(new SSkinsSyncPacket("@Example Works"), buffer);
		ServerPlayer bob = new ServerPlayer(Start.profile("Bob"));
		// The context marks the packet as arriving at the server from bob, built from Bob's
		// offline profile.
		SSkinsSyncPacket.handle(SSkinsSyncPacket.decode(buffer), () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, bob));
		Util.waitForBackground();
		assertNotNull(HD_SKIN_MAP.get(bob.m_20148_()).getNormalSkin());
	}

	@Test
	void fetchRegistersReusesRenewsClearsAndRefuses() throws Exception {
		// "steve" maps to WIDE, which the entry's type confirms below.
		Files.writeString(skins.resolve("Carol.type"), "steve");
		// The mouth file is staged before the normal one, so the second fetch sees both skins.
		fetch("Carol", "Carol_mouth.png", png("c1.png", 64, 64, 1));
		SSkinsUtils.Data data = fetch("Carol", "Carol.png", png("c2.png", 64, 64, 2));
		ResourceLocation normal = data.getNormalSkin();
		assertEquals(WIDE, data.getType());
		assertNotNull(data.getMouthSkin());
		// Fetching identical c2 bytes again keeps the same location, since the hash has not
		// changed; c3's different pixel gives a new location.
		assertEquals(normal, fetch("Carol", "Carol.png", skins.resolve("c2.png")).getNormalSkin());
		assertNotEquals(normal, fetch("Carol", "Carol.png", png("c3.png", 64, 64, 3)).getNormalSkin());
		// Deleting Carol_mouth.png makes the service report a null mouth hash, and the mouth skin
		// is cleared.
		assertNull(fetch("Carol", "Carol_mouth.png", null).getMouthSkin());
		// A 2030x16 image is refused, which leaves no normal skin.
		assertNull(fetch("Carol", "Carol.png", png("c4.png", 2030, 16, 4)).getNormalSkin());
		// A 100x100 image is accepted, but its texture ends up 128 pixels high.
		normal = fetch("Carol", "Carol.png", png("c5.png", 100, 100, 5)).getNormalSkin();
		assertEquals(128, minecraft.m_91097_().getTexture(normal).pixels().m_85084_());
	}

	@Test
	void skinLocationFollowsDataAndMouth() throws Exception {
		// Dave has no .type file, so the service returns no data and the default wide texture is
		// used, yet an entry for Dave still appears in HD_SKIN_MAP.
		PlayerInfo info = new PlayerInfo(Start.profile("Dave"), false);
		Util.waitForBackground();
		assertEquals("minecraft:textures/entity/player/wide/steve.png", info.getSkinLocation().toString());
		SSkinsUtils.Data data = HD_SKIN_MAP.get(Start.profile("Dave").getId());
		ResourceLocation normal = new ResourceLocation("minecraft", "dynamic/normal_1");
		data.setType(SLIM);
		data.setNormalSkin(normal);
		data.setMouthSkin(new ResourceLocation("minecraft", "dynamic/mouth_1"));
		// The location reads the entry's fields directly: while the mouth is closed it is the
		// normal skin.
		assertEquals(normal, info.getSkinLocation());
		assertEquals("slim", info.getModelName());
		data.setOpenMouth(true);
		// An open mouth switches to the mouth skin; once the mouth skin is null, it falls back to
		// the normal one even while open.
		assertEquals(data.getMouthSkin(), info.getSkinLocation());
		data.setMouthSkin(null);
		assertEquals(normal, info.getSkinLocation());
	}

	@Test
	void mouthFollowsVoice() throws Exception {
		Start.run("join");
		Start.run("player Eve");
		UUID eve = Start.profile("Eve").getId(), alice = minecraft.f_91074_.m_20148_();
		Start.run("talk Eve on");
		assertTrue(isOpenMouthPlayer(eve));
		Start.run("talk Eve off");
		assertFalse(isOpenMouthPlayer(eve));
		// Once Eve is dropped from the connection's player list, her voice no longer opens her
		// mouth.
		minecraft.connection.m_105143_().remove(eve);
		Start.run("talk Eve on");
		assertFalse(isOpenMouthPlayer(eve));

		PlasmoVoiceClient voice = PlasmoVoiceClient.INSTANCE;
		// Alice is rendered for one tick with an active player source under her own id, and her
		// mouth stays closed, so a player source alone does not open the local player's mouth.
		minecraft.renderedEntities.add(minecraft.f_91074_);
		voice.getSourceManager().playerSources.put(alice, List.of(new ClientAudioSource(true)));
		minecraft.tick();
		minecraft.renderedEntities.remove(minecraft.f_91074_);
		assertFalse(isOpenMouthPlayer(alice));
		// For the local user, the talk command goes through a self source, the parent activation
		// and a SelfAudioInfoPacket.
		Start.run("talk Alice on");
		assertTrue(isOpenMouthPlayer(alice));
		Start.run("talk Alice off");
		assertFalse(isOpenMouthPlayer(alice));
		// An active parent activation paired with a packet for an unknown source id leaves the
		// mouth closed.
		voice.getActivationManager().setParentActivation(new ClientActivation(true));
		voice.getEventBus().post(new UdpClientPacketReceivedEvent(new SelfAudioInfoPacket(UUID.randomUUID())));
		assertFalse(isOpenMouthPlayer(alice));
	}

	@Test
	void modelTypeByString() {
		assertEquals(WIDE, getTypeByString("wide"));
		assertEquals(WIDE, getTypeByString("steve"));
		assertEquals(SLIM, getTypeByString("SLIM"));
		assertEquals(SLIM, getTypeByString("alex"));
		// Of these five inputs, WIDE comes back for lower-case wide and steve; Steve with a
		// capital gives SLIM, as SLIM and alex do.
		assertEquals(SLIM, getTypeByString("Steve"));
	}
}
