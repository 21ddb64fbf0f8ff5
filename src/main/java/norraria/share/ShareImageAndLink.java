/*
 * Builds Graph POST parameters for photos and feed posts and hands them to one shared poster,
 * which the video sharer in this package also calls. Photos go to me/photos either by URL or as
 * raw bytes; links go to me/feed with a message and, in one variant, a picture URL. Each request
 * runs with the current access token and answers the listener asynchronously.
 */
package norraria.share;

import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import norraria.listeners.ShareListener;

/**
 * Posts images and links to the user's timeline through the Graph, without a dialog.
 */
public class ShareImageAndLink {
    Context context;

    public ShareImageAndLink(Context context) {
        this.context = context;
    }

    public void shareImageUrlWithCaptionOnly(String imageUrl, String caption, ShareListener listener) {
        Bundle parameters = new Bundle();
        // The URL variant names the image under "url"; the bytes variant below uses "picture"
        // instead, so the two field names must not be swapped.
        parameters.putString("url", imageUrl);
        parameters.putString("caption", caption);
        post("me/photos", parameters, listener);
    }

    public void shareImageBytesWithCaptionOnly(byte[] imageBytes, String caption, ShareListener listener) {
        Bundle parameters = new Bundle();
        // The image travels as bytes in the request body rather than as a link the Graph fetches.
        parameters.putByteArray("picture", imageBytes);
        parameters.putString("caption", caption);
        post("me/photos", parameters, listener);
    }

    public void shareLinkWithMessageAndImageUrl(String message, String link, String imageUrl, ShareListener listener) {
        Bundle parameters = new Bundle();
        parameters.putString("message", message);
        parameters.putString("link", link);
        // Here "picture" holds an image URL string, unlike the photo upload where the same key
        // carries bytes.
        parameters.putString("picture", imageUrl);
        post("me/feed", parameters, listener);
    }

    public void shareLinkAndMessageOnly(String message, String link, ShareListener listener) {
        Bundle parameters = new Bundle();
        parameters.putString("message", message);
        parameters.putString("link", link);
        post("me/feed", parameters, listener);
    }

    /**
     * Tells the listener of success, or of the Graph's error.
     */
    static void post(String edge, Bundle parameters, final ShareListener listener) {
        // Every variant funnels through this call, so a change to the token, method or callback
        // here changes photos, feed posts and videos alike.
        new GraphRequest(AccessToken.getCurrentAccessToken(), edge, parameters, HttpMethod.POST, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                // A null listener makes the post fire-and-forget: the request still runs but its
                // outcome is dropped.
                if (listener == null) {
                    return;
                }
                // Any Graph error, whatever its kind, is reported as a FacebookException carrying
                // only the error's message text.
                if (response.getError() == null) {
                    listener.onShareSuccess();
                } else {
                    listener.onShareException(new FacebookException(response.getError().getErrorMessage()));
                }
            }
        }).executeAsync();
    }
}
