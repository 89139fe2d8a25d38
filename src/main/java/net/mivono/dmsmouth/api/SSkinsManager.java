/*
 * Fetches per-player skin data from the skins API and turns the downloaded images into dynamic
 * textures. The results are stored in the shared SSkinsUtils.HD_SKIN_MAP. registerSkin makes sure
 * a map entry exists, then fetches the player's metadata through an executor. For each hash that
 * changed, it downloads the PNG, resizes and pads it, and registers it as a texture. It then
 * writes type, normal and mouth skin back into the same Data object that the PlayerInfo mixin
 * reads.
 */
package net.mivono.dmsmouth.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

import net.mivono.dmsmouth.utils.SSkinsUtils;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

public class SSkinsManager {
	/**
	 * One Apache client is reused for every metadata request.
	 */
	private static final HttpClient HTTP_CLIENT = HttpClientBuilder.create().build();

	public static void registerSkin(UUID uuid, String name) {
		// The entry is created once per UUID with all skin fields null, and later calls reuse and
		// update that same object.
		if (!SSkinsUtils.HD_SKIN_MAP.containsKey(uuid)) {
			SSkinsUtils.HD_SKIN_MAP.put(uuid, new SSkinsUtils.Data(name, uuid, null, null, null));
		}
		SSkinsUtils.Data sskins_data = SSkinsUtils.HD_SKIN_MAP.get(uuid);

		Util.m_183991_().execute(() -> {
			String url = String.format("https://skins-api.example/api/get?username=%s",
					name);
			HttpGet get = new HttpGet(url);

			HttpResponse response;
			try {
				response = HTTP_CLIENT.execute(get);
			} catch (IOException ignore) {
				// A network failure drops the lookup silently, so the entry keeps whatever values
				// it had before.
				return;
			}
			int status = response.getStatusLine().getStatusCode();

			if (status == 200) {
				String responseBody;
				try {
					responseBody = EntityUtils.toString(response.getEntity());
					if (responseBody.isBlank()) { // Blank response: nothing to register.
						return;
					}
					JsonElement parsed = JsonParser.parseString(responseBody);
					// A body that is not a JSON object, or has no "data" member, leaves the entry
					// untouched.
					if (parsed instanceof JsonObject json && json.has("data")) {
						JsonObject skin = json.get("data").getAsJsonObject();

						SSkinsUtils.ModelType type = SSkinsUtils.ModelType.getTypeByString(skin.get("type").getAsString().toLowerCase());
						ResourceLocation normal = null;
						ResourceLocation mouth = null;

						JsonElement checkNormalHash = skin.get("normalHash");
						// A JSON null hash keeps normal as null, so the stored normal skin is
						// cleared by the setter below.
						if (!checkNormalHash.isJsonNull()) {
							String normalHash = checkNormalHash.getAsString();

							// For a hash "abc": if the stored skin already matches "abc", the
							// existing texture is reused. If it doesn't match, the PNG is
							// downloaded again. An empty hash leaves normal null.
							if (!normalHash.isEmpty()
									&& !isHasFile(sskins_data.getNormalSkin(), normalHash)) {
								normal = registerImage(
										String.format(
												"https://skins-api.example/public/%s.png",
												name),
										normalHash);
							} else if (!normalHash.isEmpty()) {
								normal = sskins_data.getNormalSkin();
							}
						}

						JsonElement checkMouthHash = skin.get("mouthHash");
						// Uses the same rules as the normal hash: null or empty clears the mouth
						// skin, a matching hash reuses it, and any other hash downloads
						// "<name>_mouth.png".
						if (!checkMouthHash.isJsonNull()) {
							String mouthHash = checkMouthHash.getAsString();
							if (!mouthHash.isEmpty()
									&& !isHasFile(sskins_data.getMouthSkin(), mouthHash)) {
								mouth = registerImage(
										String.format(
												"https://skins-api.example/public/%s_mouth.png",
												name),
										mouthHash);
							} else if (!mouthHash.isEmpty()) {
								mouth = sskins_data.getMouthSkin();
							}
						}

						// All three fields are written together only after both images are
						// resolved. A failed download returns null and clears that skin.
						sskins_data.setType(type);
						sskins_data.setNormalSkin(normal);
						sskins_data.setMouthSkin(mouth);
					}
				} catch (IOException e) {
					return;
				}
			} else {
				// The unread body of a non-200 response is consumed so the connection is released.
				EntityUtils.consumeQuietly(response.getEntity());
			}
		});
	}

	/**
	 * Strips the "dynamic/dms-mouth-sskins-" prefix and every "_1" from the texture path, and
	 * reports a match only when the remainder equals the hash. A null location or empty hash
	 * always counts as no match.
	 */
	private static boolean isHasFile(ResourceLocation check, String hash) {
		if (check == null || hash.isEmpty()) {
			return false;
		}

		String previousSkin = check.m_135815_().replace("dynamic/dms-mouth-sskins-", "")
				.replace("_1", "");

		return previousSkin.equals(hash);
	}

	private static ResourceLocation registerImage(String url, String file) {
		try {
			DynamicTexture dynamicTexture = getImageFromURL(url);

			if (dynamicTexture == null) {
				return null;
			}

			// The texture name is built from the hash with spaces removed and lowercased. Any
			// exception during registration yields null, just like a failed download.
			return Minecraft.m_91087_().m_91097_().m_118490_(
					"dms-mouth-sskins-" + file.replaceAll(" ", "").toLowerCase(),
					dynamicTexture);
		} catch (Exception e) {
			return null;
		}
	}

	private static DynamicTexture getImageFromURL(String stringURL) {
		try {
			URL url = new URL(stringURL);
			try (InputStream stream = url.openStream()) {
				return getImageFromStream(stream);
			}
		} catch (IOException ignored) {
			return null;
		}
	}

	private static DynamicTexture getImageFromStream(InputStream image) {
		NativeImage texture = null;
		try {
			texture = NativeImage.m_85058_(image);
		} catch (IOException ignored) {
		}

		// Images wider or taller than 2028 pixels are rejected, and their native memory is freed
		// before returning.
		if (texture != null && (texture.m_84982_() > 2028 || texture.m_85084_() > 2028)) {
			texture.close();
			return null;
		}

		if (texture != null) {
			return new DynamicTexture(parseImage(texture));
		} else {
			return null;
		}
	}

	private static NativeImage parseImage(NativeImage image) {
		int imageWidth = 64;
		int imageHeight = 64;

		int srcWidth = image.m_84982_();
		int srcHeight = image.m_85084_();

		// Sizing starts at 64x64 unless the width is a multiple of 64, in which case the source
		// size is kept, e.g. 64x32 stays 64x32. Otherwise both sides double until the image fits,
		// e.g. 100x50 becomes 128x128. Pixels are copied to the top-left and the rest stays empty.
		if (srcWidth % 64 == 0) {
			if (srcWidth >= 64 && srcWidth <= 2028) {
				imageWidth = srcWidth;
				imageHeight = srcHeight;
			}
		}

		while (imageWidth < srcWidth || imageHeight < srcHeight) {
			imageWidth *= 2;
			imageHeight *= 2;
		}

		NativeImage imgNew = new NativeImage(imageWidth, imageHeight, true);
		for (int x = 0; x < srcWidth; ++x) {
			for (int y = 0; y < srcHeight; ++y) {
				imgNew.m_84988_(x, y, image.m_84985_(x, y));
			}
		}

		// The source image is closed here, and ownership of the new image passes to the caller's
		// DynamicTexture.
		image.close();
		return imgNew;
	}
}
