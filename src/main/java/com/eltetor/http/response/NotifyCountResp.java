package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of the unread-notice count: the user's unread messages (self) and system notices (sys),
 * the user's points and the addresses of the game, news-guess and order pages.
 */
public class NotifyCountResp extends CommonResponse<NotifyCountResp.Data> {

    public static class Data {
        public int self;
        public int sys;
        public String gameUrl;
        public String newsGuessUrl;
        public String orderUrl;
        public String experience;

        public int getSelf() {
            return self;
        }

        public int getSys() {
            return sys;
        }

        public String getGameUrl() {
            return gameUrl;
        }

        public String getNewsGuessUrl() {
            return newsGuessUrl;
        }

        public String getExperience() {
            return experience;
        }
    }
}
