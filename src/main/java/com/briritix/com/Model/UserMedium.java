/*
 * Pairs a medium id and name, fixed at construction, with a selected flag that can be changed
 * later through setSelected_medium.
 */
package com.briritix.com.Model;

/**
 * A medium, with whether it is selected.
 */
public class UserMedium {
    private String medium_id;
    private String medium_name;
    /**
     * Each instance keeps its own flag, and nothing here clears the other media when one is
     * selected, so a caller that wants a single choice must reset the rest.
     */
    private boolean selected_medium;

    public UserMedium(String medium_id, String medium_name, boolean selected_medium) {
        this.medium_id = medium_id;
        this.medium_name = medium_name;
        this.selected_medium = selected_medium;
    }

    public String getMedium_id() {
        return medium_id;
    }

    public String getMedium_name() {
        return medium_name;
    }

    public boolean isSelected_medium() {
        return selected_medium;
    }

    public void setSelected_medium(boolean selected_medium) {
        this.selected_medium = selected_medium;
    }
}
