package com.dradevio.listeners;

/**
 * Callbacks for the two buttons of a custom dialog.
 */
public interface DialogButtonListener {
    //to react to positive button on Custom Dialog.
    void onPositiveButtonClick();
    //to react to negative button on Custom Dialog.
    void onNegativeButtonClick();
}
