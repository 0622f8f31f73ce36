// Stand-in for the support library's DialogFragment (v4 "b.l"), written for this project.
package android.support.v4.b;

import android.app.DialogFragment;
import android.app.FragmentManager;

public class l extends DialogFragment {

    public void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
