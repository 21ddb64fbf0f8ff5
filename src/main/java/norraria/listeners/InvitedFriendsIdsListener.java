package norraria.listeners;

import com.facebook.FacebookException;

import java.util.List;

public interface InvitedFriendsIdsListener {
    void onSuccess(InvitedFriendsData result);

    void onCancel();

    void onFail(FacebookException exception);

    /**
     * The game request's id and the ids it was sent to.
     */
    class InvitedFriendsData {
        public String requestId;
        public List<String> toPlayerIds;
    }
}
