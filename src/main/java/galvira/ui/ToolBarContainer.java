/*
 * Builds the single-button toolbar that toggles pause. The button's data holds a Boolean paused
 * flag, and updatePauseState keeps the flag, image and tooltip in step. A click sends pause to the
 * controller and flips the flag. Each playback start resets it to playing. The button stays
 * disabled until updatePauseState first runs after a click or a playback start.
 */
package galvira.ui;

import mplayer.MplayerStateListenerAdapter;
import mplayer.settings.StreamStation;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.wb.swt.SWTResourceManager;

class ToolBarContainer extends MplayerStateListenerAdapter {

    /**
     * Shared by the click handler, the playback listener and updatePauseState.
     */
    private ToolItem pauseToolItem;

    public ToolBarContainer(Composite parent, MPlayerController controller) {
        createContents(parent, controller);
        controller.addMplayerListener(this);
    }

    private void createContents(final Composite parent, final MPlayerController controller) {

        ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
        toolBar.setTouchEnabled(true);
        // Spans both grid columns so the toolbar has a full row to itself.
        toolBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

        pauseToolItem = new ToolItem(toolBar, SWT.NONE);
        pauseToolItem.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The controller pause command is the same whether pausing or resuming. Only the
                // UI flag tells the two apart.
                controller.pause();
                parent.getDisplay().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        // Flips the stored flag. For example, false becomes true, which shows the
                        // play image with the "Resume" tooltip. The cast needs the data set by the
                        // call in the constructor path.
                        updatePauseState(!((Boolean) pauseToolItem.getData()));
                    }
                });
            }
        });

        pauseToolItem.setDisabledImage(SWTResourceManager.getImage(getClass(), "/images/pause-disabled.png"));
        // Sets the Boolean data before any click can read it. It also enables the button, which is
        // why the disable must come after.
        updatePauseState(false);
        pauseToolItem.setEnabled(false);

        controller.addMplayerListener(new MplayerStateListenerAdapter() {
            @Override
            public void notifyStreamPlaybackStart(StreamStation station) {
                parent.getDisplay().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        // A newly started stream always plays, so the button returns to "Pause".
                        updatePauseState(false);
                    }
                });

            }
        });
    }

    /**
     * Also enables the button, so the first playback start or click is what makes it usable.
     */
    private void updatePauseState(boolean isPaused) {

        pauseToolItem.setEnabled(true);
        pauseToolItem.setData(isPaused);

        if (isPaused) {
            pauseToolItem.setImage(SWTResourceManager.getImage(getClass(), "/images/play.png"));
            pauseToolItem.setToolTipText("Resume");
        } else {
            pauseToolItem.setImage(SWTResourceManager.getImage(getClass(), "/images/pause.png"));
            pauseToolItem.setToolTipText("Pause");
        }
    }
}
