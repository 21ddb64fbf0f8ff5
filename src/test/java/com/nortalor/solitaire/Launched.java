package com.nortalor.solitaire;

import android.content.Intent;

import androidx.core.content.FileProvider;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import host.NativeSide;
import host.Start;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts with the app launched as the start launches it, nobody logged in to Facebook
 * and the native side's record empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Launched {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launch() {
        NativeSide.developerMode = false;
        AccessToken.setCurrentAccessToken(null);
        NativeSide.calls.clear();
        // FileProvider keeps its roots for the process, but each test has its own storage folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        controller = Start.launch();
        activity = controller.get();
    }

    /** Runs what the app posted to the main thread. */
    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    protected List<String> calls() {
        return NativeSide.calls;
    }

    protected String lastCall() {
        return NativeSide.calls.get(NativeSide.calls.size() - 1);
    }

    protected Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The messages that tag logged. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Answers the newest screen started for a result, with key, value, ... as its extras. */
    protected void answer(boolean ok, String... extras) {
        ShadowActivity.IntentForResult request = null;
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            request = next;
        }
        Intent data = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        Start.answer(activity, request.intent, ok, data);
    }

    /** Logs userId in with these permissions, as a finished Facebook login leaves it. */
    protected static void logIn(String userId, String... permissions) {
        AccessToken.setCurrentAccessToken(new AccessToken("token" + userId, "FACEBOOK_APP_ID_PLACEHOLDER", userId, Arrays.asList(permissions)));
    }

    /** What the Graph holds at path, or null where it has nothing. */
    protected static JSONObject graph(String path) {
        final JSONObject[] answer = new JSONObject[1];
        GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), path, response -> answer[0] = response.getJSONObject()).executeAsync();
        idle();
        return answer[0];
    }
}
