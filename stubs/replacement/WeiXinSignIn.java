/*
 * Stand-in for WeChat's sign-in service (api.weixin.qq.com), which is not rebuilt here; reached
 * through ReplacementServer. It renews only the refresh tokens a test's signIn gave it; any other
 * is refused as an expired sign-in (errcode 42002), as for a user who has to sign in again.
 */
package replacement;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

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
        String[] user = users.get(query.get("refresh_token"));
        if (!"/sns/oauth2/refresh_token".equals(path) || user == null) {
            return new JSONObject().put("errcode", 42002).put("errmsg", "refresh_token expired").toString();
        }
        return new JSONObject().put("access_token", "at-" + user[0]).put("expires_in", 7200)
                .put("refresh_token", query.get("refresh_token")).put("openid", user[0]).put("unionid", user[1])
                .put("scope", "snsapi_userinfo").toString();
    }
}
