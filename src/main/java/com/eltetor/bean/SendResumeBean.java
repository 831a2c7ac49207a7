package com.eltetor.bean;

import java.io.Serializable;

/**
 * One sending of a resume: the post, its company, address and salary, and when it was sent.
 */
public class SendResumeBean implements Serializable {

    private String title;
    private String company;
    private String address;
    private String create;
    private String salary;

    public String getTitle() {
        return title;
    }

    public String getCompany() {
        return company;
    }

    public String getAddress() {
        return address;
    }

    public String getCreate() {
        return create;
    }

    public String getSalary() {
        return salary;
    }
}
