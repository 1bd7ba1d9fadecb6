/*
 * Callback passing a subject color, subject position and subject name.
 */
package com.briritix.com.Interfaces;

public interface SubjectChapterClickEvent {
    void subjectChapterClickEvent(String sub_color , int subjectsData_position,String subj_name);
}
