/*
 * Runs a multimedia command script line by line and reports progress to a listener. The
 * constructor splits the script into lines. run matches each line against the MultimediaCommand
 * patterns, cuts out the quoted arguments, and then sleeps, sends a UDP datagram, or makes an HTTP
 * GET or POST. An exception on one line is reported as a failed command and the next line still
 * runs, all between startingExecution and finishedExecution.
 */
package de.pelravan.hit.multimedia;

import de.pelravan.hit.model.multimedia.MultimediaCommand;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;

public class MultimediaExecutor implements Runnable {
	
	/**
	 * An empty line matches no pattern and is reported as an unknown command.
	 */
	private String[] lines;
	private MultimediaExecutorListener listener;
	
	public MultimediaExecutor(String cmd, MultimediaExecutorListener listener) {
		this.listener = listener;
		// Commands may be split by line delimiters ("\n", "\r\n" or "\r") or by "); " with exactly
		// one space, so 'wait("500"); http_get("u");' becomes two lines.
		cmd = cmd.replace("); ", ");\n");
		lines = cmd.split("\r\n|\r|\n");
	}

	@Override
	public void run() {
		// Argument markers: for udp_snd("lamp:9";"on"); the text between ptOpen and ptDelim is
		// lamp:9, and the text between ptDelim and ptClose is on.
		String ptOpen = "(\"";
		String ptDelim = "\";\"";
		String ptClose = "\");";
		listener.startingExecution("Started....");
		for (String line : lines) {
			try {
				if (line.matches(MultimediaCommand.REGEX_WAIT)) {
					// For wait("500"); ptOpen ends at index 6 and ptClose starts at 9, giving 500;
					// a value too large for a long fails in parseLong and lands in the catch.
					String ms = line.substring(line.indexOf(ptOpen) + ptOpen.length(), line.indexOf(ptClose));
					listener.executingCommand("Waiting " + ms);
					Thread.sleep(Long.parseLong(ms));
					listener.finishedCommand(true, "success");
				} else if (line.matches(MultimediaCommand.REGEX_UDP_SND)) {
					String target = line.substring(line.indexOf(ptOpen) + ptOpen.length(), line.indexOf(ptDelim));
					String msg = line.substring(line.indexOf(ptDelim) + ptDelim.length(), line.indexOf(ptClose));
					listener.executingCommand("Sending UDP Command " + msg + " to " + target);
					sendUdp(target, msg);
					listener.finishedCommand(true, "success");
				} else if (line.matches(MultimediaCommand.REGEX_HTTP_GET)) {
					String url = line.substring(line.indexOf(ptOpen) + ptOpen.length(), line.indexOf(ptClose));
					listener.executingCommand("HTTP GET to: " + url);
					sendHttpGet(url);
					listener.finishedCommand(true, "success");
				} else if (line.matches(MultimediaCommand.REGEX_HTTP_POST)) {
					String url = line.substring(line.indexOf(ptOpen) + ptOpen.length(), line.indexOf(ptDelim));
					String data = line.substring(line.indexOf(ptDelim) + ptDelim.length(), line.indexOf(ptClose));
					listener.executingCommand("HTTP POST to: " + url + " data: " + data);
					sendHttpPost(url, data);
					listener.finishedCommand(true, "success");
				} else {
					listener.finishedCommand(false, "Unknown command: " + line);
				}
			} catch (Exception e) {
				listener.finishedCommand(false, e.getMessage());
				e.printStackTrace();
			}
		}
		listener.finishedExecution("Finished...");
	}
	
	private void sendUdp(String target, String msg) throws Exception {
		// The pattern allows no colon in the host, so parts holds the host and the port; a port
		// outside 0 to 65535 makes DatagramPacket throw.
		String[] parts = target.split(":");
		byte[] data = msg.getBytes("ISO-8859-1");
		DatagramSocket socket = new DatagramSocket();
		try {
			DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName(parts[0]), Integer.parseInt(parts[1]));
			socket.send(packet);
		} finally {
			socket.close();
		}
	}
	
	/**
	 * Opening the response stream sends the request, and its body is never read; for http URLs an
	 * error status makes getInputStream throw.
	 */
	private void sendHttpGet(String url) throws Exception {
		URL reqUrl = new URL(url);
		URLConnection conn = reqUrl.openConnection();
		InputStreamReader isr = new InputStreamReader(conn.getInputStream());
		isr.close();
	}
	
	private void sendHttpPost(String url, String data) throws Exception {
		URL reqUrl = new URL(url);
		URLConnection conn = reqUrl.openConnection();
		// This must come before getOutputStream; data is written in the platform charset, and the
		// response stream is opened afterwards so the exchange completes.
		conn.setDoOutput(true);
		OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream());
		osw.write(data);
		osw.flush();
		osw.close();
		InputStreamReader isr = new InputStreamReader(conn.getInputStream());
		isr.close();
	}

}
