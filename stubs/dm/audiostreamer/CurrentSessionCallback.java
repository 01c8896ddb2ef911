// Stand-in for DMAudioStreamer's CurrentSessionCallback (dm.audiostreamer), which no registry
// serves: what the streaming manager tells the screen that subscribed.
package dm.audiostreamer;

public interface CurrentSessionCallback {
    /** A PlaybackStateCompat state code: 0 none, 1 stopped, 2 paused, 3 playing, 6 buffering. */
    void updatePlaybackState(int state);

    void playSongComplete();

    /** The position in milliseconds, about once a second while playing. */
    void currentSeekBarPosition(int progress);

    void playCurrent(int indexP, MediaMetaData currentAudio);

    void playNext(int indexP, MediaMetaData currentAudio);

    void playPrevious(int indexP, MediaMetaData currentAudio);
}
