// Stand-in for StarrySky (com.lzx.starrysky): the audio player's entry point. StarrySky.with().playbackState() is the
// LiveData of PlaybackStage that screens observe (nothing in the app starts playback, so the stand-in player has no
// play calls; whatever plays posts its stages there).
package com.lzx.starrysky;

import android.app.Application;

public final class StarrySky {
    private static Application sApplication;
    private static PlayerControl sPlayerControl;

    private StarrySky() {
    }

    /** 记下 Application（播放服务所在的上下文） */
    public static synchronized void init(Application application) {
        sApplication = application;
    }

    /** 播放控制；init 之前也可观察状态 */
    public static synchronized PlayerControl with() {
        if (sPlayerControl == null) {
            sPlayerControl = new PlayerControl();
        }
        return sPlayerControl;
    }
}
