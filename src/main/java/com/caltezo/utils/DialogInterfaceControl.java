package com.caltezo.utils;

/**
 * The button taps of a DialogUtil dialog.
 */
public interface DialogInterfaceControl {

    void onCancel();

    void onConfirm();
}
