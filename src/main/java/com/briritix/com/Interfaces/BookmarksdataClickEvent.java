/*
 * Single-method callback passing a list position and a bookmark id.
 */
package com.briritix.com.Interfaces;

public interface BookmarksdataClickEvent {
    void BookmarksdataClickEvent(int possition,String bookmark_id);
}
