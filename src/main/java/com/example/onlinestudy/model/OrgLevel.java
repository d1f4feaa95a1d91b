/*
 * A level as Gson fills it: its id and its display name.
 */
package com.example.onlinestudy.model;

public class OrgLevel {

    private String id;
    private String level;

    public String getID() { return id; }
    public String getLevel() { return level; }
}
