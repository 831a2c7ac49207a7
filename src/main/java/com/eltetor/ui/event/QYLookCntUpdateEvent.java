package com.eltetor.ui.event;

/**
 * 商家详情被查看后，通知打开它的列表把该行的查看数加一
 */
public class QYLookCntUpdateEvent {
    /**
     * Simple class name of the list that opened the detail; only that list reacts.
     */
    private String className;
    /** Merchant id, checked against the row before it is updated. */
    private int id;
    /** Row position in the opening list, -1 when unknown. */
    private int possiion;

    public QYLookCntUpdateEvent(String className, int id, int possiion) {
        this.className = className;
        this.id = id;
        this.possiion = possiion;
    }

    public String getClassName() {
        return className;
    }

    public int getId() {
        return id;
    }

    public int getPossiion() {
        return possiion;
    }
}
