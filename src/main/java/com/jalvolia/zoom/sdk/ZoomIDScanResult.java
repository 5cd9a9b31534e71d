/*
 * Holds an ID scan's status, ID type and metrics. It is parcelled with status and type as
 * Serializable values and metrics as a nested Parcelable.
 */
package com.jalvolia.zoom.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ZoomIDScanResult implements Parcelable {
    public static final Creator<ZoomIDScanResult> CREATOR = new Creator<ZoomIDScanResult>() {
        @Override
        public final ZoomIDScanResult createFromParcel(Parcel parcel) {
            return new ZoomIDScanResult(parcel);
        }

        @Override
        public final ZoomIDScanResult[] newArray(int size) {
            return new ZoomIDScanResult[size];
        }
    };
    private ZoomIDScanStatus status;
    private ZoomIDType type;
    private ZoomIDScanMetrics metrics;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order of status, type, then metrics must match the read order in the Parcel
        // constructor.
        parcel.writeSerializable(this.status);
        parcel.writeSerializable(this.type);
        parcel.writeParcelable(this.metrics, 0);
    }

    private ZoomIDScanResult(Parcel parcel) {
        this.status = (ZoomIDScanStatus) parcel.readSerializable();
        this.type = (ZoomIDType) parcel.readSerializable();
        // The metrics class's loader is passed so the nested Parcelable's CREATOR can be located
        // when unparcelling.
        this.metrics = (ZoomIDScanMetrics) parcel.readParcelable(ZoomIDScanMetrics.class.getClassLoader());
    }

    /**
     * Package-private, so only code in this package creates results; the metrics object is stored
     * as passed, not copied.
     */
    ZoomIDScanResult(ZoomIDScanStatus zoomIDScanStatus, ZoomIDType zoomIDType, ZoomIDScanMetrics zoomIDScanMetrics) {
        this.status = zoomIDScanStatus;
        this.type = zoomIDType;
        this.metrics = zoomIDScanMetrics;
    }

    public ZoomIDScanStatus getZoomIDScanStatus() {
        return this.status;
    }

    public ZoomIDType getZoomIDType() {
        return this.type;
    }

    public ZoomIDScanMetrics getIDScanMetrics() {
        return this.metrics;
    }
}
