package com.eltetor.bean;

/**
 * One gift combo shown in a live room's gift slots: who sent it (id, name, pic, city coins),
 * the gift (giftId, giftName, giftPic, optional svga effect), how many were sent (num), the
 * combo total to count up to (count), the count shown so far (index) and when it was last
 * touched (addTime, ms).
 */
public class GiftList {

    private String id;
    private String name;
    private String pic;
    private int cityCone;
    private int num;
    private int count;
    private int index;
    private long addTime;
    private int giftId;
    private String giftName;
    private String giftPic;
    private String svga;

    public GiftList(String id, String name, String pic, int cityCone, int num, int count, int index, long addTime,
                    int giftId, String giftName, String giftPic) {
        this(id, name, pic, cityCone, num, count, index, addTime, giftId, giftName, giftPic, null);
    }

    public GiftList(String id, String name, String pic, int cityCone, int num, int count, int index, long addTime,
                    int giftId, String giftName, String giftPic, String svga) {
        this.id = id;
        this.name = name;
        this.pic = pic;
        this.cityCone = cityCone;
        this.num = num;
        this.count = count;
        this.index = index;
        this.addTime = addTime;
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftPic = giftPic;
        this.svga = svga;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getCityCone() {
        return cityCone;
    }

    public int getNum() {
        return num;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public String getSvga() {
        return svga;
    }
}
