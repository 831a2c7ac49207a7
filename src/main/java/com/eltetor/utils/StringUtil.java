package com.eltetor.utils;

import com.eltetor.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * String helpers, and the two ends of the Retrofit protocol: request bodies are JSON
 * {"base":{common header},"param":{the caller's fields}}; a reply's "data" is
 * Base64(AES(UTF-8 JSON)) with the key in {@link AESUtils}.
 */
public class StringUtil {
    private static final Gson GSON = new Gson();

    /**
     * The plain text of an encrypted "data" (for example an object's JSON, or "true"). Null, empty
     * or undecryptable data gives "".
     */
    public static String decryptNew(String data) {
        if (data == null || data.trim().length() == 0) {
            return "";
        }
        try {
            return new String(AESUtils.decrypt(Base64Utils.decode(data.trim()), ""), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.e("StringUtil", "cannot decrypt data: " + e.getMessage());
            return "";
        }
    }

    /**
     * The decrypted data followed by "}", for callers that put it after a {"base":..,"data":
     * prefix of their own. Missing data becomes null.
     */
    public static String decryptNoData(String data) {
        String plain = decryptNew(data);
        return (plain.length() == 0 ? "null" : plain) + "}";
    }

    /**
     * The decrypted data wrapped as {"data":...}, ready to parse into a bean whose "data" field
     * holds the payload. Missing data becomes {"data":null}.
     */
    public static String decrypt(String data) {
        return "{\"data\":" + decryptNoData(data);
    }

    /**
     * The JSON text of a Retrofit request body. Type 0 (what the app sends) wraps the parameters
     * with the common header: {"base":{...},"param":{...}}; any other type sends the bare
     * parameters.
     */
    public static String toRequestBody(Map<String, ?> params, int type) {
        if (type != 0) {
            return GSON.toJson(params);
        }
        return wrap(GSON.toJsonTree(params).getAsJsonObject());
    }

    /** A body whose parameters hold only the list under key: {"base":{...},"param":{key:[...]}}. */
    public static String toRequestBody(List<?> list, String key) {
        JsonObject param = new JsonObject();
        param.add(key, GSON.toJsonTree(list));
        return wrap(param);
    }

    private static String wrap(JsonObject param) {
        BaseBean base = new BaseBean();
        base.init();
        JsonObject root = new JsonObject();
        root.add("base", GSON.toJsonTree(base));
        root.add("param", param);
        return root.toString();
    }

    /** The map as a JSON object text. */
    public static String hashToStr(Map<String, ?> map) {
        return GSON.toJson(map);
    }

    /** SHA-1 of the UTF-8 text as 40 lower-case hex digits. */
    public static String shaEncrypt(String text) {
        return MD5.digest("SHA-1", text == null ? "" : text);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String phone) {
        return phone != null && phone.trim().matches("1\\d{10}");
    }

    /** Hides the middle four digits: 13812345678 becomes 138****5678. */
    public static String phoneToHind(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** Shows only the last four digits of a card number: "**** **** **** 1234". */
    public static String bankNumToHind(String cardNum) {
        if (cardNum == null || cardNum.length() <= 4) {
            return cardNum;
        }
        return "**** **** **** " + cardNum.substring(cardNum.length() - 4);
    }

    /** The text as an int; null, empty or non-numeric text gives 0. */
    public static int StringToInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
