/*
 * Builds POST requests for the API server and starts them at once, returning the RequestCall so
 * the caller can cancel it. Form endpoints go through post, which turns a ParamsMap into a form
 * body; the upload builds a multipart body instead. Both end in send, which prefixes API_BASE_URL
 * to the given path and hands the callback to RequestCall.execute. The callback's type argument
 * decides what the answer is parsed into.
 */
package com.example.onlinestudy.base.api;

import android.content.Context;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.base.Constants;
import com.example.onlinestudy.model.OrgLevel;
import com.example.onlinestudy.model.Orgnazition;
import com.example.onlinestudy.model.Province;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One method for each endpoint of the API server at {@link Constants#API_BASE_URL}.
 */
public class HttpApi {

    public static RequestCall getOrganization(Context context, String url, ParamsMap params, ResultCallback<ApiResponse<Orgnazition>> callback) {
        return post(url, params, callback);
    }

    public static RequestCall getOrgLevelList(Context context, String url, ParamsMap params, ResultCallback<ApiResponse<List<OrgLevel>>> callback) {
        return post(url, params, callback);
    }

    public static RequestCall getAreaList(Context context, String url, ParamsMap params, ResultCallback<ApiResponse<List<Province>>> callback) {
        return post(url, params, callback);
    }

    public static RequestCall uploadImage(Context context, String url, File file, ResultCallback<ApiResponse<String>> callback) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)).build();
        return send(url, body, callback);
    }

    /**
     * Sends every field of the organization; a null field keeps the server's value.
     */
    public static RequestCall modifyOrganization(Context context, String url, String id, String orgName, String orgAddress,
            String orgDesc, String orgPhonePic, String orgTitle, String tel, String orgWeb, String levelId, String logo,
            String certificateCode, String certificatePic, String certificateType, String email, String linkMan,
            String cityId, String userNickName, ResultCallback<ApiResponse> callback) {
        // The callback takes a raw ApiResponse, so any data in the answer comes back as generic
        // Gson maps and lists.
        ParamsMap params = new ParamsMap();
        params.put("id", id);
        params.put("orgName", orgName);
        params.put("orgAddress", orgAddress);
        params.put("orgDesc", orgDesc);
        params.put("orgPhonePic", orgPhonePic);
        params.put("orgTitle", orgTitle);
        params.put("tel", tel);
        params.put("orgWeb", orgWeb);
        params.put("levelId", levelId);
        params.put("logo", logo);
        params.put("certificateCode", certificateCode);
        params.put("certificatePic", certificatePic);
        params.put("certificateType", certificateType);
        params.put("email", email);
        params.put("linkMan", linkMan);
        params.put("cityId", cityId);
        params.put("userNickName", userNickName);
        return post(url, params, callback);
    }

    private static RequestCall post(String url, ParamsMap params, ResultCallback<?> callback) {
        FormBody.Builder form = new FormBody.Builder();
        // Fields go out in the order they were put. A null value is skipped rather than sent as
        // empty text, so orgWeb null sends no orgWeb field at all.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) form.add(param.getKey(), param.getValue());
        }
        return send(url, form.build(), callback);
    }

    private static RequestCall send(String url, RequestBody body, ResultCallback<?> callback) {
        // The base URL is read here, on each request, and joined to the path as is. A base without
        // a trailing slash therefore needs paths that begin with one.
        return new RequestCall(new Request.Builder().url(Constants.API_BASE_URL + url).post(body).build()).execute(callback);
    }
}
