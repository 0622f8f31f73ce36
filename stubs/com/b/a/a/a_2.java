// Stand-in written for this project: the HTTP client, handing on to android-async-http's AsyncHttpClient.
// With the system property stubs.server set, every http(s)://host/path goes to <stubs.server>/host/path.
package com.b.a.a;

import com.loopj.android.http.AsyncHttpClient;

public class a_2 {
    private final AsyncHttpClient client = new AsyncHttpClient();

    public static String route(String url) {
        String server = System.getProperty("stubs.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        for (String scheme : new String[] {"https://", "http://"}) {
            if (url.startsWith(scheme)) {
                return server + "/" + url.substring(scheme.length());
            }
        }
        return url;
    }

    public void a(int timeout) {
        client.setTimeout(timeout);
    }

    public void a(String url, p params, h handler) {
        client.post(route(url), params, handler);
    }
}
