/*
 * Holds a resume as returned by the server. The personal part sits in MyResume and the work
 * experiences in a separate list, both reachable only through getters.
 */
package com.eltetor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's resume: the personal part (mysume) and the work experiences.
 */
public class ResumeBean implements Serializable {

    private MyResume mysume;
    private List<WorkExperienceBean> workExperiences;

    public MyResume getMysume() {
        return mysume;
    }

    public List<WorkExperienceBean> getWorkExperiences() {
        return workExperiences;
    }

    /** The personal part; sex is "1" for male, "0" for female. */
    public static class MyResume implements Serializable {
        private String id;
        private String name;
        /**
         * Kept as a String, so compare with "1".equals(sex) rather than ==; any other value, null
         * included, is neither male nor female.
         */
        private String sex;
        private String birthday;
        private String phone;
        private String eduction;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getPhone() {
            return phone;
        }

        public String getEduction() {
            return eduction;
        }
    }
}
