package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One page of merchants ({"data":[...]}, as StringUtil.decrypt wraps the reply).
 */
public class MerchantListBean {

    @Expose
    private List<QYClassiFicationBean.MerchantsBean> data;

    public List<QYClassiFicationBean.MerchantsBean> getData() {
        return data;
    }
}
