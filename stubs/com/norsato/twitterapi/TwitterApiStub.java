// Stand-in for the Twitter API (api.twitter.com), which these machines can't reach: a local HTTP
// server for the two calls TrendsFetcher makes, serving trends per WOEID from a JSON file
// ({"woeid": [{"name": ..., "tweet_volume": ...}, ...], ...}).
package com.norsato.twitterapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwitterApiStub {
    private final HttpServer server;
    private final JSONObject trendsByWoeid;
    private final String expectedAuthorization;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public TwitterApiStub(int port, String trendsFile, String key, String secret)
            throws IOException, JSONException {
        trendsByWoeid = new JSONObject(new String(Files.readAllBytes(Paths.get(trendsFile)),
                StandardCharsets.UTF_8));
        expectedAuthorization = "Basic " + Base64.getEncoder()
                .encodeToString((key + ":" + secret).getBytes(StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/oauth2/token", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                token(exchange);
            }
        });
        server.createContext("/1.1/trends/place.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                trends(exchange);
            }
        });
    }

    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void token(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (!exchange.getRequestMethod().equals("POST")
                || !expectedAuthorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))
                || !body.equals("grant_type=client_credentials")) {
            error(exchange, 403, 99, "Unable to verify your credentials");
            return;
        }
        // Each successful call mints a fresh random token, and every token stays valid until the
        // server stops. Twitter instead returns the same bearer token for an app on repeated
        // requests.
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        respond(exchange, 200, "{\"token_type\":\"bearer\",\"access_token\":\"" + token + "\"}");
    }

    private void trends(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.toLowerCase().startsWith("bearer ")
                || !tokens.contains(authorization.substring(7))) {
            error(exchange, 401, 89, "Invalid or expired token.");
            return;
        }
        String query = exchange.getRequestURI().getQuery();
        // Only a query that is exactly id=<woeid> is understood here. Any further parameter, such
        // as exclude, becomes part of the woeid and gives a 404, where Twitter reads it as its own
        // parameter.
        String woeid = query != null && query.startsWith("id=") ? query.substring(3) : "";
        JSONArray trends = trendsByWoeid.optJSONArray(woeid);
        if (trends == null) {
            error(exchange, 404, 34, "Sorry, that page does not exist.");
            return;
        }
        try {
            // The place carries only trends and a locations entry whose woeid is the query's
            // string. Twitter's place also has as_of, created_at and the location name, and gives
            // the woeid as a number.
            JSONObject place = new JSONObject().put("trends", trends)
                    .put("locations", new JSONArray().put(new JSONObject().put("woeid", woeid)));
            respond(exchange, 200, new JSONArray().put(place).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void error(HttpExchange exchange, int status, int code, String message) throws IOException {
        respond(exchange, status, "{\"errors\":[{\"code\":" + code + ",\"message\":\"" + message + "\"}]}");
    }

    private void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: port, trends file, consumer key, consumer secret. */
    public static void main(String[] args) throws Exception {
        String url = new TwitterApiStub(Integer.parseInt(args[0]), args[1], args[2], args[3]).start();
        System.out.println("Twitter API stand-in at " + url + " (run the app with -Dtrends.api.url=" + url + ")");
    }
}
