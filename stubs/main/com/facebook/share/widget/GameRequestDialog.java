// Stand-in for the Facebook SDK (see com.facebook.AccessToken): the game-request dialog is
// Facebook's screen, started for a result; an OK answer carries request (its id) and to (the
// recipients, comma-separated).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.Arrays;
import java.util.List;

public class GameRequestDialog {
    public static final String ACTION_GAME_REQUEST = "com.facebook.sdk.GAME_REQUEST";
    public static final int REQUEST_CODE = 64208;
    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow() {
        // Always true here; the SDK's canShow checks whether a game-request dialog can be shown.
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, new CallbackManager.ResultReader<Result>() {
            @Override
            public Result read(Bundle extras) {
                String to = extras.getString("to", "");
                return new Result(extras.getString("request"), TextUtils.isEmpty(to) ? Arrays.<String>asList() : Arrays.asList(to.split(",")));
            }
        });
    }

    public void show(GameRequestContent content) {
        activity.startActivityForResult(new Intent(ACTION_GAME_REQUEST).putExtras(content.getFields()), REQUEST_CODE);
    }

    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }

        @Override
        public String toString() {
            return "{GameRequestDialog.Result request:" + requestId + " to:" + recipients + "}";
        }
    }
}
