/*
 * Adapts an MPlayerWrapper for the UI. Playing a station and pausing are sent to it as command
 * objects, and state listeners are registered on it directly. The wrapper's console output is
 * routed to the logger at debug, warn and info levels.
 */
package galvira.ui;

import java.io.InputStream;

import mplayer.IMConsole;
import mplayer.IMplayerStateListener;
import mplayer.MPlayerWrapper;
import mplayer.commands.PauseCommand;
import mplayer.commands.PlayStreamCommand;
import mplayer.settings.StreamStation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MPlayerController implements IMConsole {

    private static final Logger LOG = LoggerFactory.getLogger(Bootstrap.class);
    private final MPlayerWrapper instance;

    MPlayerController () throws Exception {
        // The wrapper gets this object as its console, so its print, printError and printBlue
        // calls arrive at the methods below.
        instance = new MPlayerWrapper(this, 0);
    }

    public void playStation(StreamStation station) {
        instance.execute(new PlayStreamCommand(station));
    }

    public void addMplayerListener(IMplayerStateListener listener) {
        instance.addStateListener(listener);
    }

    public void pause() {
        instance.execute(new PauseCommand());
    }

    @Override
    public void print(String msg) {
        LOG.debug(msg);
    }

    @Override
    public void printError(String msg) {
        LOG.warn(msg);
    }

    @Override
    public void printBlue(String msg) {
        LOG.info(">> {}", msg);
    }

    /**
     * Hands the wrapper the process's standard input as its console input.
     */
    @Override
    public InputStream getInputStream() {
        return System.in;
    }
}
