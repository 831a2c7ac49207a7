/*
 * Keeps the gifts of one room in two static lists that every instance shares: giftLists holds
 * gifts waiting for a slot, and oldGiftLists holds copies of gifts that have finished. Creating an
 * instance for the same room prunes both lists, while a different room empties them. retireGift
 * decides which list a finished gift goes back to. The clear methods drop entries by age, using a
 * 20-second limit, and, except for clearOldGift, also drop every gift not sent by the current
 * user.
 */
package com.eltetor.utils;

import com.eltetor.bean.GiftList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftShowUtils {
    /**
     * These are static, so all instances and both getters share the same live lists.
     */
    private static List<GiftList> giftLists = new ArrayList<>();
    private static String roomId = "";
    private static List<GiftList> oldGiftLists = new ArrayList<>();


    public GiftShowUtils(String rid) {
        // For the same room, only the current user's gifts younger than 20 seconds stay queued,
        // and old gifts younger than 20 seconds are kept.
        if (rid.equals(roomId)) {
            clearGift();
            clearOldGift();
            roomId = rid;
        } else {
            giftLists.clear();
            oldGiftLists.clear();
            roomId = rid;
        }
    }

    public List<GiftList> getGiftLists() {
        return giftLists;
    }

    public List<GiftList> getOldGiftLists() {
        return oldGiftLists;
    }

    public void addGift(GiftList giftList) {
        giftLists.add(giftList);
    }

    public void removeGift(int index) {
        giftLists.remove(index);
    }


    public void removeOldGift(int index) {
        oldGiftLists.remove(index);
    }

    public void addOldGift(GiftList giftList) {
        oldGiftLists.add(giftList);
    }

    /**
     * Takes a gift off its slot once it has slid out: one whose count grew meanwhile goes back to
     * the queue, any other is kept, as a copy, among the old gifts.
     */
    public void retireGift(GiftList gift) {
        // For example, index 3 with count 5 goes back to the queue, while index 5 with count 5 is
        // archived.
        if (gift.getIndex() < gift.getCount()) {
            addGift(gift);
        } else {
            addOldGift(new GiftList(gift.getId(), gift.getName(), gift.getPic(), gift.getCityCone(), gift.getNum(), gift.getCount(),
                    gift.getIndex(), gift.getAddTime(), gift.getGiftId(), gift.getGiftName(), gift.getGiftPic()));
        }
    }

    /**
     * Applies the same rule as clearGift, but to the old-gift list.
     */
    public void clearTwoOldGift() {
        long mAddTime = System.currentTimeMillis();
        Iterator<GiftList> iterator = oldGiftLists.iterator();
        while (iterator.hasNext()) {
            GiftList s = iterator.next();
            // The gift id is compared with the current user's id in string form; gifts from other
            // users are removed whatever their age.
            if (s.getId().equals(SpUtil.getUser().getUserId() + "")) {
                if (mAddTime - s.getAddTime() > 20 * 1000) {
                    iterator.remove();
                }
            } else {
                iterator.remove();
            }
        }
    }

    public void clearGift() {
        long mAddTime = System.currentTimeMillis();
        Iterator<GiftList> iterator = giftLists.iterator();
        while (iterator.hasNext()) {
            GiftList s = iterator.next();
            if (s.getId().equals(SpUtil.getUser().getUserId() + "")) {
                // 20 * 1000 ms is 20 seconds, so a gift added 25 s ago is removed and one added 15
                // s ago is kept.
                if (mAddTime - s.getAddTime() > 20 * 1000) {
                    iterator.remove();
                }
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Drops old gifts older than 20 seconds, whoever sent them.
     */
    public void clearOldGift() {
        long mAddTime = System.currentTimeMillis();
        Iterator<GiftList> iterator = oldGiftLists.iterator();
        while (iterator.hasNext()) {
            GiftList s = iterator.next();
            if (mAddTime - s.getAddTime() > 20 * 1000) {
                iterator.remove();
            }
        }
    }

}
