package galvira.imagesearch;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Get URL's to images from internet
 */
public class ImageSearcher {
    private DefaultHttpClient httpclient = new DefaultHttpClient();

    public OrderedIterator<URL> search(String query) throws IOException {
        // The query is URL-encoded as UTF-8; tbm=isch asks for image results, which the parser
        // scans for imgurl entries.
        // The galvira.imagesearch.url system property may give another search address, %s marking
        // the query.
        String url = String.format(System.getProperty("galvira.imagesearch.url", "https://www.google.com/search?safe=on8&tbm=isch&tbs=isz:m&&q=%s"), URLEncoder.encode(query, "UTF-8"));
        HttpGet httpGet = new HttpGet(url);
        HttpResponse response = httpclient.execute(httpGet);
        HttpEntity entity = response.getEntity();
        // The whole body is read into the parser before the stream closes, so the returned
        // iterator no longer needs the connection.
        try (InputStream is = entity.getContent()) {
            return ResponseParser.parse(is);
        }
    }

    /**
     * Return only valid and available images
     */
    public OrderedIterator<URL> searchWithFilter(String query) throws IOException {
        return filterOutNotAvailable(search(query));
    }

    /**
     * Availability is checked lazily, one HTTP request per element as the filter walks.
     */
    OrderedIterator<URL> filterOutNotAvailable(OrderedIterator<URL> iterator) {
        return new IteratorFilter<URL>(iterator, new Filter<URL>() {
            @Override
            public boolean isOk(URL url) {
                return isAvailable(url);
            }
        });
    }

    /**
     * Tries to connect to url to see if the url represents an available resource
     */
    boolean isAvailable(URL url) {
        // Available means the connection opens and an input stream is obtained; any exception,
        // including HTTP error statuses or a null url, counts as unavailable.
        HttpURLConnection huc = null;
        try {
            huc = (HttpURLConnection)url.openConnection();
            huc.connect();
            try (InputStream is = huc.getInputStream()) {
                //an unavailable url throws during connect or when opening the input stream
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (huc != null) {
                huc.disconnect();
            }
        }
        return true;
    }
}
