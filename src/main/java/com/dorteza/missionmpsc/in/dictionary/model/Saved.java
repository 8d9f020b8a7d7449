/*
 * Holds one saved item as plain fields with a getter and setter for each: an int id plus title,
 * date_time, description, image, link and source as strings. No field is checked or converted, so
 * every getter returns exactly what its setter last stored, or the default (0 for the id, null for
 * the strings) if it was never set.
 */
package com.dorteza.missionmpsc.in.dictionary.model;

public class Saved {

    /**
     * The only numeric field; it stays 0 until set_id is called.
     */
    private int _id;
    private String title;
    private String date_time;
    private String description;
    private String image;
    private String link;
    private String source;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
