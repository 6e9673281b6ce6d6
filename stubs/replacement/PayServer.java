/*
 * Replacement for the pay servers (Config's kf.paycenter.example and pay.gamepay.example), which
 * can't be had here; reached through ReplacementServer like the account server. It serves the
 * channels' pay styles, creates orders and answers every order unpaid: billing is not rebuilt, and
 * only a test's markPaid settles one. It also gives the rules for guests' payments: whether they
 * may pay, and how many orders a guest's role may make. Requests are form fields, answers JSON objects with "error".
 */
package replacement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayServer implements ReplacementServer.Handler {

    /** The pay styles offered to every channel: the codes KZPayActivity knows. */
    public int[] payStyles = {1, 2, 3, 4, 5, 6, 7, 8};

    /** The WeChat app that the pay server names in its WeChat answers, the one style 11 pays through. */
    public String weiXinAppId = "wxfedcba9876543210";

    /** Whether guests may pay (1), and how many orders a guest's role may make. */
    public int guestPaySwitch = 1;
    public int guestPayLimit = 2;

    /** Orders by id, each with the fields it was created with and its state. */
    public final Map<String, Map<String, String>> orders = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    private int nextOrder = 1;

    public void serveOn(ReplacementServer server) {
        server.serve("kf.paycenter.example", this);
        server.serve("pay.gamepay.example", this);
    }

    /** A test's call: the order is paid. */
    public synchronized void markPaid(String orderID) {
        orders.get(orderID).put("status", "paid");
    }

    public String lastOrderID() {
        synchronized (orders) {
            String last = null;
            for (String id : orders.keySet()) {
                last = id;
            }
            return last;
        }
    }

    @Override
    public synchronized String handle(String path, Map<String, String> query, String body) throws Exception {
        requests.add(path);
        Map<String, String> in = ReplacementServer.parseForm(body);
        switch (path) {
            case "/CSS/getPayCenter.do": {
                JSONArray styles = new JSONArray();
                for (int s : payStyles) {
                    styles.put(s);
                }
                return new JSONObject().put("payStyleAppleInfo", styles).toString();
            }
            case "/api/guest/switch":
                return new JSONObject().put("error", "0").put("switch", guestPaySwitch).toString();
            case "/api/guest/count": {
                int count = 0;
                for (Map<String, String> order : orders.values()) {
                    if (query.get("roleid") != null && query.get("roleid").equals(order.get("roleid"))) {
                        count++;
                    }
                }
                return new JSONObject().put("error", "0").put("count", count).put("limit", guestPayLimit).toString();
            }
            case "/api/order/create": {
                if (!in.containsKey("productid") || !in.containsKey("price")) {
                    return error("100900");
                }
                String id = String.format("KZ%08d", nextOrder++);
                Map<String, String> order = new LinkedHashMap<String, String>(in);
                order.put("status", "unpaid");
                orders.put(id, order);
                return new JSONObject().put("error", "0").put("orderID", id).toString();
            }
            case "/api/order/pay": {
                Map<String, String> order = orders.get(in.get("orderID"));
                if (order == null) {
                    return error("100901");
                }
                String style = in.get("payStyle");
                if ("4".equals(style) && (isEmpty(in.get("cardNo")) || isEmpty(in.get("cardPwd")))) {
                    return error("100900");
                }
                order.put("payStyle", style);
                JSONObject out = new JSONObject().put("error", "0").put("orderID", in.get("orderID"))
                        .put("status", order.get("status"));
                if ("6".equals(style) || "11".equals(style)) {
                    // The sign is only the order id's hash code, not WeChat Pay's MD5 or
                    // HMAC-SHA256 signature over the other fields.
                    out.put("appid", weiXinAppId).put("partnerid", "replacement").put("prepayid", "wx" + in.get("orderID"))
                            .put("noncestr", Long.toHexString(System.nanoTime()))
                            .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                            .put("package", "Sign=WXPay").put("sign", Integer.toHexString(in.get("orderID").hashCode()));
                }
                return out.toString();
            }
            case "/api/order/search": {
                Map<String, String> order = orders.get(in.get("orderID"));
                return order == null ? error("100901")
                        : new JSONObject().put("error", "0").put("orderID", in.get("orderID")).put("status", order.get("status")).toString();
            }
            default:
                return error("100900");
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String error(String code) throws JSONException {
        return new JSONObject().put("error", code).toString();
    }
}
