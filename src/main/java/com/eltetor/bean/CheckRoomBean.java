package com.eltetor.bean;

/**
 * Reply of checkRoom: the room's kind (3 password, 4 paid, else open), whether the viewer
 * has paid, and the price of a paid room.
 */
public class CheckRoomBean {

    private int roomType;
    private boolean pay;
    private int deduction;

    public int getRoomType() {
        return roomType;
    }

    public boolean isPay() {
        return pay;
    }

    public int getDeduction() {
        return deduction;
    }
}
