package mplayer.settings;

/**
 * Represents a radio station: stream or play-list url
 */
public class StreamStation {
    private final String name;
    private final String url;
    private final boolean isListUrl;

    public StreamStation(String name, String url, boolean isListUrl) {
        this.name = name;
        this.url = url;
        // The list flag is either given or inferred from a url ending in m3u; a null url is never
        // inferred as a list.
        this.isListUrl = isListUrl || isListUrl(url);
    }

    /**
     * Returns true if the url is list-type
     */
    private static boolean isListUrl(String url) {
        return url != null && url.endsWith("m3u");
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isList() {
        return isListUrl;
    }

    @Override
    public String toString() {
        // Gives the name only, so an unnamed station prints as null.
        return name;
    }
}
