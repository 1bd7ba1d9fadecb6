/*
 * Carries one note's id, title, HTML text and bookmark strings as given to the constructor; later,
 * only bookmark_id and chapter_name can be replaced, through their setters.
 */
package com.briritix.com.Model;

/**
 * One note of a topic or chapter: its HTML, bookmark state and, for bookmarks, its chapter name.
 */
public class ChapterNotesModel {
    private String id;
    private String title;
    private String topic_notes;
    private String is_bookmark;
    private String bookmark_id;
    /**
     * Not a constructor argument, so it stays null until setChapter_name is called.
     */
    private String chapter_name;

    public ChapterNotesModel(String id, String title, String topic_notes, String is_bookmark, String bookmark_id) {
        this.id = id;
        this.title = title;
        this.topic_notes = topic_notes;
        this.is_bookmark = is_bookmark;
        this.bookmark_id = bookmark_id;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic_notes() {
        return topic_notes;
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

    /**
     * is_bookmark has no setter, so this changes the bookmark id without changing the flag stored
     * next to it.
     */
    public void setBookmark_id(String bookmark_id) {
        this.bookmark_id = bookmark_id;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }
}
