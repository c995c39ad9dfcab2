/*
 * Holds a single is_red_packet value as a String, with a getter, setter and toString.
 */
package com.fensatia.center.beans;

public class RedBagModeResult extends ResponseBeanCenter {
    
    /**
     * Stored as a String rather than a boolean; it stays null until setIs_red_packet runs.
     */
    private String is_red_packet;

    /**
     * @return the is_red_packet
     */
    public String getIs_red_packet() {
        return is_red_packet;
    }

    /**
     * @param is_red_packet the is_red_packet to set
     */
    public void setIs_red_packet(String is_red_packet) {
        this.is_red_packet = is_red_packet;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RedBagModeResult: ");
        builder.append("{ is_red_packet = ").append(is_red_packet).append(" }");
        return builder.toString();
    }
    

}
