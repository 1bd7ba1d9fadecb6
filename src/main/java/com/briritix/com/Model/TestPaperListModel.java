/*
 * Pairs a test paper's id with its title, both fixed when the object is built.
 */
package com.briritix.com.Model;

/**
 * A test paper of a subject.
 */
public class TestPaperListModel {
    private String id;
    private String title;

    public TestPaperListModel(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
