package com.selvovia.sdk.permission;

/** One dangerous permission of the config: its name, shown name, group and why it is asked. */
public class QCPermissionInfo {
    private final String name;
    private final String cname;
    private final String group;
    private final String desc;

    /**
     * Stores the values as given; nothing is checked, so any of them may be null.
     */
    public QCPermissionInfo(String name, String cname, String group, String desc) {
        this.name = name;
        this.cname = cname;
        this.group = group;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public String getCname() {
        return cname;
    }

    public String getGroup() {
        return group;
    }

    public String getDesc() {
        return desc;
    }
}
