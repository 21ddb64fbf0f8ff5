// Stand-in for the Facebook SDK (see com.facebook.AccessToken): the share dialog is Facebook's
// screen, started for a result with the content as extras; an OK answer carries post_id.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareModel;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.sdk.SHARE";
    public static final int REQUEST_CODE = 64207;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, new CallbackManager.ResultReader<Sharer.Result>() {
            @Override
            public Sharer.Result read(Bundle extras) {
                return new Sharer.Result(extras.getString("post_id"));
            }
        });
    }

    public static void show(Activity activity, ShareModel content) {
        activity.startActivityForResult(new Intent(ACTION_SHARE).putExtras(content.getFields()), REQUEST_CODE);
    }
}
