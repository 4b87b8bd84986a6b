/*
 * A Parcelable bundle of one month's tour data: the month as text plus typed lists of HotelInfo
 * and HotelType. Each element is parcelled by its own class through its CREATOR.
 */
package hsp.kojaro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A tour's prices for one month: the month's number in the Persian calendar ("1" to "12"), the
 * hotels of that month and the room kinds with their prices.
 */
public class HotelItem implements Parcelable {

    private String monthNumber;
    private ArrayList<HotelInfo> hotelInfos;
    private ArrayList<HotelType> hotelType;

    public HotelItem() {
    }

    /**
     * Reads the month, then the HotelInfo list, then the HotelType list, the same order
     * writeToParcel uses. Each list needs its element type's CREATOR to rebuild its elements.
     */
    protected HotelItem(Parcel in) {
        monthNumber = in.readString();
        hotelInfos = in.createTypedArrayList(HotelInfo.CREATOR);
        hotelType = in.createTypedArrayList(HotelType.CREATOR);
    }

    public String getMonthNumber() {
        return monthNumber;
    }

    public void setMonthNumber(String monthNumber) {
        this.monthNumber = monthNumber;
    }

    public ArrayList<HotelInfo> getHotelInfos() {
        return hotelInfos;
    }

    public void setHotelInfos(ArrayList<HotelInfo> hotelInfos) {
        this.hotelInfos = hotelInfos;
    }

    public ArrayList<HotelType> getHotelType() {
        return hotelType;
    }

    public void setHotelType(ArrayList<HotelType> hotelType) {
        this.hotelType = hotelType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(monthNumber);
        // writeTypedList writes a marker for a null list, and createTypedArrayList reads it back
        // as null, so an unset list stays null after the round trip.
        dest.writeTypedList(hotelInfos);
        dest.writeTypedList(hotelType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HotelItem> CREATOR = new Creator<HotelItem>() {
        @Override
        public HotelItem createFromParcel(Parcel in) {
            return new HotelItem(in);
        }

        @Override
        public HotelItem[] newArray(int size) {
            return new HotelItem[size];
        }
    };
}
