// Stand-in for Minecraft's PlayerInfo: a player list entry with its skin, the target of PlayerInfoMixin.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
	private final GameProfile f_105298_;
	private String f_105303_;

	public PlayerInfo(GameProfile profile, boolean enforceSecureChat) {
		f_105298_ = profile;
	}

	public ResourceLocation getSkinLocation() {
		return new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
	}

	public String getModelName() {
		return f_105303_ == null ? "default" : f_105303_;
	}
}
