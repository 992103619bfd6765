/*
 * Parcelable holder for one playlist entry, so lists of entries can travel in intents and bundles.
 * The parcel constructor reads the fields in exactly the order writeToParcel writes them: path,
 * uri, id, watchedPercent, lastPosition, type. A new field must be added at the same place in
 * both.
 */
package data;

import android.os.Parcel;
import android.os.Parcelable;

/** One playlist item of the player: a file path, its database id and its saved progress. */
public class VideoItem implements Parcelable {
    public String path;
    /** The file path again; the player opens and shares the video through it. */
    public String uri;
    /** The database id, 0 when not stored. */
    public int id;
    /** The watched percent. */
    public int watchedPercent;
    /** The position reached, in ms. */
    public long lastPosition;
    /** 2 and 3 mark rows that are not videos; the player drops them. */
    public int type;

    /**
     * An empty item: null path and uri, id 0, no progress, type 0.
     */
    public VideoItem() {
    }

    public VideoItem(Parcel in) {
        path = in.readString();
        uri = in.readString();
        id = in.readInt();
        watchedPercent = in.readInt();
        lastPosition = in.readLong();
        type = in.readInt();
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(path);
        out.writeString(uri);
        out.writeInt(id);
        out.writeInt(watchedPercent);
        out.writeLong(lastPosition);
        out.writeInt(type);
    }

    public int describeContents() {
        // Nothing such as a file descriptor is written, so there are no special contents to flag.
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild items and arrays of items from a
     * parcel.
     */
    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };
}
