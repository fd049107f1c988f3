/*
 * Tests SettingsFactory.fromFile on a YAML config written to a temporary folder and on a missing
 * one, and checks the default instance's SWT jar list. Reading a config also sets the JVM's http
 * proxy properties. The first test therefore clears them in finally, so they do not leak into
 * other tests.
 */
package mplayer.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsFactoryTest {

    @TempDir
    Path folder;

    @Test
    void readsStationsProxyAndBinaryFromYamlFile() throws Exception {
        // Three stations: a plain stream, one flagged with list: true, and an .m3u address without
        // the flag.
        File config = folder.resolve("mconfig.conf").toFile();
        Files.writeString(config.toPath(), "radioStations:\n"
                + "  - name: Stream\n    url: http://radio.test/stream\n"
                + "  - name: Flagged\n    url: http://radio.test/listen.pls\n    list: true\n"
                + "  - name: Playlist\n    url: http://radio.test/radio.m3u\n"
                + "proxyUrl: proxy.test:3128\nmplayerBinary: /opt/mplayer/mplayer\n");
        try {
            Settings settings = SettingsFactory.fromFile(config);

            List<StreamStation> stations = settings.getRadioStations();
            assertEquals(3, stations.size());
            assertEquals("Stream", stations.get(0).getName());
            assertEquals("http://radio.test/stream", stations.get(0).getUrl());
            assertFalse(stations.get(0).isList());
            assertTrue(stations.get(1).isList());
            // The third station has no list key, yet it is still expected to be a list, like the
            // explicitly flagged second one.
            assertTrue(stations.get(2).isList());
            assertEquals("proxy.test:3128", settings.getProxyUrl());
            assertEquals(new File("/opt/mplayer/mplayer"), settings.getMplayerLocation());
            // proxyUrl is split at the colon into the standard http.proxyHost and http.proxyPort
            // properties: proxy.test:3128 gives proxy.test and 3128.
            assertEquals("proxy.test", System.getProperty("http.proxyHost"));
            assertEquals("3128", System.getProperty("http.proxyPort"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    void firstRunCopiesBundledDefault() throws Exception {
        // Neither the file nor its .galvira folder exists yet, so fromFile has to create both.
        File config = folder.resolve(".galvira/mconfig.conf").toFile();

        Settings settings = SettingsFactory.fromFile(config);

        assertTrue(config.isFile());
        assertFalse(settings.getRadioStations().isEmpty());
        // The written file must equal the text of the classpath resource /mconfig-default.conf
        // exactly.
        assertEquals(new String(Settings.class.getResourceAsStream("/mconfig-default.conf").readAllBytes()),
                Files.readString(config.toPath()));
    }

    @Test
    void noSwtJarsWithoutTheProgramFolder() {
        // Run from target/classes, the program folder is "distribution" beside the checkout.
        assertTrue(Settings.getDefaultInstance().getSwtJars().isEmpty());
    }
}
