/*
 * Callback passing two strings; WrongAnswerFragment sends the answer text and "Explation".
 */
package com.briritix.com.Interfaces;

public interface SelectUserData {
    void selecteduserdata(String userdataid,String mainType);
}
