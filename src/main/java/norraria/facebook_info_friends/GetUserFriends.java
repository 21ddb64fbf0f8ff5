/*
 * Reads the current user's friend lists from the Graph. Both public methods send the same GET on a
 * different edge through one private helper and report to the same listener, asynchronously
 * through the SDK's executeAsync.
 */
package norraria.facebook_info_friends;

import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import norraria.listeners.FbFriendsListener;

/**
 * Reads the logged-in user's friend edges from the Graph.
 */
public class GetUserFriends {
    Context context;

    public GetUserFriends(Context context) {
        this.context = context;
    }

    /**
     * Friends who use this app.
     */
    public void getUserFriendList(FbFriendsListener listener) {
        getFriends("me/friends", listener);
    }

    /**
     * Friends who can be invited to this app.
     */
    public void getAllInvitableFriends(FbFriendsListener listener) {
        getFriends("me/invitable_friends", listener);
    }

    /**
     * Answers onSuccess with the whole response object, whose "data" array holds the friends, and
     * onFail when the Graph errs or returns no object; no login check is made before the request.
     */
    private void getFriends(String edge, final FbFriendsListener listener) {
        GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), edge, new GraphRequest.Callback() {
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
