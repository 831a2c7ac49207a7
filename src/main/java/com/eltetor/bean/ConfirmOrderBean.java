package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * An order placed on a second-beats item, as the confirm screen shows it: the goods, the price,
 * the pay methods offered (1 Alipay, 2 WeChat, 3 points) and the user's default address, if any.
 */
public class ConfirmOrderBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String orderId;
    @Expose
    private String name;
    @Expose
    private String image;
    @Expose
    private String price;
    @Expose
    private List<Integer> payType;
    @Expose
    private UserAddressBean userAddress;

    public String getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public List<Integer> getPayType() {
        return payType;
    }

    public UserAddressBean getUserAddressBean() {
        return userAddress;
    }
}
