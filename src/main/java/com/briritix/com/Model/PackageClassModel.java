package com.briritix.com.Model;

/**
 * A class within a package (also used for the plain name rows of the learning-mode spinner).
 */
public class PackageClassModel {
    private String class_id;
    private String class_name;
    private String subject_name;

    /**
     * All three values are fixed here; the class has no setters.
     */
    public PackageClassModel(String class_id, String class_name, String subject_name) {
        this.class_id = class_id;
        this.class_name = class_name;
        this.subject_name = subject_name;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }
}
