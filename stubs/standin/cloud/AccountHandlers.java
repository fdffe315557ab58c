package standin.cloud;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in cloud, accounts: slave-server lookup (100), login key (102), login (103, sets the
 * session cookie), feedback (115), password change (118). State: "accounts" {user: {password,
 * name, regid, avatar}}, "loginKeys" {user: key}, "sessions" {token: user}, "feedback" [..].
 */
final class AccountHandlers {

    static void register() {
        // The account's server: this one, at the address the lookup reached.
        CloudServer.on(100, call -> {
            account(call, call.json.optString("username"));
            return CloudServer.ok(new JSONObject().put("url", call.baseUrl));
        });
        // A one-time key for the next login.
        CloudServer.on(102, call -> {
            String user = call.json.optString("username");
            account(call, user);
            String key = UUID.randomUUID().toString().replace("-", "");
            call.state.getJSONObject("loginKeys").put(user, key);
            return CloudServer.ok(new JSONObject().put("key", key));
        });
        // Needs the key of 102 (401 if missing or used) and the password, unless nocheck is 1
        // (a third-party account).
        CloudServer.on(103, call -> {
            String user = call.json.optString("username");
            JSONObject account = account(call, user);
            JSONObject keys = call.state.getJSONObject("loginKeys");
            if (!call.json.optString("key").equals(keys.optString(user, null))) {
                throw new CloudServer.Refused(401);
            }
            keys.remove(user);
            if (call.json.optInt("nocheck") != 1 && !account.optString("password").equals(call.json.optString("password"))) {
                throw new CloudServer.Refused(402);
            }
            call.startSession(user);
            return CloudServer.ok(new JSONObject().put("id", account.optString("regid")).put("username", user)
                    .put("name", account.optString("name")).put("regid", account.optString("regid"))
                    .put("avatar", account.optString("avatar")));
        });
        CloudServer.on(115, call -> {
            call.state.getJSONArray("feedback").put(new JSONObject(call.json.toString()).put("account", call.account));
            return CloudServer.ok(null);
        });
        // auth is the old password, password the new one; only the signed-in account's own.
        CloudServer.on(118, call -> {
            String user = call.json.optString("username");
            JSONObject account = account(call, user);
            if (!user.equals(call.account) || !account.optString("password").equals(call.json.optString("auth"))) {
                throw new CloudServer.Refused(402);
            }
            account.put("password", call.json.optString("password"));
            return CloudServer.ok(null);
        });
    }

    private static JSONObject account(CloudServer.Call call, String user) throws JSONException {
        JSONObject account = call.state.getJSONObject("accounts").optJSONObject(user);
        if (account == null) {
            throw new CloudServer.Refused(402);
        }
        return account;
    }
}
