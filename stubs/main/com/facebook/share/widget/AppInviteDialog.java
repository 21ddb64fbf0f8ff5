// Stand-in for the Facebook SDK (see com.facebook.AccessToken): the app-invite dialog is
// Facebook's screen, started for a result; an OK answer's extras are the result's data.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    public static final String ACTION_APP_INVITE = "com.facebook.sdk.APP_INVITE";
    public static final int REQUEST_CODE = 64209;
    private final Activity activity;

    public AppInviteDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow() {
        // Always true here; the SDK's canShow checks whether an app-invite dialog is available on
        // the device.
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, new CallbackManager.ResultReader<Result>() {
            @Override
            public Result read(Bundle extras) {
                return new Result(extras);
            }
        });
    }

    public void show(AppInviteContent content) {
        activity.startActivityForResult(new Intent(ACTION_APP_INVITE).putExtras(content.getFields()), REQUEST_CODE);
    }

    public static final class Result {
        private final Bundle data;

        Result(Bundle data) {
            this.data = data;
        }

        public Bundle getData() {
            return data;
        }

        @Override
        public String toString() {
            return "{AppInviteDialog.Result " + data + "}";
        }
    }
}
