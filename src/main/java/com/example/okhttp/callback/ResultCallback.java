/*
 * Defines the callback that a RequestCall delivers to. getType tells Gson what to parse a
 * successful body into.
 */
package com.example.okhttp.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * Receives the outcome of one request on the main thread: the body parsed into T, or the failure
 * with the server's message (null when the server gave none or could not be reached).
 */
public abstract class ResultCallback<T> {

    /**
     * The type the body is parsed into, read from the type argument of the subclass.
     */
    public Type getType() {
        // For an anonymous new ResultCallback<ApiResponse<Orgnazition>>() {...}, the generic
        // superclass carries ApiResponse<Orgnazition>, nested argument included. A subclass that
        // gives no type argument gets Object.class instead, so Gson yields plain maps and lists.
        Type type = getClass().getGenericSuperclass();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }

    public abstract void onError(Call call, Exception e, String errorMsg);

    public abstract void onResponse(T response);
}
