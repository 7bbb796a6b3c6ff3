package stubserver;

// Stand-in for the field-service back end at www.fieldservice.example / acceptatie.fieldservice.example,
// used by tests and the start launcher. Its reg endpoint is a licence server that always refuses.

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FieldServiceServer {
	private static final Path DATA = Path.of("stubs/server/data.json");
	private static final Pattern API = Pattern.compile("^/API/6/([A-Za-z]+)/index\\.php$");
	private static final String JSON = "application/json; charset=utf-8";
	private static final String TEXT = "text/plain; charset=utf-8";
	// strict, so that only real JSON counts as a valid updateworkorder body
	private static final Gson GSON = new GsonBuilder().setStrictness(Strictness.STRICT).create();

	private static HttpServer server;
	private static byte[] logo;
	// state below is guarded by the class lock
	private static JsonArray companies = new JsonArray();
	private static final Map<String, Set<String>> handed = new HashMap<>();
	private static final Map<String, List<Map<String, String>>> records = new ConcurrentHashMap<>();

	private FieldServiceServer() {
	}

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			companies = load();
			logo = makeLogo();
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.fieldservice.example"), 80), 0);
			s.createContext("/", FieldServiceServer::handle);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stubserver");
				t.setDaemon(true);
				return t;
			}));
			s.start();
			server = s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static synchronized void reset() {
		try {
			companies = load();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		handed.clear();
		records.clear();
	}

	public static List<Map<String, String>> received(String endpoint) {
		List<Map<String, String>> list = records.get(endpoint);
		return list == null ? new ArrayList<>() : new ArrayList<>(list);
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("FieldServiceServer listening on port 80 of www.fieldservice.example");
		Thread.currentThread().join();
	}

	private static JsonArray load() throws IOException {
		String text = Files.readString(DATA, StandardCharsets.UTF_8);
		return GSON.fromJson(text, JsonObject.class).getAsJsonArray("companies");
	}

	private static byte[] makeLogo() throws IOException {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 32; y++) {
			for (int x = 0; x < 32; x++) {
				img.setRGB(x, y, 0x1E6FB8);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (path.equals("/logo.png")) {
				record("logo", q);
				send(ex, 200, "image/png", logo);
				return;
			}
			Matcher m = API.matcher(path);
			if (!m.matches()) {
				send(ex, 404, TEXT, "Not found");
				return;
			}
			String name = m.group(1);
			if (name.equals("updateworkorder")) {
				Map<String, String> r = new LinkedHashMap<>(q);
				r.put("body", body);
				record(name, r);
			} else {
				record(name, q);
			}
			answer(ex, name, q, body);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, TEXT, "Internal error");
		}
	}

	private static void answer(HttpExchange ex, String name, Map<String, String> q, String body) throws IOException {
		String device = q.getOrDefault("DEVICEID", "");
		switch (name) {
			case "reg":
				// licence server: never grants a licence
				boolean known = findBy("CUID", q.getOrDefault("CUID", "")) != null;
				send(ex, 200, TEXT, known ? "Error: no available licenses" : "Error: company not found");
				break;
			case "getinfo":
			case "clist":
			case "material": {
				JsonObject c = company(device);
				if (c == null) {
					send(ex, 200, TEXT, "false");
				} else {
					String key = name.equals("getinfo") ? "info" : name.equals("clist") ? "customers" : "materials";
					send(ex, 200, JSON, c.get(key).toString());
				}
				break;
			}
			case "getworkorders": {
				JsonObject c = company(device);
				if (c == null) {
					send(ex, 200, JSON, "{\"status\":\"not linked\"}");
					break;
				}
				JsonArray fresh = handOut(device, c.getAsJsonArray("workorders"));
				send(ex, 200, fresh.isEmpty() ? TEXT : JSON, fresh.isEmpty() ? "false" : fresh.toString());
				break;
			}
			case "searchmaterial": {
				JsonObject c = company(device);
				if (c == null) {
					send(ex, 200, TEXT, "false");
					break;
				}
				String term = q.getOrDefault("search_term", "").toLowerCase(Locale.ROOT);
				JsonArray hits = new JsonArray();
				for (JsonElement e : c.getAsJsonArray("materials")) {
					JsonObject mat = e.getAsJsonObject();
					if (contains(mat, "Artikelcode", term) || contains(mat, "Omschrijving", term)) {
						hits.add(mat);
					}
				}
				send(ex, 200, JSON, hits.toString());
				break;
			}
			case "statusupdate":
			case "noshow":
			case "trace":
			case "push":
				send(ex, 200, TEXT, "true");
				break;
			case "updateworkorder":
				send(ex, 200, TEXT, validWorkorder(body) ? "true" : "false");
				break;
			default:
				send(ex, 404, TEXT, "Not found");
		}
	}

	// true when the body is a JSON object with an object member "workorder"
	private static boolean validWorkorder(String body) {
		try {
			JsonObject o = GSON.fromJson(body, JsonObject.class);
			return o != null && o.has("workorder") && o.get("workorder").isJsonObject();
		} catch (JsonParseException e) {
			return false;
		}
	}

	// the work orders this device has not been handed yet; marks them handed
	private static synchronized JsonArray handOut(String device, JsonArray all) {
		Set<String> done = handed.computeIfAbsent(device, d -> new HashSet<>());
		JsonArray fresh = new JsonArray();
		for (JsonElement e : all) {
			if (done.add(e.getAsJsonObject().get("id").getAsString())) {
				fresh.add(e);
			}
		}
		return fresh;
	}

	private static boolean contains(JsonObject o, String key, String term) {
		JsonElement v = o.get(key);
		return v != null && !v.isJsonNull() && v.getAsString().toLowerCase(Locale.ROOT).contains(term);
	}

	private static JsonObject company(String device) {
		return findBy("devices", device);
	}

	// the company whose CUID equals value, or whose device list holds it
	private static synchronized JsonObject findBy(String key, String value) {
		for (JsonElement e : companies) {
			JsonObject c = e.getAsJsonObject();
			JsonElement v = c.get(key);
			if (v.isJsonArray() ? v.getAsJsonArray().contains(new JsonPrimitive(value))
					: v.getAsString().equals(value)) {
				return c;
			}
		}
		return null;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty()) {
			return q;
		}
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return q;
	}

	private static void record(String endpoint, Map<String, String> params) {
		records.computeIfAbsent(endpoint, k -> new CopyOnWriteArrayList<>())
				.add(Collections.unmodifiableMap(new LinkedHashMap<>(params)));
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
