// Stand-in for the ads SDK's ad request, written for this project: no ad is served, so it carries
// nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder b(String testDevice) {
            return this;
        }

        public AdRequest a() {
            return new AdRequest();
        }

        public AdRequest build() {
            return a();
        }
    }
}
