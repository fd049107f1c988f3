/*
 * Adds two labels to the bottom row of the parent's grid: bitrate on the left and stream title on
 * the right. Each label has its own player listener. The listener posts each text change to the UI
 * thread with asyncExec and then re-lays out the parent so the label resizes to fit its new text.
 */
package galvira.ui;

import mplayer.MplayerStateListenerAdapter;
import mplayer.settings.StreamStation;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

class StatusBar {

    StatusBar(Composite parent, MPlayerController controller) {
        createContents(parent, controller);
    }

    private void createContents(final Composite parent, final MPlayerController controller) {
        // Grabs the spare horizontal space, which pushes the title label toward the right edge.
        final CLabel bitrateLabel = new CLabel(parent, SWT.NONE);
        bitrateLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));

        controller.addMplayerListener(new MplayerStateListenerAdapter() {
            @Override
            public void notifyBitrateChanged(final String bitRate) {
                // Widget updates are queued onto the display thread rather than made directly in
                // the listener.
                parent.getDisplay().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        bitrateLabel.setText(bitRate);
                        parent.layout();
                    }
                });
            }

            @Override
            public void notifyStreamPlaybackStart(StreamStation station) {
                // Starting a new station blanks the old bitrate by reusing the bitrate path with
                // an empty string.
                notifyBitrateChanged("");
            }
        });

        // No layout data is set, so the label sits in the row's second column with default grid
        // sizing.
        final CLabel titleLabel = new CLabel(parent, SWT.NONE);
        titleLabel.setAlignment(SWT.RIGHT);


        controller.addMplayerListener(new MplayerStateListenerAdapter() {
            @Override
            public void notifyStreamTitleChanged(final String newTitle) {
                parent.getDisplay().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        titleLabel.setText(newTitle);
                        parent.layout();

                    }
                });
            }

            @Override
            public void notifyStreamPlaybackStart(StreamStation station) {
                // Shows the station name as the title until the stream reports a title of its own.
                notifyStreamTitleChanged(station.getName());
            }
        });
    }

}
