/*
 * Stand-in for QQ's sign-in service (graph.qq.com), which is not rebuilt here. QQLogin asks it
 * through loopj's client, which ignores the JVM's proxy, so it is reached on ReplacementServer's
 * loopback port 443. /oauth2.0/me answers the openid (and, asked with unionid=1, the unionid) of an access token that the QQ
 * stand-in (com.tencent.tauth.Tencent) issued, in QQ's callback( ... ); form, and refuses any other.
 */
package replacement;

import com.tencent.tauth.Tencent;

import org.json.JSONObject;

import java.util.Map;

public class QQSignIn implements ReplacementServer.Handler {

    public void serveOn(ReplacementServer server) {
        server.serve("graph.qq.com", this);
    }

    @Override
    public String handle(String path, Map<String, String> query, String body) throws Exception {
        String[] user = Tencent.userOf(query.get("access_token"));
        // Unlike QQ's own answer, this one carries no client_id.
        JSONObject answer = !"/oauth2.0/me".equals(path) || user == null
                ? new JSONObject().put("error", 100016).put("error_description", "access token check failed")
                : new JSONObject().put("openid", user[0]).put("unionid", "1".equals(query.get("unionid")) ? user[1] : null);
        return "callback( " + answer + " );\n";
    }
}
