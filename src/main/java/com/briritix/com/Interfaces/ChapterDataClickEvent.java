/*
 * Callback passing a color, subject position, chapter id, subject name and ChaptersData object.
 */
package com.briritix.com.Interfaces;

import com.briritix.com.Model.ChaptersData;

public interface ChapterDataClickEvent {
    void ChapterDataClickEvent(String sub_color1 , int subjectsData_position,String chapter_nameID,String subj_name, ChaptersData chaptersDatalist);
}
