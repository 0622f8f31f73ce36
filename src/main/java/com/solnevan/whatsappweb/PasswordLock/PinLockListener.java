/*
 * Callbacks for a PIN reset, a PIN set with its length, and an entry.
 */
package com.solnevan.whatsappweb.PasswordLock;

public interface PinLockListener {
    void onReset();
    void onPasswordSet(int pinLength,String pass);
    void onPasswordEntered(String password);

}
