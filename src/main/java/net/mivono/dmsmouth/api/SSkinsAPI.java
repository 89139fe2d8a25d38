package net.mivono.dmsmouth.api;

import com.google.gson.JsonObject;

import java.net.http.HttpRequest;
import java.nio.file.Path;

import net.mivono.dmsmouth.DMSMouthMod;
import net.mivono.dmsmouth.utils.SSkinsUtils;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;

/**
 * Signs the game user in to the skins service and uploads skins with the token it gives.
 */
public class SSkinsAPI extends SSkinsAPIUtils {
	/** Whether the signed-in account may upload an open-mouth skin. */
	public static volatile boolean MOUTH;

	/** The last upload's result: "success" or the service's error text; "" while nothing is pending. */
	public static volatile String RETURN_CALLBACK = "";

	private static volatile String token;

	public static void getAuthMinecraft() {
		String newToken;
		boolean mouth;
		try {
			JsonObject body = new JsonObject();
			body.addProperty("username", Minecraft.m_91087_().m_91094_().m_92546_());
			JsonObject reply = convertToJson(request(HttpRequest.newBuilder(getUri("/api/auth"))
					.header("Content-Type", "application/json")
					.POST(HttpRequest.BodyPublishers.ofString(body.toString())).build()));
			newToken = reply.get("token").getAsString();
			mouth = reply.get("mouth").getAsBoolean();
		} catch (Exception e) {
			newToken = null;
			mouth = false;
			DMSMouthMod.LOGGER.error("Sign-in to the skins service failed: {}", e.getMessage());
		}
		token = newToken;
		MOUTH = mouth;
	}

	public static void uploadSkins(Path file, SSkinsUtils.ModelType type, boolean isNormal) {
		Util.m_183991_().execute(() -> {
			try {
				HttpRequest.Builder upload = HttpRequest.newBuilder(getUri("/api/upload?type=" + type.getId() + "&mouth=" + !isNormal))
						.POST(HttpRequest.BodyPublishers.ofFile(file));
				if (token != null) {
					upload.header("Authorization", token);
				}
				request(upload.build());
				RETURN_CALLBACK = "success";
			} catch (Exception e) {
				RETURN_CALLBACK = String.valueOf(e.getMessage());
			}
		});
	}
}
