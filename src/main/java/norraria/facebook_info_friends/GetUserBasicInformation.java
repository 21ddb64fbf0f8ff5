package norraria.facebook_info_friends;

import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import norraria.listeners.GetUserInfoListener;

/**
 * Reads the logged-in user's profile from the Graph.
 */
public class GetUserBasicInformation {
    Context context;

    public GetUserBasicInformation(Context context) {
        this.context = context;
    }

    /**
     * Answers onSuccess with the "me" node, or onFail when the Graph has no profile or errs.
     */
    public void getUserBasicInfo(final GetUserInfoListener listener) {
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,first_name,last_name,email,picture");
        new GraphRequest(AccessToken.getCurrentAccessToken(), "me", parameters, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response.getError() == null && response.getJSONObject() != null) {
                    listener.onSuccess(response.getJSONObject());
                } else {
                    listener.onFail();
                }
            }
        }).executeAsync();
    }
}
