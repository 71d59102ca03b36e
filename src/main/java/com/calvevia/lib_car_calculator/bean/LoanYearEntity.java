/*
 * Pairs a label string with a whole number of years held as an int; the constructor sets both, and
 * the setters change either one independently.
 */
package com.calvevia.lib_car_calculator.bean;

public class LoanYearEntity {


    private String loanYear;
    private int yearNum;

    public LoanYearEntity(String loanYear, int yearNum) {
        this.loanYear = loanYear;
        this.yearNum = yearNum;
    }

    public String getLoanYear() {
        return loanYear;
    }

    public void setLoanYear(String loanYear) {
        this.loanYear = loanYear;
    }

    public int getYearNum() {
        return yearNum;
    }

    public void setYearNum(int yearNum) {
        this.yearNum = yearNum;
    }
}
