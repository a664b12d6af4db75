package com.solnevio.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's server, which can't be had: an HTTP server on loopback that keeps what it
 * receives and answers from its own state, {"code": 1 or 0, "msg", "data"}. It is also the billing
 * stand-in: orders are answered unpaid unless a test's own call sets {@link #paid}.
 */
public class StubServer {
	public final List<Map<String, String>> boots = new Vector<>(), roles = new Vector<>(), orders = new Vector<>();
	public volatile boolean paid;
	private final Map<String, JSONObject> accounts = new HashMap<>();
	private final Map<String, String> passwords = new HashMap<>();
	private final HttpServer server;

	public StubServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
				String[] field = pair.split("=", 2);
				form.put(URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
			}
			byte[] body;
			try {
				body = answer(exchange.getRequestURI().getPath(), form).toString().getBytes("UTF-8");
			} catch (JSONException e) {
				throw new IOException(e);
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized JSONObject answer(String path, Map<String, String> form) throws JSONException {
		JSONObject user = null;
		for (JSONObject account : accounts.values()) {
			if (account.get("uid").equals(form.get("uid")) && account.get("token").equals(form.get("token"))) {
				user = account;
			}
		}
		switch (path) {
		case "/stat/boot.do":
			boots.add(form);
			return reply(1, "kept", null);
		case "/user/login.do":
			String account = form.getOrDefault("account", ""), password = form.getOrDefault("password", "");
			if (account.isEmpty() || password.isEmpty()) return reply(0, "account and password are needed", null);
			user = accounts.get(account);
			boolean isNew = user == null;
			if (isNew) {
				user = new JSONObject().put("uid", "u" + (accounts.size() + 1)).put("userName", account)
						.put("createdTime", System.currentTimeMillis()).put("openRealNameAuth", 1).put("realNameAuthStatus", 0);
				accounts.put(account, user);
				passwords.put(account, password);
			} else if (!passwords.get(account).equals(password)) {
				return reply(0, "wrong password", null);
			}
			user.put("token", UUID.randomUUID().toString()).put("activeTime", System.currentTimeMillis());
			return reply(1, "signed in", new JSONObject(user.toString()).put("isNew", isNew));
		case "/user/realname.do":
			if (user == null || form.getOrDefault("name", "").isEmpty() || !String.valueOf(form.get("idNumber")).matches("\\d{17}[\\dX]")) {
				return reply(0, "refused", null);
			}
			user.put("realNameAuthStatus", 1);
			return reply(1, "accepted", null);
		case "/report/role.do":
			if (user == null) return reply(0, "unknown user", null);
			roles.add(form);
			return reply(1, "kept", null);
		case "/pay/order.do":
			if (user == null) return reply(0, "unknown user", null);
			orders.add(form);
			return paid ? reply(1, "paid", "stub") : reply(0, "unpaid", null);
		default:
			return reply(0, "unknown path", null);
		}
	}

	private static JSONObject reply(int code, String msg, Object data) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg).put("data", data);
	}
}
