/*
 * Holds one integer field, is_vipcard_award, with a getter, setter and toString.
 */
package com.fensatia.center.beans;

public class VipAwardBean extends ResponseBeanCenter{
    
    /**
     * An int rather than a boolean, so it reads 0 until setIs_vipcard_award is called.
     */
    private int is_vipcard_award;

    /**
     * @return the is_vipcard_award
     */
    public int getIs_vipcard_award() {
        return is_vipcard_award;
    }

    /**
     * @param is_vipcard_award the is_vipcard_award to set
     */
    public void setIs_vipcard_award(int is_vipcard_award) {
        this.is_vipcard_award = is_vipcard_award;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("VipAwardBean: ");
        builder.append("{ is_vipcard_award = ").append(is_vipcard_award).append(" }");
        return builder.toString();
    }

}
