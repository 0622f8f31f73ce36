/*
 * Drives the lock screen through its keypad grid. cell finds a key's button by grid position, tap
 * turns a key string into clicks, and filledDots counts the indicator dots drawn filled. Each
 * screen test first stores PIN 1234 through lock(), then checks dots, the next screen, finishing,
 * vibration and toast. The last test binds the keypad adapter directly to check a reused view
 * holder.
 */
package com.solnevan.whatsappweb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.solnevan.whatsappweb.PasswordLock.PinKeypadAdapter;
import com.solnevan.whatsappweb.activity.LockActivity;
import com.solnevan.whatsappweb.activity.WhatsCanAndPGroup;
import com.solnevan.whatsappweb.preferences.PreferenceKeys;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The lock screen's keypad, dots and PIN check. */
public class LockTest extends AppTest {

    private static final String HOME = WhatsCanAndPGroup.class.getName();

    /**
     * Idles the main looper first so the grid has created its children before getChildAt is read.
     * Position 11 holds a non-Button view that is still found through the same id.
     */
    static View cell(Activity lock, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((ViewGroup) lock.findViewById(R.id.pin_lock_view)).getChildAt(position).findViewById(R.id.button);
    }

    static void tap(Activity lock, String keys) {
        for (char key : keys.toCharArray()) {
            // Maps digits 1..9 to positions 0..8, '0' to 10 and 'd' to 11; for example '4' gives
            // '4' - '1' = 3. An 'l' is handled before its position is used, as a long press on
            // cell 11.
            int position = key == 'd' ? 11 : key == '0' ? 10 : key - '1';
            if (key == 'l') {
                cell(lock, 11).performLongClick();
            } else {
                cell(lock, position).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int filledDots(Activity lock) {
        ViewGroup dots = lock.findViewById(R.id.indicator_dots);
        int filled = 0;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.dot_filled) {
                filled++;
            }
        }
        // Requires exactly four dots, so the returned count lies in 0..4.
        assertEquals(4, dots.getChildCount());
        return filled;
    }

    private LockActivity lock() {
        store.setValue(PreferenceKeys.PASSWORD, "1234");
        return open(LockActivity.class);
    }

    @Test
    public void storedPinOpensHome() {
        LockActivity lock = lock();
        GridView keypad = lock.findViewById(R.id.pin_lock_view);
        assertEquals(3, keypad.getNumColumns());
        assertEquals(12, keypad.getChildCount());
        // Eleven labels cover positions 0..10. Position 9 is blank and invisible, and position 11
        // is checked separately as not a Button.
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((Button) cell(lock, i)).getText().toString());
            assertEquals(i == 9 ? View.INVISIBLE : View.VISIBLE, cell(lock, i).getVisibility());
        }
        assertFalse(cell(lock, 11) instanceof Button);
        tap(lock, "12");
        assertEquals(2, filledDots(lock));
        // After two digits no screen has started; the PIN is checked only once four digits are in.
        assertNull(nextScreen(lock));
        tap(lock, "34");
        assertEquals(HOME, nextScreen(lock));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongPinClearsVibratesAndToasts() {
        LockActivity lock = lock();
        tap(lock, "1243");
        assertEquals(0, filledDots(lock));
        // The wrong PIN vibrates for 150 ms, read back from the shadow vibrator.
        assertEquals(150, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("Enter Valid Password", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(lock));
        assertFalse(lock.isFinishing());
        tap(lock, "1234");
        assertEquals(HOME, nextScreen(lock));
    }

    @Test
    public void deleteDropsOneDigitAndLongPressClearsAll() {
        LockActivity lock = lock();
        // '129d' enters three digits and deletes one, leaving two dots. '9l' then adds a digit and
        // long-presses, which clears all three.
        tap(lock, "129d");
        assertEquals(2, filledDots(lock));
        tap(lock, "9l");
        assertEquals(0, filledDots(lock));
        // 1, 2, 9, delete, 3, 4 must give 1234, so delete removes only the last digit.
        tap(lock, "129d34");
        assertEquals(HOME, nextScreen(lock));
    }

    @Test
    public void aKeypadCellReboundFromTheBlankToADigitShowsTheDigit() {
        // Binds one holder first to blank position 9, then to position 2, whose label is '3'
        // because labels start at '1'. The digit's text and visibility must both be reset from the
        // blank state.
        PinKeypadAdapter keypad = new PinKeypadAdapter(app);
        RecyclerView.ViewHolder holder = keypad.onCreateViewHolder(new GridView(app), 0);
        keypad.onBindViewHolder(holder, 9);
        keypad.onBindViewHolder(holder, 2);
        Button digit = holder.itemView.findViewById(R.id.button);
        assertEquals("3", digit.getText().toString());
        assertEquals(View.VISIBLE, digit.getVisibility());
    }
}
