/*
 * Stand-in for the app's backend, which can't be reached here: a small HTTP server on 127.0.0.1
 * with one in-memory user store behind every path of RetrofitApi. The GET calls live under
 * /api/ (RetrofitService.BASE_URL), the JSON POST calls "login" and "registration" under
 * /HelpDesk/Api/ (BASE_NEW_URL). Answers use the JSON names that the app's models read.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ApiServerStandIn {

    private static final String API = "/api/";
    private static final String NEW_API = "/HelpDesk/Api/";

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final List<Map<String, String>> users = new ArrayList<>();
    private final Map<String, Map<String, String>> sosRequests = new LinkedHashMap<>();

    private ApiServerStandIn(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1 at the given port, 0 for any free one. */
    public static ApiServerStandIn start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ApiServerStandIn standIn = new ApiServerStandIn(httpServer);
        httpServer.createContext("/", standIn::handle);
        httpServer.start();
        return standIn;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API;
    }

    public String baseNewUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + NEW_API;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        if (path.startsWith(API)) {
            answer = get(path.substring(API.length()), query(exchange.getRequestURI().getRawQuery()));
        } else if (path.startsWith(NEW_API) && "POST".equals(exchange.getRequestMethod())) {
            JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            answer = post(path.substring(NEW_API.length()), body == null ? new JsonObject() : body);
        } else {
            answer = null;
        }
        byte[] bytes = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject get(String call, Map<String, String> q) {
        Map<String, String> user;
        switch (call) {
            case "Password/register":
                if (findBy("Email", q.get("email")) != null) {
                    return answer("False", "msg", "This email is already registered.");
                }
                user = newUser(q.get("name"), q.get("email"), q.get("mobileNo"), q.get("tokenID"), q.get("contact1"),
                        q.get("contact2"), q.get("currentLat"), q.get("currentLongt"), q.get("Address"),
                        q.get("AddressLat"), q.get("AddressLongt"));
                user.put("Password", q.get("password"));
                JsonObject registered = answer("True", "msg", "Registered successfully.");
                registered.addProperty("res", user.get("UserId"));
                return registered;
            case "USER/Login":
                user = findBy("Email", q.get("EmailId"));
                if (user == null || !Objects.equals(user.get("Password"), q.get("Password"))) {
                    return answer("False", "msg", "Invalid email or password.");
                }
                user.put("TokenId", q.get("tokenId"));
                return withUser(answer("True", "msg", "Login successful."), "res", user);
            case "USER/Profile":
                user = findBy("UserId", q.get("UserId"));
                return user == null ? answer("False", "msg", "User not found.")
                        : withUser(answer("True", "msg", "Profile found."), "res", user);
            case "USER/updateUser":
                user = findBy("UserId", q.get("userId"));
                if (user == null) {
                    return answer("False", "res", "User not found.");
                }
                put(user, "UserName", q.get("name"), "Email", q.get("email"), "MobileNo", q.get("mobileNo"),
                        "TokenId", q.get("tokenID"), "ContactNo1", q.get("contact1"), "ContactNo2", q.get("contact2"),
                        "currentLat", q.get("currentLat"), "currentLong", q.get("currentLng"), "Address", q.get("address"),
                        "AddressLat", q.get("addressLat"), "AddressLong", q.get("addressLng"));
                return answer("True", "res", "Profile updated successfully.");
            case "USER/ResetPassword":
                user = findBy("UserId", q.get("UserId"));
                if (user == null || !Objects.equals(user.get("Password"), q.get("oldPassword"))) {
                    return answer("False", "msg", "Old password is wrong.");
                }
                user.put("Password", q.get("NewPassword"));
                return answer("True", "msg", "Password changed successfully.");
            case "Password/forgotPassword":
                return findBy("Email", q.get("Email")) == null ? answer("False", "res", "This email is not registered.")
                        : answer("True", "res", "Your password has been sent to your email.");
            case "USER/SOSRequest":
                if (findBy("UserId", q.get("UserId")) == null) {
                    return answer("False", "msg", "User not found.");
                }
                Map<String, String> sos = new HashMap<>();
                String sosId = String.valueOf(sosRequests.size() + 1);
                put(sos, "Id", sosId, "UserId", q.get("UserId"), "Latitude", q.get("Latitude"),
                        "Longitude", q.get("Longitude"), "Status", q.get("Status"));
                sosRequests.put(sosId, sos);
                JsonObject created = answer("True", "msg", "SOS request sent.");
                JsonObject id = new JsonObject();
                id.addProperty("Id", sosId);
                JsonArray res = new JsonArray();
                res.add(id);
                created.add("res", res);
                return created;
            case "USER/updateSOS":
                sos = sosRequests.get(q.get("sosId"));
                if (sos == null || !Objects.equals(sos.get("UserId"), q.get("userId")) || "Closed".equals(sos.get("Status"))) {
                    return answer("False", "res", "No open SOS request of this user.");
                }
                sos.put("Status", "Closed");
                return answer("True", "res", "SOS request closed.");
            default:
                return null;
        }
    }

    private JsonObject post(String call, JsonObject body) {
        switch (call) {
            case "login":
                for (Map<String, String> user : users) {
                    if (user.get("SocialToken") != null && user.get("SocialToken").equals(text(body, "SocialMediaTokenId"))
                            && Objects.equals(user.get("UserLoginMobileType"), text(body, "UserLoginMobileType"))) {
                        JsonObject result = new JsonObject();
                        String[][] names = {{"UserId", "UserId"}, {"UserName", "UserName"}, {"EmailId", "Email"},
                                {"MobileNo", "MobileNo"}, {"ContactNo1", "ContactNo1"}, {"ContactNo2", "ContactNo2"},
                                {"Address", "Address"}, {"AddressLat", "AddressLat"}, {"AddressLongt", "AddressLong"},
                                {"currentLat", "currentLat"}, {"currentLongt", "currentLong"}, {"Password", "Password"},
                                {"UserLoginMobileType", "UserLoginMobileType"}, {"IsActive", "IsActive"}};
                        for (String[] name : names) {
                            result.addProperty(name[0], user.get(name[1]));
                        }
                        JsonObject found = answer("True", "Message", "Login successful.");
                        found.add("Result", result);
                        return found;
                    }
                }
                return answer("False", "Message", "This account is not registered.");
            case "registration":
                if (findBy("Email", text(body, "email")) != null) {
                    return answer("False", "Message", "This email is already registered.");
                }
                Map<String, String> user = newUser(text(body, "name"), text(body, "email"), text(body, "mobileNo"),
                        text(body, "tokenID"), text(body, "contact1"), text(body, "contact2"), text(body, "currentLat"),
                        text(body, "currentLongt"), text(body, "Address"), text(body, "AddressLat"), text(body, "AddressLongt"));
                put(user, "Password", "", "SocialToken", text(body, "socialMediatokenID"),
                        "UserLoginMobileType", text(body, "UserLoginMobileType"));
                JsonObject registered = answer("True", "Message", "Registered successfully.");
                JsonObject result = new JsonObject();
                result.addProperty("UserId", user.get("UserId"));
                registered.add("Result", result);
                return registered;
            default:
                return null;
        }
    }

    private Map<String, String> newUser(String name, String email, String mobileNo, String token, String contact1,
                                        String contact2, String currentLat, String currentLong, String address,
                                        String addressLat, String addressLong) {
        Map<String, String> user = new HashMap<>();
        put(user, "UserId", String.valueOf(users.size() + 1), "UserName", name, "Email", email, "MobileNo", mobileNo,
                "TokenId", token, "ContactNo1", contact1, "ContactNo2", contact2, "currentLat", currentLat,
                "currentLong", currentLong, "Address", address, "AddressLat", addressLat, "AddressLong", addressLong,
                "UserType", "User", "IsActive", "True");
        users.add(user);
        return user;
    }

    private Map<String, String> findBy(String field, String value) {
        for (Map<String, String> user : users) {
            if (value != null && value.equalsIgnoreCase(user.get(field))) {
                return user;
            }
        }
        return null;
    }

    private static void put(Map<String, String> map, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
    }

    private static JsonObject answer(String status, String messageName, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", status);
        answer.addProperty(messageName, message);
        return answer;
    }

    private static JsonObject withUser(JsonObject answer, String name, Map<String, String> user) {
        JsonObject details = new JsonObject();
        for (Map.Entry<String, String> field : user.entrySet()) {
            if (!field.getKey().equals("SocialToken")) {
                details.addProperty(field.getKey(), field.getValue());
            }
        }
        answer.add(name, details);
        return answer;
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                values.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
