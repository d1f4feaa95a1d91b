/*
 * Gson fills both fields by name. A field missing from the JSON stays null.
 */
package com.example.okhttp.model;

/**
 * The server's answer: a message for the user and the data asked for.
 */
public class ApiResponse<T> {
    public String message;
    public T data;
}
