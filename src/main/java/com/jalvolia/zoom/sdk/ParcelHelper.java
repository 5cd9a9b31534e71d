package com.jalvolia.zoom.sdk;

import android.os.Parcel;

/**
 * Writes and reads one value (null, a list, an array, a string or a Serializable) to a parcel.
 */
final class ParcelHelper {
    static void writeValue(Object value, Parcel parcel) {
        parcel.writeValue(value);
    }

    static Object readValue(Parcel parcel) {
        return parcel.readValue(ParcelHelper.class.getClassLoader());
    }
}
