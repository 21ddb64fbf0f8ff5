// Stand-in for the Facebook SDK (see com.facebook.AccessToken): every share model keeps what was
// set on its builder, and a dialog carries it to Facebook's screen as the intent's extras.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareModel {
    private final Bundle fields;

    ShareModel(Bundle fields) {
        this.fields = fields;
    }

    public Bundle getFields() {
        return new Bundle(fields);
    }
}
