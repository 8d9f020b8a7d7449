/*
 * Holds one English quiz question: its text, three options, the answer and an explanation, all as
 * strings passed through setters and getters unchanged. The id can be stored but has no getter, so
 * callers can only read the other six fields back.
 */
package com.dorteza.missionmpsc.in.english.model;

public class EngQue {

    private String id;
    private String question;
    private String op1;
    private String op2;
    private String op3;
    private String ans;
    private String explain;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns null until setQuestion has been called.
     */
    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOp1() {
        return op1;
    }

    public void setOp1(String op1) {
        this.op1 = op1;
    }

    public String getOp2() {
        return op2;
    }

    public void setOp2(String op2) {
        this.op2 = op2;
    }

    public String getOp3() {
        return op3;
    }

    public void setOp3(String op3) {
        this.op3 = op3;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }
}
