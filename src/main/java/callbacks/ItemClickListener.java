/*
 * Implemented by a screen; adapters call it with the tapped view and the row's adapter position.
 */
package callbacks;

import android.view.View;

/** Taps on a list row, handed from the adapters to their screen with the row's position. */
public interface ItemClickListener {
    void onItemClick(View v, int position);

    void onItemLongClick(View v, int position);
}
