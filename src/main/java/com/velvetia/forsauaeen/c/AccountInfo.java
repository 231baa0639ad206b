package com.velvetia.forsauaeen.c;

public class AccountInfo {
    public String name;
    public String username;
    public String password;
}
