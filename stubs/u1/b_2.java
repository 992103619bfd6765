package u1;

/**
 * Stand-in for material-dialogs 0.9's DialogAction: which button of a g_2 dialog was pressed.
 */
public enum b_2 {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
