package com.eltetor.bean;

import java.io.Serializable;

/**
 * One work experience of a resume: entry and quit month ("yyyy.MM"), company, post and the job
 * content.
 */
public class WorkExperienceBean implements Serializable {

    private String id;
    private String entry;
    private String quit;
    private String company;
    private String post;
    private String job;

    public String getId() {
        return id;
    }

    public String getEntry() {
        return entry;
    }

    public String getQuit() {
        return quit;
    }

    public String getCompany() {
        return company;
    }

    public String getPost() {
        return post;
    }

    public String getJob() {
        return job;
    }
}
