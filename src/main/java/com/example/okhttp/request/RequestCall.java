/*
 * Runs one OkHttp call asynchronously and turns its result into exactly one callback on the main
 * thread: either the parsed body, or onError with an exception and an optional server message.
 * Both outcomes go through post, which checks for cancellation when the delivery runs, so cancel
 * stops anything not yet delivered.
 */
package com.example.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request in flight. Its answer is parsed with Gson and handed to the callback on the main
 * thread; an answer other than 2xx goes to onError with the message of its body. Nothing is
 * delivered once the call is cancelled.
 */
public class RequestCall {

    /**
     * One client and one Gson serve every request, so all calls share one connection pool. Gson
     * instances may be shared across threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private final Call call;

    public RequestCall(Request request) {
        call = CLIENT.newCall(request);
    }

    public <T> RequestCall execute(final ResultCallback<T> callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(callback, e, null);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                // This runs on an OkHttp thread. string() reads the whole body and closes it, so
                // the body is read once, before the branch.
                String body = response.body().string();
                try {
                    if (response.isSuccessful()) {
                        // callback.getType decides the target type. A successful body that does
                        // not parse into it throws into the catch below and becomes onError with a
                        // null message.
                        final T result = GSON.fromJson(body, callback.getType());
                        post(() -> callback.onResponse(result));
                    } else {
                        // A non-2xx body is read only for its message. An empty body gives a null
                        // ApiResponse and so a null message; a body that is not JSON throws and
                        // lands in the catch below.
                        ApiResponse<?> error = GSON.fromJson(body, ApiResponse.class);
                        fail(callback, new IOException("HTTP " + response.code()), error == null ? null : error.message);
                    }
                } catch (JsonParseException e) {
                    fail(callback, e, null);
                }
            }
        });
        // Returned so the caller can keep the call and cancel it later.
        return this;
    }

    public void cancel() {
        call.cancel();
    }

    private void fail(final ResultCallback<?> callback, final Exception e, final String message) {
        post(() -> callback.onError(call, e, message));
    }

    private void post(final Runnable delivery) {
        // The cancel check runs on the main thread just before delivery. So a cancel issued after
        // the answer arrived, but before the posted work ran, still suppresses it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!call.isCanceled()) delivery.run();
        });
    }
}
