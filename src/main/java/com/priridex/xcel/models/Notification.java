package com.priridex.xcel.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message of the notification inbox (MerchantApi.getNotifications); NotificationDetailsNew
 * receives it as an Intent extra.
 */
public class Notification implements Parcelable {
    private String name;
    private String title;
    private String message;
    private String type;
    private String link;
    private String multimedia;

    public Notification() {
    }

    protected Notification(Parcel in) {
        name = in.readString();
        title = in.readString();
        message = in.readString();
        type = in.readString();
        link = in.readString();
        multimedia = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(type);
        dest.writeString(link);
        dest.writeString(multimedia);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getMultimedia() {
        return multimedia;
    }
}
