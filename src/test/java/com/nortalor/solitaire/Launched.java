package com.nortalor.solitaire;

import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;

import host.NativeSide;
import host.Start;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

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
}
