// Stand-in for the support library's FloatingActionButton, written for this project.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Only the (Context, AttributeSet) constructor exists here; the library class also has (Context)
 * and a three-argument form.
 */
public class FloatingActionButton extends android.widget.ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
