package com.priridex.xcel.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A merchant, church, school or charity that is paid (MerchantApi.findMerchant, findSchools);
 * the payment screens hand it on in their arguments.
 */
public class Merchant implements Parcelable {
    private String merchant_id;
    private String reg_name;
    private String reg_address;
    private String state;
    private String town;
    private String p_name;
    private String country_code;
    private List<Category> categories;

    public Merchant() {
    }

    protected Merchant(Parcel in) {
        merchant_id = in.readString();
        reg_name = in.readString();
        reg_address = in.readString();
        state = in.readString();
        town = in.readString();
        p_name = in.readString();
        country_code = in.readString();
        categories = in.createTypedArrayList(Category.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchant_id);
        dest.writeString(reg_name);
        dest.writeString(reg_address);
        dest.writeString(state);
        dest.writeString(town);
        dest.writeString(p_name);
        dest.writeString(country_code);
        dest.writeTypedList(categories);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Merchant> CREATOR = new Creator<Merchant>() {
        @Override
        public Merchant createFromParcel(Parcel in) {
            return new Merchant(in);
        }

        @Override
        public Merchant[] newArray(int size) {
            return new Merchant[size];
        }
    };

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getReg_name() {
        return reg_name;
    }

    public void setReg_name(String reg_name) {
        this.reg_name = reg_name;
    }

    public String getReg_address() {
        return reg_address;
    }

    public void setReg_address(String reg_address) {
        this.reg_address = reg_address;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    /**
     * A category of services the merchant offers.
     */
    public static class Category implements Parcelable {
        private String category;
        private String category_id;

        public Category() {
        }

        protected Category(Parcel in) {
            category = in.readString();
            category_id = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(category);
            dest.writeString(category_id);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Category> CREATOR = new Creator<Category>() {
            @Override
            public Category createFromParcel(Parcel in) {
                return new Category(in);
            }

            @Override
            public Category[] newArray(int size) {
                return new Category[size];
            }
        };

        public String getCategory() {
            return category;
        }

        public String getCategory_id() {
            return category_id;
        }
    }
}
