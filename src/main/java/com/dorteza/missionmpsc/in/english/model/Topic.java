/*
 * Holds one topic row as four strings: main and sub ids, a title and a mark. Each value is stored
 * and returned as given, with no parsing or checks.
 */
package com.dorteza.missionmpsc.in.english.model;

public class Topic {

    private String main_id;
    private String sub_id;
    private String title;
    private String mark;

    public String getMain_id() {
        return main_id;
    }

    public void setMain_id(String main_id) {
        this.main_id = main_id;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
