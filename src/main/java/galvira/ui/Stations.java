/*
 * Shows the configured radio stations in a table. A double-click plays the selected station
 * through the controller and marks it bold. Each row carries its StreamStation as data, and the
 * double-click handler and the highlighting both rely on that.
 */
package galvira.ui;

import java.util.List;

import mplayer.settings.Settings;
import mplayer.settings.StreamStation;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.SWTResourceManager;

public class Stations {

    private final Table table;
    private final Settings settings;
    private final MPlayerController facade;

    Stations(Composite parent, MPlayerController facade) {
        table = new Table(parent, SWT.V_SCROLL);
        settings = Settings.getDefaultInstance();
        this.facade = facade;
        // The table must be filled before listeners are added; with no stations it stays empty and
        // double-clicks do nothing.
        populateTable();
        addListeners();
    }

    private void addListeners() {
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDoubleClick(MouseEvent e) {
                // Only the first selected row is used, and the length check skips double-clicks on
                // empty space.
                TableItem[] selection = table.getSelection();
                if (selection.length > 0) {
                    playStation((StreamStation) selection[0].getData());
                }
            }
        });
    }

    private void populateTable() {
        List<StreamStation> radioStations = settings.getRadioStations();
        for (StreamStation station : radioStations) {
            TableItem item = new TableItem(table, SWT.NONE);
            item.setText(station.getName());
            // The double-click handler casts this data back to StreamStation.
            item.setData(station);
        }
    }

    protected void playStation(StreamStation station) {
        facade.playStation(station);
        highlightStation(station);
    }

    /**
     * Every row's font is reset, so the previously played station loses its bold look. Matching
     * uses equals against each row's stored station.
     */
    private void highlightStation(StreamStation toHighlight) {

        Font baseFont = table.getFont();
        Font boldFont = SWTResourceManager.getBoldFont(table.getFont());

        for (TableItem item : table.getItems()) {
            if (toHighlight.equals(item.getData())) {
                item.setFont(boldFont);
            } else {
                item.setFont(baseFont);
            }
        }
    }

}
