/*
 * Stand-in for the game-centre server, for trying the SDK on this machine: not the real
 * server. It answers the SDK's requests from what they carry, keeping players and scores in
 * memory, and serves the files under stubs/ (icons, a small APK) by GET with Range.
 *
 *   java stubs/GameCentreServer.java [port]      (port 8999 by default)
 *
 * Point the SDK at it with the manifest meta-data ADFLASH_SERVER = http://127.0.0.1:8999.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameCentreServer {
    private static final Path ROOT = Paths.get(System.getProperty("stubs.dir", "stubs")).toAbsolutePath().normalize();

    /** device (its android_id, else its whole phone_info) -> player id */
    private final Map<String, Long> players = new HashMap<>();
    /** game_mode -> player id -> score */
    private final Map<String, Map<Long, String>> scores = new HashMap<>();
    private long nextPlayerId = 100001;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8999;
        GameCentreServer game = new GameCentreServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", game::handle);
        server.start();
        System.out.println("game-centre stand-in on http://127.0.0.1:" + port + ", files from " + ROOT);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + path + " " + body);
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                serveFile(exchange, path);
                return;
            }
            String answer;
            switch (path) {
                case "/sdk/gamecenter/register": answer = register(body); break;
                case "/sdk/gamecenter/down_data": answer = games(exchange); break;
                case "/sdk/gamecenter/rank/add_scores": answer = addScore(body); break;
                case "/sdk/gamecenter/rank/get_ranklist": answer = rankList(body); break;
                case "/sdk/gamecenter/refer": answer = "{\"result\":\"0\"}"; break;
                case "/sdk/gamecenter/statistics": answer = "{\"status\":0}"; break;
                default: send(exchange, 404, new byte[0], null); return;
            }
            send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 400, ("{\"result\":\"1\",\"msg\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private String register(String body) {
        String device = text(body, "android_id");
        if (device == null) {
            Matcher info = Pattern.compile("\"phone_info\"\\s*:\\s*(\\{[^}]*\\})").matcher(body);
            device = info.find() ? info.group(1) : body;
        }
        Long id = players.get(device);
        if (id == null) {
            id = nextPlayerId++;
            players.put(device, id);
        }
        return "{\"result\":\"0\",\"player_id\":" + id + "}";
    }

    private String games(HttpExchange exchange) throws IOException {
        String server = "http://" + exchange.getRequestHeaders().getFirst("Host");
        return new String(Files.readAllBytes(ROOT.resolve("games.json")), StandardCharsets.UTF_8).replace("{server}", server);
    }

    private String addScore(String body) {
        long player = number(body, "player_id", 0);
        String value = text(body, "game_value");
        if (player == 0 || value == null) {
            throw new IllegalArgumentException("player_id and game_value are needed");
        }
        scores.computeIfAbsent(mode(body), m -> new HashMap<>()).put(player, value);
        return "{\"result\":\"0\"}";
    }

    /** The kept scores of the mode, highest first, at most rank_member rows. */
    private String rankList(String body) {
        long player = number(body, "player_id", 0);
        int members = (int) number(body, "rank_member", 20);
        List<Map.Entry<Long, String>> ranked = new ArrayList<>(scores.getOrDefault(mode(body), new HashMap<>()).entrySet());
        ranked.sort((a, b) -> Double.compare(Double.parseDouble(b.getValue()), Double.parseDouble(a.getValue())));
        StringBuilder list = new StringBuilder();
        long myRank = 0;
        String myValue = "0";
        for (int i = 0; i < ranked.size(); i++) {
            Map.Entry<Long, String> row = ranked.get(i);
            if (row.getKey() == player) {
                myRank = i + 1;
                myValue = row.getValue();
            }
            if (i < members) {
                list.append(list.length() > 0 ? "," : "").append("{\"player_id\":").append(row.getKey())
                        .append(",\"game_value\":\"").append(row.getValue()).append("\"}");
            }
        }
        return "{\"result\":\"0\",\"my_rank\":" + myRank + ",\"my_rank_info\":{\"game_value\":\"" + myValue
                + "\"},\"rank_list\":[" + list + "]}";
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        Path file = ROOT.resolve(path.substring(1)).normalize();
        if (!file.startsWith(ROOT) || !Files.isRegularFile(file)) {
            send(exchange, 404, new byte[0], null);
            return;
        }
        byte[] data = Files.readAllBytes(file);
        Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        if (range.matches()) {
            int start = Integer.parseInt(range.group(1));
            int end = range.group(2).isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(range.group(2)), data.length - 1);
            byte[] part = new byte[Math.max(end - start + 1, 0)];
            System.arraycopy(data, start, part, 0, part.length);
            send(exchange, 206, part, "bytes " + start + "-" + end + "/" + data.length);
        } else {
            send(exchange, 200, data, null);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] data, String contentRange) throws IOException {
        if (contentRange != null) {
            exchange.getResponseHeaders().set("Content-Range", contentRange);
        }
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static String mode(String body) {
        String mode = text(body, "game_mode");
        return mode == null ? "" : mode;
    }

    private static String text(String body, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    private static long number(String body, String key, long otherwise) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(-?\\d+)").matcher(body);
        return m.find() ? Long.parseLong(m.group(1)) : otherwise;
    }
}
