// Stand-in for Google+ sharing (com.google.android.gms.plus, not served to this build).
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Google+ share intents. */
public class PlusShare {

    private PlusShare() {
    }

    /** Builds a share intent: a plain ACTION_SEND with the text, stream and type given. */
    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);

        public Builder(Activity activity) {
        }

        public Builder(Activity activity, PlusClient client) {
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setStream(Uri stream) {
            intent.putExtra(Intent.EXTRA_STREAM, stream);
            return this;
        }

        public Builder setType(String type) {
            intent.setType(type);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
