/*
 * Stand-in for the three outside services, which can't be had here, on one small HTTP server on
 * 127.0.0.1: the DVSA token endpoint (a sign-in stand-in: a client-credentials POST gets a fresh
 * token), DVLA's Vehicle Enquiry Service and the DVSA MOT History API, at their real paths.
 * Vehicles come from a JSON file that the caller names: {"PLATE": {"ves": {..}, "dvsa": {..}}}.
 * It is not part of the app.
 */
package host;

import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class StandInServer implements AutoCloseable {

    public static final String TOKEN_PATH = "/oauth2/v2.0/token";
    public static final String VES_PATH = "/vehicle-enquiry/v1/vehicles";
    public static final String MOT_PATH = "/v1/trade/vehicles/registration/";

    /** Requests that reached the token endpoint. */
    public final AtomicInteger tokenRequests = new AtomicInteger();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final JSONObject vehicles;
    private final HttpServer server;

    public StandInServer(File vehicleData, int port) throws Exception {
        vehicles = new JSONObject(new String(Files.readAllBytes(vehicleData.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the app's three service settings at this server. */
    public void pointSettings(SharedPreferences prefs) {
        prefs.edit().putString("dvla_api_url", url() + VES_PATH).putString("dvsa_api_url", url() + MOT_PATH)
                .putString("dvsa_token_url", url() + TOKEN_PATH).commit();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 404;
        String answer = "{\"error\":\"not found\"}";
        try {
            if (path.equals(TOKEN_PATH)) {
                tokenRequests.incrementAndGet();
                status = 400;
                answer = "{\"error\":\"unsupported_grant_type\"}";
                // Any POST that carries grant_type=client_credentials gets a token here, with no
                // client id, secret or scope checked. An OAuth 2.0 token endpoint authenticates
                // the client first.
                if (exchange.getRequestMethod().equals("POST") && Arrays.asList(body.split("&")).contains("grant_type=client_credentials")) {
                    String token = UUID.randomUUID().toString();
                    // Tokens stay valid for as long as the server runs, although the answer says
                    // they expire in 3599 seconds, as OAuth tokens do.
                    tokens.add(token);
                    status = 200;
                    answer = new JSONObject().put("access_token", token).put("token_type", "Bearer").put("expires_in", 3599).toString();
                }
            } else if (path.equals(VES_PATH) && exchange.getRequestMethod().equals("POST")) {
                String plate = new JSONObject(body).optString("registrationNumber");
                JSONObject vehicle = vehicles.optJSONObject(plate);
                if (plate.isEmpty()) {
                    status = 400;
                    answer = "{\"message\":\"registrationNumber is required\"}";
                } else if (vehicle != null && vehicle.has("ves")) {
                    status = 200;
                    answer = vehicle.getJSONObject("ves").toString();
                }
            } else if (path.startsWith(MOT_PATH)) {
                String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
                JSONObject vehicle = vehicles.optJSONObject(path.substring(MOT_PATH.length()));
                if (!auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
                    status = 401;
                    answer = "{\"message\":\"Unauthorized\"}";
                } else if (vehicle != null && vehicle.has("dvsa")) {
                    status = 200;
                    answer = vehicle.getJSONObject("dvsa").toString();
                }
            }
        } catch (Exception e) {
            status = 400;
            answer = "{\"message\":\"bad request\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
