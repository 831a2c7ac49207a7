/*
 * Models a city's recruitment list: RecruitmentBean holds the host, the categories and the entries
 * of the first one, RDetail serves both the company form and the single-post form, and RJob nests
 * under a company entry. Which RDetail fields are filled depends on the category. No field carries
 * @Expose, unlike most other beans, so a Gson built with excludeFieldsWithoutExposeAnnotation
 * would leave every field unset.
 */
package com.eltetor.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Recruitment list of a city: the categories (employs), the first category's entries (details)
 * and the host of the recruitment web pages (employHost, ending in "/").
 */
public class RecruitmentBean implements Serializable {

    private String employHost;
    /**
     * Null when absent: getEmploys and getDetails pass nulls through, unlike the two guarded
     * getters of RDetail.
     */
    private List<RCate> employs;
    private List<RDetail> details;

    public String getEmployHost() {
        return employHost;
    }

    public List<RCate> getEmploys() {
        return employs;
    }

    public List<RDetail> getDetails() {
        return details;
    }

    /** A recruitment category. */
    public static class RCate implements Serializable {
        private String itemId;
        private String recruitmentName;

        public String getItemId() {
            return itemId;
        }

        public String getRecruitmentName() {
            return recruitmentName;
        }
    }

    /**
     * An entry of a category: a company with its boons and jobs (first category), or a single
     * post with its salary and contact (other categories).
     */
    public static class RDetail implements Serializable {
        /**
         * Fields of the form an entry does not use stay null, or come back empty through getBoons
         * and getJobs, so a reader picks getters by the entry's category.
         */
        private String id;
        private String userId;
        private String companyId;
        private String companyName;
        private String logo;
        private String introduction;
        private String[] boons;
        private ArrayList<RJob> jobs;
        private String updateTime;
        private String recruitId;
        private String title;
        private String salary;
        private String telNo;
        private String linkman;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getLogo() {
            return logo;
        }

        public String getIntroduction() {
            return introduction;
        }

        /**
         * A missing array yields a new zero-length array on each call, so writes into it are not
         * kept; otherwise the bean's own array is returned, and edits to it reach the bean.
         */
        public String[] getBoons() {
            return boons == null ? new String[0] : boons;
        }

        /**
         * Same guard for jobs: with jobs null, getJobs().add(job) adds to a throwaway list and the
         * bean still holds null, whereas a present list is returned live.
         */
        public ArrayList<RJob> getJobs() {
            return jobs == null ? new ArrayList<RJob>() : jobs;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getRecruitId() {
            return recruitId;
        }

        public String getTitle() {
            return title;
        }

        public String getSalary() {
            return salary;
        }

        public String getTelNo() {
            return telNo;
        }

        public String getLinkman() {
            return linkman;
        }
    }

    /** A job offered by a company. */
    public static class RJob implements Serializable {
        private String recruitId;
        private String recruitmentName;
        private String education;
        private String salary;
        private String linkPhone;
        private String linkMan;

        public String getRecruitId() {
            return recruitId;
        }

        public String getRecruitmentName() {
            return recruitmentName;
        }

        public String getEducation() {
            return education;
        }

        public String getSalary() {
            return salary;
        }

        public String getLinkPhone() {
            return linkPhone;
        }

        public String getLinkMan() {
            return linkMan;
        }
    }
}
