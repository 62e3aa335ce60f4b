// Stand-in for the YouTube Android Player API
// (com.google.android.youtube.player.YouTubeStandalonePlayer): a plain stand-in, not the library.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

/**
 * Makes the intent that plays a video in the YouTube app's standalone player.
 */
public final class YouTubeStandalonePlayer {

    private static final String ACTION_START =
            "com.google.android.youtube.api.StandalonePlayerActivity.START";

    private YouTubeStandalonePlayer() {
    }

    /**
     * An intent for the standalone player: the video, where to start (ms), whether to autoplay
     * and whether to play in a lightbox over the calling activity.
     */
    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
                                           int timeMillis, boolean autoplay, boolean lightboxMode) {
        Intent intent = new Intent(ACTION_START);
        intent.putExtra("developer_key", developerKey);
        intent.putExtra("app_package", activity.getPackageName());
        intent.putExtra("video_id", videoId);
        intent.putExtra("start_time_millis", timeMillis);
        intent.putExtra("autoplay", autoplay);
        intent.putExtra("lightbox_mode", lightboxMode);
        return intent;
    }
}
