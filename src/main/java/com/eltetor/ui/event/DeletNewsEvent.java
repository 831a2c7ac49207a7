package com.eltetor.ui.event;

/**
 * 新闻被用户移除（不感兴趣）后通知各列表
 */
public class DeletNewsEvent {
    /**
     * Id of the removed news or video; receivers drop it from their read lists.
     */
    private String id;

    public DeletNewsEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
