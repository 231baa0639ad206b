/*
 * Mutable holder of an account's id, username and name, all starting null.
 */
package com.velvetia.forsauaeen.c;

public class AccountInfo {
    public String id;
    public String username;
    public String name;
}
