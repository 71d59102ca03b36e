/*
 * Pairs a label string with a double value for a first payment ratio; both come from the
 * constructor, and the setters change either one independently with no validation.
 */
package com.calvevia.lib_car_calculator.bean;

public class FirstPayRatioEntity {


    private String firstPay;
    private double payNum;


    public FirstPayRatioEntity(String firstPay, double payNum) {
        this.firstPay = firstPay;
        this.payNum = payNum;
    }

    public String getFirstPay() {
        return firstPay;
    }

    public void setFirstPay(String firstPay) {
        this.firstPay = firstPay;
    }

    public double getPayNum() {
        return payNum;
    }

    public void setPayNum(double payNum) {
        this.payNum = payNum;
    }
}
