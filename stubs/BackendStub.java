/*
 * Stand-in for the app's backend (a sign-in service) and for the places autocomplete service,
 * which can't be reached here: users are kept in memory, place names come from stubs/places.txt.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class BackendStub {
    private final Map<String, JsonObject> users = new HashMap<>();

    public static HttpServer start(int port) throws IOException {
        BackendStub stub = new BackendStub();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api", stub::api);
        server.createContext("/places", stub::places);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(8765);
    }

    /**
     * Answers {status, message, content}; a refusal has a 4xx code.
     */
    private synchronized void api(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject user = request.getAsJsonObject("params");
        String email = user.get("email").getAsString();
        JsonObject known = users.get(email);
        JsonObject body = new JsonObject();
        int code = 200;
        if (request.get("method").getAsString().equals("User.register")) {
            if (known == null) {
                user.addProperty("id", users.size() + 1);
                users.put(email, known = user);
            } else {
                code = 409;
                body.addProperty("message", "This email is already registered");
            }
        } else if (known == null || !known.get("password").equals(user.get("password"))) {
            code = 401;
            body.addProperty("message", "Wrong email or password");
        }
        body.addProperty("status", code == 200);
        if (code == 200) {
            body.addProperty("message", "Welcome");
            body.add("content", known.deepCopy());
            body.getAsJsonObject("content").remove("password");
        }
        send(exchange, code, body);
    }

    private void places(HttpExchange exchange) throws IOException {
        String input = URLDecoder.decode(exchange.getRequestURI().getRawQuery().substring("input=".length()), StandardCharsets.UTF_8).toLowerCase();
        JsonArray predictions = new JsonArray();
        for (String name : Files.readAllLines(Paths.get("stubs/places.txt"))) {
            if (name.toLowerCase().contains(input)) {
                JsonObject prediction = new JsonObject();
                prediction.addProperty("description", name);
                predictions.add(prediction);
            }
        }
        JsonObject body = new JsonObject();
        body.add("predictions", predictions);
        send(exchange, 200, body);
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
