/*
 * Holds one purchased package as eight strings plus its PackageClassModel list, all from the
 * nine-argument constructor, with a getter for each field and no setters. The dates and the active
 * flag stay as text, so any date check or comparison is left to callers.
 */
package com.briritix.com.Model;

import java.util.ArrayList;

/**
 * A package the user has bought, with its board, dates, active flag and classes.
 */
public class UserPackages {
    private String package_id;
    private String package_name;
    private String amount;
    private String board_id;
    private String board_name;
    private String added_date;
    private String end_date;
    /**
     * A string, not a boolean; its value is whatever the constructor was given.
     */
    private String is_active;
    /**
     * Stored by reference, so getUser_class_list returns the same list that was passed in.
     */
    private ArrayList<PackageClassModel> user_class_list;

    public UserPackages(String package_id, String package_name, String amount, String board_id, String board_name, String added_date, String end_date, String is_active, ArrayList<PackageClassModel> user_class_list) {
        this.package_id = package_id;
        this.package_name = package_name;
        this.amount = amount;
        this.board_id = board_id;
        this.board_name = board_name;
        this.added_date = added_date;
        this.end_date = end_date;
        this.is_active = is_active;
        this.user_class_list = user_class_list;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getAmount() {
        return amount;
    }

    public String getBoard_id() {
        return board_id;
    }

    public String getBoard_name() {
        return board_name;
    }

    public String getAdded_date() {
        return added_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getIs_active() {
        return is_active;
    }

    public ArrayList<PackageClassModel> getUser_class_list() {
        return user_class_list;
    }
}
