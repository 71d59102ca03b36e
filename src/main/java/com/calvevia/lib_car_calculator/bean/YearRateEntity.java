package com.calvevia.lib_car_calculator.bean;

/**
 * Label and annual rate in percent for one choice; the two fields are set independently.
 */
public class YearRateEntity {


    private String rate;
    private double rateNum;

    public YearRateEntity(String rate, double rateNum) {
        this.rate = rate;
        this.rateNum = rateNum;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public double getRateNum() {
        return rateNum;
    }

    public void setRateNum(double rateNum) {
        this.rateNum = rateNum;
    }
}
