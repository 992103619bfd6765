/*
 * Shows the resume-or-restart choice from the "player_resume_dialog" layout and reports every
 * click and the dismissal to the host activity, but only when that activity implements the
 * matching listener. Otherwise a click still closes the dialog and nothing is reported.
 */
package dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;

/**
 * Asks whether to resume a video watched part-way or to start it over, with a "remember" box.
 * Clicks and the dismissal go to the host activity, which implements both listeners.
 */
public class ResumeDialogFragment extends DialogFragment implements View.OnClickListener {

    public interface DismissListener {
        void onDialogDismissed(String tag);
    }

    public interface ClickListener {
        void onClicked(View v);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player_resume_dialog, container, false);
        TextView title = view.findViewById(R.id.resume_dialog_title);
        // The title comes from the "video_title" argument, and is empty when there are no
        // arguments or no such key.
        title.setText(getArguments() == null ? "" : getArguments().getString("video_title", ""));
        view.findViewById(R.id.tv_res_resume_dialog).setOnClickListener(this);
        view.findViewById(R.id.tv_start_resume_dialog).setOnClickListener(this);
        view.findViewById(R.id.cb_resume_dialog).setOnClickListener(this);
        return view;
    }

    // Resume and start over close the dialog; the checkbox only reports its state.
    public void onClick(View v) {
        // The host hears the click before dismiss() runs, so it learns which button was pressed
        // ahead of its onDialogDismissed call.
        if (getActivity() instanceof ClickListener) {
            ((ClickListener) getActivity()).onClicked(v);
        }
        if (v.getId() != R.id.cb_resume_dialog) {
            dismiss();
        }
    }

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The fragment's tag goes along so that a host showing several dialogs can tell which one
        // closed.
        if (getActivity() instanceof DismissListener) {
            ((DismissListener) getActivity()).onDialogDismissed(getTag());
        }
    }
}
