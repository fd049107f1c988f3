package galvira.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.Test;

/**
 * Needs a display (e.g. Xvfb) and the settings under target/test-classes/home.
 */
class MainPanelTest {

    private Display display;

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                Thread.sleep(10);
            }
        }
    }

    @Test
    void doubleClickPlaysStationAndPauseSwitchesToResume() throws Exception {
        display = new Display();
        try {
            Shell shell = new Shell(display);
            new MainPanel(shell);
            shell.open();
            ToolItem pause = ((ToolBar) shell.getChildren()[0]).getItem(0);
            Table stations = (Table) ((SashForm) shell.getChildren()[1]).getChildren()[0];

            assertEquals("Local radio", stations.getItem(0).getText());
            assertEquals("Local radio playlist", stations.getItem(1).getText());
            assertFalse(pause.isEnabled());

            stations.setSelection(1);
            stations.notifyListeners(SWT.MouseDoubleClick, new Event());
            waitFor(pause::isEnabled);

            assertTrue(pause.isEnabled());
            assertEquals(stations.getFont(), stations.getItem(0).getFont());
            assertEquals(SWT.BOLD, stations.getItem(1).getFont().getFontData()[0].getStyle() & SWT.BOLD);

            pause.notifyListeners(SWT.Selection, new Event());
            waitFor(() -> "Resume".equals(pause.getToolTipText()));

            assertEquals("Resume", pause.getToolTipText());
        } finally {
            display.dispose();
        }
    }
}
