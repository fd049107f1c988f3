/*
 * UI tests run on a real SWT Display. One drives the station table and the pause button by sending
 * SWT events and pumping the event loop until the expected state appears. The other checks that
 * loading a picture from a slow host on another thread never blocks event dispatch for a second.
 * Each test creates its own Display and disposes it in finally, and waitFor needs that field set
 * first.
 */
package galvira.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import galvira.ui.browser.ImageBrowser;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Needs a display (e.g. Xvfb) and the settings under target/test-classes/home.
 */
class MainPanelTest {

    private Display display;

    /**
     * Pumps the display's events until the condition holds or ten seconds pass, sleeping 10 ms
     * only when no event was waiting. It returns silently on timeout, so the assertion that
     * follows reports the failure.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                Thread.sleep(10);
            }
        }
    }

    @Test
    void doubleClickPlaysStationAndPauseSwitchesToResume() throws Exception {
        display = new Display();
        try {
            Shell shell = new Shell(display);
            new MainPanel(shell);
            shell.open();
            // Relies on the shell's child order: the toolbar comes first, then the SashForm whose
            // first child is the station table.
            ToolItem pause = ((ToolBar) shell.getChildren()[0]).getItem(0);
            Table stations = (Table) ((SashForm) shell.getChildren()[1]).getChildren()[0];

            assertEquals("Local radio", stations.getItem(0).getText());
            assertEquals("Local radio playlist", stations.getItem(1).getText());
            assertFalse(pause.isEnabled());

            stations.setSelection(1);
            // Sending the event directly runs the table's double-click listener as a user's click
            // would. Playback starts asynchronously, so the test waits for the pause button to
            // become enabled.
            stations.notifyListeners(SWT.MouseDoubleClick, new Event());
            waitFor(pause::isEnabled);

            assertTrue(pause.isEnabled());
            // Only the playing row is bold: row 0 keeps the table's font, while row 1's font style
            // has the SWT.BOLD bit set.
            assertEquals(stations.getFont(), stations.getItem(0).getFont());
            assertEquals(SWT.BOLD, stations.getItem(1).getFont().getFontData()[0].getStyle() & SWT.BOLD);

            pause.notifyListeners(SWT.Selection, new Event());
            waitFor(() -> "Resume".equals(pause.getToolTipText()));

            assertEquals("Resume", pause.getToolTipText());
        } finally {
            display.dispose();
        }

        // With the window gone each pass of the picture thread fails, still ten seconds apart.
        PrintStream err = System.err;
        // Eleven seconds of captured standard error can hold at most two passes at that spacing,
        // so a third "Failed to set image url" line fails the test.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            Thread.sleep(11000);
        } finally {
            // Restored in finally so an interrupted sleep does not leave later output going into
            // the buffer.
            System.setErr(err);
        }
        // split gives one more piece than there are matches, hence the minus one: two messages
        // inside the log give three pieces.
        int failures = log.toString().split("Failed to set image url").length - 1;
        assertTrue(failures <= 2, failures + " failures");
    }

    @Test
    void pictureFromSlowHostLeavesTheWindowResponsive() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request waits two seconds and then answers 404 with no body (length -1), so the
        // picture load is both slow and failing.
        server.createContext("/", exchange -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        display = new Display();
        try {
            ImageBrowser browser = new ImageBrowser(new Shell(display));
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/slow.png";
            // setImageUrl is called off the UI thread. Any wait it caused on the display thread
            // would show up as a long readAndDispatch below.
            new Thread(() -> browser.setImageUrl(url)).start();

            long longest = 0;
            // For three seconds, longer than the server's delay, each pass of the event loop is
            // timed and the longest is kept. It must stay under one second.
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end;) {
                long start = System.currentTimeMillis();
                if (!display.readAndDispatch()) {
                    Thread.sleep(10);
                }
                longest = Math.max(longest, System.currentTimeMillis() - start);
            }
            assertTrue(longest < 1000, longest + " ms");
        } finally {
            display.dispose();
            server.stop(0);
        }
    }
}
