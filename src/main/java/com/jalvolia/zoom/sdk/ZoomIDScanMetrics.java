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
        public final ZoomIDScanMetrics[] newArray(int i) {
            return new ZoomIDScanMetrics[i];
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
    public final void writeToParcel(Parcel parcel, int i) {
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

    public final ArrayList<Bitmap> getFrontImages() {
        ArrayList<Bitmap> arrayList = new ArrayList<>();
        int i = 0;
        if (this.frontImages != null) {
            while (i < this.frontImages.size()) {
                arrayList.add(this.frontImages.get(i).getBitmap());
                i++;
            }
        }
        return arrayList;
    }

    final ArrayList<ZoomImage> getFrontImageList() {
        return this.frontImages;
    }

    final void setFrontImageList(ArrayList<ZoomImage> arrayList) {
        this.frontImages = arrayList;
    }

    public final ArrayList<Bitmap> getBackImages() {
        ArrayList<Bitmap> arrayList = new ArrayList<>();
        int i = 0;
        if (this.backImages != null) {
            while (i < this.backImages.size()) {
                arrayList.add(this.backImages.get(i).getBitmap());
                i++;
            }
        }
        return arrayList;
    }

    final ArrayList<ZoomImage> getBackImageList() {
        return this.backImages;
    }

    final void setBackImageList(ArrayList<ZoomImage> arrayList) {
        this.backImages = arrayList;
    }

    public final byte[] getIDScan() {
        byte[] bArr = new byte[0];
        if (this.idScan != null) {
            bArr = this.idScan;
        }
        return bArr;
    }

    public final String getIDScanBase64() {
        byte[] bArr = new byte[0];
        if (this.idScan != null) {
            bArr = this.idScan;
        }
        return Base64.encodeToString(bArr, 2);
    }

    final void setIDScan(byte[] bArr) {
        this.idScan = bArr;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    final void setSessionId(String str) {
        this.sessionId = str;
    }
}
