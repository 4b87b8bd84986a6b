/*
 * A Parcelable pair of strings, name and image, which can therefore be put into an Intent or
 * Bundle and rebuilt on the other side.
 */
package hsp.kojaro.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A named feature of a place; in a place's social links the name is the network and image holds
 * the account name.
 */
public class Category implements Parcelable {

    private String name;
    private String image;

    public Category() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Both are strings, so a change to
     * one order but not the other would swap them without failing.
     */
    protected Category(Parcel in) {
        name = in.readString();
        image = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this to rebuild single instances and arrays from a parcel.
     */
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
}
