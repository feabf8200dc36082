/*
 * Plain data holder for one schedule entry: a time string with a total count and separate morning
 * and afternoon counts, each read and written only through its getter and setter.
 */
package com.evnetor.bean;

/**今日上课数量
 */

public class ScheduleCount {

    private String sch_time;
    /**
     * Each of the three counts is a plain int, so it stays 0 until its setter is called and no sum
     * is kept between them.
     */
    private int sch_count;
    private int am_count;
    private int pm_count;

    public String getSch_time() {
        return sch_time;
    }

    public void setSch_time(String sch_time) {
        this.sch_time = sch_time;
    }

    public int getSch_count() {
        return sch_count;
    }

    public void setSch_count(int sch_count) {
        this.sch_count = sch_count;
    }

    public int getAm_count() {
        return am_count;
    }

    public void setAm_count(int am_count) {
        this.am_count = am_count;
    }

    public int getPm_count() {
        return pm_count;
    }

    public void setPm_count(int pm_count) {
        this.pm_count = pm_count;
    }
}
