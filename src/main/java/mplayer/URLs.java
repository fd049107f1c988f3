/*
 * Converts a URL to a File by going through a URI first, and falls back to the raw URL path when
 * the URI has an authority part.
 */
package mplayer;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class URLs {

	private static final Logger LOG = LoggerFactory.getLogger(URLs.class);

	public static File toFile(URL url) throws URISyntaxException {
		// spaces are escaped so that the url can be parsed as a URI
		String escapedUrl = url.toString().replace(" ", "%20");
		URI uri = new URI(escapedUrl);
		if (uri.getAuthority() != null) {
			return toFileFallback(url);
		}
		return new File(uri);
	}

	private static File toFileFallback(URL url) {
		LOG.warn(
				"Using unsafe url conversion to file for {}. This happens when url is samba url, e.g. //samba-server/etc and deprecated api File.toURL() are used",
				url);
		return new File(url.getPath());
	}
}
