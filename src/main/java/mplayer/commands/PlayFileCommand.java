/*
 * Builds an mplayer loadfile command for a local file; before running, it restarts the wrapper if
 * a stream is playing.
 */
package mplayer.commands;

import java.io.File;

/**
 * Play a local file
 */
public class PlayFileCommand extends PlayerCommand {
    private File file;

    public PlayFileCommand(File file) {
        super("loadfile", "\"" + file.getAbsolutePath() + "\"");
        this.file = file;
        // Turns Windows backslashes into forward slashes in the quoted path.
        parameters[0] = parameters[0].replace('\\', '/');
    }

    @Override
    public void beforeExecute() {
        if(wrapper.isPlayingStream()) {
            wrapper.restart();
        }
        wrapper.notifyFilePlaybackStart(file);
    }
}
