package com.nortalor.solitaire.Constant;

import com.nortalor.solitaire.AppActivity;

/**
 * Names shared with the native side, and the screen height read through the registered activity.
 */
public class Constant {
    public static final String NAKAMA_FACEBOOK_CONNECTION_CONNECT = "NAKAMA_FACEBOOK_CONNECTION_CONNECT";

    // networkCallBackToCPP(INTERNET_CALLNAME, INTERNET_CONNECTED or INTERNET_DISCONNECTED)
    public static final String INTERNET_CALLNAME = "INTERNET";
    public static final String INTERNET_CONNECTED = "CONNECTED";
    public static final String INTERNET_DISCONNECTED = "DISCONNECTED";

    // The GIF's asset name is appended to this URL.
    public static final String FB_GIF_URL = "http://game-studio.example/gif/";

    /**
     * Returns 0 when no activity is registered.
     */
    public static int getScreenHeight() {
        if (AppActivity.getActivityRef() != null) {
            return AppActivity.getActivityRef().getScreenHeight();
        }
        return 0;
    }
}
