/*
 * Callback passing board, standard and subscription id strings to its implementer.
 */
package com.briritix.com.Interfaces;

public interface UserOtherDetailsInterface {
    void userOtherDetailsInterface(String board_id , String standard_id,String subscription_id);
}
