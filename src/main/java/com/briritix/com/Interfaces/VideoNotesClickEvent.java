/*
 * Callback passing a position, a ChapterVideoModel and a bookmark id string.
 */
package com.briritix.com.Interfaces;

import com.briritix.com.Model.ChapterVideoModel;

public interface VideoNotesClickEvent {
    void videoNotesClickEvent(int poss,ChapterVideoModel video,String bookmarkId);
}
