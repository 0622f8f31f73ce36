/*
 * Checks the About screen's version line, and that Help's action bar shows no title but has a
 * home-as-up arrow that finishes the screen when clicked.
 */
package com.solnevan.whatsappweb;

import static org.junit.Assert.*;

import android.app.ActionBar;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnevan.whatsappweb.activity.AboutActivity;
import com.solnevan.whatsappweb.activity.HelpActivity;

import org.junit.Test;

/** The About version line and Help's toolbar with its back arrow. */
public class AboutHelpTest extends AppTest {

    @Test
    public void aboutShowsTheManifestVersion() {
        AboutActivity about = open(AboutActivity.class);
        // The text must match exactly, with no space after the colon.
        assertEquals("Version:1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
    }

    @Test
    public void helpHasItsToolbarAndItsBackArrowCloses() {
        HelpActivity help = open(HelpActivity.class);
        ActionBar bar = help.getActionBar();
        assertNotNull(bar);
        assertTrue(TextUtils.isEmpty(bar.getTitle()));
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Checked first so that the later true can only come from the click.
        assertFalse(help.isFinishing());
        // The first ImageButton found in the toolbar is taken to be the up arrow.
        find(help.findViewById(R.id.toolbar_help), ImageButton.class).get(0).performClick();
        assertTrue(help.isFinishing());
    }
}
