package com.fensatia.center.beans;

/**
 * Role-count reply in red-bag mode: status 0 means the first role was just created.
 */
public class RegisterBonusResult extends ResponseBeanCenter {
    private int status;

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // status is printed because GambleCenterLogic logs this result when the role-count query
        // fails.
        return "RegisterBonusResult: { code = " + getCode() + ", status = " + status + " }";
    }
}
