/*
 * Pairs a track's info with its streaming metadata in one mutable holder whose fields are public.
 */
package app.player.model;

import dm.audiostreamer.MediaMetaData;

public class PlaybackItem {
    public TrackInfo track;
    public MediaMetaData metadata;

    public PlaybackItem(TrackInfo track, MediaMetaData metadata) {
        this.track = track;
        this.metadata = metadata;
    }
}
