/*
 * Entry point reached by reflection. It creates the SWT display and shell, sets the title, size
 * and icons, and builds the main panel. It then runs the event loop until the shell is closed and
 * disposes the panel and display afterwards.
 */
package galvira.ui;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

public class SWTLauncher {

    public static void exec() throws Exception {
        Display display = new Display();
        Shell shell = new Shell(display);

        customizeMainPanel(display, shell);

        MainPanel panel = new MainPanel(shell);

        shell.open();
        // Standard SWT loop: dispatch pending events, and sleep when none are queued so the thread
        // does not spin.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }

        // Runs only after the window has been closed and the loop has exited.
        panel.dispose();
        display.dispose();
    }

    private static void customizeMainPanel(Display display, Shell shell) {
        shell.setText("mRadio player");
        shell.setSize(600, 510);

        Image small = SWTResourceManager.getImage(Bootstrap.class, "/images/music2.gif");
        Image normal = SWTResourceManager.getImage(Bootstrap.class, "/images/radio.gif");
        Image large = SWTResourceManager.getImage(Bootstrap.class, "/images/music32.png");
        Image huge = SWTResourceManager.getImage(Bootstrap.class, "/images/mplayer128x128.png");
        // Supplies icons at several sizes so the platform can pick the best fit for each place it
        // shows one.
        shell.setImages(new Image[] {large, small, huge, normal});
    }
}
