// Stand-in for the ads SDK's banner view (see BaseAdView): serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context, null);
    }
}
