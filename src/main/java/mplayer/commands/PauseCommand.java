package mplayer.commands;

/**
 * Pause the stream
 */
public final class PauseCommand extends PlayerCommand {
    /**
     * Sends the bare "pause" command with no parameters to mplayer.
     */
    public PauseCommand(){
        super("pause");
    }

    @Override
    public void beforeExecute() {
        //nothing to be done
    }
}
