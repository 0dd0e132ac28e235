/* Stand-in for ExoPlayer 2's DefaultLoadControl (not served); the stand-in player buffers as
 * android.media.MediaPlayer does, so the setting is only kept. */
package com.google.android.exoplayer2;

public class DefaultLoadControl {
    final boolean prioritizeTimeOverSizeThresholds;

    DefaultLoadControl(boolean prioritizeTimeOverSizeThresholds) {
        this.prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds;
    }

    public static final class Builder {
        private boolean prioritizeTime = true;

        public Builder setPrioritizeTimeOverSizeThresholds(boolean prioritizeTime) {
            this.prioritizeTime = prioritizeTime;
            return this;
        }

        public DefaultLoadControl build() {
            return new DefaultLoadControl(prioritizeTime);
        }
    }
}
