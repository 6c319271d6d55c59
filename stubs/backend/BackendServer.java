/*
 * Small working replacement for the app's PHP backend, which cannot be had here. It answers the
 * paths of ApiSet under one base path on 127.0.0.1, keeps users, profiles and image lists in memory
 * and the uploaded images as files in a temporary folder, and serves those files under the same
 * base. Run it on its own with main() (optional argument: the port), or start it in-process.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    public static final String BASE_PATH = "/server/";

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Path folder;
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> profiles = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> images = new HashMap<>();
    private int nextId = 1;
    private String failingPath;
    private int failingStatus;

    public BackendServer(int port) throws IOException {
        folder = Files.createTempDirectory("tworingz-images");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(BASE_PATH, this::handle);
        http.start();
    }

    /** The address to give the app as its backend. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE_PATH;
    }

    /**
     * Test hook: requests to paths that start with this one (below the base path) are answered
     * with this HTTP error status, as a failing server would; a null path lets them through again.
     */
    public synchronized void fail(String path, int status) {
        failingPath = path;
        failingStatus = status;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend listening at " + server.baseUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (failingPath != null && path.startsWith(failingPath)) {
            send(exchange, failingStatus, "text/plain", "Server error".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Object answer;
        switch (path) {
            case "api/user/registerOwner.php":
                answer = registerOwner(fields(body));
                break;
            case "api/user/loginOwner.php":
                answer = loginOwner(fields(body));
                break;
            case "api/user/updateOwner.php":
                answer = updateOwner(fields(body));
                break;
            case "api/user/fetchOwner.php":
                Map<String, String> user = users.get(parameter(query, "id"));
                answer = user == null ? new ArrayList<>() : Collections.singletonList(user);
                break;
            case "api/profile/create.php":
                answer = createProfile(fields(body));
                break;
            case "api/profile/edit.php":
                answer = editProfile(fields(body));
                break;
            case "api/profile/deleteProfile.php":
                answer = deleteProfile(fields(body).get("id"));
                break;
            case "api/profile/fetchProfileInMobile.php":
                answer = profileOfUser(fields(body).get("id"));
                break;
            case "api/images/create.php":
            case "api/images/edit.php":
                answer = storeImages(gson.fromJson(body, JsonObject.class).getAsJsonObject("data"));
                break;
            case "api/images/viewByProfileId.php":
                answer = images.getOrDefault(parameter(query, "profileId"), new ArrayList<>());
                break;
            default:
                Path file = folder.resolve(path).normalize();
                if (file.startsWith(folder) && Files.isRegularFile(file)) {
                    send(exchange, 200, "image/jpeg", Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "application/json", gson.toJson(message("Not found")).getBytes(StandardCharsets.UTF_8));
                }
                return;
        }
        send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private Object registerOwner(Map<String, String> user) {
        if (findUser(user.get("userEmail"), null) != null) {
            return message("An account with this email already exists. Please login.");
        }
        user.put("id", String.valueOf(nextId++));
        users.put(user.get("id"), user);
        return user;
    }

    private Object loginOwner(Map<String, String> credentials) {
        Map<String, String> user = findUser(credentials.get("userEmail"), credentials.get("userMobile"));
        return user != null ? user : message("No account found for this email and mobile. Please register.");
    }

    private Object updateOwner(Map<String, String> update) {
        Map<String, String> user = findUser(update.get("userEmail"), update.get("userMobile"));
        if (user == null) {
            return message("No account found for this email and mobile.");
        }
        for (String key : new String[]{"userValidity", "userPurchaseDate", "userFlag", "userPaymentId"}) {
            user.put(key, update.get(key));
        }
        return user;
    }

    private Map<String, String> findUser(String email, String mobile) {
        for (Map<String, String> user : users.values()) {
            if (user.get("userEmail").equalsIgnoreCase(email) && (mobile == null || mobile.equals(user.get("userMobile")))) {
                return user;
            }
        }
        return null;
    }

    private Object createProfile(Map<String, String> profile) {
        profile.put("id", String.valueOf(nextId++));
        profiles.put(profile.get("id"), profile);
        return profile;
    }

    private Object editProfile(Map<String, String> profile) {
        if (!profiles.containsKey(profile.get("id"))) {
            return message("Profile not found.");
        }
        profiles.put(profile.get("id"), profile);
        return profile;
    }

    private Object deleteProfile(String id) throws IOException {
        if (profiles.remove(id) == null) {
            return message("Profile not found.");
        }
        deleteImages(id);
        return message("Profile deleted.");
    }

    private Object profileOfUser(String userId) {
        for (Map<String, String> profile : profiles.values()) {
            if (profile.get("userId").equals(userId)) {
                return profile;
            }
        }
        return message("No profile found.");
    }

    /** Stores the Base64 images of {"profileId", "image": [{"id", "image"}]} in order, in place of that profile's images. */
    private Object storeImages(JsonObject data) throws IOException {
        String profileId = data.get("profileId").getAsString();
        if (!profiles.containsKey(profileId)) {
            return message("Profile not found.");
        }
        deleteImages(profileId);
        List<Map<String, String>> stored = new ArrayList<>();
        Files.createDirectories(folder.resolve("images"));
        for (JsonElement element : data.getAsJsonArray("image")) {
            String id = String.valueOf(nextId++);
            String name = "images/" + id + ".jpg";
            Files.write(folder.resolve(name), Base64.getMimeDecoder().decode(element.getAsJsonObject().get("image").getAsString()));
            Map<String, String> image = new LinkedHashMap<>();
            image.put("id", id);
            image.put("image", name);
            stored.add(image);
        }
        images.put(profileId, stored);
        return message("Images Uploaded Successfully");
    }

    private void deleteImages(String profileId) throws IOException {
        for (Map<String, String> image : images.getOrDefault(profileId, Collections.emptyList())) {
            Files.deleteIfExists(folder.resolve(image.get("image")));
        }
        images.remove(profileId);
    }

    private Map<String, String> fields(String json) {
        Map<String, String> fields = gson.fromJson(json, new TypeToken<LinkedHashMap<String, String>>() {
        }.getType());
        return fields != null ? fields : new LinkedHashMap<>();
    }

    private static String parameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts[0].equals(name) && parts.length == 2) {
                    return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static Map<String, String> message(String text) {
        return Collections.singletonMap("message", text);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
