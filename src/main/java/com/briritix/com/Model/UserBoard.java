/*
 * Pairs a board id and name, fixed at construction, with a checked flag that setRadio_button can
 * change, so each board carries its own checked state.
 */
package com.briritix.com.Model;

/**
 * A board, with whether its radio button is checked.
 */
public class UserBoard {
    private String board_id;
    private String board_name;
    /**
     * Nothing in this class unchecks other boards when this one is set true; keeping a single
     * selection is up to the caller.
     */
    private boolean radio_button;

    public UserBoard(String board_id, String board_name, boolean radio_button) {
        this.board_id = board_id;
        this.board_name = board_name;
        this.radio_button = radio_button;
    }

    public String getBoard_id() {
        return board_id;
    }

    public String getBoard_name() {
        return board_name;
    }

    public boolean isRadio_button() {
        return radio_button;
    }

    public void setRadio_button(boolean radio_button) {
        this.radio_button = radio_button;
    }
}
