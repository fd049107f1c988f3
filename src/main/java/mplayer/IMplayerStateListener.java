package mplayer;

import java.io.File;

import mplayer.settings.StreamStation;

/**
 * Listens mplayer state. (Does not receive commands)
 * 
 */
public interface IMplayerStateListener {

	/**
	 * Cache fill
	 * 
	 * @param cacheFill
	 *            [%]
	 */
	public void notifyCacheFillChanged(int cacheFill);

	/**
	 * We've started playback some file
	 * 
	 * @param file
	 */
	public void notifyFilePlaybackStart(File file);

	/**
	 * We've started playback some stream
	 * 
	 * @param station
	 */
	public void notifyStreamPlaybackStart(StreamStation station);

	/**
	 * Not repeated while the trimmed title stays equal, ignoring case.
	 */
	public void notifyStreamTitleChanged(String newTitle);

	/**
	 * Text built from an "AUDIO: " line, e.g. "44100 Hz, 128.0 kbit".
	 */
	public void notifyBitrateChanged(String bitRate);

	public void notifyDurationChanged(double done);

}
