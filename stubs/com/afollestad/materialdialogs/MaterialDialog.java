package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

/**
 * Stand-in for material-dialogs 0.9's MaterialDialog, its Builder and the list and button
 * callbacks the screens use. The real library is not served here: its build needs the old support
 * library, whose resources clash with androidx's, so the lists are handed on to androidx's
 * AlertDialog single- and multi-choice lists. Only the members the screens call are here.
 */
public class MaterialDialog {
    /** The AlertDialog that shows this dialog. */
    private AlertDialog dialog;

    public void dismiss() {
        dialog.dismiss();
    }

    /** The ticked indices in ascending order and their texts. */
    public interface ListCallbackMultiChoice {
        boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }

    /** The chosen index and its text; the item view is always null here. */
    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    /** A button was pressed. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /** The screens set up the dialog through its calls, then call show(). */
    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence[] items;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected ListCallbackSingleChoice listCallbackSingleChoice;
        protected ListCallbackMultiChoice listCallbackMultiChoice;
        /** Call the multi-choice callback on every tick, not only on the positive button. */
        protected boolean alwaysCallMultiChoiceCallback;
        /** The single-choice list's selected index, -1 for none. */
        protected int selectedIndex = -1;
        protected Integer[] selectedIndices;
        protected SingleButtonCallback onPositiveCallback;
        protected DialogInterface.OnCancelListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder items(int itemsRes) {
            this.items = context.getResources().getTextArray(itemsRes);
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.listCallbackSingleChoice = callback;
            this.listCallbackMultiChoice = null;
            return this;
        }

        public Builder itemsCallbackMultiChoice(Integer[] selectedIndices, ListCallbackMultiChoice callback) {
            this.selectedIndices = selectedIndices;
            this.listCallbackSingleChoice = null;
            this.listCallbackMultiChoice = callback;
            return this;
        }

        public Builder alwaysCallMultiChoiceCallback() {
            this.alwaysCallMultiChoiceCallback = true;
            return this;
        }

        public Builder positiveText(CharSequence message) {
            this.positiveText = message;
            return this;
        }

        public Builder negativeText(CharSequence message) {
            this.negativeText = message;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        public Builder cancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        /** Builds the AlertDialog and shows it. */
        public MaterialDialog show() {
            final MaterialDialog result = new MaterialDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
            final boolean[] checked = new boolean[items.length];
            if (listCallbackMultiChoice != null) {
                if (selectedIndices != null) {
                    for (Integer index : selectedIndices) {
                        if (index != null && index >= 0 && index < checked.length) {
                            checked[index] = true;
                        }
                    }
                }
                builder.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // The tick is always kept here, whatever the callback returns; in
                        // material-dialogs a false return from an always-called multi-choice
                        // callback refuses the tick.
                        checked[which] = isChecked;
                        if (alwaysCallMultiChoiceCallback) {
                            sendMultiChoice(result, checked);
                        }
                    }
                });
            } else if (listCallbackSingleChoice != null) {
                // With no positive button, a tap on an item closes the dialog and reports it.
                builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Here a tap always dismisses and reports the choice, even when a positive
                        // button is set; material-dialogs, when a positive button is set, reports
                        // the choice on that button instead, unless asked to call back on every
                        // tap.
                        dialog.dismiss();
                        listCallbackSingleChoice.onSelection(result, null, which, items[which]);
                    }
                });
            }
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listCallbackMultiChoice != null && !alwaysCallMultiChoiceCallback) {
                            sendMultiChoice(result, checked);
                        }
                        if (onPositiveCallback != null) {
                            onPositiveCallback.onClick(result, DialogAction.POSITIVE);
                        }
                    }
                });
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, null);
            }
            builder.setOnCancelListener(cancelListener);
            result.dialog = builder.show();
            return result;
        }

        private void sendMultiChoice(MaterialDialog dialog, boolean[] checked) {
            ArrayList<Integer> which = new ArrayList<>();
            ArrayList<CharSequence> text = new ArrayList<>();
            for (int i = 0; i < checked.length; i++) {
                if (checked[i]) {
                    which.add(i);
                    text.add(items[i]);
                }
            }
            listCallbackMultiChoice.onSelection(dialog, which.toArray(new Integer[0]), text.toArray(new CharSequence[0]));
        }
    }
}
