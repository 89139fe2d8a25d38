// Stand-in for the Minecraft client: player, screen, textures, connection and the client tick.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import su.plo.voice.client.event.LivingEntityRenderEvent;

public class Minecraft {
	private static Minecraft instance;
	public LocalPlayer f_91074_;
	public Screen f_91080_;
	public ClientPacketListener connection;
	public final List<LivingEntity> renderedEntities = new ArrayList<>();
	private final TextureManager textureManager = new TextureManager();
	public User user;

	public Minecraft(User user) {
		this.user = user;
		instance = this;
	}

	public static Minecraft m_91087_() {
		return instance;
	}

	/**
	 * Every screen is sized to a fixed 427x240 and the old screen is not removed; the game uses
	 * the window's scaled size and calls removed() on the old one.
	 */
	public void m_91152_(Screen screen) {
		f_91080_ = screen;
		if (screen != null) {
			screen.init(this, 427, 240);
		}
	}

	public TextureManager m_91097_() {
		return textureManager;
	}

	public ClientPacketListener m_91403_() {
		return connection;
	}

	public User m_91094_() {
		return user;
	}

	public void tick() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		if (f_91080_ != null) {
			f_91080_.m_86600_();
		}
		for (LivingEntity entity : List.copyOf(renderedEntities)) {
			LivingEntityRenderEvent.INSTANCE.render(entity, new PoseStack(), 15728880, true);
		}
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
	}
}
