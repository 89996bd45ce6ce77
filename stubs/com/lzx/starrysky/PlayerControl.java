// Stand-in for StarrySky (com.lzx.starrysky): PlayerControl, the player as StarrySky.with() returns it; it holds the
// playback state that screens observe.
package com.lzx.starrysky;

import androidx.lifecycle.MutableLiveData;

import com.lzx.starrysky.manager.PlaybackStage;

public class PlayerControl {
    private final MutableLiveData<PlaybackStage> mPlaybackState = new MutableLiveData<>();

    /** 播放状态：PLAYING / PAUSE / STOP / ERROR ... */
    public MutableLiveData<PlaybackStage> playbackState() {
        return mPlaybackState;
    }
}
