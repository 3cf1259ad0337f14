package standin.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Plain stand-in, on localhost:21000, for the game's servers, which cannot be had here: the U8
 * auth server, the SG channel server, the Peep game server and the sign server behind
 * PAR_EXSERVER. It answers the paths the code calls from what it is sent and keeps its users,
 * treasures and orders in memory. An order becomes paid when its notify URL is called, as a
 * payment platform does.
 */
public class LocalServers {
    public static final int PORT = 21000;

    private static HttpServer server;

    private static class Order {
        String userID;
        String productID;
        int buyNum;
        int amountFen;
        String state = "generated";
    }

    /** the catalogue: id, name, product descriptor, price in yuan, gold, channel specs */
    private static final JSONArray products = new JSONArray();
    private static final Map<String, String> userIDs = new HashMap<String, String>();
    private static final Map<String, String> tokens = new HashMap<String, String>();
    private static final Map<String, Map<String, Integer>> treasures = new HashMap<String, Map<String, Integer>>();
    private static final Map<String, Order> orders = new HashMap<String, Order>();

    static {
        addProduct("1", "100 Gold", "com.sgstudios.peep.gold100", 6, 100, "{\"HuaWei\":{\"productid\":\"hw.gold100\",\"name\":\"HuaWei 100 Gold\"}}");
        addProduct("2", "600 Gold", "com.sgstudios.peep.gold600", 30, 600, "{\"HuaWei_v2\":{\"productid\":\"hw2.gold600\"}}", "{\"SG\":{\"productid\":\"sg.gold600\"}}");
        addProduct("3", "All Stories", "com.sgstudios.peep.stories", 19.9, 50, "{\"Apple\":{\"productid\":\"apple.stories\"}}");
    }

    private static void addProduct(String id, String name, String descriptor, double price, int gold, String... specs) {
        JSONObject product = new JSONObject();
        JSONArray channelSpecs = new JSONArray();
        try {
            for (String spec : specs) {
                channelSpecs.put(new JSONObject(spec));
            }
            product.put("id", id).put("name", name).put("productid", descriptor).put("price", price)
                    .put("gold", gold).put("channelspecs", channelSpecs);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        products.put(product);
    }

    /** Starts the servers once; a server already listening on the port is kept. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/", LocalServers::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), params(exchange),
                    "http://" + exchange.getRequestHeaders().getFirst("Host"));
        } catch (Exception e) {
            e.printStackTrace();
            answer = null;
        }
        byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query's and the form body's parameters. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        for (String query : new String[]{exchange.getRequestURI().getRawQuery(), body.toString("UTF-8")}) {
            if (query != null && !query.isEmpty()) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
        }
        return params;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("state", "OK").put("data", data);
    }

    private static synchronized String answer(String path, Map<String, String> p, String host) throws Exception {
        switch (path) {
            case "/user/getToken": {
                // U8 auth: the channel login's extension names the channel user
                JSONObject login = new JSONObject(p.get("extension"));
                String sdkUserID = login.getString("playerId");
                if (!userIDs.containsKey(sdkUserID)) {
                    userIDs.put(sdkUserID, String.valueOf(10000 + userIDs.size()));
                }
                String userID = userIDs.get(sdkUserID);
                return new JSONObject().put("state", 1).put("data", new JSONObject().put("userID", userID)
                        .put("sdkUserID", sdkUserID).put("username", "u8_" + userID)
                        .put("sdkUserName", login.optString("nickName")).put("token", newId())
                        .put("extension", p.get("extension"))).toString();
            }
            case "/u8-gameserver-login": {
                String userID = p.get("userID");
                if (userID == null || userID.isEmpty() || p.get("channelUserID") == null || p.get("sign") == null) {
                    return new JSONObject().put("state", "BAD").toString();
                }
                String token = newId();
                tokens.put(token, userID);
                if (!treasures.containsKey(userID)) {
                    Map<String, Integer> owned = new LinkedHashMap<String, Integer>();
                    owned.put("GoldMedal", 10);
                    owned.put("SilverMedal", 100);
                    treasures.put(userID, owned);
                }
                return ok(new JSONObject().put("userID", userID).put("username", p.get("username"))
                        .put("openID", "sg_" + p.get("channelUserID")).put("token", token)
                        .put("SGGameKey", "peep_" + p.get("appID"))).toString();
            }
            case "/u8-gameserver-logout":
                return new JSONObject().put("state", p.containsKey("userID") ? "OK" : "BAD").toString();
            case "/listgoods":
                return new JSONObject().put("products", products).toString();
            case "/get-treasure-list": {
                JSONArray list = new JSONArray();
                Map<String, Integer> owned = treasures.get(p.get("userID"));
                if (owned == null) {
                    return new JSONObject().put("state", "BAD").toString();
                }
                for (Map.Entry<String, Integer> e : owned.entrySet()) {
                    list.put(new JSONObject().put("name", e.getKey()).put("count", e.getValue()));
                }
                return new JSONObject().put("state", "OK").put("treasures", list).toString();
            }
            case "/get-member-details": {
                String userID = tokens.get(p.get("token"));
                return userID == null ? new JSONObject().put("state", "BAD").toString()
                        : ok(new JSONObject().put("userID", userID).put("treasures", new JSONObject(treasures.get(userID)))).toString();
            }
            case "/create-u8order": {
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    if (product.getString("id").equals(p.get("productID"))) {
                        Order order = new Order();
                        order.userID = p.get("userID");
                        order.productID = p.get("productID");
                        order.buyNum = Integer.parseInt(p.get("buyNum"));
                        order.amountFen = (int) Math.round(product.getDouble("price") * 100) * order.buyNum;
                        String orderID = newId();
                        orders.put(orderID, order);
                        return ok(new JSONObject().put("orderID", orderID).put("extension", host + "/pay-notify")).toString();
                    }
                }
                return new JSONObject().put("state", "BAD").toString();
            }
            case "/pay-notify": {
                // the payment platform: requestId is the order, amount what was paid in yuan
                Order order = orders.get(p.get("requestId"));
                if (order == null || !"generated".equals(order.state)) {
                    return "fail";
                }
                order.state = Math.round(Double.parseDouble(p.get("amount")) * 100) >= order.amountFen ? "succeeded" : "cheated";
                return "success";
            }
            case "/get-u8order-state": {
                Order order = orders.get(p.get("orderID"));
                return order == null ? new JSONObject().put("state", "BAD").toString()
                        : ok(new JSONObject().put("orderState", order.state)).toString();
            }
            case "/deliver-u8order": {
                Order order = orders.get(p.get("orderID"));
                if (order == null || !"succeeded".equals(order.state)) {
                    return new JSONObject().put("state", "BAD").toString();
                }
                order.state = "delivered";
                return ok(new JSONObject().put("orderID", p.get("orderID")).put("productID", order.productID)
                        .put("buyNum", order.buyNum)).toString();
            }
            case "/gs/game/rsa_sign_huawei.php": {
                // the sign server: a signature of the Base64 text's content with the key named by id
                if (p.get("id") == null || p.get("text") == null) {
                    return null;
                }
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(p.get("id").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                return Base64.getEncoder().encodeToString(mac.doFinal(Base64.getDecoder().decode(p.get("text"))));
            }
            default:
                return null;
        }
    }
}
