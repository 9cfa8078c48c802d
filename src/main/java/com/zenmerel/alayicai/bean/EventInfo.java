/*
 * Immutable holder for a single int that is set once in the constructor.
 */
package com.zenmerel.alayicai.bean;

public class EventInfo {
    private int infoNum;

    public EventInfo(int infoNum) {
        this.infoNum = infoNum;
    }

    public int getInfoNum() {
        return infoNum;
    }
}
