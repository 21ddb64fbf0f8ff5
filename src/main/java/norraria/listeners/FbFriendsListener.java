package norraria.listeners;

import org.json.JSONObject;

public interface FbFriendsListener {
    /**
     * friends is the Graph answer, with the friends in its "data" array.
     */
    void onSuccess(JSONObject friends);

    void onFail();
}
