/*
 * Stores the topic id passed to its only constructor. board_id, class_id, chapter_id and
 * topic_name have getters, but nothing in the class assigns them, so they return null. The class
 * is Serializable so that it can be serialized as part of a ChaptersData topic list.
 */
package com.briritix.com.Model;

import java.io.Serializable;

/**
 * A topic of a chapter; the parser fills only its id.
 */
public class TopicsData implements Serializable {
    private String id;
    private String board_id;
    private String class_id;
    private String chapter_id;
    private String topic_name;

    public TopicsData(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getBoard_id() {
        return board_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getTopic_name() {
        return topic_name;
    }
}
