package com.solnevan.whatsappweb;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import stubserver.StubServer;

// Test double for the app's HTTP client: its posts go to the stub server that stubs.server names.
@Implements(value = AsyncHttpClient.class, isInAndroidSdk = false)
public class ShadowAsyncHttpClient {
    @RealObject
    private AsyncHttpClient client;

    @Implementation
    protected RequestHandle post(String url, RequestParams params, ResponseHandlerInterface handler) {
        // Only this three-argument post is replaced. It goes on to the real four-argument
        // overload, so there is no recursion, and StubServer.route rewrites the URL.
        return client.post(null, StubServer.route(url), params, handler);
    }
}
