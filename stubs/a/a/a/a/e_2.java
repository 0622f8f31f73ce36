// Stand-in written for this project: the response header type the HTTP client's callbacks carry,
// wrapping the header of cz.msebera.android.httpclient (used by android-async-http).
package a.a.a.a;

import cz.msebera.android.httpclient.Header;

public class e_2 {
    public final Header header;

    public e_2(Header header) {
        this.header = header;
    }
}
