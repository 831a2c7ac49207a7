package com.eltetor.bean;

/**
 * A live room's group system notice: systemType 101 joined, 102 left or kicked (uid names
 * whom), 103 viewer change, 104 room closed, 105 gift.
 */
public class KickingBean {

    private int systemType;
    private String uid;

    public int getSystemType() {
        return systemType;
    }

    public String getUid() {
        return uid;
    }
}
