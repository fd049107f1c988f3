/*
 * Builds an mplayer command to play an internet station, choosing loadlist for playlist stations
 * and loadfile otherwise, and restarts the wrapper before running if a stream is already playing.
 */
package mplayer.commands;

import mplayer.settings.StreamStation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Play music as a stream from Internet
 */
public class PlayStreamCommand extends PlayerCommand {
    private static final Logger LOG = LoggerFactory.getLogger(PlayStreamCommand.class);
    private StreamStation station;

    public PlayStreamCommand(StreamStation station) {
        this.station = station;
        // With a null station the command stays empty and has no parameters, as the default
        // constructor sets them.
        if (station == null) {
            return;
        }
        if (station.isList()) {
            command = "loadlist";
        } else {
            command = "loadfile";
        }
        parameters = new String[]{"\"" + station.getUrl() + "\""};
    }

    @Override
    public void beforeExecute() {
        try {
            if (wrapper.isPlayingStream()) {
                wrapper.restart();
            }
            wrapper.notifyStreamPlaybackStart(station);
        } catch (Exception e) {
            LOG.error("Failed to notify wrapper", e);
        }
    }
}
