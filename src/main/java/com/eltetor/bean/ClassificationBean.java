package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Pieces of the classified information: a catalogue entry (CateLog) and one listed company
 * (CDetail; status "1" marks a recommended one).
 */
public class ClassificationBean implements Serializable {

    private static final long serialVersionUID = 4182270095843306271L;

    /** One catalogue entry. */
    public static class CateLog implements Serializable {
        private static final long serialVersionUID = -820713362284100532L;
        @Expose
        private String id;
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }

    /** One company of a catalogue entry. */
    public static class CDetail implements Serializable {
        private static final long serialVersionUID = 6641570908373815740L;
        @Expose
        private String name;
        @Expose
        private String area;
        @Expose
        private String telNo;
        @Expose
        private String status;

        public String getName() {
            return name;
        }

        public String getArea() {
            return area;
        }

        public String getTelNo() {
            return telNo;
        }

        /** "1" for a recommended company, else "0". */
        public String getStatus() {
            return status == null ? "0" : status;
        }
    }
}
