/*
 * Runs a short command script through the multimedia executor against a loopback HTTP server and a
 * UDP socket, then checks both the traffic that arrived and the reports sent to the listener. The
 * HTTP handler adds method, URI and body of each request to a shared list. The listener records
 * the start, success or failure of each command, and the end. The script mixes a wait, two HTTP
 * calls that succeed, one call to an unregistered path, a UDP send and an unknown command, so both
 * outcomes are reported.
 */
package de.pelravan.hit.multimedia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

public class MultimediaExecutorTest {

	@Test
	public void everyLineIsRunAndReported() throws Exception {
		final List<String> requests = new ArrayList<String>();
		// Port 0 lets the system pick a free port, which is read back when the script is built.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		HttpHandler handler = new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
				// A length of -1 sends the 200 status with no response body.
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		};
		// Only /get and /post are registered, so /missing falls through to the server's 404.
		server.createContext("/get", handler);
		server.createContext("/post", handler);
		server.start();
		DatagramSocket udp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		// The receive below gives up after 5000 ms instead of hanging if no datagram arrives.
		udp.setSoTimeout(5000);

		String http = "http://127.0.0.1:" + server.getAddress().getPort();
		// Arguments are quoted and separated by ';', and the first line holds two commands.
		String script = "wait(\"20\"); http_get(\"" + http + "/get?a=1\");\n"
				// a line ended as typed where the line delimiter is "\r\n"
				+ "http_post(\"" + http + "/post\";\"x=2\");\r\n"
				+ "http_get(\"" + http + "/missing\");\n"
				+ "udp_snd(\"127.0.0.1:" + udp.getLocalPort() + "\";\"ON\");\n"
				+ "play(\"x\");";
		final List<String> reports = new ArrayList<String>();
		// executingCommand records nothing, so the reports hold only start, the outcome of each
		// command and end.
		MultimediaExecutor executor = new MultimediaExecutor(script, new MultimediaExecutorListener() {
			public void startingExecution(String msg) {
				reports.add("start");
			}
			public void finishedExecution(String msg) {
				reports.add("end");
			}
			public void executingCommand(String msg) {
			}
			public void finishedCommand(boolean success, String msg) {
				reports.add(success ? "ok" : "failed " + msg);
			}
		});
		try {
			// run is called directly on the test thread rather than started as a new thread.
			executor.run();
			DatagramPacket packet = new DatagramPacket(new byte[64], 64);
			udp.receive(packet);
			// ISO-8859-1 maps each received byte to one character.
			assertEquals("ON", new String(packet.getData(), 0, packet.getLength(), StandardCharsets.ISO_8859_1));
		} finally {
			udp.close();
			server.stop(0);
		}

		// The GET request has an empty body, which leaves a trailing space after its URI.
		assertEquals(Arrays.asList("GET /get?a=1 ", "POST /post x=2"), requests);
		// Eight reports are expected: start, six commands (wait, two GETs, POST, UDP send, play)
		// and end.
		assertEquals(8, reports.size());
		assertEquals(Arrays.asList("start", "ok", "ok", "ok"), reports.subList(0, 4));
		// the server answers 404 for an unknown path
		assertEquals("failed " + http + "/missing", reports.get(4));
		// The failure message for an unknown command quotes the whole statement, including its
		// semicolon.
		assertEquals(Arrays.asList("ok", "failed Unknown command: play(\"x\");", "end"), reports.subList(5, 8));
	}
}
