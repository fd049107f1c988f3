/*
 * A Canvas that keeps one Image and paints it from a paint listener registered in the constructor.
 * setImage stores the image and calls redraw, so the listener repaints with the new one. fitCanvas
 * only asks for a repaint, because the target size is read from getClientArea at paint time.
 */
package galvira.ui.browser;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Draws its image fitted into its area, proportions kept and centred; draws nothing for null.
 */
public class SWTImageCanvas extends Canvas {

    private Image image;

    public SWTImageCanvas(Composite parent, int style) {
        super(parent, style);
        addPaintListener(new PaintListener() {
            @Override
            public void paintControl(PaintEvent e) {
                if (image == null) {
                    return;
                }
                Rectangle area = getClientArea();
                Rectangle bounds = image.getBounds();
                // The smaller of the two ratios keeps both sides inside the area. A 400x200 image
                // in a 100x100 area gives min(0.25, 0.5) = 0.25, so it is drawn at 100x50.
                double scale = Math.min((double) area.width / bounds.width, (double) area.height / bounds.height);
                int width = (int) (bounds.width * scale);
                int height = (int) (bounds.height * scale);
                // Half of the spare space goes on each side. In that example the image starts at y
                // offset (100 - 50) / 2 = 25 within the area.
                e.gc.drawImage(image, 0, 0, bounds.width, bounds.height,
                        area.x + (area.width - width) / 2, area.y + (area.height - height) / 2, width, height);
            }
        });
    }

    public void setImage(Image image) {
        this.image = image;
        redraw();
    }

    /**
     * Redraws the image fitted to the canvas's current size.
     */
    public void fitCanvas() {
        redraw();
    }
}
