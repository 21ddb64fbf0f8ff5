// Stand-in for the Facebook SDK (see ShareModel).
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.os.Bundle;

public final class SharePhoto extends ShareModel {
    SharePhoto(Bundle fields) {
        super(fields);
    }

    public static class Builder {
        private final Bundle fields = new Bundle();

        public Builder setBitmap(Bitmap bitmap) {
            fields.putParcelable("bitmap", bitmap);
            return this;
        }

        public Builder setCaption(String caption) {
            fields.putString("caption", caption);
            return this;
        }

        /**
         * Later setter calls still change this photo, unlike the SDK's.
         */
        public SharePhoto build() {
            return new SharePhoto(fields);
        }
    }
}
