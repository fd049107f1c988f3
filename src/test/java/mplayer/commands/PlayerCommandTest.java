/*
 * Checks the mplayer command text each command class produces. A stream station uses loadlist when
 * flagged as a list and loadfile otherwise. File paths are made absolute, and each target is
 * quoted.
 */
package mplayer.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import mplayer.settings.StreamStation;

import org.junit.jupiter.api.Test;

class PlayerCommandTest {

    @Test
    void commandStrings() {
        assertEquals("loadfile \"http://radio.test/stream\"",
                new PlayStreamCommand(new StreamStation("Stream", "http://radio.test/stream", false)).toString());
        assertEquals("loadlist \"http://radio.test/listen.pls\"",
                new PlayStreamCommand(new StreamStation("List", "http://radio.test/listen.pls", true)).toString());
        assertEquals("loadfile \"" + new File("song.mp3").getAbsolutePath() + "\"",
                new PlayFileCommand(new File("song.mp3")).toString());
        assertEquals("pause", new PauseCommand().toString());
        assertEquals("quit", new QuitCommand().toString());
    }
}
