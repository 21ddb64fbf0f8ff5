// Stand-in for the Facebook SDK (see com.facebook.AccessToken): login starts Facebook's screen for
// a result, carrying the permissions asked. An OK answer brings access_token and user_id; its
// other extras (name and the like) become that user's Graph node. Granted are the permissions
// asked plus those already held.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.sdk.LOGIN";
    public static final int REQUEST_CODE = 64206;
    private static LoginManager instance;

    private final ArrayList<String> asked = new ArrayList<>();
    private String applicationId;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, new CallbackManager.ResultReader<LoginResult>() {
            @Override
            public LoginResult read(Bundle extras) {
                return loggedIn(extras);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    /**
     * Same as the read variant here; the SDK throws a FacebookException when a read permission is
     * passed to a publish login.
     */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logOut() {
        // Only the token is cleared here; the SDK's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        try {
            applicationId = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            applicationId = null;
        }
        asked.clear();
        asked.addAll(permissions);
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", asked), REQUEST_CODE);
    }

    private LoginResult loggedIn(Bundle extras) {
        String userId = extras.getString("user_id");
        ArrayList<String> granted = new ArrayList<>(asked);
        AccessToken held = AccessToken.getCurrentAccessToken();
        if (held != null) {
            granted.addAll(held.getPermissions());
        }
        JSONObject user = new JSONObject();
        try {
            for (String key : extras.keySet()) {
                if (!key.equals("access_token") && !key.equals("user_id")) {
                    user.put(key, extras.get(key));
                }
            }
            if (user.length() > 0) {
                GraphRequest.putGraphObject(userId, user.put("id", userId));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // Unlike the SDK, which makes the new token current before onSuccess, this stub leaves the
        // current token unchanged.
        return new LoginResult(new AccessToken(extras.getString("access_token"), applicationId, userId, granted));
    }
}
