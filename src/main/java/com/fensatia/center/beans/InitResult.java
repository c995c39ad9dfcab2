/*
 * Adds one int field, eliminate, to ResponseBeanCenter, with a plain getter and setter and a
 * toString that prints only that field.
 */
package com.fensatia.center.beans;

public class InitResult extends ResponseBeanCenter  {
    private int eliminate;


    public int getEliminate() {
        return eliminate;
    }

    public void setEliminate(int eliminate) {
        this.eliminate = eliminate;
    }

    @Override
    public String toString() {
        return "InitResult: { eliminate = " + eliminate  +" }";
    }
}
