/*
 * An image canvas that shows a picture fetched from a URL. Downloading and decoding happen on the
 * caller's thread. The Image is then built and shown on the UI thread via asyncExec. Any download
 * or display failure clears the canvas.
 */
package galvira.ui.browser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageBrowser extends SWTImageCanvas {

    private static final Logger LOG = LoggerFactory.getLogger(ImageBrowser.class);
    /**
     * The Image this canvas created and owns. It is disposed when replaced so native resources are
     * not left behind.
     */
    private Image image;



    public ImageBrowser(Composite parent) {
        super(parent, SWT.NONE);
    }

    public synchronized void clear() {
        // Posted to the UI thread, so it can be called from the loader thread.
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                setImage(null);
            }
        });
    }

    /**
     * The picture is loaded on the calling thread, so a slow host does not hold up the UI thread.
     */
    public synchronized void setImageUrl(final String url) {
        final ImageData imageData;
        try {
            imageData = loadImage(url);
        } catch (Exception e) {
            LOG.warn("Failed to load image from URL: " + url, e);
            // Blanks the canvas so a stale picture does not stay under a new title.
            clear();
            return;
        }
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null imageData, from a null or empty URL, clears the canvas.
                    setImageData(imageData);
                    System.out.println("set to " + url);
                } catch (Exception e) {
                    LOG.warn("Failed to load image from URL: " + url, e);
                    // So does a failure to show it.
                    clear();
                }
            }
        });
    }

    private void setImageData(ImageData imageData) {
        Image oldImage = image;
        // Display.getCurrent is only non-null on the UI thread, which is why this runs inside
        // asyncExec.
        image = imageData == null ? null : new Image(Display.getCurrent(), imageData);
        setImage(image);
        // The old image is disposed only after the new one is shown, so the canvas never holds a
        // disposed Image.
        if (oldImage != null && !oldImage.isDisposed()) {
            oldImage.dispose();
        }
    }


    private ImageData loadImage(final String url) throws IOException {
        LOG.debug("loading image: {}", url);

        // Returning null rather than throwing lets the caller show an empty canvas.
        if (url == null || url.length() == 0) {
            return null;
        }



        URLConnection connection = null;
        InputStream imageIs = null;
        try {
            connection = new URL(url).openConnection();
            connection.connect();
            imageIs = new BufferedInputStream(connection.getInputStream());

            return new ImageData(imageIs);

        } finally {
            // Releases the HTTP connection. Other URL schemes only have their stream closed.
            if (connection != null && connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
            if (imageIs != null) {
                imageIs.close();
            }
        }
    }



}
