/*
 * Holds class-hour figures for a student: total, used and remaining hours as ints plus a float
 * price per hour. Each value is only stored and returned; the remaining hours are not computed
 * from the total and used hours here.
 */
package com.evnetor.bean;

/**课时相关
 */

public class StuTimeInfo {

    //总课时
    private int hours_total;

    //消耗课时
    private int hours_sale;

    //剩余课时
    private int hours_has;

    //每课时价格
    private float hours_price;

    public int getHours_total() {
        return hours_total;
    }

    public void setHours_total(int hours_total) {
        this.hours_total = hours_total;
    }

    public int getHours_sale() {
        return hours_sale;
    }

    public void setHours_sale(int hours_sale) {
        this.hours_sale = hours_sale;
    }

    public int getHours_has() {
        return hours_has;
    }

    public void setHours_has(int hours_has) {
        this.hours_has = hours_has;
    }

    /**
     * Price is a float, so multiplying it by an hour count gives a rounded float.
     */
    public float getHours_price() {
        return hours_price;
    }

    public void setHours_price(float hours_price) {
        this.hours_price = hours_price;
    }

}
