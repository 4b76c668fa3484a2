import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Stand-in for Kestrel Games' score server, which can't be had here: it keeps the submitted scores in memory
// and answers the game's two requests on 127.0.0.1, on the port given as its argument.
// The game reaches it through the JVM settings -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
public final class ScoreServer {

	// game and series -> rows {name, country, score}, highest score first
	static final Map<String, List<String[]>> boards = new HashMap<>();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/backend/", ScoreServer::answer);
		server.start();
	}

	static synchronized void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] field = pair.split("=", 2);
			query.put(field[0], URLDecoder.decode(field.length > 1 ? field[1] : "", "UTF-8"));
		}
		List<String[]> board = boards.computeIfAbsent(query.get("game") + "/" + query.get("series"), k -> new ArrayList<>());
		String path = exchange.getRequestURI().getPath(), reply = "";
		int status = 200;
		if (path.equals("/backend/submitscore.asp")) {
			int score = Integer.parseInt(query.get("score")), rank = 0;
			while (rank < board.size() && Integer.parseInt(board.get(rank)[2]) > score)
				rank++;
			board.add(rank, new String[] {query.get("name"), query.get("country"), "" + score});
			reply = "" + (rank + 1);
		} else if (path.equals("/backend/globalhighscore.asp")) {
			for (int i = 0; i < Integer.parseInt(query.get("top")); i++)
				reply += i < board.size() ? board.get(i)[0] + "~~" + board.get(i)[2] + "~~" : "~~~~";
		} else
			status = 404;
		byte[] body = reply.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
