/*
 * Sorts each stdout line into an event. Lines starting with "A:" are status lines that give the
 * play position and the cache fill. A line identical to the one before it is dropped. Any other
 * line is tried as a bitrate, then as a stream title, and whatever is left goes to notHandled.
 */
package mplayer;

/**
 * Turns mplayer stdout lines into bitrate, title, cache and progress events.
 */
abstract class StandartMConsoleReader extends ConsoleReaderJob{

	private static final int CACHE_FILL_STEP = 5;
	private String previousLine = "";
	/**
	 * Holds the last reported cache percentage; a new cache event fires only when the value moves
	 * at least CACHE_FILL_STEP away from it, or drops to 0.
	 */
	private int lastCacheFill = 0;
	private static final String BR_START_TAG = "AUDIO: ";
	private static final String BR_SEPARATOR = ", ";
	private static final String TITLE_START_TAG = "ICY Info: StreamTitle='";
	private static final String TITLE_START_TAG2 = " Title: ";
	private String lastTitle;

	StandartMConsoleReader(String name) {
		super(name);
	}

	@Override
	protected void handleLine(String line) {
		// Status lines skip the duplicate filter, so they never update previousLine.
		if (isSystemMessage(line)) {
			handleSystemMessage(line);
		} else if (!isFilter(line)) {
			boolean isHandled = handleBitRate(line);
			if (!isHandled) {
				isHandled = handleTitle(line);
			}
			if (!isHandled) {
				notHandled(line);
			}
		}
	}

	protected abstract void notHandled(String line);

	protected abstract void handleBitrateChanged(String bitrate);

	protected abstract void handleStreamTitleChanged(String title);

	protected abstract void handleCacheChanged(int cacheFill);

	protected abstract void handleDurationChanged(double done);

	/**
	 * Example: "AUDIO: 44100 Hz, 2 ch, s16le, 128.0 kbit/9.07% (ratio: 16000->176400)" is split on
	 * ", ". The first part minus the tag is "44100 Hz", and the last part is cut at '/' to give
	 * "128.0 kbit". The event text is therefore "44100 Hz, 128.0 kbit".
	 */
	private boolean handleBitRate(String line) {
		if (line.startsWith(BR_START_TAG)) {
			String[] parsed = line.split(BR_SEPARATOR);
			String last = parsed[parsed.length - 1];
			String result = parsed[0].substring(BR_START_TAG.length()) + ", "
					+ last.substring(0, last.indexOf('/'));
			handleBitrateChanged(result);
			return true;
		}
		return false;
	}

	private boolean handleTitle(String line) {
		String title = null;
		if (line.startsWith(TITLE_START_TAG)) {
			int beginIndex = TITLE_START_TAG.length();
			int endIndex = line.indexOf("';", beginIndex);
			// A title needs at least two characters; for "ICY Info: StreamTitle='';" endIndex
			// equals beginIndex, so no title is taken.
			if ((endIndex - beginIndex) > 1) {
				title = line.substring(beginIndex, endIndex);
			}
		} else if (line.startsWith(TITLE_START_TAG2)) {
			title = line.substring(TITLE_START_TAG2.length());
		}
		if (title == null) {
			return false;
		}
		// Titles are compared trimmed and ignoring case. A repeated title raises no event but
		// still counts as handled, so it is not echoed.
		if (!title.trim().equalsIgnoreCase(lastTitle)) {
			lastTitle = title.trim();
			handleStreamTitleChanged(title);
			return true;
		}
		return true;
	}

	/**
	 * Example: a status line "A:   5.3 (05.2) of 180.0 (03:00.0)  1.2% 45%" gives done 5.3, the
	 * seconds played, and cacheFill 45. A non-numeric last token raises no cache event.
	 */
	private void handleSystemMessage(String line) {
		String message = line.substring("A: ".length()).trim();
		message = message.replaceAll("  ", " ");
		String[] splitted = message.split(" ");
		try {
			handleDurationChanged(Double.parseDouble(splitted[0]));
			String cache = splitted[splitted.length - 1].trim();
			int cacheFill = Integer.parseInt(cache.substring(0,
					cache.length() - 1));
			// cache changed by at least CACHE_FILL_STEP percent since last
			// refresh, or cache dropped to 0
			if (Math.abs(cacheFill - lastCacheFill) >= CACHE_FILL_STEP
					|| (cacheFill != lastCacheFill && cacheFill == 0)) {
				lastCacheFill = cacheFill;
				handleCacheChanged(cacheFill);
			}
		} catch (Exception ignored) {
		}

	}

	private boolean isSystemMessage(String line) {
		return line.startsWith("A:");
	}

	private boolean isFilter(String line) {
		boolean result = previousLine.equals(line);
		previousLine = line;
		return result;
	}
}
