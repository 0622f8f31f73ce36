// Stand-in written for this project: the HTTP client's JSON response handler, on android-async-http's
// JsonHttpResponseHandler (RFC 5179 mode off, so a plain-text body reaches the text success callback).
package com.b.a.a;

import a.a.a.a.e_2;
import com.loopj.android.http.JsonHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class h extends JsonHttpResponseHandler {
    public h() {
        super(false);
    }

    private static e_2[] wrap(Header[] headers) {
        if (headers == null) {
            return null;
        }
        e_2[] wrapped = new e_2[headers.length];
        for (int i = 0; i < headers.length; i++) {
            wrapped[i] = new e_2();
        }
        return wrapped;
    }

    public void a() {
    }

    public void b() {
    }

    public void a(int statusCode, e_2[] headers, JSONObject response) {
    }

    public void a(int statusCode, e_2[] headers, String response) {
    }

    public void a(int statusCode, e_2[] headers, String response, Throwable throwable) {
    }

    public void a(int statusCode, e_2[] headers, Throwable throwable, JSONObject response) {
    }

    public void a(int statusCode, e_2[] headers, Throwable throwable, JSONArray response) {
    }

    @Override
    public void onStart() {
        a();
    }

    @Override
    public void onFinish() {
        b();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        a(statusCode, wrap(headers), response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        a(statusCode, wrap(headers), response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        a(statusCode, wrap(headers), response, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        a(statusCode, wrap(headers), throwable, response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray response) {
        a(statusCode, wrap(headers), throwable, response);
    }
}
