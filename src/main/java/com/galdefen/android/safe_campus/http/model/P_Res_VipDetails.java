/*
 * Describes one membership option by id, name, type, month count and two prices, held in private
 * fields with plain accessors and no checks.
 */
package com.galdefen.android.safe_campus.http.model;

public class P_Res_VipDetails {
    /**
     * select is a boolean flag that stays false until setSelect runs.
     */
    private boolean select;
    /**
     * Both prices are doubles, so any arithmetic on them is binary floating point; for example,
     * 0.1 + 0.2 gives 0.30000000000000004, not 0.3.
     */
    private double beforePrice;
    private int id;
    private double nowPrice;
    /**
     * vipMonth is an int count, and nothing here checks its range.
     */
    private int vipMonth;
    private String vipName;
    private int vipType;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public double getBeforePrice() {
        return this.beforePrice;
    }

    public void setBeforePrice(double beforePrice) {
        this.beforePrice = beforePrice;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getNowPrice() {
        return this.nowPrice;
    }

    public void setNowPrice(double nowPrice) {
        this.nowPrice = nowPrice;
    }

    public int getVipMonth() {
        return this.vipMonth;
    }

    public void setVipMonth(int vipMonth) {
        this.vipMonth = vipMonth;
    }

    public String getVipName() {
        return this.vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public int getVipType() {
        return this.vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }
}
