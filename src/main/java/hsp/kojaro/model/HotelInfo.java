/*
 * Carries one tour hotel's five text fields between components as a Parcelable. Every value stays
 * a string as given, with no parsing or checking. All fields start null when the empty constructor
 * is used.
 */
package hsp.kojaro.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hotel of a tour: its name, the tour's start and end dates, the service it gives and its
 * class (a whole number of stars as text).
 */
public class HotelInfo implements Parcelable {

    private String name;
    private String startDate;
    private String endDate;
    private String service;
    private String hotelclass;

    public HotelInfo() {
    }

    /**
     * Must read name, startDate, endDate, service and hotelclass in exactly the order
     * writeToParcel writes them. All five are strings, so a mismatch would not fail; it would put
     * values into the wrong fields.
     */
    protected HotelInfo(Parcel in) {
        name = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        service = in.readString();
        hotelclass = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getHotelclass() {
        return hotelclass;
    }

    public void setHotelclass(String hotelclass) {
        this.hotelclass = hotelclass;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null strings and read back as null.
        dest.writeString(name);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(service);
        dest.writeString(hotelclass);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags apply.
        return 0;
    }

    /**
     * Lets HotelItem rebuild its list of hotels with createTypedArrayList.
     */
    public static final Creator<HotelInfo> CREATOR = new Creator<HotelInfo>() {
        @Override
        public HotelInfo createFromParcel(Parcel in) {
            return new HotelInfo(in);
        }

        @Override
        public HotelInfo[] newArray(int size) {
            return new HotelInfo[size];
        }
    };
}
