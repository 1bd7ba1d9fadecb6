/*
 * Holds one video-option question exactly as given to its constructor, every value a String: the
 * question, four options, the correct answer in two fields, the video id and type, and the
 * bookmark state. Only bookmark_id can change afterwards, so a bookmark action can record its new
 * id on the same object.
 */
package com.briritix.com.Model;

/**
 * One video-option question of a topic: the question, its options, its video and bookmark state.
 */
public class VideoOptionModel {
    private String id;
    private String topic_id;
    /**
     * Kept as the String it was given rather than a boolean, so its meaning rests on the text the
     * caller passes.
     */
    private String is_bookmark;
    private String subject_name;
    private String topic_name;
    private String video_type;
    private String question;
    private String option_a;
    private String option_b;
    private String option_c;
    private String option_d;
    private String correct_answer;
    private String question_type;
    private String video_id;
    private String type;
    private String correct_answer_option;
    private String bookmark_id;

    /**
     * Takes seventeen String parameters in field order; since all share one type, two swapped
     * arguments still compile, so callers must keep this order exactly.
     */
    public VideoOptionModel(String id, String topic_id, String is_bookmark, String subject_name, String topic_name, String video_type, String question, String option_a, String option_b, String option_c, String option_d, String correct_answer, String question_type, String video_id, String type, String correct_answer_option, String bookmark_id) {
        this.id = id;
        this.topic_id = topic_id;
        this.is_bookmark = is_bookmark;
        this.subject_name = subject_name;
        this.topic_name = topic_name;
        this.video_type = video_type;
        this.question = question;
        this.option_a = option_a;
        this.option_b = option_b;
        this.option_c = option_c;
        this.option_d = option_d;
        this.correct_answer = correct_answer;
        this.question_type = question_type;
        this.video_id = video_id;
        this.type = type;
        this.correct_answer_option = correct_answer_option;
        this.bookmark_id = bookmark_id;
    }

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getVideo_type() {
        return video_type;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getIs_bookmark() {
        return is_bookmark;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public String getOption_a() {
        return option_a;
    }

    public String getOption_b() {
        return option_b;
    }

    public String getOption_c() {
        return option_c;
    }

    public String getOption_d() {
        return option_d;
    }

    public String getCorrect_answer_option() {
        return correct_answer_option;
    }

    public String getType() {
        return type;
    }

    public String getBookmark_id() {
        return bookmark_id;
    }

    /**
     * Changes bookmark_id alone; is_bookmark keeps its constructed value, so the two are not kept
     * in step here.
     */
    public void setBookmark_id(String bookmark_id) {
        this.bookmark_id = bookmark_id;
    }
}
