package mplayer.commands;

/**
 * Commands mplayer to quit
 */
public class QuitCommand extends PlayerCommand {
    /**
     * Sends "quit" with no parameters; nothing needs preparing beforehand.
     */
    public QuitCommand(){
        super("quit");
    }

    @Override
    public void beforeExecute() {
        //nothing to be done
    }
}
