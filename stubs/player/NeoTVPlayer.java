/*
 * Stand-in for the NeoTV player (a device, not rebuilt) and for the vendor's channel feed, for the
 * project's own test network only (scripts/testnet-up starts it in the player's namespace).
 *
 *   java -cp jmdns-3.4.1.jar NeoTVPlayer.java <address> <data dir> <state dir>
 *
 * Port 8080 answers the player's HTTP commands, /xbmcCmds/xbmcHttp?command=Method(arg), from its
 * own state: the channels it holds are those of the feed listed in <data dir>/installed.txt.
 * Port 80 serves the feed, <data dir>/channels.xml, at /ntv300/mobile/channels.xml, and the icons
 * that it names, <data dir>/icons/<name>.png, at /ntv300/mobile/icons/<name>.png. Every
 * command and feed request is appended to <state dir>/commands.log. It advertises itself by mDNS
 * as _xbmc-web._tcp.local. instance "Den A1B2" on port 8080 and writes <state dir>/ready once
 * that is announced.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class NeoTVPlayer {

	private static final String NAME = "Den A1B2";
	private static final Pattern COMMAND = Pattern.compile("(\\w+)\\((.*)\\)");

	private static final Pattern ICON = Pattern.compile("/ntv300/mobile/icons/(\\w+\\.png)");

	private final Path icons;
	private final byte[] feed;
	private final List<String> channels = new ArrayList<>();
	private final Path log;
	private String playing = "";

	NeoTVPlayer(Path data, Path state) throws IOException {
		icons = data.resolve("icons");
		feed = Files.readAllBytes(data.resolve("channels.xml"));
		List<String> installed = Files.readAllLines(data.resolve("installed.txt"));
		Matcher id = Pattern.compile("<id>(.*?)</id>").matcher(new String(feed, StandardCharsets.UTF_8));
		while (id.find()) {
			if (installed.contains(id.group(1))) {
				channels.add(id.group(1));
			}
		}
		log = state.resolve("commands.log");
		Files.write(log, new byte[0]);
	}

	private synchronized void log(String line) throws IOException {
		Files.write(log, Collections.singletonList(line), StandardOpenOption.APPEND);
	}

	/** The answer to one command, in the player's <html><li>...</html> form. */
	synchronized String answer(String command) {
		Matcher m = COMMAND.matcher(command);
		if (!m.matches()) {
			return "<li>Error:Bad command";
		}
		String method = m.group(1), arg = m.group(2);
		switch (method) {
		case "GetSystemInfo":
			return "<li>NeoTV " + NAME + (playing.isEmpty() ? "" : "<li>Playing " + playing);
		case "Action":
		case "SendKey":
			return arg.matches("\\d+") ? "<li>OK" : "<li>Error:Bad code";
		case "PlayFile":
			if (!channels.contains(arg) && !arg.equals("WiDi") && !arg.equals("Miracast")) {
				return "<li>Error:Unknown channel";
			}
			playing = arg;
			return "<li>OK";
		case "GetDirectory":
			StringBuilder list = new StringBuilder();
			for (String channel : channels) {
				list.append("<li>").append(channel).append('\n');
			}
			return list.toString();
		default:
			return "<li>Error:Unknown command";
		}
	}

	private void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	void commands(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String command = query != null && query.startsWith("command=")
				? URLDecoder.decode(query.substring(8), StandardCharsets.UTF_8) : "";
		log(command);
		String body = "<html>\n" + answer(command) + "\n</html>";
		reply(exchange, 200, "text/html", body.getBytes(StandardCharsets.UTF_8));
	}

	void feed(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		log("FEED " + path);
		Matcher icon = ICON.matcher(path);
		if (path.equals("/ntv300/mobile/channels.xml")) {
			reply(exchange, 200, "text/xml", feed);
		} else if (icon.matches() && Files.exists(icons.resolve(icon.group(1)))) {
			reply(exchange, 200, "image/png", Files.readAllBytes(icons.resolve(icon.group(1))));
		} else {
			reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	public static void main(String[] args) throws Exception {
		InetAddress address = InetAddress.getByName(args[0]);
		Path state = Path.of(args[2]);
		NeoTVPlayer player = new NeoTVPlayer(Path.of(args[1]), state);

		HttpServer commands = HttpServer.create(new InetSocketAddress(address, 8080), 0);
		commands.createContext("/xbmcCmds/xbmcHttp", player::commands);
		commands.start();
		HttpServer feed = HttpServer.create(new InetSocketAddress(address, 80), 0);
		feed.createContext("/", player::feed);
		feed.start();

		JmDNS jmdns = JmDNS.create(address, "neotv-den");
		jmdns.registerService(ServiceInfo.create("_xbmc-web._tcp.local.", NAME, 8080, 0, 0,
				Collections.singletonMap("path", "/xbmcCmds/xbmcHttp")));
		Files.write(state.resolve("ready"), Collections.singletonList("ready"));
		System.out.println("NeoTV player stand-in " + NAME + " ready at " + args[0]);
	}
}
