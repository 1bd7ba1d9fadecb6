/*
 * Callback passing a response string together with a search text string.
 */
package com.briritix.com.Interfaces;

public interface SerachApiInterface {
    void searchInterfaceData(String responce,String Searchtext);
}
