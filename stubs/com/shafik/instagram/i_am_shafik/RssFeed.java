/*
 * Stand-in for RssFeed of the RSS converter (package com.shafik.instagram.i_am_shafik), written
 * from the app's callers: that library is not served by any registry here. RssConverterFactory
 * fills it.
 */
package com.shafik.instagram.i_am_shafik;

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
