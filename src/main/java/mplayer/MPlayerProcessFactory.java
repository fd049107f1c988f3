/*
 * Builds and starts an mplayer process in slave and idle mode, taking the binary location and the
 * proxy from the default Settings; create is the only entry point, and each call starts a new
 * process.
 */
package mplayer;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import mplayer.settings.Settings;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Produces {@link Process}
 * 
 *
 */
class MPlayerProcessFactory {

	private static final Logger LOG = LoggerFactory
			.getLogger(MPlayerProcessFactory.class);
	private int videoWindowHandle;

	public MPlayerProcessFactory(int videoWindowHandle) {
		this.videoWindowHandle = videoWindowHandle;
	}

	public Process create() throws IOException, URISyntaxException {
		return buildProcess().start();
	}

	private ProcessBuilder buildProcess() throws URISyntaxException {

		List<String> commandLine = new ArrayList<String>();
		File binary = Settings.getDefaultInstance().getMplayerLocation();
		commandLine.add(binary.toString());
		commandLine.add("-slave");
		commandLine.add("-idle");
		// A handle of -1 means no embedding window; any other value is passed to mplayer with
		// -wid, together with the colour key and frame dropping options.
		if (videoWindowHandle != -1) {
			commandLine.add("-wid");
			commandLine.add("" + videoWindowHandle);
			commandLine.add("-colorkey");
			commandLine.add("0x010101");
			commandLine.add("-framedrop");
		}

		ProcessBuilder processBuilder = new ProcessBuilder(commandLine);
		// The process runs with the binary's own folder as its working directory.
		processBuilder = processBuilder.directory(binary.getParentFile());
		// A failure while reading the proxy setting is logged, and the process then starts without
		// HTTP_PROXY instead of failing.
		try {
			String proxyUrl = Settings.getDefaultInstance().getProxyUrl();
			if (proxyUrl != null && proxyUrl.length() > 0) {
				processBuilder.environment().put("HTTP_PROXY", proxyUrl);
			}
		} catch (Exception e) {
			LOG.warn("Failed to read proxy config", e);
		}
		return processBuilder;
	}
}
