/*
 * Stand-in for the RSS converter of package me.toptas.rssconverter, written from the
 * app's callers: that library is not served by any registry here. It parses the RSS 2.0 body
 * with Android's own XmlPullParser into an RssFeed.
 */
package me.toptas.rssconverter;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds, for Retrofit, a converter only for RssFeed responses and returns null for any other
 * type, so Retrofit moves on to its next factory. The converter reads the body as a pull stream
 * and collects each item element's fields into an RssItem. It turns parser errors into IOException
 * and closes the body whether or not parsing succeeds.
 */
public class RssConverterFactory extends Converter.Factory {

    public static RssConverterFactory create() {
        return new RssConverterFactory();
    }

    private RssConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        if (type != RssFeed.class)
            return null;
        return new Converter<ResponseBody, RssFeed>() {
            @Override
            public RssFeed convert(ResponseBody body) throws IOException {
                try {
                    return parse(body);
                } catch (XmlPullParserException e) {
                    throw new IOException(e);
                } finally {
                    body.close();
                }
            }
        };
    }

    // Reads every <item>; names are matched with their prefixes (dc:date, media:content).
    private static RssFeed parse(ResponseBody body) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // A null encoding lets the parser take it from the XML declaration.
        parser.setInput(body.byteStream(), null);
        List<RssItem> items = new ArrayList<>();
        RssItem item = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
             event = parser.next()) {
            String name = parser.getName();
            if (event == XmlPullParser.START_TAG) {
                if ("item".equals(name))
                    item = new RssItem();
                else if (item != null)
                    readField(parser, item, name);
            } else if (event == XmlPullParser.END_TAG && "item".equals(name) && item != null) {
                items.add(item);
                item = null;
            }
        }
        return new RssFeed(items);
    }

    private static void readField(XmlPullParser parser, RssItem item, String name)
            throws XmlPullParserException, IOException {
        if ("title".equals(name)) {
            item.title = parser.nextText().trim();
        } else if ("link".equals(name)) {
            item.link = parser.nextText().trim();
        } else if ("description".equals(name)) {
            item.description = parser.nextText().trim();
        } else if ("pubDate".equals(name)) {
            item.publishDate = parser.nextText().trim();
        } else if ("dc:date".equals(name)) {
            String date = parser.nextText().trim();
            if (item.publishDate == null)
                item.publishDate = date;
        } else if ("enclosure".equals(name) || "media:content".equals(name)
                || "media:thumbnail".equals(name)) {
            if (item.image == null)
                item.image = parser.getAttributeValue(null, "url");
        }
    }
}
