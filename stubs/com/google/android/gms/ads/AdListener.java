// Stand-in for the ads SDK's ad listener, written for this project: a() ad loaded, c() ad closed.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void c() {
    }
}
