/*
 * Stand-in for RssFeed of the RSS converter (package me.toptas.rssconverter), written
 * from the app's callers: that library is not served by any registry here. RssConverterFactory
 * fills it.
 */
package me.toptas.rssconverter;

import java.util.List;

public class RssFeed {

    private final List<RssItem> items;

    RssFeed(List<RssItem> items) {
        this.items = items;
    }

    public List<RssItem> getItems() {
        return items;
    }
}
