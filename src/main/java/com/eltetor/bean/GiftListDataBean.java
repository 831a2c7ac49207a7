package com.eltetor.bean;

import java.util.List;

/**
 * Reply of getGiftList: the gifts a viewer can send in a live room.
 */
public class GiftListDataBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One gift: id, name, picture and price in city coins. */
    public static class DataBean {
        private int id;
        private String name;
        private String pic;
        private int price;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public int getPrice() {
            return price;
        }
    }
}
