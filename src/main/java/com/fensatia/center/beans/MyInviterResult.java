package com.fensatia.center.beans;

/**
 * state and friends_id are plain holders with no checks, so a friends_id that is never set reads
 * back as null.
 */
public class MyInviterResult extends ResponseBeanCenter {

    private int    state;

    private String friends_id;

    /**
     * @return the friends_id
     */
    public String getFriends_id() {
        return friends_id;
    }

    /**
     * @return the state
     */
    public int getState() {
        return state;
    }

    /**
     * @param friends_id
     *            the friends_id to set
     */
    public void setFriends_id(String friends_id) {
        this.friends_id = friends_id;
    }

    /**
     * @param state
     *            the state to set
     */
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Only used for log output. A null friends_id prints as "null".
        StringBuilder builder = new StringBuilder();
        builder.append("MyInviterResult: ");
        builder.append("{ state = ").append(state).append(" ,friends_id = ").append(friends_id).append(" }");
        return builder.toString();
    }
}
