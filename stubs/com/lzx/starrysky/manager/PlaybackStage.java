// Stand-in for StarrySky (com.lzx.starrysky): PlaybackStage, one playback state change of the audio player
// (stage "IDEA", "PLAYING", "PAUSE", "STOP", "ERROR").
package com.lzx.starrysky.manager;

public class PlaybackStage {
    public static final String IDEA = "IDEA";
    public static final String PLAYING = "PLAYING";
    public static final String PAUSE = "PAUSE";
    public static final String STOP = "STOP";
    public static final String ERROR = "ERROR";

    private final String stage;
    private final String errorMessage;

    public PlaybackStage(String stage, String errorMessage) {
        this.stage = stage;
        this.errorMessage = errorMessage;
    }

    public String getStage() {
        return stage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
