// Game-server stand-in: a plain stand-in for the game's HTTPS server (not rebuilt), on the JDK's
// com.sun.net.httpserver only, with a self-signed certificate of localhost that keytool makes once
// and that this JVM's HTTPS clients are set to trust. It answers each path the game code requests, in the reply format
// that code parses, and keeps per-user state in memory: saved data, cash, cash-use records,
// friends, invites, address, agreement, nickname, profile image, messages, push ids. A user is the
// "userKey::mac" that a request carries (kid or device); login hands out its gzm id and code.
// Encrypted values are read back with the AES settings of com.obvono.lib.AesCipher.
// Test hooks: set(name, value) for the login reply fields, last(page) for what a page received;
// set("fail", page) makes that page answer a bad status ("0001;0:0"); set(page, reply) makes it
// answer that reply, and a null reply answers HTTP 404.
// Alone: java stubs/host/com/obvono/cakefactory/server/GameServerStub.java [port [bindHost]]
package com.obvono.cakefactory.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import java.security.KeyStore;

public class GameServerStub {
	// Same key and iv as com.obvono.lib.AesCipher: keep them in step.
	static final String KEY = "YOUR_AES_KEY_16B", IV = "fedcba9876543210";

	static class User {
		int id, cash;
		String key, nick, data = "", address = "", agreement = "0", imgUrl = "";
		byte[] img;
		final Set<User> friends = new LinkedHashSet<>();
		final List<String> invites = new ArrayList<>(), cashLog = new ArrayList<>(), msgs = new ArrayList<>(), actions = new ArrayList<>();
	}

	final HttpsServer server;
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> conf = new HashMap<>(), pushIds = new HashMap<>();
	final Map<String, Map<String, String>> received = new HashMap<>();
	// Each request: the page and its decoded parameters, in order.
	public final List<String> log = Collections.synchronizedList(new ArrayList<>());
	final Random random = new Random();

	GameServerStub(String host, int port) throws IOException {
		// Login reply fields a test may change with set(...); timeOffset is added to the server time
		// in seconds, price is the cash one reported purchase adds, bonus the item bonus of load_data,
		// dataStatus the status of the load_data and load_friend_list replies.
		String[] d = {"status", "0000", "timeOffset", "0", "gzmStatus", "0", "roulette", "0", "x", "0", "newVersion", "1",
				"updateVersion", "1", "updateList", "0", "bonus", "0", "price", "10", "dataStatus", "0000"};
		for (int i = 0; i < d.length; i += 2) conf.put(d[i], d[i + 1]);
		server = HttpsServer.create(new InetSocketAddress(host, port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls()));
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * The TLS context of the certificate, made by keytool into a file once for this JVM (the file's
	 * path is kept in a system property), and set as this JVM's default, so that clients trust it.
	 */
	static SSLContext tls() throws IOException {
		char[] pass = "stand-in".toCharArray();
		File store = new File(System.getProperty("stub.keystore", ""));
		try {
			if (!store.isFile()) {
				store = File.createTempFile("stub", ".p12");
				store.delete();
				store.deleteOnExit();
				Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stub",
						"-keyalg", "EC", "-dname", "CN=localhost", "-ext", "san=dns:localhost,ip:127.0.0.1", "-validity", "30",
						"-keystore", store.getPath(), "-storepass", new String(pass)).redirectErrorStream(true).start();
				keytool.getInputStream().readAllBytes();
				if (keytool.waitFor() != 0) throw new IOException("keytool failed");
				System.setProperty("stub.keystore", store.getPath());
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, pass);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, pass);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keys);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			SSLContext.setDefault(tls);
			HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
			return tls;
		} catch (Exception e) {
			throw new IOException("no certificate for the stand-in", e);
		}
	}

	public static GameServerStub start(int port) throws IOException {
		return new GameServerStub("127.0.0.1", port);
	}

	public void stop() {
		server.stop(0);
	}

	/** The value for ServerConfig.serverHost: "host:port". */
	public String host() {
		return server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	public String url() {
		return "https://" + host();
	}

	public synchronized void set(String name, String value) {
		conf.put(name, value);
	}

	/** The decoded parameters of the last request to a page ("cash_history.php", "purchase", ...). */
	public synchronized Map<String, String> last(String page) {
		return received.get(page);
	}

	synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), page = path.substring(path.lastIndexOf('/') + 1);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		byte[] body = ex.getRequestBody().readAllBytes(), out = null;
		Map<String, String> p = new LinkedHashMap<>();
		parse(ex.getRequestURI().getRawQuery(), p);
		byte[] file = type.startsWith("multipart/") ? file(body, type) : null;
		if (file != null) p.put("file", file.length + " bytes");
		else if (!type.startsWith("multipart/")) parse(new String(body, StandardCharsets.UTF_8), p);
		p.replaceAll((k, v) -> dec(v));
		if (page.length() >= 32 && page.matches("[0-9a-f]+")) {
			p.put("record", dec(page));
			page = "purchase";
		}
		received.put(page, p);
		log.add(page + " " + p);
		String reply = null;
		try {
			if (!page.equals("profile_img.php")) reply = reply(page, p, file, body);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (reply != null) out = reply.getBytes(StandardCharsets.UTF_8);
		else if (page.equals("profile_img.php") && find(p.get("id")) != null) out = find(p.get("id")).img;
		ex.getResponseHeaders().set("Content-Type", reply != null && reply.startsWith("<html>") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
		ex.sendResponseHeaders(out == null ? 404 : 200, out == null || out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			if (out != null) os.write(out);
		}
	}

	String reply(String page, Map<String, String> p, byte[] file, byte[] body) {
		User u = p.containsKey("device") ? user(p.get("device"), 0)
				: p.containsKey("kid") || page.equals("login.php") ? user(p.get("kid"), 1) : null, f;
		String d = p.getOrDefault("data", "");
		String[] t;
		if (page.equals(conf.get("fail"))) return "0001;0:0";
		if (conf.containsKey(page)) return conf.get(page);
		switch (page) {
		case "login.php":
			return String.join(";", conf.get("status"),
					String.valueOf(System.currentTimeMillis() / 1000 + Long.parseLong(conf.get("timeOffset"))),
					String.valueOf(u.msgs.size()), String.valueOf(u.id), "CF" + u.id, u.nick, u.imgUrl, conf.get("gzmStatus"),
					u.agreement, u.address.isEmpty() ? "0" : "1", url() + "/cakefactory_v2/common/", conf.get("roulette"),
					conf.get("x"), conf.get("newVersion"), String.valueOf(u.cash), conf.get("updateVersion"), conf.get("updateList"));
		case "load_data.php":
			return conf.get("dataStatus") + "::" + u.data + "::" + conf.get("bonus");
		case "save_data.php":
			if (d.isEmpty()) return "0001::" + p.get("type");
			u.data = d;
			return "0000::" + p.get("type");
		case "load_friend_list.php":
			List<String> list = new ArrayList<>();
			for (User x : u.friends) list.add(x.id + ":" + x.nick);
			return conf.get("dataStatus") + "::" + String.join(",", list);
		case "visit_from_app.php":
			f = find(p.get("friend_id"));
			if (f == null || f == u) return "0001::unknown";
			if (befriend(u, f)) return "0000::" + u.friends.size();
			return f.data.isEmpty() ? "0001::nodata" : f.data;
		case "visit.php":
			f = find(p.get("fid"));
			return f == null || f.data.isEmpty() ? "0001" : f.data;
		case "random_visit.php":
			List<User> withData = new ArrayList<>();
			for (User x : users.values()) if (!x.data.isEmpty() && x != u) withData.add(x);
			return withData.isEmpty() ? "0001" : withData.get(random.nextInt(withData.size())).data;
		case "gzm_invite_friend.php":
			// data is an invite target; the code or id of a user also makes the two friends.
			if (d.isEmpty()) return "0001:0";
			u.invites.add(d);
			f = find(d);
			if (f != null && f != u) befriend(u, f);
			return "0000:" + u.invites.size();
		case "gzm_login.php":
			t = d.split("::", 3);
			if (t.length < 2) return "0001;" + d;
			if (!t[1].isEmpty()) u.nick = t[1];
			if (t.length > 2 && !t[2].isEmpty()) u.address = t[2];
			return String.join(";", "0000", String.valueOf(u.id), u.nick, t[0], conf.get("gzmStatus"));
		case "gzm_agreement.php":
			if (d.isEmpty()) return "0001;0";
			u.agreement = d;
			return "0000;" + d;
		case "gzm_update_address.php":
			u.address = d;
			return "0000;" + (d.isEmpty() ? "0" : "1");
		case "gzm_upload_profile_img.php":
			if (file == null) return "0001;nofile";
			u.img = file;
			u.imgUrl = url() + "/cakefactory_v2/common/profile_img.php?id=" + u.id;
			return "0000;" + u.imgUrl;
		case "cash_history.php":
			String used = p.getOrDefault("used_data", "");
			if (used.split(";", -1).length != 5) return "0001::" + used;
			u.cashLog.add(used);
			return "0000::" + u.cashLog.size();
		case "social_action.php":
			if (d.split("::", -1).length < 6) return "0001::" + d;
			u.actions.add(d);
			return "0000::" + u.actions.size();
		case "load_notice.php":
			return "0000::" + u.msgs.size() + "::" + String.join("|", u.msgs);
		case "register_device.php":
			// "userKey::registrationId::platform::lang::version", sent in data= or as the raw body.
			if (!p.containsKey("data")) p.put("data", d = dec(new String(body, StandardCharsets.UTF_8).trim()));
			t = d.split("::");
			if (t.length < 2 || t[1].isEmpty()) return "0000";
			pushIds.put(t[0], t[1]);
			return "1111";
		case "purchase":
			// The report BillingManager builds: "sessionKey::userKey::::time::item::market::...".
			t = p.get("record").split("::");
			f = null;
			for (User x : users.values()) if (t.length > 1 && x.key.startsWith(t[1] + "::")) f = x;
			if (f == null) return "0001::0";
			f.cash += Integer.parseInt(conf.get("price"));
			return "0000::" + f.cash;
		case "home.php":
		case "friend.php":
			StringBuilder sb = new StringBuilder(u == null ? "guest" : u.nick + " (" + u.id + ")<ul>");
			for (User x : u == null ? Collections.<User>emptySet() : u.friends)
				sb.append("<li><a href='/cakefactory_v2/").append(page.equals("home.php") ? "visit.php?fid=" + x.id
						: "send_message.php?fmmac=" + x.key.substring(x.key.indexOf("::") + 2) + "&fmid=" + x.id)
						.append("'>").append(x.nick).append("</a>");
			return html(page, sb + "</ul><a href='/cakefactory_v2/random_visit.php'>random</a> <a href='/cakefactory_v2/send_kakao.php'>kakao</a> <a href='/cakefactory_v2/close.php'>close</a>");
		case "send_message.php":
			f = find(p.get("fmid"));
			if (f == null) return html(page, "no such friend");
			f.msgs.add(new Date().toString());
			return html(page, "sent to " + f.nick);
		case "app_news.php":
			return html(page, u == null ? "news" : u.msgs.size() + " messages: " + String.join(", ", u.msgs));
		case "event.php":
			return html(page, (u == null ? "" : "cash " + u.cash + " ")
					+ "<a href='/cakefactory_v2/event_payment.php?payment=10'>buy</a> <a href='/cakefactory_v2/event_close.php'>close</a>");
		case "event_payment.php":
		case "event_close.php":
		case "close.php":
		case "send_kakao.php":
			return html(page, page);
		default:
			return null;
		}
	}

	static String html(String title, String body) {
		return "<html><head><meta charset='utf-8'><title>" + title + "</title></head><body>" + body + "</body></html>";
	}

	/** The user of a kid ("gzmId::userKey::mac", skip 1) or a device ("userKey::mac::...", skip 0). */
	User user(String value, int skip) {
		String[] k = String.valueOf(value).split("::");
		String key = k.length >= skip + 2 ? k[skip] + "::" + k[skip + 1] : String.valueOf(value);
		return users.computeIfAbsent(key, x -> {
			User u = new User();
			u.id = 1001 + users.size();
			u.key = x;
			u.nick = "user" + u.id;
			return u;
		});
	}

	/** A user by gzm id or invite code. */
	User find(String idOrCode) {
		for (User x : users.values())
			if (String.valueOf(x.id).equals(idOrCode) || ("CF" + x.id).equals(idOrCode)) return x;
		return null;
	}

	static boolean befriend(User a, User b) {
		b.friends.add(a);
		return a.friends.add(b);
	}

	static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			String[] t = kv.split("=", 2);
			p.put(URLDecoder.decode(t[0], StandardCharsets.UTF_8), t.length > 1 ? URLDecoder.decode(t[1], StandardCharsets.UTF_8) : "");
		}
	}

	/** The first part's content of a multipart body, or null. */
	static byte[] file(byte[] body, String type) {
		String b = "--" + type.substring(type.indexOf("boundary=") + 9).trim(), s = new String(body, StandardCharsets.ISO_8859_1);
		int start = s.indexOf("\r\n\r\n", Math.max(0, s.indexOf(b))) + 4, end = s.lastIndexOf("\r\n" + b);
		return start < 4 || end <= start ? null : Arrays.copyOfRange(body, start, end);
	}

	/** Hex of AES (of Base64 or plain text) back to the text; any other value stays as it is. */
	public static String dec(String v) {
		if (v.length() < 32 || v.length() % 32 != 0 || !v.matches("[0-9a-f]+")) return v;
		try {
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"), new IvParameterSpec(IV.getBytes()));
			byte[] b = new byte[v.length() / 2];
			for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(v.substring(2 * i, 2 * i + 2), 16);
			String s = new String(c.doFinal(b), StandardCharsets.UTF_8).stripTrailing(), s64 = s.replaceAll("\\s", "");
			return s64.matches("([A-Za-z0-9+/]{4})+([A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?|[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=")
					? new String(Base64.getDecoder().decode(s64), StandardCharsets.UTF_8) : s;
		} catch (Exception e) {
			return v;
		}
	}

	public static void main(String[] args) throws IOException {
		GameServerStub s = new GameServerStub(args.length > 1 ? args[1] : "127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Game server stand-in listening on " + s.url() + "/ (ServerConfig.serverHost = " + s.host() + ")");
	}
}
