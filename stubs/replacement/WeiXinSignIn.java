/*
 * Stand-in for WeChat's sign-in service (api.weixin.qq.com), which is not rebuilt here; reached
 * through ReplacementServer. /sns/oauth2/access_token exchanges, once, a code that the WeChat
 * stand-in (com.tencent.mm.sdk.openapi.WXAPIFactory) gave for a sign-in, and refuses any other
 * (errcode 40029). /sns/oauth2/refresh_token renews only the refresh tokens it gave out or a test's
 * signIn gave it; any other is refused as an expired sign-in (errcode 42002), as for a user who has
 * to sign in again.
 */
package replacement;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WeiXinSignIn implements ReplacementServer.Handler {

    private final Map<String, String[]> users = new HashMap<String, String[]>();

    public void serveOn(ReplacementServer server) {
        server.serve("api.weixin.qq.com", this);
    }

    /** A test's call: the refresh token belongs to this signed-in WeChat user. */
    public synchronized void signIn(String refreshToken, String openid, String unionid) {
        users.put(refreshToken, new String[] {openid, unionid});
    }

    @Override
    public synchronized String handle(String path, Map<String, String> query, String body) throws Exception {
        String refreshToken = query.get("refresh_token");
        if ("/sns/oauth2/access_token".equals(path) && "authorization_code".equals(query.get("grant_type"))) {
            String[] user = WXAPIFactory.takeCode(query.get("code"));
            if (user == null) {
                return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code").toString();
            }
            refreshToken = "rt-" + UUID.randomUUID();
            users.put(refreshToken, user);
        } else if (!"/sns/oauth2/refresh_token".equals(path) || !users.containsKey(refreshToken)) {
            return new JSONObject().put("errcode", 42002).put("errmsg", "refresh_token expired").toString();
        }
        String[] user = users.get(refreshToken);
        // The access token is "at-" and the openid, the same every time, where WeChat issues a
        // fresh opaque token.
        return new JSONObject().put("access_token", "at-" + user[0]).put("expires_in", 7200)
                .put("refresh_token", refreshToken).put("openid", user[0]).put("unionid", user[1])
                .put("scope", "snsapi_userinfo").toString();
    }
}
