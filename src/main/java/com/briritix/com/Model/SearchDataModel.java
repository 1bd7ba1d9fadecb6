/*
 * Describes one search hit as twelve strings: its source (data_from), the subject, package, class,
 * chapter and topic it points to, and two subject colours. Every field is a String and the class
 * is Serializable, so a whole result can be serialized. Values come only from the twelve-argument
 * constructor, since there are no setters; the no-argument constructor leaves all of them null.
 */
package com.briritix.com.Model;

import java.io.Serializable;

/**
 * One search result: where it was found and its subject, class, chapter and topic.
 */
public class SearchDataModel implements Serializable {
    private String subject_id;
    private String subject_title;
    /**
     * package_id and package_title are stored but have no getters, unlike the subject, class and
     * chapter pairs.
     */
    private String package_id;
    private String package_title;
    private String class_id;
    private String class_title;
    private String chapter_id;
    private String chapter_title;
    private String data_from;
    private String sub_color1;
    private String sub_color2;
    private String topic_id;

    public SearchDataModel() {
    }

    /**
     * Ids and titles alternate in pairs (subject, package, class, chapter), followed by data_from,
     * the two colours and topic_id, so topic_id is kept apart from its chapter pair.
     */
    public SearchDataModel(String subject_id, String subject_title, String package_id, String package_title, String class_id, String class_title, String chapter_id, String chapter_title, String data_from, String sub_color1, String sub_color2, String topic_id) {
        this.subject_id = subject_id;
        this.subject_title = subject_title;
        this.package_id = package_id;
        this.package_title = package_title;
        this.class_id = class_id;
        this.class_title = class_title;
        this.chapter_id = chapter_id;
        this.chapter_title = chapter_title;
        this.data_from = data_from;
        this.sub_color1 = sub_color1;
        this.sub_color2 = sub_color2;
        this.topic_id = topic_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getSubject_title() {
        return subject_title;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getClass_title() {
        return class_title;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public String getData_from() {
        return data_from;
    }

    public String getSub_color1() {
        return sub_color1;
    }

    public String getSub_color2() {
        return sub_color2;
    }

    public String getTopic_id() {
        return topic_id;
    }
}
