/*
 * Callbacks for a profile read: the user's JSON node, or a bare failure.
 */
package norraria.listeners;

import org.json.JSONObject;

public interface GetUserInfoListener {
    void onSuccess(JSONObject user);

    void onFail();
}
