/*
 * Builds the folder options sheet from its arguments and turns a tap on one of its four rows into
 * an action code for the parent fragment. onCreateView fills the title and makes the sheet the
 * click listener of every row. onClick maps the tapped row to its code, closes the sheet and then
 * calls the parent with the saved position.
 */
package sheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;

/**
 * The folder options sheet, shown by the folder screen on its child fragment manager. Arguments:
 * "pos" (the folder's position) and "name_file" (its name, shown as the title). A tapped action
 * goes to the parent fragment, a Listener, with the position, and the sheet closes.
 */
public class ItemOptionsFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /** Receives "for_hide", "properties_main", "rename_main" or "delete_main" with the position. */
    public interface Listener {
        void onOptionSelected(String action, int pos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.folder_options_sheet, container, false);
        Bundle args = getArguments();
        // Without arguments the title keeps whatever the layout gives it, and a missing name shows
        // as empty text.
        if (args != null) {
            ((TextView) view.findViewById(R.id.folder_option_title)).setText(args.getString("name_file", ""));
        }
        view.findViewById(R.id.folder_option_lock).setOnClickListener(this);
        view.findViewById(R.id.folder_option_properties).setOnClickListener(this);
        view.findViewById(R.id.folder_option_rename).setOnClickListener(this);
        view.findViewById(R.id.folder_option_delete).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String action;
        if (v.getId() == R.id.folder_option_lock) {
            action = "for_hide";
        } else if (v.getId() == R.id.folder_option_properties) {
            action = "properties_main";
        } else if (v.getId() == R.id.folder_option_rename) {
            action = "rename_main";
        } else {
            action = "delete_main";
        }
        // Nothing is reported when the sheet was shown from an activity or from a parent that is
        // not a Listener.
        Listener target = getParentFragment() instanceof Listener ? (Listener) getParentFragment() : null;
        dismiss();
        if (target != null) {
            // Bundle.getInt gives 0 for a missing key, so position 0 is reported both with no
            // arguments and with no pos.
            target.onOptionSelected(action, getArguments() == null ? 0 : getArguments().getInt("pos"));
        }
    }
}
