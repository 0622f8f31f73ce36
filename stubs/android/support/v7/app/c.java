// Stand-in for the support library's activity base class (v7 app "c"), written for this project.
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class c extends Activity {

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public a f() {
        return new a(getActionBar());
    }

    public FragmentManager e() {
        return getFragmentManager();
    }
}
