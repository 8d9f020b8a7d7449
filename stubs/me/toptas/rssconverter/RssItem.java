/*
 * Stand-in for RssItem of the RSS converter (package me.toptas.rssconverter), written
 * from the app's callers: that library is not served by any registry here. RssConverterFactory
 * fills the fields; a field the feed lacks stays null.
 */
package me.toptas.rssconverter;

public class RssItem {

    String title;
    String link;
    String description;
    // The date text as the feed gives it: pubDate, or dc:date when there is no pubDate.
    String publishDate;
    // The url of the first enclosure, media:content or media:thumbnail element.
    String image;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getImage() {
        return image;
    }
}
