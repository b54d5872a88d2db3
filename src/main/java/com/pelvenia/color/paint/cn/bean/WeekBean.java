/*
 * Mutable data holder for one string and three independent boolean flags, each read and written
 * through a plain getter and setter with no validation.
 */
package com.pelvenia.color.paint.cn.bean;

public class WeekBean {
    /**
     * Null until setiC is called.
     */
    private String iC;
    private boolean iscIc;

    public String getiC() {
        return iC;
    }

    public void setiC(String iC) {
        this.iC = iC;
    }

    public boolean isIscIc() {
        return iscIc;
    }

    public void setIscIc(boolean iscIc) {
        this.iscIc = iscIc;
    }

    /**
     * Like the other flags, false on a new instance until its setter runs.
     */
    private boolean isopenBlack;

    public boolean isIsopenBlack() {
        return isopenBlack;
    }

    public void setIsopenBlack(boolean isopenBlack) {
        this.isopenBlack = isopenBlack;
    }
    private boolean isopenweek;

    public boolean isIsopenweek() {
        return isopenweek;
    }

    public void setIsopenweek(boolean isopenweek) {
        this.isopenweek = isopenweek;
    }
}
