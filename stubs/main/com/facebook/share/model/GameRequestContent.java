// Stand-in for the Facebook SDK (see ShareModel).
package com.facebook.share.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class GameRequestContent extends ShareModel {
    GameRequestContent(Bundle fields) {
        super(fields);
    }

    /**
     * Lacks the SDK's TURN action type.
     */
    public enum ActionType {
        SEND, ASKFOR
    }

    public static class Builder {
        private final Bundle fields = new Bundle();

        public Builder setMessage(String message) {
            fields.putString("message", message);
            return this;
        }

        public Builder setTitle(String title) {
            fields.putString("title", title);
            return this;
        }

        public Builder setObjectId(String objectId) {
            fields.putString("objectId", objectId);
            return this;
        }

        public Builder setData(String data) {
            fields.putString("data", data);
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            // A null action type throws NullPointerException here; the SDK's builder just stores
            // it.
            fields.putString("actionType", actionType.name());
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            fields.putStringArrayList("recipients", new ArrayList<>(recipients));
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(fields);
        }
    }
}
