package com.cylatix.sdk.permission;

import com.selvovia.sdk.permission.QCPermissionInfo;

/** One dangerous permission of the HYUP config: the frameworks' shared permission info. */
public class HYUPPermissionInfo extends QCPermissionInfo {

    /**
     * The arguments go to the shared base class unchanged and in the same order.
     */
    public HYUPPermissionInfo(String name, String cname, String group, String desc) {
        super(name, cname, group, desc);
    }
}
