/*
 * Filled by Gson. toString gives the city name, which ArrayAdapter shows as the row text.
 */
package com.example.onlinestudy.model;

public class City {

    private String id;
    private String city;

    public String getID() { return id; }
    public String getCity() { return city; }

    @Override
    public String toString() { return city; }
}
