/*
 * Groups a chapter's id, name, two colours, background image, topic list and video list. The class
 * is Serializable, and so are its TopicsData and ChapterVideoModel elements, which lets a whole
 * chapter and its lists be serialized together. Values come only from the seven-argument
 * constructor, since there are no setters; the no-argument constructor leaves every field null.
 */
package com.briritix.com.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A chapter with its colours, background image, topics and videos.
 */
public class ChaptersData implements Serializable {
    private String id;
    private String chapter_name;
    /**
     * The list passed in is stored as it is, and getTopics_list returns that same list, so a
     * change made through either reference shows up in both.
     */
    private ArrayList<TopicsData> topics_list;
    private String chap_color_1;
    private String chap_color_2;
    private String chap_bgImage;
    private ArrayList<ChapterVideoModel> chapter_video_list;

    public ChaptersData() {
    }

    public ChaptersData(String id, String chapter_name, ArrayList<TopicsData> topics_list, String chap_color_1, String chap_color_2, String chap_bgImage, ArrayList<ChapterVideoModel> chapter_video_list) {
        this.id = id;
        this.chapter_name = chapter_name;
        this.topics_list = topics_list;
        this.chap_color_1 = chap_color_1;
        this.chap_color_2 = chap_color_2;
        this.chap_bgImage = chap_bgImage;
        this.chapter_video_list = chapter_video_list;
    }

    public String getId() {
        return id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public ArrayList<TopicsData> getTopics_list() {
        return topics_list;
    }

    public String getChap_color_1() {
        return chap_color_1;
    }

    public String getChap_color_2() {
        return chap_color_2;
    }

    public String getChap_bgImage() {
        return chap_bgImage;
    }

    public ArrayList<ChapterVideoModel> getChapter_video_list() {
        return chapter_video_list;
    }
}
