/*
 * Holds a real-name check result: an integer status and an age kept as a String, each with a
 * getter and setter and printed by toString.
 */
package com.fensatia.center.beans;

public class RealNameResult extends ResponseBeanCenter {

    private int    real_name_status;

    /**
     * A String, not a number, so callers must parse it themselves and handle null when it was
     * never set.
     */
    private String age;

    /**
     * @return the age
     */
    public String getAge() {
        return age;
    }

    /**
     * @return the real_name_status
     */
    public int getReal_name_status() {
        return real_name_status;
    }

    /**
     * @param age
     *            the age to set
     */
    public void setAge(String age) {
        this.age = age;
    }

    /**
     * @param real_name_status
     *            the real_name_status to set
     */
    public void setReal_name_status(int real_name_status) {
        this.real_name_status = real_name_status;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RealNameResult: ");
        builder.append("{ real_name_status = ").append(real_name_status).append(" ,age = ").append(age).append(" }");
        return builder.toString();
    }

}
