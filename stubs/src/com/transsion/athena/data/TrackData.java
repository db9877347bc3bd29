// Stands in for the phone maker's tracking SDK type that ITrackInterface hands to the maker's system
// service: a Parcelable event payload (the JSON of one event).
package com.transsion.athena.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackData implements Parcelable {
    public final String json;

    public TrackData(final String json) {
        this.json = json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.json);
    }
}
