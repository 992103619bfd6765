package u1;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

/**
 * Stand-in for material-dialogs 0.9's MaterialDialog (g_2), its Builder (a_2) and the list and
 * button callbacks the screens use (e_2 ListCallbackMultiChoice, f_2 ListCallbackSingleChoice,
 * i_2 SingleButtonCallback). The real library is built on the old support library, whose
 * resources clash with androidx's, so the lists are handed on to androidx's AlertDialog single-
 * and multi-choice lists. Only the members the screens call are here.
 */
public class g_2 {
    /** The AlertDialog that shows this dialog. */
    public AlertDialog dialog;

    public void dismiss() {
        dialog.dismiss();
    }

    /** ListCallbackMultiChoice: the ticked indices in ascending order and their texts. */
    public interface e_2 {
        boolean a(g_2 dialog, Integer[] which, CharSequence[] text);
    }

    /** ListCallbackSingleChoice: the chosen index and its text; the view is always null here. */
    public interface f_2 {
        boolean a(g_2 dialog, View view, int which, CharSequence text);
    }

    /** SingleButtonCallback: a button was pressed. */
    public interface i_2 {
        void a(g_2 dialog, b_2 which);
    }

    /** The Builder: the screens set its fields, then call b() (show). */
    public static class a_2 {
        public Context context;
        public CharSequence[] items;
        /** title */
        public CharSequence b;
        /** positiveText */
        public CharSequence m;
        /** negativeText */
        public CharSequence o;
        /** listCallback of a plain list; the screens only clear it, so it is never called. */
        public Object D;
        /** listCallbackSingleChoice */
        public f_2 F;
        /** listCallbackMultiChoice */
        public e_2 G;
        /** alwaysCallMultiChoiceCallback: call G on every tick, not only on the positive button */
        public boolean H;
        /** selectedIndex of the single-choice list, -1 for none */
        public int N = -1;
        /** selectedIndices of the multi-choice list */
        public Integer[] O;
        /** onPositive */
        public i_2 z;
        /** cancelListener */
        public DialogInterface.OnCancelListener Z;

        public a_2(Context context) {
            this.context = context;
        }

        /** items(arrayRes) */
        public a_2 a(int arrayRes) {
            this.items = context.getResources().getTextArray(arrayRes);
            return this;
        }

        /** show(): builds the AlertDialog and shows it. */
        public g_2 b() {
            final g_2 result = new g_2();
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(b);
            final boolean[] checked = new boolean[items.length];
            if (G != null) {
                if (O != null) {
                    for (Integer index : O) {
                        if (index != null && index >= 0 && index < checked.length) {
                            checked[index] = true;
                        }
                    }
                }
                builder.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                        if (H) {
                            sendMultiChoice(result, checked);
                        }
                    }
                });
            } else if (F != null) {
                // With no positive button, a tap on an item closes the dialog and reports it.
                builder.setSingleChoiceItems(items, N, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        N = which;
                        dialog.dismiss();
                        F.a(result, null, which, items[which]);
                    }
                });
            }
            if (m != null) {
                builder.setPositiveButton(m, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (G != null && !H) {
                            sendMultiChoice(result, checked);
                        }
                        if (z != null) {
                            z.a(result, b_2.POSITIVE);
                        }
                    }
                });
            }
            if (o != null) {
                builder.setNegativeButton(o, null);
            }
            builder.setOnCancelListener(Z);
            result.dialog = builder.show();
            return result;
        }

        public void sendMultiChoice(g_2 dialog, boolean[] checked) {
            ArrayList<Integer> which = new ArrayList<>();
            ArrayList<CharSequence> text = new ArrayList<>();
            for (int i = 0; i < checked.length; i++) {
                if (checked[i]) {
                    which.add(i);
                    text.add(items[i]);
                }
            }
            G.a(dialog, which.toArray(new Integer[0]), text.toArray(new CharSequence[0]));
        }
    }
}
