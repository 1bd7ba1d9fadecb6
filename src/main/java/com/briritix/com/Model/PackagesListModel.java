/*
 * Keeps one package's details as strings, plus its list of PackageClassModel classes, all set by
 * the thirteen-argument constructor with no setters. Prices for the three device modes sit in
 * sd_card_prize, tab7_prize and tab10_prize beside amount. medium, description, total_days and
 * is_online are stored but have no getters.
 */
package com.briritix.com.Model;

import java.util.ArrayList;

/**
 * A package on sale with its board, prices for each learning mode and its classes.
 */
public class PackagesListModel {
    private String package_id;
    private String medium;
    private String board_id;
    private String board_name;
    private String package_name;
    private String description;
    private String total_days;
    /**
     * amount and the three prize fields are text, so a caller has to parse them before doing any
     * arithmetic.
     */
    private String amount;
    private String is_online;
    private String sd_card_prize;
    private String tab7_prize;
    private String tab10_prize;
    /**
     * Stored by reference; getPackage_class_list returns the same list the constructor received.
     */
    private ArrayList<PackageClassModel> package_class_list;

    /**
     * The three prizes come in the order sd card, 7, then 10, among twelve String arguments, so a
     * swap between them compiles without error.
     */
    public PackagesListModel(String package_id, String medium, String board_id, String board_name, String package_name, String description, String total_days, String amount, String is_online, String sd_card_prize, String tab7_prize, String tab10_prize, ArrayList<PackageClassModel> package_class_list) {
        this.package_id = package_id;
        this.medium = medium;
        this.board_id = board_id;
        this.board_name = board_name;
        this.package_name = package_name;
        this.description = description;
        this.total_days = total_days;
        this.amount = amount;
        this.is_online = is_online;
        this.sd_card_prize = sd_card_prize;
        this.tab7_prize = tab7_prize;
        this.tab10_prize = tab10_prize;
        this.package_class_list = package_class_list;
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

    public String getSd_card_prize() {
        return sd_card_prize;
    }

    public String getTab7_prize() {
        return tab7_prize;
    }

    public String getTab10_prize() {
        return tab10_prize;
    }

    public ArrayList<PackageClassModel> getPackage_class_list() {
        return package_class_list;
    }
}
