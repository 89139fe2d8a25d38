// Stand-in for the game that loads the mod: starts the skins service stand-in, loads the mod through Forge's events, then takes typed commands.
package host;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mivono.dmsmouth.DMSMouthMod;
import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import su.plo.voice.api.client.PlasmoVoiceClient;
import su.plo.voice.api.client.audio.capture.ClientActivation;
import su.plo.voice.api.client.audio.source.ClientAudioSource;
import su.plo.voice.api.client.audio.source.ClientSelfSourceInfo;
import su.plo.voice.api.client.event.connection.UdpClientPacketReceivedEvent;
import su.plo.voice.proto.data.audio.source.PlayerSourceInfo;
import su.plo.voice.proto.data.audio.source.SelfSourceInfo;
import su.plo.voice.proto.data.player.VoicePlayerInfo;
import su.plo.voice.proto.packets.udp.clientbound.SelfAudioInfoPacket;

public class Start {
	private static final Map<String, PlayerInfo> PLAYERS = new HashMap<>();

	public static void main(String[] args) throws Exception {
		new SkinsService(Path.of(args.length > 1 ? args[1] : "target/skins"), true).start();
		load(args[0]);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			try {
				System.out.println(run(line.trim()));
			} catch (RuntimeException e) {
				System.out.println("failed: " + e);
			}
		}
		System.exit(0);
	}

	/** Forge's part: the loading context, the mod's constructor, then the setup events on the mod bus. */
	public static void load(String name) {
		new Minecraft(new User(name));
		new DMSMouthMod();
		IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
		// The setup events are posted one after another on the calling thread, whereas Forge
		// dispatches common and client setup to mods in parallel on worker threads.
		modBus.post(new FMLCommonSetupEvent());
		modBus.post(new RegisterKeyMappingsEvent());
		modBus.post(new FMLClientSetupEvent());
	}

	public static GameProfile profile(String name) {
		return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
	}

	/** A player comes onto the world's list; another player is also drawn each tick. */
	public static void addPlayer(GameProfile profile, boolean other) {
		Minecraft.m_91087_().connection.m_105143_().add(profile.getId());
		if (other) {
			Minecraft.m_91087_().renderedEntities.add(new Player(profile));
		}
		PLAYERS.put(profile.getName(), new PlayerInfo(profile, false));
	}

	/** Runs one command and tells what it did; most end with what the open screen draws. */
	public static String run(String line) throws Exception {
		String[] words = line.split(" ");
		String rest = line.substring(words[0].length()).trim();
		Minecraft minecraft = Minecraft.m_91087_();
		PlasmoVoiceClient voice = PlasmoVoiceClient.INSTANCE;
		switch (words[0]) {
			case "join" -> {
				minecraft.f_91074_ = new LocalPlayer(profile(minecraft.user.name()));
				minecraft.connection = new ClientPacketListener();
				addPlayer(minecraft.f_91074_.m_36316_(), false);
				return "joined";
			}
			case "player" -> addPlayer(profile(rest), true);
			case "key" -> KeyMapping.click(75);
			case "drop" -> minecraft.f_91080_.m_7400_(Arrays.stream(words).skip(1).map(Path::of).toList());
			case "click" -> minecraft.f_91080_.widgets.stream()
					.filter(widget -> widget.f_93624_ && widget.m_6035_().getString().equals(rest))
					.findFirst().ifPresent(button -> ((Button) button).press());
			case "wait" -> Util.waitForBackground();
			case "screen" -> {
				return screen();
			}
			case "skin" -> {
				PlayerInfo info = PLAYERS.get(rest);
				ResourceLocation skin = info.getSkinLocation();
				DynamicTexture texture = minecraft.m_91097_().getTexture(skin);
				return skin + " model " + info.getModelName()
						+ (texture == null ? "" : " " + texture.pixels().m_84982_() + "x" + texture.pixels().m_85084_());
			}
			case "talk" -> {
				boolean on = words[2].equals("on");
				UUID id = profile(words[1]).getId();
				if (words[1].equals(minecraft.user.name())) {
					voice.getSourceManager().selfSources.put(id, new ClientSelfSourceInfo(new SelfSourceInfo(new PlayerSourceInfo(new VoicePlayerInfo(id)))));
					voice.getActivationManager().setParentActivation(new ClientActivation(on));
					voice.getEventBus().post(new UdpClientPacketReceivedEvent(new SelfAudioInfoPacket(id)));
				} else {
					voice.getSourceManager().playerSources.put(id, List.of(new ClientAudioSource(on)));
				}
			}
			default -> {
				return "commands: join | player NAME | key | drop FILE... | click LABEL | wait | screen | skin NAME | talk NAME on|off";
			}
		}
		minecraft.tick();
		Util.waitForBackground();
		return words[0].equals("player") || words[0].equals("talk") ? "done: " + line : screen();
	}

	/** What the open screen draws, a line each. */
	public static String screen() {
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91080_ == null) {
			return "no screen is open";
		}
		GuiGraphics graphics = new GuiGraphics();
		minecraft.f_91080_.m_88315_(graphics, 0, 0, 0);
		return String.join("\n", graphics.drawn);
	}
}
