/*
 * Holds one bookmarked subject as six strings that the constructor sets and that never change,
 * since the class has no setters; getters exist only for the id, name, icon and first colour.
 */
package com.briritix.com.Model;

/**
 * A subject that has bookmarks, with its icon, colours and bookmarked video count.
 */
public class BookMarkSubjectModel {
    private String subject_id;
    private String subject_name;
    private String subject_icon;
    private String subject_color1;
    private String subject_color2;
    private String video_count;

    /**
     * Arguments follow field order, and every one is a String, so the compiler cannot catch two
     * swapped colours.
     */
    public BookMarkSubjectModel(String subject_id, String subject_name, String subject_icon, String subject_color1, String subject_color2, String video_count) {
        this.subject_id = subject_id;
        this.subject_name = subject_name;
        this.subject_icon = subject_icon;
        this.subject_color1 = subject_color1;
        this.subject_color2 = subject_color2;
        this.video_count = video_count;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getSubject_icon() {
        return subject_icon;
    }

    public String getSubject_color1() {
        return subject_color1;
    }
}
