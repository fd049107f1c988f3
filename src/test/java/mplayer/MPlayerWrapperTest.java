/*
 * Runs MPlayerWrapper against a real mplayer process and collects what it reports, through
 * listener callbacks or console output, as strings in one blocking queue. The tests read that
 * queue in order with a 20 second limit per item, so each expected event must arrive in sequence.
 * Every test sends QuitCommand in finally, so the player process ends even when an assertion
 * fails.
 */
package mplayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import mplayer.commands.PlayFileCommand;
import mplayer.commands.QuitCommand;

import org.junit.jupiter.api.Test;

/**
 * Runs Debian's mplayer, as the settings under target/test-classes/home name it, on a bundled MP3.
 */
class MPlayerWrapperTest {

    /**
     * A relative path, resolved against the working directory, so the tests must run from the
     * project root.
     */
    private static final File SONG = new File("stubs/radio/morning-tune.mp3");

    /**
     * Filled from the wrapper's threads and drained by the test thread, hence a thread-safe queue.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

    /**
     * Returns the marker "none" after 20 seconds without an event, so an assertion fails with a
     * readable value instead of hanging or comparing null.
     */
    private String nextEvent() throws InterruptedException {
        String event = events.poll(20, TimeUnit.SECONDS);
        return event == null ? "none" : event;
    }

    /**
     * Skips ordinary output until a line starting with ANS_, mplayer's reply to a get_property
     * query, or until the queue times out and gives "none".
     */
    private String nextAnswer() throws InterruptedException {
        String event;
        do {
            event = nextEvent();
        } while (!event.startsWith("ANS_") && !event.equals("none"));
        return event;
    }

    /**
     * Counts live threads named eclipseConsoleReader. The restart check compares this count before
     * and after, to see that the old reader ended rather than piling up.
     */
    private static long consoleReaders() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().equals("eclipseConsoleReader")).count();
    }

    @Test
    void playsFileAndTellsListeners() throws Exception {
        MPlayerWrapper wrapper = new MPlayerWrapper();
        wrapper.addStateListener(new MplayerStateListenerAdapter() {
            @Override
            public void notifyFilePlaybackStart(File file) {
                events.add("file " + file.getName());
            }

            @Override
            public void notifyBitrateChanged(String bitRate) {
                events.add("bitrate " + bitRate);
            }

            @Override
            public void notifyStreamTitleChanged(String newTitle) {
                events.add("title " + newTitle.trim());
            }
        });
        try {
            wrapper.execute(new PlayFileCommand(SONG));

            // Order matters: playback start is reported before the title and bitrate parsed from
            // mplayer's output.
            assertEquals("file morning-tune.mp3", nextEvent());
            assertEquals("title Morning Tune", nextEvent());
            assertEquals("bitrate 44100 Hz, 128.0 kbit", nextEvent());
        } finally {
            wrapper.execute(new QuitCommand());
        }
    }

    @Test
    void consoleLinesReachMplayerAndAnswersComeBack() throws Exception {
        final PipedInputStream input = new PipedInputStream();
        // Bytes written to this pipe appear on the console's input stream, as if typed into the
        // console.
        PipedOutputStream typed = new PipedOutputStream(input);
        MPlayerWrapper wrapper = new MPlayerWrapper(new IMConsole() {
            @Override
            public void print(String s) {
                // Everything printed to the console goes trimmed into the queue; error and blue
                // output are ignored.
                events.add(s.trim());
            }

            @Override
            public void printError(String s) {
            }

            @Override
            public void printBlue(String s) {
            }

            @Override
            public InputStream getInputStream() {
                return input;
            }
        });
        try {
            wrapper.execute(new PlayFileCommand(SONG));
            typed.write("get_property filename\n".getBytes());
            typed.flush();

            assertEquals("ANS_filename=morning-tune.mp3", nextAnswer());

            // A restart ends the old console reader, and the new mplayer's answers are still read.
            long consoleReaders = consoleReaders();
            wrapper.restart();
            // The pause gives the old reader thread time to end before threads are counted again.
            Thread.sleep(1000);
            assertEquals(consoleReaders, consoleReaders());
            // Sent straight through the wrapper to the restarted mplayer. Any ANS_ line proves its
            // output is read, since the volume value itself varies.
            wrapper.sendCommand("get_property volume", false);
            String answer = nextAnswer();
            assertTrue(answer.startsWith("ANS_"), answer);
        } finally {
            wrapper.execute(new QuitCommand());
        }
    }
}
