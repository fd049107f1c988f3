/*
 * Builds the main window's contents around one shared MPlayerController. Widgets are stacked in
 * the shell's two-column grid: toolbar, then a sash holding the station list and the image
 * browser, then the status bar.
 */
package galvira.ui;

import galvira.ui.browser.BrowserView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Shell;

/**
 * Represents main panel of application with all UI controls.
 */
public class MainPanel {

    public MainPanel(Shell shell) throws Exception {

        // The single controller that every widget below sends commands to and registers listeners
        // on.
        MPlayerController controller = new MPlayerController();

        shell.setLayout(new GridLayout(2, false));

        //TODO - create EventsBus
        createContents(shell, controller);
    }

    protected void createContents(Shell shell, MPlayerController controller) {

        // Creation order is layout order, so the toolbar takes the top row across both columns.
        new ToolBarContainer(shell, controller);
        SashForm sashForm = new SashForm(shell, SWT.NONE);
        sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 2, 1));

        new Stations(sashForm, controller);
        new BrowserView(sashForm, controller);
        // Gives the station list one third of the sash width and the browser two thirds.
        sashForm.setWeights(new int[] {1, 2});
        new StatusBar(shell, controller);
    }


    public void dispose() {
        //TODO - deregister listeners
    }

}
