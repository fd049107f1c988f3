/*
 * Shows pictures for the current stream title. Title and station-start notifications replace a
 * SearchState and wake a background thread. That thread advances through the search results, loads
 * each picture into the ImageBrowser, and waits up to ten seconds or until the next title change.
 * Resizing the browser refits the picture on the UI thread.
 */
package galvira.ui.browser;

import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import mplayer.MplayerStateListenerAdapter;
import mplayer.settings.StreamStation;

import galvira.ui.MPlayerController;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.Composite;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrowserView extends MplayerStateListenerAdapter implements ControlListener, Runnable {

    private static final Logger LOG = LoggerFactory.getLogger(BrowserView.class);
    private final ImageBrowser browser;
    /**
     * Written by player notifications and read by the loader thread. It stays null until the first
     * title arrives, so the browser is cleared until then.
     */
    private final AtomicReference<SearchState> currentState = new AtomicReference<SearchState>();

    public BrowserView(Composite parent, MPlayerController controller) {
        browser = new ImageBrowser(parent);
        browser.setImageUrl(null);
        browser.addControlListener(this);
        controller.addMplayerListener(this);
        Thread thread = new Thread(this);
        // As a daemon, the loader does not keep the JVM alive after the window closes. Priority 4
        // is one below the normal thread priority.
        thread.setDaemon(true);
        thread.setPriority(4);
        thread.start();
    }

    @Override
    public void notifyStreamPlaybackStart(StreamStation station) {
        notifyStreamTitleChanged(station.getName());
    }

    @Override
    public synchronized void notifyStreamTitleChanged(String newTitle) {
        currentState.set(new SearchState(newTitle));
        notifyAll();
    }

    @Override
    public void run() {
        try {
            // Each pass first advances the state and then shows its current URL, so a fresh
            // search's first displayed result is whatever next() reaches. Any exception is logged
            // and the loop continues.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    SearchState searchState = currentState.get();
                    if (searchState != null) {
                        searchState.next();
                    }
                    setImageUrl(searchState == null ? null : searchState.getCurrentURL());
                } catch (Exception e) {
                    LOG.warn("Failed to set image url", e);
                }
                sleep();
            }
        } finally {
            // Reached only when the loop ends through interruption or an Error, and it records
            // that pictures will no longer change.
            LOG.error("Image loading thread died", new Exception("see stack trace"));
        }
    }

    /**
     * Synchronized so that wait can release the monitor and notifyStreamTitleChanged can wake it.
     */
    private synchronized void sleep() {
        try {
            wait(10000); //TODO - refactor this!
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the run loop's condition sees it and exits.
            Thread.currentThread().interrupt();
        }
    }

    private void setImageUrl(URL url) {

        if (url == null) {
            clear();
        } else {
            browser.getDisplay().asyncExec(new Runnable() {
                @Override
                public void run() {
                    browser.setToolTipText("loading...");
                }
            });
            // Downloads on the loader thread. Only the tooltip change is queued to the UI thread.
            browser.setImageUrl(url.toString());
        }
    }

    private void clear() {
        browser.getDisplay().asyncExec(new Runnable() {
            @Override
            public void run() {
                browser.setToolTipText("");
            }
        });
        browser.clear();
    }

    @Override
    public void controlMoved(ControlEvent e) {
        // nothing to do
    }

    @Override
    public void controlResized(final ControlEvent e) {
        browser.getDisplay().asyncExec(new Runnable() {
            @Override
            public void run() {
                // Deferred to the UI thread after the resize event has finished.
                browser.fitCanvas();
            }
        });
    }
}
