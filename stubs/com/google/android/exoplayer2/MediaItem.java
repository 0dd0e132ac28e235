/* Stand-in for ExoPlayer 2's MediaItem (not served): only the Uri of the media. */
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {
    /**
     * The Uri is a direct field here; ExoPlayer's MediaItem keeps it in its local configuration.
     */
    public final Uri uri;

    private MediaItem(Uri uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri);
    }
}
