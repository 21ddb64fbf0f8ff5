// Stand-in for the Facebook SDK (see ShareModel).
package com.facebook.share.model;

import android.os.Bundle;

public final class SharePhotoContent extends ShareModel {
    SharePhotoContent(Bundle fields) {
        super(fields);
    }

    public static class Builder {
        private final Bundle fields = new Bundle();

        public Builder addPhoto(SharePhoto photo) {
            // Null throws here; the SDK ignores a null photo.
            fields.putBundle("photo" + fields.size(), photo.getFields());
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(fields);
        }
    }
}
