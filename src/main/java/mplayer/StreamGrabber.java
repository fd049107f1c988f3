package mplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mplayer.settings.Settings;
import mplayer.settings.StreamStation;

/**
 * Does stream grabbing stuff, (saves to file)
 * 
 *
 */
public class StreamGrabber extends StandartMConsoleReader {

	private Process grabProcess = null;

	protected IMConsole console;

	private ConsoleReaderJob reader;

	public StreamGrabber(IMConsole console) {
		super("grabber");
		this.console = console;
	}

	/**
	 * Runs mplayer to dump the station URL into grabTo. Unlike MPlayerProcessFactory, a proxy read
	 * failure is thrown here.
	 */
	public void startGrab(File grabTo, StreamStation grabFrom) throws Exception {

		List<String> commandLine = new ArrayList<String>();
		File executable = Settings.getDefaultInstance().getMplayerLocation();
		commandLine.add(executable.toString());
		commandLine.add(grabFrom.getUrl());
		commandLine.add("-dumpstream");
		commandLine.add("-dumpfile");
		commandLine.add(grabTo.getAbsolutePath());

		ProcessBuilder processBuilder = new ProcessBuilder(commandLine);
		processBuilder = processBuilder.directory(executable.getParentFile());
		String proxyUrl = Settings.getDefaultInstance().getProxyUrl();
		if (proxyUrl != null && proxyUrl.length() > 0) {
			processBuilder.environment().put("HTTP_PROXY", proxyUrl);
		}
		grabProcess = processBuilder.start();

		// Stdout is parsed by this thread for titles. Stderr is echoed through printBlue. The
		// thread is started only once; a later grab only swaps its stream.
		setInputStream(grabProcess.getInputStream());
		if (!isAlive())
			start();

		reader = new ConsoleReaderJob("mErrorReader") {
			@Override
			protected void handleLine(String line) {
				console.printBlue(line + "\n");
			}
		};
		reader.setInputStream(grabProcess.getErrorStream());
		reader.start();
		// Each call adds another hook. Extra hooks find grabProcess null and return.
		registerShutdownHook();
		printStatusInfo(grabFrom.getName(), grabTo.getAbsolutePath());
	}

	/**
	 * Does nothing when no grab is running. The finally block clears the fields even if destroy or
	 * interrupt throws. This thread keeps running, so a later grab only swaps its stream.
	 */
	public void stopGrab() {
		if (grabProcess == null) {
			return;
		}
		try {
			grabProcess.destroy();
			reader.interrupt();
		} finally {
			grabProcess = null;
			reader = null;
		}
	}

	/**
	 * Bitrate, cache and duration are ignored. Only titles matter to subclasses.
	 */
	@Override
	protected void handleBitrateChanged(String result) {

	}

	@Override
	protected void handleCacheChanged(int cacheFill) {

	}

	@Override
	protected void handleStreamTitleChanged(String title) {

	}

	/**
	 * Unparsed output from the grab process is shown in blue.
	 */
	@Override
	protected void notHandled(String line) {
		console.printBlue(line);
	}

	private void registerShutdownHook() {
		Runtime.getRuntime().addShutdownHook(new Thread() {

			@Override
			public void run() {
				stopGrab();
			}

		});
	}

	protected void printStatusInfo(String stream, String targetFile) {
		System.out.println("Saving stream from " + stream + " to " + targetFile);
	}

	@Override
	protected void handleDurationChanged(double done) {

	}
}
