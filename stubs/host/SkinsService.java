// Stand-in for the skins web service: sign-in, skin upload and the stored skins, over HTTPS on 127.0.0.1:443.
package host;

import com.google.common.hash.Hashing;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SkinsService {
	private final Map<String, String> namesByToken = new ConcurrentHashMap<>();
	private final Path folder;
	private final boolean mouthSkins;

	/** Keeps the skins as files in the folder, so that a later start sees them. */
	public SkinsService(Path folder, boolean mouthSkins) {
		this.folder = folder;
		this.mouthSkins = mouthSkins;
	}

	/** Serves with the key store that the clients trust (the JVM's trust store settings). */
	public void start() throws Exception {
		Files.createDirectories(folder);
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Path.of(System.getProperty("javax.net.ssl.trustStore")))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Path publicFile = folder.resolve(Path.of(path).getFileName().toString());
		String query = String.valueOf(exchange.getRequestURI().getQuery());
		byte[] body = exchange.getRequestBody().readAllBytes();
		int status = 200;
		String reply;
		if (path.equals("/api/auth")) {
			String name = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("username").getAsString();
			if (name.matches("\\w{3,16}")) {
				String token = UUID.randomUUID().toString();
				namesByToken.put(token, name);
				JsonObject json = new JsonObject();
				json.addProperty("token", token);
				json.addProperty("mouth", mouthSkins);
				reply = json.toString();
			} else {
				status = 400;
				reply = "Invalid username";
			}
		} else if (path.equals("/api/upload")) {
			String name = namesByToken.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
			boolean mouth = query.contains("mouth=true");
			if (name == null) {
				status = 401;
				reply = "Sign in first";
			} else if (mouth && !mouthSkins) {
				status = 403;
				reply = "Mouth skins are off";
			} else if (!new String(body, StandardCharsets.ISO_8859_1).startsWith("\u0089PNG") || ImageIO.read(new ByteArrayInputStream(body)) == null) {
				status = 400;
				reply = "Not a PNG image";
			} else {
				Files.write(folder.resolve(name + (mouth ? "_mouth.png" : ".png")), body);
				Files.writeString(folder.resolve(name + ".type"), query.replaceAll(".*type=(\\w+).*", "$1"));
				reply = "OK";
			}
		} else if (path.equals("/api/get")) {
			String name = query.replace("username=", "");
			Path type = folder.resolve(name + ".type");
			JsonObject json = new JsonObject();
			if (Files.exists(type)) {
				JsonObject data = new JsonObject();
				data.addProperty("type", Files.readString(type));
				data.addProperty("normalHash", sha1(folder.resolve(name + ".png")));
				data.addProperty("mouthHash", sha1(folder.resolve(name + "_mouth.png")));
				json.add("data", data);
			}
			reply = json.toString();
		} else if (path.startsWith("/public/") && Files.exists(publicFile)) {
			send(exchange, 200, Files.readAllBytes(publicFile));
			return;
		} else {
			status = 404;
			reply = "Not found";
		}
		send(exchange, status, reply.getBytes(StandardCharsets.UTF_8));
	}

	@SuppressWarnings("deprecation")
	private static String sha1(Path file) throws IOException {
		return Files.exists(file) ? Hashing.sha1().hashBytes(Files.readAllBytes(file)).toString() : null;
	}

	private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
