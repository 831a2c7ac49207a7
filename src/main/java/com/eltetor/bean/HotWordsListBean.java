package com.eltetor.bean;

import java.util.List;

/**
 * Search hints (decrypted getListHotWords reply): the words and the index of each.
 */
public class HotWordsListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** The hot words of one call. */
    public static class DataBean {
        private List<HotWordsBean> hotWords;

        public List<HotWordsBean> getHotWords() {
            return hotWords;
        }

        /** A word and its position in the server's list (the cursor for the next call). */
        public static class HotWordsBean {
            private String word;
            private int searchIndex;

            public String getWord() {
                return word;
            }

            public int getSearchIndex() {
                return searchIndex;
            }
        }
    }
}
