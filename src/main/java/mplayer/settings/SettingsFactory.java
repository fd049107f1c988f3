package mplayer.settings;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.yaml.snakeyaml.Yaml;

/**
 * Parses settings from the configuration file. Supports several sources for configuration
 * (classpath and local settings file).
 */
public class SettingsFactory {
    private static final Logger LOG = LoggerFactory.getLogger(SettingsFactory.class);
    private static final String DEFAULT_CONFIG_RESOURCE = "/mconfig-default.conf";
    public static final File MPLAYER_ROOT = new File(new File(System.getProperty("user.home")), ".galvira");
    /**
     * Loaded once during class initialisation, so a config failure here surfaces as an
     * initialisation error of this class.
     */
    private static final Settings DEFAULT_INSTANCE = fromFile(new File(MPLAYER_ROOT, "mconfig.conf"));

    /**
     * Default instance is instantiated with config loaded from $USER_HOME/.galvira/mconfig.conf.
     * Config is copied from classpath resource mconfig-default.conf if it doesn't exist.
     */
    public static final Settings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Construct settings from file. File content must be in YAML format.
     */
    public static Settings fromFile(File configFile) {
        try {
            // First run: the file is seeded from the bundled default before it is read.
            if (!configFile.exists()) {
                init(configFile);
            }
            try (InputStream is = new BufferedInputStream(new FileInputStream(configFile))) {
                Settings settings = fromStream(is);
                LOG.debug("Initialized settings from {}", configFile);
                return settings;
            }
        } catch (Exception e) {
            // A missing, unreadable or malformed config is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Parses YAML representation of settings from the stream
     * @param is - input stream from which contents the settings are got
     */
    public static Settings fromStream(InputStream is) {
        Yaml yaml = new Yaml();
        Map<String, Object> properties = yaml.load(is);
        // An empty YAML document loads as null and is treated as no properties, giving no
        // stations, no proxy and the default mplayer location.
        return parse(properties == null ? Collections.<String, Object> emptyMap() : properties);
    }

    private static Settings parse(Map<String, Object> properties) {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> radioStations = (List)properties.get("radioStations");
        String mplayerBinary = (String)properties.get("mplayerBinary");
        String proxyUrl = (String)properties.get("proxyUrl");
        return new Settings(parseStations(radioStations), proxyUrl, mplayerBinary);
    }

    private static List<StreamStation> parseStations(List<Map<String, Object>> radioStations) {
        if (radioStations == null) {
            return Collections.emptyList();
        }
        List<StreamStation> result = new ArrayList<StreamStation>();
        for (Map<String, Object> station : radioStations) {
            // Only a YAML boolean true sets the list flag; the string "true" does not, though the
            // url suffix still can.
            result.add(new StreamStation((String)station.get("name"), (String)station.get("url"), Boolean.TRUE.equals(station.get("list"))));
        }
        return result;
    }

    private static void init(File configFile) throws FileNotFoundException, IOException {
        // Creates the settings directory first if it is absent.
        configFile.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(configFile)) {
            try (InputStream is = Settings.class.getResourceAsStream(DEFAULT_CONFIG_RESOURCE)) {
                IOUtils.copy(is, os);
            }
        }
    }
}
