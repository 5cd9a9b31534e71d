/*
 * Holds the output of an ID scan: front and back image lists, raw scan bytes and a session id.
 * Package-private setters fill it; public getters expose the images as bitmaps and the scan as raw
 * bytes or Base64. It crosses process boundaries as a Parcelable written field by field through
 * ParcelHelper.
 */
package com.jalvolia.zoom.sdk;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.ArrayList;

public final class ZoomIDScanMetrics implements Parcelable {
    public static final Creator<ZoomIDScanMetrics> CREATOR = new Creator<ZoomIDScanMetrics>() {
        @Override
        public final ZoomIDScanMetrics createFromParcel(Parcel parcel) {
            return new ZoomIDScanMetrics(parcel);
        }

        @Override
        public final ZoomIDScanMetrics[] newArray(int size) {
            return new ZoomIDScanMetrics[size];
        }
    };
    private ArrayList<ZoomImage> frontImages;
    private byte[] idScan;
    private ArrayList<ZoomImage> backImages;
    private String sessionId;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields are written as front images, back images, scan bytes and session id, and the
        // Parcel constructor must read them back in exactly this order.
        ParcelHelper.writeValue(this.frontImages, parcel);
        ParcelHelper.writeValue(this.backImages, parcel);
        ParcelHelper.writeValue(this.idScan, parcel);
        ParcelHelper.writeValue(this.sessionId, parcel);
    }

    private ZoomIDScanMetrics(Parcel parcel) {
        this.frontImages = (ArrayList) ParcelHelper.readValue(parcel);
        this.backImages = (ArrayList) ParcelHelper.readValue(parcel);
        this.idScan = (byte[]) ParcelHelper.readValue(parcel);
        this.sessionId = (String) ParcelHelper.readValue(parcel);
    }

    ZoomIDScanMetrics() {
    }

    /**
     * A new bitmap list is built on each call by asking each ZoomImage for its bitmap; an unset
     * list yields an empty result, never null.
     */
    public final ArrayList<Bitmap> getFrontImages() {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        int i = 0;
        if (this.frontImages != null) {
            while (i < this.frontImages.size()) {
                bitmaps.add(this.frontImages.get(i).getBitmap());
                i++;
            }
        }
        return bitmaps;
    }

    /**
     * Returns the stored list itself, which is null until setFrontImageList is called.
     */
    final ArrayList<ZoomImage> getFrontImageList() {
        return this.frontImages;
    }

    final void setFrontImageList(ArrayList<ZoomImage> images) {
        this.frontImages = images;
    }

    public final ArrayList<Bitmap> getBackImages() {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        int i = 0;
        if (this.backImages != null) {
            while (i < this.backImages.size()) {
                bitmaps.add(this.backImages.get(i).getBitmap());
                i++;
            }
        }
        return bitmaps;
    }

    final ArrayList<ZoomImage> getBackImageList() {
        return this.backImages;
    }

    final void setBackImageList(ArrayList<ZoomImage> images) {
        this.backImages = images;
    }

    /**
     * An unset scan gives an empty array; otherwise the stored array itself is returned, not a
     * copy, so changes by the caller reach this object.
     */
    public final byte[] getIDScan() {
        byte[] idScan = new byte[0];
        if (this.idScan != null) {
            idScan = this.idScan;
        }
        return idScan;
    }

    public final String getIDScanBase64() {
        byte[] idScan = new byte[0];
        if (this.idScan != null) {
            idScan = this.idScan;
        }
        // NO_WRAP produces one line of Base64 with no line breaks; an unset scan encodes to an
        // empty string.
        return Base64.encodeToString(idScan, Base64.NO_WRAP);
    }

    final void setIDScan(byte[] idScan) {
        this.idScan = idScan;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
