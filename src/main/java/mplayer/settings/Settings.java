package mplayer.settings;

import java.io.File;
import java.io.FilenameFilter;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;

import mplayer.URLs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Encapsulates various settings
 */
public class Settings {
    private static final Logger LOG = LoggerFactory.getLogger(Settings.class);
    private final String proxyUrl;
    private final File mplayerLocation;
    private final List<StreamStation> radioStations;

    /**
     * Default instance is instantiated with config loaded from $USER_HOME/.galvira/mconfig.conf.
     * Config is copied from classpath resource mconfig-default.conf if it doesn't exist.
     */
    public static final Settings getDefaultInstance() {
        return SettingsFactory.getDefaultInstance();
    }

    public Settings(List<StreamStation> radioStations, String proxyUrl, String mplayerBinary) {
        this.radioStations = radioStations;
        this.proxyUrl = proxyUrl;
        // With no mplayerBinary configured, falls back to mplayer/mplayer.exe under the execution
        // root.
        this.mplayerLocation = mplayerBinary == null ? getDefaultMplayerLocation() : new File(mplayerBinary);
        // Sets the proxy system properties as a side effect of construction, for the whole
        // process.
        setUpProxy();
    }

    public List<StreamStation> getRadioStations() {
        return radioStations;
    }

    /**
     * @return the location of mplayer executable. In dev mode this is resolved relative to the distribution folder
     * of the workspace. In release mode - relative to the location of the executing jar
     */
    public File getMplayerLocation() {
        return mplayerLocation;
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    public List<File> getSwtJars() {
        final File executionRoot = getExecutionRoot();
        File[] swtJars = executionRoot.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The "swt" match ignores case, but the ".jar" suffix must be lowercase.
                return name.toLowerCase().contains("swt") && name.endsWith(".jar");
            }
        });
        // listFiles gives null for a folder that does not exist, and so none are found.
        return Arrays.asList(swtJars == null ? new File[0] : swtJars);
    }

    private String setUpProxy() {
        // Requires a colon and splits at the last one, e.g. "myproxy:8080" gives host "myproxy"
        // and port "8080".
        if (proxyUrl != null && proxyUrl.length() > 0 && proxyUrl.indexOf(":") != -1) {
            LOG.info("using proxy url {}", proxyUrl);
            int index = proxyUrl.lastIndexOf(':');
            assert index >= 0;
            System.setProperty("http.proxyHost", proxyUrl.substring(0, index));
            System.setProperty("http.proxyPort", proxyUrl.substring(index + 1));
        }
        return proxyUrl;
    }

    private File getDefaultMplayerLocation() {
        File executionRoot = getExecutionRoot();
        File mplayerExe = new File(executionRoot, "mplayer/mplayer.exe");
        LOG.info("Using mplayer location {}", mplayerExe);
        return mplayerExe;
    }

    private File getExecutionRoot() {
        try {
            // The marker resource shows where the code runs from: a plain file means a workspace
            // build, otherwise it sits inside a jar.
            URL url = this.getClass().getResource("/mplayer-jar-very-unique-marker");
            if ("file".equals(url.getProtocol())) {
                // The folder four levels above the marker is taken as the workspace root.
                File wsRoot = URLs.toFile(url).getParentFile().getParentFile().getParentFile().getParentFile();
                return new File(wsRoot, "distribution");
            } else {
                JarURLConnection juc = (JarURLConnection) url.openConnection();
                JarFile jarFile = juc.getJarFile();
                // Release mode: the directory that contains the jar.
                return new File(jarFile.getName()).getParentFile();
            }
        } catch (Exception e) {
            // Any failure, including a missing marker (null url), falls back to an empty relative
            // path, which resolves against the working directory.
            File result = new File("");
            LOG.info("Falling to working dir location strategy for mplayer {}", result, e);
            return result;
        }
    }
}
