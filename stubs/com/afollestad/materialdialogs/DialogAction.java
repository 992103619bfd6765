package com.afollestad.materialdialogs;

/**
 * Stand-in for material-dialogs 0.9's DialogAction: which button of a MaterialDialog was pressed.
 */
public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
