package norraria.listeners;

import com.facebook.FacebookRequestError;

import org.json.JSONObject;

public interface GetRequestInfoListener {
    /**
     * userData is the request's "from": the user who sent it.
     */
    void onSuccess(JSONObject userData);

    void onFail(FacebookRequestError error);
}
