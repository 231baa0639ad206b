/*
 * Key/value pair with an enabled flag that starts false; the constructor sets only key and value.
 */
package com.velvetia.forsauaeen.c;

public class Credential {
    public boolean enabled = false;
    public String key;
    public String value;

    public Credential(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
