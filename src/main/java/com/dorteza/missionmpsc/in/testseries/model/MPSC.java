/*
 * Holds one test-series entry as five strings (main, sub, from, end, score), each with a getter
 * and setter. Nothing is parsed, so a numeric range or score stays in whatever text form the
 * caller supplied.
 */
package com.dorteza.missionmpsc.in.testseries.model;

public class MPSC {

    private String main;
    private String sub;
    private String from;
    private String end;
    private String score;

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
