/*
 * Holds one video entry as strings given to its eleven-argument constructor. Because the class is
 * Serializable and every field is a String, a whole entry can go through Java serialization, for
 * example as an Intent extra. is_bookmark, bookmark_id and video_complete_time have setters and
 * can change after construction; the other values stay as built.
 */
package com.briritix.com.Model;

import java.io.Serializable;

/**
 * One video of a chapter or topic; getStatus() gives its video_locked value.
 */
public class ChapterVideoModel implements Serializable {
    private String id;
    private String video_id;
    private String video_url;
    private String title;
    private String video_locked;
    private String video_thumb;
    private String video_type;
    private String is_bookmark;
    private String video_full_time;
    /**
     * The only timing value with a setter; video_full_time keeps its constructor value.
     */
    private String video_complete_time;
    private String bookmark_id;
    private String author;

    public ChapterVideoModel(String id, String video_id, String video_url, String title, String video_locked, String video_thumb, String video_type, String is_bookmark, String video_full_time, String video_complete_time, String bookmark_id) {
        this.id = id;
        this.video_id = video_id;
        this.video_url = video_url;
        this.title = title;
        this.video_locked = video_locked;
        this.video_thumb = video_thumb;
        this.video_type = video_type;
        this.is_bookmark = is_bookmark;
        this.video_full_time = video_full_time;
        this.video_complete_time = video_complete_time;
        this.bookmark_id = bookmark_id;
    }

    public String getId() {
        return id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns video_locked, not a separate status field, so the lock flag is read through this
     * name.
     */
    public String getStatus() {
        return video_locked;
    }

    public String getVideo_thumb() {
        return video_thumb;
    }

    public String getVideo_type() {
        return video_type;
    }

    public String getIs_bookmark() {
        return is_bookmark;
    }

    public String getVideo_full_time() {
        return video_full_time;
    }

    public String getVideo_complete_time() {
        return video_complete_time;
    }

    public String getBookmark_id() {
        return bookmark_id;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * is_bookmark and bookmark_id have separate setters, so a caller changing bookmark state must
     * set both to keep them in step.
     */
    public void setIs_bookmark(String is_bookmark) {
        this.is_bookmark = is_bookmark;
    }

    public void setVideo_complete_time(String video_complete_time) {
        this.video_complete_time = video_complete_time;
    }

    public void setBookmark_id(String bookmark_id) {
        this.bookmark_id = bookmark_id;
    }
}
