// Stand-in for the Facebook SDK (see AccessToken): hands an activity result to the callback
// registered for its request code. An "error" extra means onError, RESULT_OK onSuccess, anything
// else onCancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    private final Map<Integer, Handler> handlers = new HashMap<>();

    /**
     * Turns the extras of an OK result into the callback's result.
     */
    public interface ResultReader<T> {
        T read(Bundle extras);
    }

    private interface Handler {
        void handle(int resultCode, Bundle extras);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public <T> void registerCallback(int requestCode, final FacebookCallback<T> callback, final ResultReader<T> reader) {
        handlers.put(requestCode, new Handler() {
            @Override
            public void handle(int resultCode, Bundle extras) {
                if (extras.containsKey("error")) {
                    callback.onError(new FacebookException(extras.getString("error")));
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(reader.read(extras));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Handler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
        handler.handle(resultCode, extras);
        return true;
    }
}
