package galvira.ui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import javax.swing.JOptionPane;

import mplayer.settings.SettingsFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Bootstrap {

    private static final Logger LOG = LoggerFactory.getLogger(Bootstrap.class);

    /**
     *
     * @param args Command-line parameters are not implemented
     */
    public static void main(String[] args) {
        try {
            installSwtJar();
            @SuppressWarnings("rawtypes")
            Class clazz = Class.forName("galvira.ui.SWTLauncher");
            Method method = clazz.getMethod("exec");
            method.invoke(null);
        } catch (Throwable e) {
            LOG.error("Fatal exception: " + e, e);
            // The dialog shows the full stack trace text, not just the exception message.
            String msg = getMessage(e);
            JOptionPane.showMessageDialog(null, "Failed to execute mRadio Player: " + msg);
        }

    }

    /**
     * Adds SWT jar for the current system to the classpath, if one is found beside the program.
     */
    private static void installSwtJar() throws Exception {
        URL swtJarUrl = getSwtJarUrl();
        if (swtJarUrl == null) {
            return;
        }
        URLClassLoader cl = (URLClassLoader) Thread.currentThread()
                .getContextClassLoader();
        // addURL is protected in URLClassLoader, so it is reached by reflection to append the jar
        // to the running context loader.
        Method addURLMethod = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
        addURLMethod.setAccessible(true);
        addURLMethod.invoke(cl, swtJarUrl);
    }

    /**
     *
     * @return appropriate SWT jar URL for the current system. Returns null if jar is not found
     * @throws MalformedURLException if SWT jar path is invalid
     */
    private static URL getSwtJarUrl()
            throws MalformedURLException {
        String arch = System.getProperty("os.arch");
        List<File> swtJars = SettingsFactory.getDefaultInstance().getSwtJars();
        // Any os.arch value containing "64" selects the x86_64 jar; every other value selects x86.
        // Only win32 jars are looked for.
        boolean is64bit = arch.contains("64");
        // The trailing "-" keeps "win32.x86-" from matching an x86_64 jar, whose name has "_64"
        // after "x86".
        File swtJar = is64bit ? find(swtJars,"win32.x86_64-") : find(swtJars,"win32.x86-");
        LOG.info("Using {} swt jar for {} arch", swtJar, arch);
        return swtJar == null ? null : swtJar.toURI().toURL();
    }

    /**
     *
     * @param swtJars list of files
     * @param substring searched substring
     * @return first file which contains a substring
     */
    private static File find(List<File> swtJars, String substring) {
        for (File file: swtJars){
            if (file.getName().contains(substring)){
                return file;
            }
        }
        return null;
    }

    private static String getMessage(Throwable e) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        e.printStackTrace(new PrintStream(os));
        return os.toString();
    }

}
