package hsp.kojaro.model;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * A hotel row of a tour's price box, which opens to show the month's room kinds. The title packs
 * name@startDate@endDate@service@hotelclass.
 */
public class ToursExpandable extends ExpandableGroup<HotelItem> {

    public ToursExpandable(String title, List<HotelItem> items) {
        super(title, items);
    }
}
