package collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the analytics collector server behind com.ys.statistics.Constant.URL
 * (bi.stats.example), which can't be had here: an HTTP server on a free loopback port that takes
 * the POSTed JSON events at /api/flowLog/<gameid> and keeps each with its path for whoever reads
 * them. The app reaches it through the JVM settings http.proxyHost=127.0.0.1 and
 * http.proxyPort=port(); the app's URL stays as it is.
 */
public final class StatsCollector {
	public static final class Event {
		public final String path;
		public final String body;

		Event(String path, String body) {
			this.path = path;
			this.body = body;
		}
	}

	private final BlockingQueue<Event> events = new LinkedBlockingQueue<Event>();
	private final HttpServer server;

	public StatsCollector() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/api/flowLog/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				int status = 405;
				if ("POST".equals(exchange.getRequestMethod())) {
					String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
					events.add(new Event(exchange.getRequestURI().getPath(), body));
					status = 200;
				}
				byte[] answer = ("{\"code\":" + status + "}").getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(status, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The next event taken, or null when none arrives within the time. */
	public Event next(long timeoutMillis) throws InterruptedException {
		return events.poll(timeoutMillis, TimeUnit.MILLISECONDS);
	}

	public void stop() {
		server.stop(0);
	}
}
