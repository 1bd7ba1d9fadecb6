/*
 * Holds a subject's id, name, icon image, two colours, background image and its ChaptersData list,
 * all set once by the constructor. Unlike ChaptersData, this class is not Serializable, and
 * bg_image is stored without a getter.
 */
package com.briritix.com.Model;

import java.util.ArrayList;

/**
 * A subject with its icon, colours, background image and chapters.
 */
public class SubjectsData {
    private String id;
    private String subject_name;
    private String image;
    private String sub_color_1;
    private String sub_color_2;
    /**
     * Kept by reference, so the caller's list and the one getChapters_list returns are the same
     * object.
     */
    private ArrayList<ChaptersData> chapters_list;
    private String bg_image;

    /**
     * bg_image is the last argument although its field is declared after chapters_list; image and
     * bg_image are two separate strings.
     */
    public SubjectsData(String id, String subject_name, String image, String sub_color_1, String sub_color_2, ArrayList<ChaptersData> chapters_list, String bg_image) {
        this.id = id;
        this.subject_name = subject_name;
        this.image = image;
        this.sub_color_1 = sub_color_1;
        this.sub_color_2 = sub_color_2;
        this.chapters_list = chapters_list;
        this.bg_image = bg_image;
    }

    public String getId() {
        return id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getImage() {
        return image;
    }

    public String getSub_color_1() {
        return sub_color_1;
    }

    public String getSub_color_2() {
        return sub_color_2;
    }

    public ArrayList<ChaptersData> getChapters_list() {
        return chapters_list;
    }
}
