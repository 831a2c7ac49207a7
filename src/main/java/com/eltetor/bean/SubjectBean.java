/*
 * Models a subject page: header text and image, keyword-named news groups, surveys with their
 * answers, and the comment, praise and trample counters. Praise and trample have setters, so their
 * counts can be updated in place. commentCnt has no setter but is a public field, so it can be
 * written directly. No field carries @Expose.
 */
package com.eltetor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专题: title, introduction, head image, keywords (one per news group), the news groups, the
 * surveys and the counters.
 */
public class SubjectBean implements Serializable {
    private String title;
    private String introduction;
    private String subjectImage;
    private String shareUrl;
    /**
     * Returned as is, unlike the guarded getter in RecruitmentBean, so a missing array comes back
     * null.
     */
    private String[] keywords;
    private List<NewsListsBean> newsLists;
    private List<SurveyBean> survey;
    /**
     * Public, so code can read and write it without the getter; making it private would break any
     * such direct access.
     */
    public int commentCnt;
    private int praiseCnt;
    private int trampleCnt;

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getSubjectImage() {
        return subjectImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String[] getKeywords() {
        return keywords;
    }

    public List<NewsListsBean> getNewsLists() {
        return newsLists;
    }

    public List<SurveyBean> getSurvey() {
        return survey;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public int getTrampleCnt() {
        return trampleCnt;
    }

    public void setTrampleCnt(int trampleCnt) {
        this.trampleCnt = trampleCnt;
    }

    /** One group of the subject's news under its keyword. */
    public static class NewsListsBean implements Serializable {
        private String keyword;
        private List<NewsEntity> newsList;

        public String getKeyword() {
            return keyword;
        }

        public List<NewsEntity> getNewsList() {
            return newsList;
        }
    }

    /** A survey (民意调查): question, time, status (1 open), vote count and answers. */
    public static class SurveyBean implements Serializable {
        private String surveyId;
        private String question;
        private String time;
        /**
         * Only 1 means open, so a missing status, which reads as 0, counts as not open.
         */
        private int status;
        private int num;
        private List<AnswerBean> answers;

        public String getSurveyId() {
            return surveyId;
        }

        public String getQuestion() {
            return question;
        }

        public String getTime() {
            return time;
        }

        public int getStatus() {
            return status;
        }

        public int getNum() {
            return num;
        }

        public List<AnswerBean> getAnswers() {
            return answers;
        }

        /** One answer with its id and vote count. */
        public static class AnswerBean implements Serializable {
            private String aid;
            private String answerContent;
            /**
             * A share of votes comes from answerNum against the survey's num, e.g. 30 of 120 is 25
             * percent. num is 0 when the field is missing, so divide only when it is positive.
             */
            private int answerNum;

            public String getAid() {
                return aid;
            }

            public String getAnswerContent() {
                return answerContent;
            }

            public int getAnswerNum() {
                return answerNum;
            }
        }
    }
}
