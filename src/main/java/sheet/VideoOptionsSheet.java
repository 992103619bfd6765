/*
 * Inflates the "videolist_options_sheet" layout, sets the title from the "name" argument and
 * routes all five action views to one onClick. onClick maps the tapped view to an action string
 * and passes it, with the "click_position" row, to the host activity.
 */
package sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;

/**
 * The options sheet of one video in the video list. Arguments: "name" (the video's path, its
 * file name is the title) and "click_position" (its row). A tapped action goes to the activity,
 * an OptionListener, with the row, and the sheet closes.
 */
public class VideoOptionsSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /** Receives "hide", "properties", "rename_video_list", "share_video" or "del_video". */
    public interface OptionListener {
        void onItemAction(String action, int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videolist_options_sheet, container, false);
        if (getArguments() != null) {
            // The title is the last path segment, so "/x/Movies/clip.mp4" shows as "clip.mp4";
            // without arguments the layout's own title text stays.
            String name = getArguments().getString("name", "");
            ((TextView) view.findViewById(R.id.video_option_title)).setText(new File(name).getName());
        }
        view.findViewById(R.id.video_option_lock).setOnClickListener(this);
        view.findViewById(R.id.video_option_properties).setOnClickListener(this);
        view.findViewById(R.id.video_option_rename).setOnClickListener(this);
        view.findViewById(R.id.video_option_share).setOnClickListener(this);
        view.findViewById(R.id.video_option_delete).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String action;
        if (v.getId() == R.id.video_option_lock) {
            action = "hide";
        } else if (v.getId() == R.id.video_option_properties) {
            action = "properties";
        } else if (v.getId() == R.id.video_option_rename) {
            action = "rename_video_list";
        } else if (v.getId() == R.id.video_option_share) {
            action = "share_video";
        } else {
            // Only the five views wired above reach onClick, so the remaining case is the delete
            // view.
            action = "del_video";
        }
        // Without arguments or without the key, the row is 0.
        int position = getArguments() == null ? 0 : getArguments().getInt("click_position");
        // The host is looked up before dismiss() and called after it, so the action runs while the
        // sheet is already closing. A host that is not an OptionListener gets nothing.
        OptionListener target = getActivity() instanceof OptionListener ? (OptionListener) getActivity() : null;
        dismiss();
        if (target != null) {
            target.onItemAction(action, position);
        }
    }
}
