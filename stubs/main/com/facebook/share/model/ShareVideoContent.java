// Stand-in for the Facebook SDK (see ShareModel).
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareVideoContent extends ShareModel {
    ShareVideoContent(Bundle fields) {
        super(fields);
    }

    public static class Builder {
        private final Bundle fields = new Bundle();

        public Builder setVideo(ShareVideo video) {
            fields.putBundle("video", video.getFields());
            return this;
        }

        /**
         * Later setters still alter it, unlike the SDK.
         */
        public ShareVideoContent build() {
            return new ShareVideoContent(fields);
        }
    }
}
