/*
 * Records the first configured station with StreamGrabberToFolder into a temporary folder, waiting
 * up to 40 seconds for three files. It then stops and checks the files, and checks that no child
 * process with -dumpstream remains. Finally it checks that the same grabber can record again into
 * a new folder.
 */
package mplayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;

import mplayer.settings.Settings;
import mplayer.settings.StreamStation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Records the stand-in radio station (stubs/radio/start-station.sh), the first station of the
 * settings under target/test-classes/home.
 */
class StreamGrabberToFolderTest {

    @TempDir
    File folder;

    /**
     * Looks among this JVM's child processes for a command line containing -dumpstream, the
     * mplayer option that saves a stream, to tell whether a recording process is still alive.
     */
    private static boolean isGrabbing() {
        return ProcessHandle.current().children()
                .anyMatch(process -> process.info().commandLine().orElse("").contains("-dumpstream"));
    }

    @Test
    void recordsOneFilePerTitleUntilStopped() throws Exception {
        StreamStation station = Settings.getDefaultInstance().getRadioStations().get(0);
        StreamGrabberToFolder grabber = new StreamGrabberToFolder(IMConsole.STD_CONSOLE);
        grabber.startGrab(folder, station);
        long end = System.currentTimeMillis() + 40000;
        while (folder.list().length < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        // The extra three seconds let the third file receive data before the stop, since each file
        // must be non-empty.
        Thread.sleep(3000);
        grabber.stopGrab();

        String[] files = folder.list();
        Arrays.sort(files);
        assertEquals(3, files.length, Arrays.toString(files));
        // One file is named after the station; the others are counted but not checked by name.
        assertTrue(Arrays.asList(files).contains(station.getName() + ".mp3"), Arrays.toString(files));
        for (String name : files) {
            assertTrue(new File(folder, name).length() > 0, name);
        }
        // Ending the child process may take a moment after stopGrab, hence the pause before the
        // check.
        Thread.sleep(1000);
        assertFalse(isGrabbing());

        // The same grabber records again after a stop.
        File again = new File(folder, "again");
        // The folder does not exist yet, so the grabber must create it before the file below can
        // appear.
        grabber.startGrab(again, station);
        Thread.sleep(3000);
        grabber.stopGrab();
        assertTrue(new File(again, station.getName() + ".mp3").length() > 0);
    }
}
