package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * The points tasks and how far the user got: daily tasks, newbie tasks (type 0 = still to do)
 * and the invitation page to share.
 */
public class IntegrationTaskScheduleBean implements Serializable {

    @Expose
    private List<DailyTasksBean> dailyTasks;
    @Expose
    private List<NewbieTasksBean> newbieTasks;
    @Expose
    private ForwardBean forward;

    public List<DailyTasksBean> getDailyTasks() {
        return dailyTasks;
    }

    public List<NewbieTasksBean> getNewbieTasks() {
        return newbieTasks;
    }

    public ForwardBean getForward() {
        return forward;
    }

    /** One task: its name, logo, reward points and state (type 0 = to do, 1 = done). */
    public static class TaskBean implements Serializable {
        @Expose
        private String name;
        @Expose
        private String logoUrl;
        @Expose
        private int reward;
        /** The reward or progress text, e.g. "未完成". */
        @Expose
        private String rewardStr;
        @Expose
        private int type;

        public String getName() {
            return name;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public int getReward() {
            return reward;
        }

        public String getRewardStr() {
            return rewardStr;
        }

        public int getType() {
            return type;
        }
    }

    public static class DailyTasksBean extends TaskBean {
    }

    public static class NewbieTasksBean extends TaskBean {
    }

    /** The invitation page: title, address (the user's code is appended) and picture. */
    public static class ForwardBean implements Serializable {
        @Expose
        private String title;
        @Expose
        private String url;
        @Expose
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
