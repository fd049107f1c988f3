/*
 * Runs one mplayer process at a time and relays its state to listeners. The constructor starts the
 * process and wires its streams through a StdStreamsController, with this object serving as the
 * stdout reader thread. Commands go out through execute and sendCommand. Parsed output lines come
 * back on the reader thread as handle callbacks, which fan out to every registered listener.
 * restart replaces the process but keeps the same reader thread, which only swaps its input
 * stream, and a shutdown hook destroys the process when the JVM exits.
 */
package mplayer;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import mplayer.commands.PlayerCommand;
import mplayer.settings.StreamStation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maintains state of mplayer, handles console input & output
 * 
 */
public class MPlayerWrapper extends StandartMConsoleReader{

    private static final Logger LOG = LoggerFactory.getLogger(MPlayerWrapper.class);

    static MPlayerWrapper instance;

    private Process mProcess;

    protected IMConsole console;

    /**
     * A set ignores a listener added twice. It may change while the reader thread notifies.
     */
    private Set<IMplayerStateListener> listeners = new CopyOnWriteArraySet<IMplayerStateListener>();

    private MPlayerProcessFactory factory;

    private StdStreamsController streamController;

    /**
     * Set by the two playback start notifications: true after a stream starts and false after a
     * file starts.
     */
    private boolean isPlayingStream = false;

    public MPlayerWrapper() throws Exception {
        this(IMConsole.STD_CONSOLE);
    }

    public MPlayerWrapper(IMConsole console) throws Exception {
    	this(console, -1);
    }

    public MPlayerWrapper(IMConsole console, int videoWindowHandle)
    		throws Exception {
    	super("mStdioReader");
    	this.console = console;
    	this.factory = new MPlayerProcessFactory(videoWindowHandle);
    	// The controller gets this object as its main reader, so starting the controller starts
    	// this thread on the process's stdout.
    	this.streamController = new StdStreamsController(console, this);
    	startInstance();
    	registerShutdownHook();
    }

    protected void startInstance() throws IOException, URISyntaxException {
        mProcess = factory.create();
        streamController.start(this.mProcess);
    }

    /**
     * The helper readers are stopped before the process is destroyed; this reader thread keeps
     * running.
     */
    private void stopInstance() throws IOException {
        streamController.stop();
        if(mProcess != null)
            mProcess.destroy();
        mProcess = null;
    }

    public void restart()
    {
        console.print("Restarting...");
        try {
            stopInstance();
            startInstance();
        } catch (Exception e) {
            // Failures are reported to the console and logged, not thrown, so mProcess can stay
            // null after a failed restart.
            console.print("Failed to restart: " + e.getMessage());
            LOG.error("Restart error",e);
        }
    }

    /**
     * Synchronized so that commands from several threads reach mplayer's stdin one at a time. The
     * command is bound to this wrapper and runs its beforeExecute hook before its text is echoed
     * and sent.
     */
    public synchronized void execute(PlayerCommand command)
    {
        command.setWrapper(this);
        command.beforeExecute();
        sendCommand(command.toString(), true);
    }

    /**
     * Each command ends with a newline, and write failures are logged here instead of reaching the
     * caller.
     */
    void sendCommand(String command, boolean isVerbose) {
        try{
            if(isVerbose){
                console.print(command + "\n");
            }
            streamController.writeToMPlayerInputConsole(command+"\n");
        }catch(Exception e){
           LOG.error("Failed to send command: {}",command,e);
        }
    }

    public void addStateListener(IMplayerStateListener listener)
    {
        listeners.add(listener);
    }

    public void removeStateListener(IMplayerStateListener listener)
    {
        listeners.remove(listener);
    }

    public void notifyFilePlaybackStart(File file)
    {
        isPlayingStream = false;
        for (IMplayerStateListener listener : listeners) {
            listener.notifyFilePlaybackStart(file);
        }
    }

    public void notifyStreamPlaybackStart(StreamStation station)
    {
        isPlayingStream = true;
        for (IMplayerStateListener listener : listeners) {
            listener.notifyStreamPlaybackStart(station);
        }
    }

    private void notifyDurationChanged(double done) {
		for (IMplayerStateListener listener : listeners) {
			listener.notifyDurationChanged(done);
		}
	}

    private void registerShutdownHook()
    {
        Runtime.getRuntime().addShutdownHook(new Thread(){
            @Override
            public void run()
            {
                try {
                    stopInstance();
                } catch (IOException e) {
                    LOG.warn("Error while stopping", e);
                }
            }
        });
    }

    public boolean isPlayingStream()
    {
        return isPlayingStream;
    }

	@Override
	protected void handleBitrateChanged(String result) {
        for (IMplayerStateListener listener : listeners) {
            listener.notifyBitrateChanged(result);
        }
	}

	@Override
	protected void handleCacheChanged(int cacheFill) {
        for (IMplayerStateListener listener : listeners) {
            listener.notifyCacheFillChanged(cacheFill);
        }
	}

	@Override
	protected void handleStreamTitleChanged(String title) {
        // Unlike the other fan-outs, a failure in one listener is caught here, so the remaining
        // listeners still receive the new title.
        for (IMplayerStateListener listener : listeners) {
        	try {
				listener.notifyStreamTitleChanged(title);
			} catch (Exception e) {
				LOG.warn("Failed to notify", e);
			}
        }
	}

	/**
	 * Output that no parser recognised is echoed to the console.
	 */
	@Override
	protected void notHandled(String line) {
		console.print(line);
	}

	@Override
	protected void handleDurationChanged(double done) {
		notifyDurationChanged(done);
	}
}
