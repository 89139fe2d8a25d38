/*
 * Mixin into PlayerInfo that links player list entries to the HD skin data. Each constructed
 * PlayerInfo starts a skin lookup for its profile. At the start of getSkinLocation, the mixin
 * checks the shared map for usable data, sets the shadowed f_105303_ from the model type, and
 * returns the mouth or normal texture. Vanilla skin lookup runs only when no value is set.
 */
package net.mivono.dmsmouth.mixin;

import com.mojang.authlib.GameProfile;

import net.mivono.dmsmouth.api.SSkinsManager;
import net.mivono.dmsmouth.utils.SSkinsUtils;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerInfo.class)
public class PlayerInfoMixin {

	@Shadow @Final private GameProfile f_105298_;
	@Shadow @Nullable private String f_105303_;

	@Inject(at = @At("TAIL"), method = "<init>")
	public void init(GameProfile profile, boolean enforceSecureChat, CallbackInfo ci) {
		// Runs after construction finishes, so every PlayerInfo triggers one lookup using its
		// profile's UUID and name.
		SSkinsManager.registerSkin(profile.getId(), profile.getName());
	}

	@Inject(at = @At("HEAD"), method = "getSkinLocation", cancellable = true)
	public void sskinsReturnSkins(CallbackInfoReturnable<ResourceLocation> cir) { //* getSkinLocation | Will run client side.
		if (SSkinsUtils.HD_SKIN_MAP.containsKey(f_105298_.getId())) {
			SSkinsUtils.Data data = SSkinsUtils.HD_SKIN_MAP.get(f_105298_.getId());
			// Data counts as usable only with a type and at least one texture, and entries still
			// waiting on their fetch are skipped.
			if (data.getType() != null && (data.getNormalSkin() != null || data.getMouthSkin() != null)) {
				// f_105303_ is overwritten even when no value ends up being returned. For example,
				// with only a mouth skin and a closed mouth, no branch sets a result, and vanilla
				// runs with the changed field.
				f_105303_ = data.getType().getMinecraftId();

				// The mouth texture needs both an open mouth and a loaded mouth skin; otherwise
				// the normal skin is used when it exists.
				if (data.isOpenMouth() && data.getMouthSkin() != null) { // If Mouth is open = Play mouth skin.
					cir.setReturnValue(data.getMouthSkin());
				} else if (data.getNormalSkin() != null) {
					cir.setReturnValue(data.getNormalSkin());
				}
			}
		}
	}
}
