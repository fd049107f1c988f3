package org.eclipse.wb.swt;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Replacement for the resource manager that SWT designer tools generate, with only the members
 * this program calls: images from class resources and bold fonts, each made once and kept.
 */
public class SWTResourceManager {

    private static final Map<String, Image> IMAGES = new HashMap<String, Image>();
    private static final Map<Font, Font> BOLD_FONTS = new HashMap<Font, Font>();

    public static Image getImage(Class<?> clazz, String path) {
        String key = clazz.getName() + '|' + path;
        Image image = IMAGES.get(key);
        if (image == null) {
            InputStream is = clazz.getResourceAsStream(path);
            image = new Image(Display.getCurrent(), is);
            IOUtils.closeQuietly(is);
            IMAGES.put(key, image);
        }
        return image;
    }

    public static Font getBoldFont(Font baseFont) {
        Font font = BOLD_FONTS.get(baseFont);
        if (font == null) {
            FontData[] data = baseFont.getFontData();
            for (FontData fontData : data) {
                fontData.setStyle(fontData.getStyle() | SWT.BOLD);
            }
            font = new Font(Display.getCurrent(), data);
            BOLD_FONTS.put(baseFont, font);
        }
        return font;
    }
}
