/*
 * Backs a drawer list with a fixed array of DrawerItems. getView reuses or inflates a row and
 * fills it by searching the view tree with find, so any layout that holds an ImageView and a
 * TextView works.
 */
package drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows DrawerItems in the given row layout: the row's first ImageView gets the icon and its
 * first TextView the label, so the layout's view ids do not matter.
 */
public class DrawerAdapter extends ArrayAdapter<DrawerItem> {
    public int layoutResourceId;

    public DrawerAdapter(Context context, int layoutResourceId, DrawerItem[] items) {
        super(context, layoutResourceId, items);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in place rather than inflated again.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        DrawerItem item = getItem(position);
        ImageView icon = find(row, ImageView.class);
        // A layout without an ImageView shows only the label, and one without a TextView shows
        // only the icon.
        if (icon != null) {
            icon.setImageResource(item.icon);
        }
        TextView label = find(row, TextView.class);
        if (label != null) {
            label.setText(item.name);
        }
        return row;
    }

    /** The view itself or its first descendant of the given type, depth first. */
    static <T extends View> T find(View view, Class<T> type) {
        // The search goes depth first in child order, so an earlier TextView subclass such as a
        // Button is picked before a later label; null means nothing matched.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
