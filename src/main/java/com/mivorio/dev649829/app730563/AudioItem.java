/*
 * A Parcelable that holds no data: writeToParcel writes nothing and createFromParcel reads
 * nothing, so every item read back is a new empty instance.
 */
package com.mivorio.dev649829.app730563;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item a paused player reports; it carries nothing the app reads.
 */
final class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
