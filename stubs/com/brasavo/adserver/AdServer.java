/*
 * Stand-in for the Brasavo ad server, which can't be had here: a small HTTP server on a plain
 * ServerSocket. It answers each ad request with a short HTML banner page for the requested ad
 * space, placement and format, holding a link to the advertiser's page, which it serves too. It
 * listens on 127.0.0.1:8089, where src/main/res/xml/brasavo_config.xml points the ad library.
 * Start it with
 *     java stubs/com/brasavo/adserver/AdServer.java
 */
package com.brasavo.adserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
	public static final int PORT = 8089;

	private final ServerSocket serverSocket;
	private final List<Map<String, String>> adRequests = new CopyOnWriteArrayList<Map<String, String>>();

	private AdServer(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this::serve, "AdServer");
		thread.setDaemon(true);
		thread.start();
	}

	public static AdServer start(int port) throws IOException {
		return new AdServer(port);
	}

	/** The query parameters of each ad request served so far, oldest first. */
	public List<Map<String, String>> adRequests() {
		return adRequests;
	}

	public void stop() throws IOException {
		serverSocket.close();
	}

	private void serve() {
		while (!serverSocket.isClosed()) {
			try (Socket socket = serverSocket.accept()) {
				answer(socket);
			} catch (IOException e) {
				// The socket was closed by stop(), or the client went away.
			}
		}
	}

	private void answer(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
		String[] requestLine = in.readLine().split(" ");
		while (!in.readLine().isEmpty()) {
			// The headers are not needed.
		}
		String target = requestLine[1];
		int queryStart = target.indexOf('?');
		String path = queryStart < 0 ? target : target.substring(0, queryStart);
		Map<String, String> query = new LinkedHashMap<String, String>();
		if (queryStart >= 0) {
			for (String pair : target.substring(queryStart + 1).split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}

		String status = "200 OK";
		String page;
		if (path.equals("/ad")) {
			adRequests.add(query);
			String link = "http://127.0.0.1:" + serverSocket.getLocalPort() + "/click?category=" + query.get("category");
			page = "<html><body><a href=\"" + link + "\">Ad for " + query.get("category") + ", placement "
					+ query.get("placement") + ", format " + query.get("format") + "</a></body></html>";
		} else if (path.equals("/click")) {
			page = "<html><body>The advertiser's page for " + query.get("category") + "</body></html>";
		} else {
			status = "404 Not Found";
			page = "<html><body>Not found</body></html>";
		}
		byte[] body = page.getBytes(StandardCharsets.UTF_8);
		OutputStream out = socket.getOutputStream();
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	public static void main(String[] args) throws Exception {
		start(PORT);
		System.out.println("Ad server stand-in on http://127.0.0.1:" + PORT + "/ad");
		Thread.currentThread().join();
	}
}
