/*
 * Empty implementation of every state callback, so a listener subclass overrides only the events
 * it needs. The class is abstract but declares no abstract methods, so it is used only through
 * subclasses.
 */
package mplayer;

import java.io.File;

import mplayer.settings.StreamStation;

public abstract class MplayerStateListenerAdapter implements
		IMplayerStateListener {

	@Override
	public void notifyCacheFillChanged(int cacheFill) {

	}

	@Override
	public void notifyFilePlaybackStart(File file) {

	}

	@Override
	public void notifyStreamPlaybackStart(StreamStation station) {

	}

	@Override
	public void notifyStreamTitleChanged(String newTitle) {

	}

	@Override
	public void notifyBitrateChanged(String bitRate) {

	}

	@Override
	public void notifyDurationChanged(double done) {

	}

}
