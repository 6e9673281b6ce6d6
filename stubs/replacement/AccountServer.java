/*
 * Replacement for the game's account server (KZMobGameInstance.REQUEST_URL), which can't be had
 * here. It keeps real state: accounts with passwords (sent RSA-encrypted with the key pair it makes
 * at start), guests per device, third-party bindings, tokens, login sessions with image codes,
 * the SMS and email codes it sends (to its log; a test reads them as the phone or mailbox would),
 * real-name records, feedback, event logs and the menus and switches the SDK asks for. Requests
 * come as one JSON object in the query parameter data, the server method in its "method" field;
 * every answer is a JSON object with "error":"0" or a code from the SDK's ErrorTip table.
 */
package replacement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

public class AccountServer implements ReplacementServer.Handler {

    public static final String OK = "0";
    public static final String BAD_PARAMS = "100900";
    public static final String NO_ACCOUNT = "100901";
    public static final String WRONG_PASSWORD = "100902";
    public static final String BANNED = "100903";
    public static final String PHONE_TAKEN = "100904";
    public static final String WRONG_CODE = "100905";
    public static final String WRONG_IMAGE_CODE = "100906";
    public static final String SESSION_INVALID = "100907";
    public static final String TOKEN_INVALID = "100908";
    public static final String EMAIL_TAKEN = "100909";
    public static final String ACCOUNT_EXISTS = "100910";
    public static final String NO_SAFE_CONTACT = "100911";
    public static final String BAD_IDENTITY = "100912";
    public static final String NOT_TEMP = "100914";

    /** Failed logins in one session after which the image code is asked for. */
    public static final int FAILURES_BEFORE_IMAGE_CODE = 2;

    /** One account: a guest, a third-party user or a formal account with a name and password. */
    public static final class Account {
        public final long id;
        public String name = "";
        public String password;
        public String phone = "";
        public String email = "";
        public String realName;
        public String idCard;
        public boolean banned;
        public String banReason = "";

        Account(long id) {
            this.id = id;
        }
    }

    /** An SMS or email the server sent. */
    public static final class Message {
        public final String to;
        public final String text;

        Message(String to, String text) {
            this.to = to;
            this.text = text;
        }
    }

    private final KeyPair keys;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 10001;

    private final Map<Long, Account> accounts = new HashMap<Long, Account>();
    private final Map<String, Long> guests = new HashMap<String, Long>();
    private final Map<String, Long> thirdParty = new HashMap<String, Long>();
    private final Map<String, Long> tokens = new HashMap<String, Long>();
    private final Map<String, String> tokenDevices = new HashMap<String, String>();
    private final Map<String, Integer> sessions = new HashMap<String, Integer>();
    private final Map<String, String> imageCodes = new HashMap<String, String>();
    private final Map<String, String> codes = new HashMap<String, String>();

    public final List<Message> sent = new CopyOnWriteArrayList<Message>();
    public final List<JSONObject> feedback = new CopyOnWriteArrayList<JSONObject>();
    public final List<JSONObject> events = new CopyOnWriteArrayList<JSONObject>();
    public final List<String> methods = new CopyOnWriteArrayList<String>();
    /** Each request's fields, in the order they came. */
    public final List<JSONObject> requests = new CopyOnWriteArrayList<JSONObject>();

    /** 3rdConfig: whether the third-party row shows, and each of its buttons. */
    public String thirdStatus = "1";
    public String showQQ = "1";
    public String showWeiXin = "1";
    public String showWeiBo = "1";

    /** The real-name guard state UserGuardConfig answers for an account with no real-name record. */
    public String guardStateWithoutRealName = "1";

    private final JSONArray floatMenu = new JSONArray();
    private final JSONArray faq = new JSONArray();
    private final JSONArray notices = new JSONArray();

    public AccountServer() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        keys = gen.generateKeyPair();
        floatMenu.put(item("个人中心", "person", ""));
        floatMenu.put(item("客服", "service", ""));
        floatMenu.put(item("游戏论坛", "forum", "https://bbs.example/forum"));
        faq.put(new JSONObject().put("title", "忘记密码怎么办").put("content", "在登录界面点击忘记密码,按提示找回。").put("order", "1").put("typeID", "3"));
        faq.put(new JSONObject().put("title", "充值后道具没有到账").put("content", "请稍等几分钟,仍未到账请提交反馈。").put("order", "2").put("typeID", "2"));
        faq.put(new JSONObject().put("title", "游戏无法进入").put("content", "请检查网络后重新启动游戏。").put("order", "3").put("typeID", "1"));
        faq.put(new JSONObject().put("title", "如何绑定手机").put("content", "在个人中心点击安全手机进行绑定。").put("order", "4").put("typeID", "3"));
        notices.put(new JSONObject().put("title", "维护公告").put("content", "服务器将于每周二凌晨维护。"));
    }

    private static JSONObject item(String title, String name, String url) throws JSONException {
        return new JSONObject().put("title", title).put("name", name).put("img", "").put("url", url);
    }

    /** An account someone registered before, with its name (a phone or an email) and password. */
    public synchronized Account createAccount(String name, String password) {
        Account a = newAccount();
        a.name = name;
        a.password = password;
        bindContact(a, name);
        return a;
    }

    /** A test's call: the account is logged in on another device. */
    public synchronized void loggedInElsewhere(String name) {
        String token = newId("T");
        tokens.put(token, account(name).id);
        tokenDevices.put(token, "another-device");
    }

    /** The last code sent to a phone number or email address, or null. */
    public synchronized String lastCode(String to) {
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).to.equals(to)) {
                String text = sent.get(i).text;
                return text.substring(text.indexOf('：') + 1, text.indexOf('：') + 7);
            }
        }
        return null;
    }

    /** The text of an image code, as the user reads it off the image. */
    public synchronized String imageCodeText(String codeID) {
        return imageCodes.get(codeID);
    }

    public synchronized Account account(String name) {
        for (Account a : accounts.values()) {
            if (name.equals(a.name)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account accountById(long id) {
        return accounts.get(id);
    }

    @Override
    public String handle(String path, Map<String, String> query, String body) throws Exception {
        String data = query.get("data");
        if (data == null) {
            data = ReplacementServer.parseForm(body).get("data");
        }
        JSONObject in = new JSONObject(data == null ? "{}" : data);
        JSONObject out;
        synchronized (this) {
            methods.add(in.optString("method"));
            requests.add(in);
            out = dispatch(in.optString("method"), in);
        }
        if (!out.has("error")) {
            out.put("error", OK);
        }
        return out.toString();
    }

    private static String get(JSONObject in, String name) {
        String v = in.optString(name, "");
        return "null".equals(v) ? "" : v;
    }

    private static JSONObject error(String code) throws JSONException {
        return new JSONObject().put("error", code);
    }

    private JSONObject dispatch(String method, JSONObject in) throws Exception {
        switch (method) {
            case "GetRsaPubKey":
                return new JSONObject().put("pubKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
            case "3rdConfig":
                return new JSONObject().put("status", thirdStatus).put("qq", showQQ).put("wx", showWeiXin).put("wb", showWeiBo);
            case "PreLogin": {
                String session = newId("S");
                sessions.put(session, 0);
                return new JSONObject().put("sessionID", session).put("showCodeImg", "0");
            }
            case "CreateSMSCodeImg": {
                String codeID = newId("C");
                String text = digits(4);
                imageCodes.put(codeID, text);
                return new JSONObject().put("codeID", codeID).put("codeImg", Base64.getEncoder().encodeToString(Captcha.png(text)));
            }
            case "KzLogin":
                return login(in);
            case "KZBaseUserInfo": {
                Account a = byToken(in);
                if (a == null) {
                    return error(TOKEN_INVALID);
                }
                return new JSONObject().put("phone", a.phone).put("email", a.email)
                        .put("userguard", a.idCard == null ? "0" : "1").put("needuserguard", needGuard(a) ? "0" : "1");
            }
            case "GamePlatform":
                return new JSONObject().put("itemList", floatMenu);
            case "GetTempAccount": // KZSDKRequest2's name for it
            case "FindTempAccount": {
                String device = get(in, "deviceSN") + "/" + get(in, "gameID");
                Long id = guests.get(device);
                Account a = id == null ? newAccount() : accounts.get(id);
                guests.put(device, a.id);
                return new JSONObject().put("tokenID", newToken(a, in)).put("tempAccountID", String.valueOf(a.id));
            }
            case "ThirdPartyLogin": {
                String key = thirdPartyKey(in);
                if (key == null) {
                    return error(BAD_PARAMS);
                }
                Long id = thirdParty.get(key);
                Account a = id == null ? newAccount() : accounts.get(id);
                if (a.banned) {
                    return error(BANNED).put("reason", a.banReason);
                }
                thirdParty.put(key, a.id);
                return new JSONObject().put("tokenID", newToken(a, in)).put("tempAccountID", String.valueOf(a.id))
                        .put("showAccount", a.name).put("userId", String.valueOf(a.id));
            }
            case "GameUserInfo": {
                String key = thirdPartyKey(in);
                Long id = key != null ? thirdParty.get(key) : guests.get(get(in, "deviceSN") + "/" + get(in, "gameID"));
                Account a = id == null ? null : accounts.get(id);
                return new JSONObject().put("isBind", a != null && !a.name.isEmpty() ? "1" : "0");
            }
            case "UserGuardConfig": {
                Account a = byToken(in);
                String state = a == null ? guardStateWithoutRealName : guardState(a);
                return new JSONObject().put("loginguardstate", state).put("loginnum", "0").put("rechargenum", "0").put("registernum", "0");
            }
            case "UserKzGuard": {
                Account a = byToken(in);
                if (a == null) {
                    return error(TOKEN_INVALID);
                }
                String name = get(in, "realname");
                String card = get(in, "idCard");
                if (name.isEmpty() || !validIdCard(card)) {
                    return error(BAD_IDENTITY);
                }
                a.realName = name;
                a.idCard = card;
                return new JSONObject().put("userguard", "0");
            }
            case "UserInfo": {
                Account a = byToken(in);
                return a == null ? error(TOKEN_INVALID) : new JSONObject().put("userguard", a.idCard == null ? "0" : "1");
            }
            case "KZUserInfo": {
                Account a = account(get(in, "userAccount"));
                return a == null ? error(NO_ACCOUNT) : new JSONObject().put("userguard", a.idCard == null ? "0" : "1");
            }
            case "IsBoundPhone": {
                String guid = get(in, "guid");
                boolean bound = false;
                for (Account a : accounts.values()) {
                    bound |= guid.equals(a.phone) || guid.equals(String.valueOf(a.id));
                }
                return new JSONObject().put("bound", bound ? "1" : "0");
            }
            case "CheckUserAccount":
                return error(taken(get(in, "phone")) ? PHONE_TAKEN : OK);
            case "SendSMSCode":
            case "SendEmailCode": {
                String to = get(in, method.equals("SendSMSCode") ? "phone" : "email");
                String model = get(in, "model");
                if (to.isEmpty()) {
                    return error(BAD_PARAMS);
                }
                if (("Reg".equals(model) || "Bind".equals(model)) && taken(to)) {
                    return error(to.contains("@") ? EMAIL_TAKEN : PHONE_TAKEN);
                }
                send(to, model);
                return new JSONObject();
            }
            case "CheckSMSCode":
                return error(codeMatches(get(in, "phone"), get(in, "model"), get(in, "code")) ? OK : WRONG_CODE);
            case "CheckEmailCode":
                return error(codeMatches(get(in, "email"), get(in, "model"), get(in, "code")) ? OK : WRONG_CODE);
            case "RegKzAccount": {
                String name = get(in, "phone");
                if (!codeMatches(name, "Reg", get(in, "code"))) {
                    return error(WRONG_CODE);
                }
                if (taken(name)) {
                    return error(ACCOUNT_EXISTS);
                }
                String password = decrypt(get(in, "password"));
                if (password == null) {
                    return error(BAD_PARAMS);
                }
                codes.remove(name + "|Reg");
                Account a = newAccount();
                a.name = name;
                a.password = password;
                bindContact(a, name);
                return new JSONObject().put("tokenID", newToken(a, in)).put("showAccount", a.name)
                        .put("tempAccountID", String.valueOf(a.id)).put("needuserguard", needGuard(a) ? "0" : "1");
            }
            case "BindKzAccount": {
                Account a = byToken(in);
                if (a == null) {
                    return error(TOKEN_INVALID);
                }
                if (!a.name.isEmpty()) {
                    return error(NOT_TEMP);
                }
                String name = get(in, "userAccount");
                if (taken(name)) {
                    return error(name.contains("@") ? EMAIL_TAKEN : PHONE_TAKEN);
                }
                String password = decrypt(get(in, "password"));
                if (name.isEmpty() || password == null) {
                    return error(BAD_PARAMS);
                }
                a.name = name;
                a.password = password;
                bindContact(a, name);
                return new JSONObject().put("tokenID", newToken(a, in)).put("showAccount", a.name).put("userId", String.valueOf(a.id));
            }
            case "FindUser": {
                String codeID = get(in, "codeID");
                String text = imageCodes.remove(codeID);
                if (text == null || !text.equals(get(in, "code"))) {
                    return error(WRONG_IMAGE_CODE);
                }
                Account a = account(get(in, "userAccount"));
                if (a == null) {
                    return error(NO_ACCOUNT);
                }
                if (a.phone.isEmpty() && a.email.isEmpty()) {
                    return error(NO_SAFE_CONTACT);
                }
                return new JSONObject().put("accountID", String.valueOf(a.id)).put("phone", a.phone).put("email", a.email);
            }
            case "SendSafeSMSCode":
            case "SendSafeEmailCode": {
                Account a = byTokenOrId(in);
                if (a == null) {
                    return error(TOKEN_INVALID);
                }
                String to = method.equals("SendSafeSMSCode") ? a.phone : a.email;
                if (to.isEmpty()) {
                    return error(NO_SAFE_CONTACT);
                }
                send(to, get(in, "model"));
                return new JSONObject();
            }
            case "CheckSafeSMSCode":
            case "CheckSafeEmailCode": {
                Account a = byTokenOrId(in);
                if (a == null) {
                    return error(TOKEN_INVALID);
                }
                String to = method.equals("CheckSafeSMSCode") ? a.phone : a.email;
                return error(codeMatches(to, get(in, "model"), get(in, "code")) ? OK : WRONG_CODE);
            }
            case "ChangePwd": {
                Account a = byTokenOrId(in);
                if (a == null) {
                    return error(TOKEN_INVALID);
                }
                String code = get(in, "code");
                String to = codeMatches(a.phone, "ChgPwd", code) ? a.phone : codeMatches(a.email, "ChgPwd", code) ? a.email : null;
                if (to == null) {
                    return error(WRONG_CODE);
                }
                String password = get(in, "password");
                if (!password.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]{6,20}$")) {
                    return error(BAD_PARAMS);
                }
                codes.remove(to + "|ChgPwd");
                a.password = password;
                return new JSONObject();
            }
            case "BindSafePhone":
            case "BindSafeEmail": {
                Account a = byToken(in);
                if (a == null) {
                    return error(TOKEN_INVALID);
                }
                boolean phone = method.equals("BindSafePhone");
                String to = get(in, phone ? "phone" : "email");
                String newCode = get(in, phone ? "smsCode" : "emailCode");
                String current = phone ? a.email : a.phone;
                String currentCode = get(in, phone ? "emailCode" : "smsCode");
                if (taken(to) && !to.equals(a.name)) {
                    return error(phone ? PHONE_TAKEN : EMAIL_TAKEN);
                }
                if (!codeMatches(to, "Bind", newCode) || (!current.isEmpty() && !codeMatches(current, "Bind", currentCode))) {
                    return error(WRONG_CODE);
                }
                codes.remove(to + "|Bind");
                if (phone) {
                    a.phone = to;
                } else {
                    a.email = to;
                }
                return new JSONObject();
            }
            case "UnbindSafePhone":
            case "UnbindSafeEmail": {
                Account a = byToken(in);
                if (a == null) {
                    return error(TOKEN_INVALID);
                }
                boolean phone = method.equals("UnbindSafePhone");
                String to = phone ? a.phone : a.email;
                if (to.isEmpty() || !codeMatches(to, "Bind", get(in, "code"))) {
                    return error(WRONG_CODE);
                }
                if (phone) {
                    a.phone = "";
                } else {
                    a.email = "";
                }
                return new JSONObject();
            }
            case "FAQList": {
                int size = Integer.parseInt(get(in, "size").isEmpty() ? "5" : get(in, "size"));
                int page = Integer.parseInt(get(in, "pageNo").isEmpty() ? "0" : get(in, "pageNo"));
                JSONArray list = new JSONArray();
                for (int i = page * size; i < Math.min(faq.length(), (page + 1) * size); i++) {
                    list.put(faq.get(i));
                }
                return new JSONObject().put("faqList", list);
            }
            case "FAQSearch": {
                String key = get(in, "problem");
                int size = Integer.parseInt(get(in, "size").isEmpty() ? "5" : get(in, "size"));
                JSONArray list = new JSONArray();
                for (int i = 0; i < faq.length() && list.length() < size; i++) {
                    JSONObject q = faq.getJSONObject(i);
                    if (!key.isEmpty() && (q.getString("title").contains(key) || q.getString("content").contains(key))) {
                        list.put(q);
                    }
                }
                return new JSONObject().put("faqList", list);
            }
            case "OpinionType":
                return new JSONObject().put("typeList", new JSONArray()
                        .put(new JSONObject().put("id", "1").put("name", "游戏进不去"))
                        .put(new JSONObject().put("id", "2").put("name", "购买后道具获取失败"))
                        .put(new JSONObject().put("id", "3").put("name", "忘记密码或密码修改失败")));
            case "OpinionAdd": {
                if (get(in, "content").isEmpty() || get(in, "contact").isEmpty() || get(in, "typeID").isEmpty()) {
                    return error(BAD_PARAMS);
                }
                feedback.add(new JSONObject().put("typeID", get(in, "typeID")).put("content", get(in, "content"))
                        .put("contact", get(in, "contact")).put("tokenID", get(in, "tokenID")));
                return new JSONObject();
            }
            case "Logout":
                if (tokens.remove(get(in, "tokenID")) == null) {
                    return error(TOKEN_INVALID);
                }
                return new JSONObject();
            case "GameNotice":
                return new JSONObject().put("noticeList", notices);
            case "StartLog":
                events.add(in);
                return new JSONObject();
            default:
                return error(BAD_PARAMS);
        }
    }

    private JSONObject login(JSONObject in) throws Exception {
        String session = get(in, "sessionID");
        Integer failures = sessions.get(session);
        if (failures == null) {
            return error(SESSION_INVALID);
        }
        if (failures >= FAILURES_BEFORE_IMAGE_CODE) {
            String text = imageCodes.remove(get(in, "codeID"));
            if (text == null || !text.equals(get(in, "code"))) {
                return error(WRONG_IMAGE_CODE).put("showCodeImg", "1");
            }
        }
        Account a = account(get(in, "userAccount"));
        String password = decrypt(get(in, "password"));
        if (a == null || password == null || !password.equals(a.password)) {
            sessions.put(session, failures + 1);
            return error(a == null ? NO_ACCOUNT : WRONG_PASSWORD)
                    .put("showCodeImg", failures + 1 >= FAILURES_BEFORE_IMAGE_CODE ? "1" : "0");
        }
        if (a.banned) {
            return error(BANNED).put("reason", a.banReason);
        }
        sessions.remove(session);
        String device = get(in, "deviceSN");
        String repeat = "null";
        for (Map.Entry<String, Long> t : tokens.entrySet()) {
            if (t.getValue() == a.id && !device.equals(tokenDevices.get(t.getKey()))) {
                repeat = "账号" + a.name + "已在其他设备登录,继续登录将使其下线";
            }
        }
        return new JSONObject().put("tokenID", newToken(a, in)).put("showAccount", a.name).put("repeatUser", repeat);
    }

    private String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private boolean needGuard(Account a) {
        return !"1".equals(guardStateWithoutRealName) && a.idCard == null;
    }

    private String guardState(Account a) {
        return a.idCard == null ? guardStateWithoutRealName : "1";
    }

    /** 18 characters: 17 digits and a check character by the national ID checksum. */
    static boolean validIdCard(String card) {
        if (!card.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(card.charAt(17));
    }

    private boolean taken(String name) {
        for (Account a : accounts.values()) {
            if (name.equals(a.name) || name.equals(a.phone) || name.equals(a.email)) {
                return true;
            }
        }
        return false;
    }

    private static void bindContact(Account a, String name) {
        if (name.contains("@")) {
            a.email = name;
        } else if (name.matches("^1[3-9]\\d{9}$")) {
            a.phone = name;
        }
    }

    private String thirdPartyKey(JSONObject in) {
        String other = get(in, "otherID");
        String id = get(in, "unionID").isEmpty() ? get(in, "openUDID") : get(in, "unionID");
        return other.isEmpty() || id.isEmpty() ? null : other + "/" + id;
    }

    private Account byToken(JSONObject in) {
        Long id = tokens.get(get(in, "tokenID"));
        return id == null ? null : accounts.get(id);
    }

    private Account byTokenOrId(JSONObject in) {
        if (!get(in, "tokenID").isEmpty()) {
            return byToken(in);
        }
        try {
            return accounts.get(Long.parseLong(get(in, "accountID")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private boolean codeMatches(String to, String model, String code) {
        return !to.isEmpty() && !code.isEmpty() && code.equals(codes.get(to + "|" + model));
    }

    private void send(String to, String model) {
        String code = digits(6);
        codes.put(to + "|" + model, code);
        Message m = new Message(to, "您的验证码是：" + code + ",10分钟内有效。");
        sent.add(m);
        System.out.println("replacement: to " + to + ": " + m.text);
    }

    private Account newAccount() {
        Account a = new Account(nextId++);
        accounts.put(a.id, a);
        return a;
    }

    private String newToken(Account a, JSONObject in) {
        String token = newId("T");
        tokens.put(token, a.id);
        tokenDevices.put(token, get(in, "deviceSN"));
        return token;
    }

    private String newId(String prefix) {
        return prefix + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }
}
