/*
 * Plain settings holder that PinLockView fills from resources and passes to its keypad adapter;
 * PinLockView's own setters change fields on this same object.
 */
package com.solnevan.whatsappweb.PasswordLock;

import android.graphics.drawable.Drawable;

/**
 * Look of the PIN keypad's keys. A null background or icon keeps what the key's layout defines.
 */
public class KeypadStyle {

    private int textColor;
    private Drawable background;
    /**
     * A float, as PinLockView takes it from a dimension resource, while the button and icon sizes
     * are cast to whole ints.
     */
    private float textSize;
    private int buttonSize;
    /**
     * PinLockView starts this as true and switches it through setShowDeleteButton.
     */
    private boolean iconEnabled;
    private Drawable icon;
    private int iconSize;
    /**
     * Set from the pin_pressed colour resource when PinLockView is built.
     */
    private int pressedColor;

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getButtonSize() {
        return buttonSize;
    }

    public void setButtonSize(int buttonSize) {
        this.buttonSize = buttonSize;
    }

    public boolean isIconEnabled() {
        return iconEnabled;
    }

    public void setIconEnabled(boolean iconEnabled) {
        this.iconEnabled = iconEnabled;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getIconSize() {
        return iconSize;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public int getPressedColor() {
        return pressedColor;
    }

    public void setPressedColor(int pressedColor) {
        this.pressedColor = pressedColor;
    }
}
