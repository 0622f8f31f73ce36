/*
 * Keypad grid that builds the PIN string one key at a time, mirrors its length into the keypad
 * adapter and an optional IndicatorDots row, and reports each change to a PinLockListener. Every
 * key event from PinKeypadAdapter goes through setPin, which stores the string, redraws and then
 * picks one callback. The KeypadStyle built here is handed to the adapter.
 */
package com.solnevan.whatsappweb.PasswordLock;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.solnevan.whatsappweb.R;

/**
 * PIN keypad of 3 columns. Keys append their digit to the PIN, delete drops the last digit and a
 * long press on delete clears the PIN; the listener hears of each change.
 */
public class PinLockView extends RecyclerView {

    private String pin = "";
    /**
     * Digit count that completes a PIN; key presses past it are ignored.
     */
    private int pinLength = 4;
    private PinKeypadAdapter adapter;
    private KeypadStyle style;
    private IndicatorDots indicatorDots;
    private PinLockListener pinLockListener;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = new KeypadStyle();
        style.setTextColor(ResourceHelper.resolveColor(context, R.color.white));
        style.setTextSize(ResourceHelper.resolveDimension(context, R.dimen.pin_text_size));
        style.setButtonSize((int) ResourceHelper.resolveDimension(context, R.dimen.pin_button_size));
        style.setIconSize((int) ResourceHelper.resolveDimension(context, R.dimen.pin_delete_size));
        style.setPressedColor(ResourceHelper.resolveColor(context, R.color.pin_pressed));
        style.setIconEnabled(true);

        adapter = new PinKeypadAdapter(context);
        adapter.setStyle(style);
        adapter.setNumberListener(new PinKeypadAdapter.NumberListener() {
            // Positions 0 to 8 give digits 1 to 9 and position 10 gives 0, which in three columns
            // is the middle of the fourth row. Adding an int to a String concatenates, so "12"
            // plus position 2 gives "123".
            @Override
            public void onNumberClick(int position) {
                if (pin.length() < pinLength) {
                    setPin(pin + (position == 10 ? 0 : position + 1));
                }
            }
        });
        adapter.setDeleteListener(new PinKeypadAdapter.DeleteListener() {
            @Override
            public void onDelete() {
                // Delete on an empty PIN does nothing, so no reset callback fires.
                if (pin.length() > 0) {
                    setPin(pin.substring(0, pin.length() - 1));
                }
            }

            @Override
            public void onDeleteLongClick() {
                setPin("");
            }
        });
        setLayoutManager(new GridLayoutManager(context, 3));
        setAdapter(adapter);
    }

    private void setPin(String newPin) {
        pin = newPin;
        showPin();
        if (pinLockListener == null) {
            return;
        }
        // Full length is checked before emptiness, so with a length of 0 an empty PIN counts as
        // entered. With length 4, "12" gives onPasswordSet(2, "12") and "1234" gives
        // onPasswordEntered.
        if (pin.length() == pinLength) {
            pinLockListener.onPasswordEntered(pin);
        } else if (pin.isEmpty()) {
            pinLockListener.onReset();
        } else {
            pinLockListener.onPasswordSet(pin.length(), pin);
        }
    }

    private void showPin() {
        if (indicatorDots != null) {
            indicatorDots.updateDots(pin.length());
        }
        adapter.setPasswordLength(pin.length());
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears and redraws without calling the listener, unlike a long press on delete.
     */
    public void resetPin() {
        pin = "";
        showPin();
    }

    /**
     * The dots are rebuilt all empty, whatever digits are already typed.
     */
    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
        indicatorDots.setPinLength(pinLength);
    }

    public void setPinLockListener(PinLockListener pinLockListener) {
        this.pinLockListener = pinLockListener;
    }

    /**
     * A PIN already longer than the new length is not cut; keys stay ignored until deletes bring
     * it below.
     */
    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        if (indicatorDots != null) {
            indicatorDots.setPinLength(pinLength);
        }
    }

    /**
     * Both setters change the style object given to the adapter in the constructor, then ask for a
     * full rebind so every key picks up the change.
     */
    public void setShowDeleteButton(boolean showDeleteButton) {
        style.setIconEnabled(showDeleteButton);
        adapter.notifyDataSetChanged();
    }

    public void setTextColor(int textColor) {
        style.setTextColor(textColor);
        adapter.notifyDataSetChanged();
    }
}
