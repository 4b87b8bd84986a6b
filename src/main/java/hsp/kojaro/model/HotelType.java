/*
 * A Parcelable pair of name and price strings for one room kind. The price is kept as text exactly
 * as given.
 */
package hsp.kojaro.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A room kind of a tour's price table, such as a double room, with its price as text.
 */
public class HotelType implements Parcelable {

    private String name;
    private String price;

    public HotelType() {
    }

    /**
     * Order must match writeToParcel: name first, then price.
     */
    protected HotelType(Parcel in) {
        name = in.readString();
        price = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * HotelItem uses this to rebuild its lists of room kinds with createTypedArrayList.
     */
    public static final Creator<HotelType> CREATOR = new Creator<HotelType>() {
        @Override
        public HotelType createFromParcel(Parcel in) {
            return new HotelType(in);
        }

        @Override
        public HotelType[] newArray(int size) {
            return new HotelType[size];
        }
    };
}
