/*
 * Adds one int field, is_gamedownload, to ResponseBeanCenter, exposing it through a plain getter
 * and setter and a toString that prints only that field.
 */
package com.fensatia.center.beans;

public class CheckHotGameResult extends ResponseBeanCenter  {
    private int is_gamedownload;

    public int getIs_gamedownload() {
        return is_gamedownload;
    }

    public void setIs_gamedownload(int is_gamedownload) {
        this.is_gamedownload = is_gamedownload;
    }

    @Override
    public String toString() {
        return "CheckHotGameResult: { " + "is_gamedownload = " + is_gamedownload + " }";
    }
}
