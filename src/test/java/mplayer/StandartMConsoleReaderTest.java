/*
 * Feeds mplayer output lines to a StandartMConsoleReader whose handlers are overridden to record
 * each call as a tagged string. Each test then compares the recorded list with the events the
 * reader should extract. Lines the reader turns into no event reach notHandled.
 */
package mplayer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class StandartMConsoleReaderTest {

    private final List<String> events = new ArrayList<String>();

    private final StandartMConsoleReader reader = new StandartMConsoleReader("test") {
        @Override
        protected void notHandled(String line) {
            events.add("line " + line.trim());
        }

        @Override
        protected void handleBitrateChanged(String bitrate) {
            events.add("bitrate " + bitrate);
        }

        @Override
        protected void handleStreamTitleChanged(String title) {
            events.add("title " + title.trim());
        }

        @Override
        protected void handleCacheChanged(int cacheFill) {
            events.add("cache " + cacheFill);
        }

        @Override
        protected void handleDurationChanged(double done) {
            events.add("done " + done);
        }
    };

    private void read(String... lines) {
        for (String line : lines) {
            // Each line gets a trailing newline before handleLine; the recording handlers trim it
            // again.
            reader.handleLine(line + "\n");
        }
    }

    @Test
    void bitrateLine() {
        read("AUDIO: 44100 Hz, 2 ch, s16le, 128.0 kbit/9.07% (ratio: 16000->176400)");
        // From the AUDIO line only the sample rate and the kbit value are kept, joined as "44100
        // Hz, 128.0 kbit".
        assertEquals(List.of("bitrate 44100 Hz, 128.0 kbit"), events);
    }

    @Test
    void titlesAreReportedOnceEachAndRepeatedLinesDropped() {
        read("ICY Info: StreamTitle='Artist - Song';",
                "ICY Info: StreamTitle='ARTIST - SONG ';",
                " Title: Morning Tune",
                "ICY Info: StreamTitle='';",
                "Starting playback...",
                "Starting playback...");
        // The second ICY title differs only in case and a trailing space and gives no event. The
        // empty StreamTitle goes to notHandled, and the second identical "Starting playback..."
        // line is dropped.
        assertEquals(List.of("title Artist - Song", "title Morning Tune",
                "line ICY Info: StreamTitle='';", "line Starting playback..."), events);
    }

    @Test
    void statusLinesGiveProgressAndCacheFillInSteps() {
        read("A:   1.0 (01.0) of 180.0 (03:00.0)  0.4% 3%",
                "A:   2.0 (02.0) of 180.0 (03:00.0)  0.4% 5%",
                "A:   3.0 (03.0) of 180.0 (03:00.0)  0.4% 9%",
                "A:   4.0 (04.0) of 180.0 (03:00.0)  0.4% 0%");
        // Every status line reports its elapsed seconds first. Cache fill is reported only when it
        // moves into another step: 3 and then 9 give nothing, while 5 and the drop to 0 do.
        assertEquals(List.of("done 1.0", "done 2.0", "cache 5", "done 3.0", "done 4.0", "cache 0"), events);
    }
}
