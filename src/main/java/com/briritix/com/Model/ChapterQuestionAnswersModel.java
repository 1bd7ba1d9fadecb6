/*
 * Stores one question record as strings from its eight-argument constructor. question_type is left
 * out of that constructor and can be set only through setQuestion_type. bookmark_id and
 * chapter_name can also be replaced later, and tip is stored without a getter.
 */
package com.briritix.com.Model;

/**
 * One question with its answer, bookmark state, chapter name and question type.
 */
public class ChapterQuestionAnswersModel {
    private String id;
    private String question;
    private String answer;
    private String tip;
    private String is_bookmark;
    private String chapter_name;
    private String type;
    private String bookmark_id;
    /**
     * getQuestion_type returns null until setQuestion_type has been called.
     */
    private String question_type;

    /**
     * chapter_name and type come before bookmark_id here, so callers must pass them in this order;
     * all are Strings and a swap compiles.
     */
    public ChapterQuestionAnswersModel(String id, String question, String answer, String tip, String is_bookmark, String chapter_name, String type, String bookmark_id) {
        this.id = id;
        this.question = question;
        this.answer = answer;
        this.tip = tip;
        this.is_bookmark = is_bookmark;
        this.chapter_name = chapter_name;
        this.type = type;
        this.bookmark_id = bookmark_id;
    }

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getIs_bookmark() {
        return is_bookmark;
    }

    public String getBookmark_id() {
        return bookmark_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public String getType() {
        return type;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setBookmark_id(String bookmark_id) {
        this.bookmark_id = bookmark_id;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }
}
