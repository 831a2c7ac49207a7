package com.ZalvoLix.entity;

import java.util.Map;

/**
 * Result of one framework request, built by a handler's onParse and delivered to the owner's
 * onResultHandler. By convention arg1 is 0 on success; it starts at -1 so that a reply the
 * handler did not accept never looks successful. str carries the server message, obj the parsed
 * reply, and map the extra values the request carried (see LReqEntity).
 */
public class LMessage {

    private int arg1 = -1;
    private int arg2 = -1;
    private String str;
    private Object obj;
    private Map<String, Object> map;

    public int getArg1() {
        return arg1;
    }

    public void setArg1(int arg1) {
        this.arg1 = arg1;
    }

    public int getArg2() {
        return arg2;
    }

    public void setArg2(int arg2) {
        this.arg2 = arg2;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
