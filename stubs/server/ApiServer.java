// Stand-in for the club API server, which can't be had here: JDK only, run as
// `java stubs/server/ApiServer.java PORT` (0 picks a free port; the port is printed). It computes
// every answer from the data files beside it (data/) and the request.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class ApiServer {
    static final Path DATA = Path.of(System.getProperty("data", "stubs/server/data"));
    /** Issued tokens: token -> the user's entry in users.txt. */
    static final Map<String, String[]> TOKENS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        System.out.println("listening on " + server.getAddress().getPort());
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            System.out.println(exchange.getRequestMethod() + " " + path);
            String[] parts = path.split("/");
            String[] user = TOKENS.get(params.getOrDefault("tk", ""));
            switch (parts[0]) {
                case "config":
                case "configuration":
                    Path file = DATA.resolve(parts[1]).resolve(parts[0] + ".json").normalize();
                    if (!file.startsWith(DATA) || !Files.exists(file)) throw new Status(404);
                    send(exchange, 200, Files.readString(file));
                    break;
                case "signin":
                    send(exchange, 200, signIn(params.get("user"), params.get("password")));
                    break;
                case "user":
                    if (user == null) throw new Status(401);
                    if (parts[1].equals("picture")) {
                        exchange.getResponseHeaders().set("Content-Type", "image/png");
                        send(exchange, 200, picture(user[0]));
                    } else if (parts[1].equals("group")) {
                        send(exchange, 200, "{\"group\":\"" + user[4] + "\"}");
                    } else {
                        System.out.println("push token of " + user[0] + ": " + params.get("fire"));
                        send(exchange, 200, "{\"saved\":true}");
                    }
                    break;
                case "player":
                    send(exchange, 200, playerJson(player(parts[1])));
                    break;
                case "idxtohcp":
                    send(exchange, 200, handicaps(Float.parseFloat(player(parts[1])[4])));
                    break;
                case "score":
                    if (user == null) throw new Status(401);
                    send(exchange, 200, score(params.getOrDefault("strokes", "")));
                    break;
                default:
                    throw new Status(404);
            }
        } catch (Status status) {
            send(exchange, status.code, "{}");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "{}");
        }
    }

    /** users.txt: user, password, name, expired (yes/no), group. */
    static String signIn(String name, String password) throws IOException {
        for (String[] user : table("users.txt")) {
            if (user[0].equals(name) && user[1].equals(password)) {
                if (user[3].equals("yes")) throw new Status(403);
                String token = UUID.randomUUID().toString();
                TOKENS.put(token, user);
                return "{\"token\":\"" + token + "\",\"name\":\"" + user[2] + "\"}";
            }
        }
        throw new Status(401);
    }

    /** A picture of the user: a square in a colour made from the user's name. */
    static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** players.txt: licence, name, last name, club, index, then the statistics. */
    static String[] player(String licence) throws IOException {
        for (String[] p : table("players.txt")) {
            if (p[0].equals(licence)) return p;
        }
        throw new Status(404);
    }

    static String playerJson(String[] p) {
        String[] keys = {"scoreToPar", "scoringAverage", "esc_total", "esc_cant", "avgTx", "ALB", "EAG", "BIR", "PAR", "BOG", "DBG", "OTH"};
        StringBuilder online = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            online.append(i == 0 ? "" : ",").append('"').append(keys[i]).append("\":").append(p[5 + i]);
        }
        return String.format("{\"id\":\"%s\",\"nombre\":\"%s\",\"apellido\":\"%s\",\"club\":\"%s\",\"index\":%s,\"online\":{%s}}",
                p[0], p[1], p[2], p[3], p[4], online);
    }

    /** courses.txt: club, course, slope, CR, par; course handicap = round(index x slope / 113 + (CR - par)). */
    static String handicaps(float index) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (String[] c : table("courses.txt")) {
            int slope = Integer.parseInt(c[2]);
            long handicap = Math.round(index * slope / 113 + (Float.parseFloat(c[3]) - Integer.parseInt(c[4])));
            json.append(json.length() > 1 ? "," : "").append(String.format(
                    "{\"clubName\":\"%s\",\"courseName\":\"%s\",\"slope\":%d,\"handicap\":%d}", c[0], c[1], slope, handicap));
        }
        return json.append("]").toString();
    }

    /** The gross total of a card: every stroke a whole number from 1 to 20. */
    static String score(String strokes) {
        int gross = 0;
        String[] holes = strokes.split(",", -1);
        for (String stroke : holes) {
            if (!stroke.matches("\\d{1,2}") || Integer.parseInt(stroke) < 1 || Integer.parseInt(stroke) > 20) throw new Status(400);
            gross += Integer.parseInt(stroke);
        }
        return "{\"gross\":" + gross + ",\"holes\":" + holes.length + "}";
    }

    static List<String[]> table(String name) throws IOException {
        return Files.readAllLines(DATA.resolve(name)).stream()
                .filter(line -> !line.isBlank() && !line.startsWith("#"))
                .map(line -> line.split("\\|")).toList();
    }

    static Map<String, String> form(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null) return values;
        Matcher m = Pattern.compile("([^&=]+)=([^&]*)").matcher(raw);
        while (m.find()) {
            values.put(URLDecoder.decode(m.group(1), StandardCharsets.UTF_8), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
        }
        return values;
    }

    static void send(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static class Status extends RuntimeException {
        final int code;

        Status(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }
}
