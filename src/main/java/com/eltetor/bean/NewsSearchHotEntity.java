package com.eltetor.bean;

import java.io.Serializable;

/**
 * Hot search entries.
 */
public class NewsSearchHotEntity implements Serializable {

    /** One hot search word. */
    public static class HotWords implements Serializable {
        private String word;

        public String getWord() {
            return word;
        }
    }
}
