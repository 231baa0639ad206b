/*
 * Mutable holder of a contact's name, phone and email, all starting null.
 */
package com.velvetia.forsauaeen.c;

public class ContactInfo {
    public String name;
    public String phone;
    public String email;
}
