/*
 * Pairs a label string with a double displacement value; the constructor sets both, and the
 * setters can change either later with nothing tying the two together.
 */
package com.calvevia.lib_car_calculator.bean;

public class CarDisplacementEntity {


    private String carDisplacement;
    private double displacementNum;


    /**
     * Neither argument is checked, and the label is not derived from the number.
     */
    public CarDisplacementEntity(String carDisplacement, double displacementNum) {
        this.carDisplacement = carDisplacement;
        this.displacementNum = displacementNum;
    }

    public String getCarDisplacement() {
        return carDisplacement;
    }

    public void setCarDisplacement(String carDisplacement) {
        this.carDisplacement = carDisplacement;
    }

    public double getDisplacementNum() {
        return displacementNum;
    }

    public void setDisplacementNum(double displacementNum) {
        this.displacementNum = displacementNum;
    }
}
