package com.ZalvoLix.entity;

import java.util.List;
import java.util.Map;

/**
 * One framework request: the URL it is posted to and what it sends. A JSON body is posted as
 * application/json; without one the params go as a form, or, with files, as a multipart upload.
 * A map given with the body is not sent: it travels with the request and comes back in the
 * result's {@link LMessage#getMap()}.
 */
public class LReqEntity {

    private final String url;
    private final Map<String, String> params;
    private final String json;
    private final List<LReqFile> files;
    private final LReqEncode encode;
    private final Map<String, Object> backParams;

    /** URL with form params and/or a JSON body (callers pass null for what they don't send). */
    public LReqEntity(String url, Map<String, String> params, String json) {
        this(url, params, json, null, LReqEncode.UTF8, null);
    }

    /** URL with a JSON body and values handed back with the result. */
    public LReqEntity(String url, String json, Map<String, Object> backParams) {
        this(url, null, json, null, LReqEncode.UTF8, backParams);
    }

    /** Multipart upload: form params plus files. */
    public LReqEntity(String url, Map<String, String> params, String json, List<LReqFile> files, LReqEncode encode) {
        this(url, params, json, files, encode, null);
    }

    private LReqEntity(String url, Map<String, String> params, String json, List<LReqFile> files,
                       LReqEncode encode, Map<String, Object> backParams) {
        this.url = url;
        this.params = params;
        this.json = json;
        this.files = files;
        this.encode = encode == null ? LReqEncode.UTF8 : encode;
        this.backParams = backParams;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getJson() {
        return json;
    }

    public List<LReqFile> getFiles() {
        return files;
    }

    public LReqEncode getEncode() {
        return encode;
    }

    public Map<String, Object> getBackParams() {
        return backParams;
    }
}
