/*
 * Holds one multiple-choice question as strings: the question, four options and the answer. The id
 * has only a setter. Values are neither parsed nor checked, so the answer is compared or shown in
 * whatever form the setter received.
 */
package com.dorteza.missionmpsc.in.testseries.model;

public class MPSCQue {

    private String id;
    private String que;
    private String op1;
    private String op2;
    private String op3;
    private String op4;
    private String ans;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns null if setQue was never called.
     */
    public String getQue() {
        return que;
    }

    public void setQue(String que) {
        this.que = que;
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

    public String getOp4() {
        return op4;
    }

    public void setOp4(String op4) {
        this.op4 = op4;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }
}
