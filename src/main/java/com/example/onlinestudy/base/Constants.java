/*
 * Holds intent extra keys and the server address. API_BASE_URL is not final and HttpApi reads it
 * on every request, so reassigning it redirects later calls.
 */
package com.example.onlinestudy.base;

public class Constants {

    public static final String EXTRA_SINGLE_PICK = "single_pick";
    public static final String EXTRA_NEED_CROP = "need_crop";

    /**
     * Address of the API server: the system property api.base.url, else the server on this machine.
     */
    public static String API_BASE_URL = System.getProperty("api.base.url", "http://localhost:8080");
}
