/*
 * Holds one multiple-choice question whose filled fields depend on the constructor used. Both
 * constructors set the question, the four options, correct_answer, type, total_question,
 * correct_answer_option and related_video. The thirteen-argument form also sets id, is_bookmark
 * and bookmark_id. The twelve-argument form sets solution and related_video_type instead, which
 * leaves id, is_bookmark and bookmark_id null.
 */
package com.briritix.com.Model;

/**
 * One question of a practice test (13-argument constructor) or of a test paper (12-argument
 * constructor).
 */
public class QuestionPaperTestModel {
    private String question;
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    /**
     * Both constructors store this value, but it has no getter; correct_answer_option is the
     * answer value that callers can read back.
     */
    private String correct_answer;
    private String solution;
    private String related_video_type;
    private String related_video;
    private String id;
    private String total_question;
    private String is_bookmark;
    private String type;
    private String correct_answer_option;
    private String bookmark_id;

    /**
     * related_video is the last argument here but the ninth in the other constructor, so a call
     * moved between the two forms needs its arguments reordered.
     */
    public QuestionPaperTestModel(String question, String optionA, String optionB, String optionC, String optionD, String correct_answer, String id, String total_question, String is_bookmark, String type, String correct_answer_option, String bookmark_id, String related_video) {
        this.question = question;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
        this.correct_answer = correct_answer;
        this.id = id;
        this.total_question = total_question;
        this.is_bookmark = is_bookmark;
        this.type = type;
        this.correct_answer_option = correct_answer_option;
        this.bookmark_id = bookmark_id;
        this.related_video = related_video;
    }

    /**
     * type comes before total_question here (tenth, then eleventh), while the thirteen-argument
     * form has total_question eighth and type tenth.
     */
    public QuestionPaperTestModel(String question, String optionA, String optionB, String optionC, String optionD, String correct_answer, String solution, String related_video_type, String related_video, String type, String total_question, String correct_answer_option) {
        this.question = question;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
        this.correct_answer = correct_answer;
        this.solution = solution;
        this.related_video_type = related_video_type;
        this.related_video = related_video;
        this.type = type;
        this.total_question = total_question;
        this.correct_answer_option = correct_answer_option;
    }

    public String getId() {
        return id;
    }

    public String getTotal_question() {
        return total_question;
    }

    public String getQuestion() {
        return question;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public String getIs_bookmark() {
        return is_bookmark;
    }

    public String getType() {
        return type;
    }

    public String getCorrect_answer_option() {
        return correct_answer_option;
    }

    public String getBookmark_id() {
        return bookmark_id;
    }

    public String getSolution() {
        return solution;
    }

    public String getRelated_video_type() {
        return related_video_type;
    }

    public String getRelated_video() {
        return related_video;
    }

    /**
     * The only setter; an object built by the twelve-argument constructor starts with a null
     * bookmark_id that this can fill.
     */
    public void setBookmark_id(String bookmark_id) {
        this.bookmark_id = bookmark_id;
    }
}
