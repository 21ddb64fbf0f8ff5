package norraria.share;

import android.content.Context;
import android.os.Bundle;

import norraria.listeners.ShareListener;

/**
 * Posts a video to the user's timeline through the Graph, by its URL.
 */
public class ShareVideo {
    Context context;

    public ShareVideo(Context context) {
        this.context = context;
    }

    public void shareVideoUrl(String url, String title, String description, ShareListener listener) {
        Bundle parameters = new Bundle();
        parameters.putString("file_url", url);
        parameters.putString("title", title);
        parameters.putString("description", description);
        ShareImageAndLink.post("me/videos", parameters, listener);
    }
}
