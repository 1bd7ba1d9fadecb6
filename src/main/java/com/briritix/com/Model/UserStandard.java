/*
 * Holds one class entry for a selection list: a fixed id and display name plus a selected flag,
 * which is the only value that can change after construction.
 */
package com.briritix.com.Model;

/**
 * A class (standard), with whether it is selected.
 */
public class UserStandard {
    private String standard_id;
    private String standard_name;
    private boolean selected_standard;

    public UserStandard(String standard_id, String standard_name, boolean selected_standard) {
        this.standard_id = standard_id;
        this.standard_name = standard_name;
        this.selected_standard = selected_standard;
    }

    public String getStandard_id() {
        return standard_id;
    }

    public String getStandard_name() {
        return standard_name;
    }

    public boolean isSelected_standard() {
        return selected_standard;
    }

    /**
     * Changes only this entry's flag; nothing here clears the flags of other entries.
     */
    public void setSelected_standard(boolean selected_standard) {
        this.selected_standard = selected_standard;
    }
}
