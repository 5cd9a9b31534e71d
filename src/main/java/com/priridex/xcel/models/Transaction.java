package com.priridex.xcel.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The transactions of one day (MerchantApi.getTransactions), as the history lists them.
 */
public class Transaction {
    private String _id;
    private List<TransactionItem> transactions;

    public String get_id() {
        return _id;
    }

    public List<TransactionItem> getTransactions() {
        return transactions;
    }

    /**
     * One transaction; TransactionDetails receives it as an Intent extra, and it is the body of
     * MerchantApi.logTransaction.
     */
    public static class TransactionItem implements Parcelable {
        private String trans_type;
        private String channel_id;
        private String ref_no;
        private String reference_no;
        private String description;
        private String date;
        private String src_account;
        private String src_amount_paid;
        private String src_first_name;
        private String src_last_name;
        private String src_sort_route_no;
        private String des_account;
        private String des_address;
        private String des_amount_paid;
        private String des_country_code;
        private String des_first_name;
        private String des_last_name;
        private String des_scheme_code;
        private String des_sort_route_no;

        public TransactionItem() {
        }

        protected TransactionItem(Parcel in) {
            trans_type = in.readString();
            channel_id = in.readString();
            ref_no = in.readString();
            reference_no = in.readString();
            description = in.readString();
            date = in.readString();
            src_account = in.readString();
            src_amount_paid = in.readString();
            src_first_name = in.readString();
            src_last_name = in.readString();
            src_sort_route_no = in.readString();
            des_account = in.readString();
            des_address = in.readString();
            des_amount_paid = in.readString();
            des_country_code = in.readString();
            des_first_name = in.readString();
            des_last_name = in.readString();
            des_scheme_code = in.readString();
            des_sort_route_no = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(trans_type);
            dest.writeString(channel_id);
            dest.writeString(ref_no);
            dest.writeString(reference_no);
            dest.writeString(description);
            dest.writeString(date);
            dest.writeString(src_account);
            dest.writeString(src_amount_paid);
            dest.writeString(src_first_name);
            dest.writeString(src_last_name);
            dest.writeString(src_sort_route_no);
            dest.writeString(des_account);
            dest.writeString(des_address);
            dest.writeString(des_amount_paid);
            dest.writeString(des_country_code);
            dest.writeString(des_first_name);
            dest.writeString(des_last_name);
            dest.writeString(des_scheme_code);
            dest.writeString(des_sort_route_no);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TransactionItem> CREATOR = new Creator<TransactionItem>() {
            @Override
            public TransactionItem createFromParcel(Parcel in) {
                return new TransactionItem(in);
            }

            @Override
            public TransactionItem[] newArray(int size) {
                return new TransactionItem[size];
            }
        };

        public String getTrans_type() {
            return trans_type;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getRef_no() {
            return ref_no;
        }

        public String getReference_no() {
            return reference_no;
        }

        public String getDescription() {
            return description;
        }

        public String getDate() {
            return date;
        }

        public String getSrc_account() {
            return src_account;
        }

        public String getSrc_amount_paid() {
            return src_amount_paid;
        }

        public String getSrc_first_name() {
            return src_first_name;
        }

        public String getSrc_last_name() {
            return src_last_name;
        }

        public String getSrc_sort_route_no() {
            return src_sort_route_no;
        }

        public String getDes_account() {
            return des_account;
        }

        public String getDes_address() {
            return des_address;
        }

        public String getDes_amount_paid() {
            return des_amount_paid;
        }

        public String getDes_country_code() {
            return des_country_code;
        }

        public String getDes_first_name() {
            return des_first_name;
        }

        public String getDes_last_name() {
            return des_last_name;
        }

        public String getDes_scheme_code() {
            return des_scheme_code;
        }

        public String getDes_sort_route_no() {
            return des_sort_route_no;
        }
    }
}
