/*
 * Shows a list of AppInfo entries as icon-and-name rows and opens an entry's link when its row is
 * tapped. The RecyclerView asks for the count, creates holders from splash_app_item and then binds
 * each position. Binding sets the name, has Glide load the icon from iconUrl, and attaches a click
 * listener that captures that entry and calls openLink. openLink hands the link to any activity
 * that handles ACTION_VIEW and shows a short toast when none does.
 */
package adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.photo.video.editor.hdvideoplayer.hdplayer.hotvideoplayer.hdplayer.R;
import model.AppInfo;

/** The promoted apps as icon and name; a tap opens the app's link. */
public class AppListAdapter2 extends RecyclerView.Adapter<AppListAdapter2.AppHolder> {
    public final Context context;
    /**
     * The list is kept by reference, not copied, so the count and rows follow whatever the caller
     * puts in it.
     */
    public final ArrayList<AppInfo> apps;

    public AppListAdapter2(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout's params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.splash_app_item, parent, false);
        return new AppHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        final AppInfo app = apps.get(position);
        holder.name.setText(app.name);
        Glide.with(context).load(app.iconUrl).into(holder.icon);
        // A new listener is set on each bind, so a recycled row opens the link of the entry it now
        // shows, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(app.link);
            }
        });
    }

    public void openLink(String link) {
        try {
            // Uri.parse does not check the link; a link that no app can view ends in the catch
            // below.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app can open this link", Toast.LENGTH_SHORT).show();
        }
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_item_icon);
            name = itemView.findViewById(R.id.app_item_name);
        }
    }
}
