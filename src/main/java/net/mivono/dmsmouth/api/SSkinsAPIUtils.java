/*
 * Shared helpers for calling the skins web API with one JDK HttpClient. They build a URI from a
 * path on a single base host, send a request and return the body only on status 200, and parse
 * text into a Gson JsonObject.
 */
package net.mivono.dmsmouth.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

public class SSkinsAPIUtils {
	protected static final HttpClient client = HttpClient.newHttpClient();

	/**
	 * Throws ClassCastException when the text parses to an array or primitive instead of an
	 * object.
	 */
	public static JsonObject convertToJson(String json) {
		return (JsonObject) JsonParser.parseString(json);
	}

	protected static String request(HttpRequest request) throws Exception {
		HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
		// Any status other than 200 is an error, and the response body becomes the exception
		// message.
		if (response.statusCode() != 200) {
			throw new Exception(response.body());
		}

		return response.body();
	}

	protected static URI getUri(String url) {
		return URI.create("https://skins-api.example" + url);
	}
}
