/*
 * Drives ListActivity under Robolectric against the test server from ServerRule, and checks the
 * list page's cards, its filter panel and the intents the page starts. Each test builds its screen
 * through open, which stores the activity and its list page in fields that every helper then
 * reads, so the helpers work only after open. Filter tests follow a fixed order: click the filter
 * button, change a component found in the filter container, then call apply. apply waits for the
 * progress bar to hide before titles() reads the reloaded list. Cards are read by binding fresh
 * view holders, not by looking at the rows the list has laid out.
 */
package hsp.kojaro.view.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import hsp.kojaro.R;
import hsp.kojaro.ServerRule;
import hsp.kojaro.app.AppController;
import hsp.kojaro.persianmaterialdatetimepicker.utils.PersianCalendar;
import hsp.kojaro.view.activity.DetailActivity;
import hsp.kojaro.view.activity.ListActivity;
import hsp.kojaro.view.activity.SecondHomeActivity;
import hsp.kojaro.view.component.FilterPage.DateStartEndComponent;
import hsp.kojaro.view.component.FilterPage.LocationFilterComponent;
import hsp.kojaro.view.component.FilterPage.MultiSelectComponent;
import hsp.kojaro.view.component.FilterPage.RangeSliderComponent;
import hsp.kojaro.view.component.FilterPage.TourCitiesComponent;
import hsp.kojaro.view.component.HomePage.HorizontalImageSliderWithRateComponent;

import io.apptik.widget.MultiSlider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListFragmentTest {

    /**
     * Gives each test its own server, because JUnit builds a new instance per test; answer
     * replaces one path's reply for that test only.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Set by open and read by every helper; a test that opens a second list replaces both fields.
     */
    private ListActivity activity;
    private View page;

    @Test
    public void listByEntityTypeShowsThePlacesOfThatType() throws Exception {
        open("EntityType", "3", "contentTitle", "جاهای دیدنی");
        assertEquals("جاهای دیدنی", ((TextView) page.findViewById(R.id.toolbartitle)).getText().toString());
        assertEquals(Arrays.asList("میدان نقش جهان", "باغ ارم", "برج میلاد"), titles());

        // The card comes from card(0), a holder bound straight from the adapter, so the click runs
        // the adapter's own listener and starts DetailActivity with the place's id and display
        // type as string extras.
        card(0).findViewById(R.id.contentlayout).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8", detail.getStringExtra("id"));
        assertEquals("Attraction", detail.getStringExtra("displayType"));
    }

    @Test
    public void nearbyListShowsThePlacesNearThePoint() throws Exception {
        // latlng asks for places near that point; the card's distance text is expected as 314
        // followed by the unit.
        open("EntityType", "1", "latlng", "32.6546,51.6680");
        assertEquals(Arrays.asList("هتل عباسی"), titles());
        assertEquals("314 متر", ((TextView) card(0).findViewById(R.id.distanceText)).getText().toString());
    }

    @Test
    public void aCityPagesSectionOpensTheListOfThatCity() throws Exception {
        // The city screen gets the same extras a city link carries; its sections fill in later, so
        // the test waits on the child count.
        Intent city = new Intent(RuntimeEnvironment.getApplication(), SecondHomeActivity.class)
                .putExtra("actionParams", "city_3").putExtra("EntityType", "5").putExtra("EntityId", "3").putExtra("contentTitle", "شیراز");
        SecondHomeActivity shiraz = Robolectric.buildActivity(SecondHomeActivity.class, city).setup().get();
        ViewGroup sections = shiraz.findViewById(R.id.sections);
        ServerRule.waitFor(() -> sections.getChildCount() > 0);
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (sections.getChildAt(i) instanceof HorizontalImageSliderWithRateComponent) { // the restaurants
                // Only the restaurant slider's see-more is clicked, so the single started intent
                // is the restaurants list of city 3.
                sections.getChildAt(i).findViewById(R.id.seemore).performClick();
            }
        }
        // The intent SecondHomeActivity started is opened as a ListActivity, so only the extras it
        // carries decide the list.
        open(shadowOf(shiraz).getNextStartedActivity());
        assertEquals(Arrays.asList("سرای مشیر"), titles());
    }

    @Test
    public void hotelClassAndPriceRangeLeaveOnlyTheMatchingHotels() throws Exception {
        open("EntityType", "1");
        assertEquals(3, titles().size());
        click(R.id.filterbutton);
        // component() returns the first MultiSelectComponent, which is the class group.
        RecyclerView classes = component(MultiSelectComponent.class).findViewById(R.id.recycler_view);
        classes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick(); // 5 stars
        // Child 1 is the price-level group. It is reached by index because component() would
        // return the class group, which is the first MultiSelectComponent.
        RecyclerView levels = ((ViewGroup) page.findViewById(R.id.filtercontainer)).getChildAt(1).findViewById(R.id.recycler_view);
        for (int tap = 0; tap < 2; tap++) { // a price level ticked and unticked again
            levels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
            // Idling the main looper lets each tap's posted work run before the next tap, so the
            // second tap sees the ticked state.
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(((RadioButton) levels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radio)).isChecked());
        MultiSlider price = component(RangeSliderComponent.class).findViewById(R.id.range_slider1);
        // Thumb 1 is the upper bound. Lowering it to 40000000 on top of the five-star choice
        // leaves one hotel.
        price.getThumb(1).setValue(40000000);
        apply();
        assertEquals(Arrays.asList("هتل عباسی"), titles());
    }

    @Test
    public void singleSelectGroupsInSlotsFiveAndSixKeepTheTappedRow() throws Exception {
        // Two price levels, shared by both groups below, which differ only in their from value, 5
        // and 6.
        String levels = "\"items\": [{\"title\": \"رده 1\", \"slug\": \"PriceRange_1\", \"fieldName\": \"PriceRange\", \"value\": \"1\", \"selected\": false},"
                + "{\"title\": \"رده 2\", \"slug\": \"PriceRange_2\", \"fieldName\": \"PriceRange\", \"value\": \"2\", \"selected\": false}]";
        // The reply has no places and just these two filters, so the panel holds the groups as
        // children 0 and 1.
        rule.answer("/api/v1/PageApplication/PageList", 200, "{\"result\": {\"modules\": [{\"detail\": []}], \"filters\": ["
                + "{\"type\": \"MultiSelect\", \"title\": \"رده قیمت\", \"isMultipleSelect\": false, \"from\": 5, " + levels + "},"
                + "{\"type\": \"MultiSelect\", \"title\": \"رده قیمت\", \"isMultipleSelect\": false, \"from\": 6, " + levels + "}]}}");
        open("EntityType", "1");
        click(R.id.filterbutton);
        ViewGroup panel = page.findViewById(R.id.filtercontainer);
        for (int slot = 0; slot < 2; slot++) { // row 1 of slot 5, row 2 of slot 6
            RecyclerView rows = panel.getChildAt(slot).findViewById(R.id.recycler_view);
            // The slot index is also the row index: child 0 gets row 0 and child 1 gets row 1.
            rows.findViewHolderForAdapterPosition(slot).itemView.findViewById(R.id.cardView).performClick();
        }
        // Each tapped slug lands in the static field named for its group's from value. A tap in
        // one group must not clear the other group's choice.
        assertEquals(Arrays.asList("PriceRange_1", "PriceRange_2"), Arrays.asList(MultiSelectComponent.slugSelected5, MultiSelectComponent.slugSelected6));
    }

    @Test
    public void aListOpenedAfterAFilteredListStartsWithoutItsFilters() throws Exception {
        open("EntityType", "2");
        click(R.id.filterbutton);
        MultiSlider price = component(RangeSliderComponent.class).findViewById(R.id.range_slider1);
        price.getThumb(1).setValue(900000);
        apply();
        assertEquals(2, titles().size());

        // Filter state kept in static fields outlives the earlier activity, yet this fresh hotel
        // list must show all three hotels, unfiltered.
        open("EntityType", "1");
        assertEquals(3, titles().size());
    }

    @Test
    public void persianDateRangeReachesTheServerAsGregorianDates() throws Exception {
        open("EntityType", "4");
        assertEquals(2, titles().size());
        click(R.id.filterbutton);
        DateStartEndComponent dates = component(DateStartEndComponent.class);

        // buttonStart opens a date picker dialog; dialog() idles the looper first, so the newest
        // dialog is that picker.
        dates.findViewById(R.id.buttonStart).performClick();
        AlertDialog picker = dialog();
        PersianCalendar today = new PersianCalendar();
        // pick with all -1 sets nothing and returns what the wheels show, which must be today in
        // the Persian calendar.
        assertEquals(Arrays.asList(today.getPersianYear(), today.getPersianMonth(), today.getPersianDay()), pick(picker, -1, -1, -1));
        pick(picker, 1406, 1, 30); // 30 Ordibehesht 1406, 20 May 2027, the Shiraz tour's first day
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The month wheel counts from 0 and the button text counts from 1, so month 1 set above
        // reads as 2.
        assertEquals("1406-2-30", ((TextView) dates.findViewById(R.id.buttonStart)).getText().toString());

        dates.findViewById(R.id.buttonEnd).performClick();
        // After the calendar switch, dialog() is called again to get the picker, and that picker
        // is used instead of the old reference.
        dialog().findViewById(R.id.calendarSwitch).performClick(); // to the Gregorian calendar
        picker = dialog();
        pick(picker, 2027, 4, 31);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Gregorian month 4 from the wheel likewise reads as 5 in the text.
        assertEquals("2027-5-31", ((TextView) dates.findViewById(R.id.buttonEnd)).getText().toString());
        apply();
        // tours start on 2027-4-10 and 2027-5-20; a Persian year would have let both through
        assertEquals(Arrays.asList("تور شیراز"), titles());

        click(R.id.filterbutton);
        // reset clears the dates, so the end date picked next is the only bound sent with the
        // filter.
        dates.reset.performClick();
        dates.findViewById(R.id.buttonEnd).performClick();
        dialog().findViewById(R.id.calendarSwitch).performClick(); // back to the Persian calendar
        picker = dialog();
        pick(picker, 1406, 1, 10); // 10 Ordibehesht 1406, 30 April 2027: before the cleared start
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The end button keeps the earlier date, so the cleared start no longer bounds it.
        assertEquals("1406-2-10", ((TextView) dates.findViewById(R.id.buttonEnd)).getText().toString());
        apply();
        assertEquals(Arrays.asList("تور اصفهان"), titles());
    }

    @Test
    public void nightsSliderLabelsShowTheNightsItsThumbsStartAt() throws Exception {
        open("actionParams", "entity_4,night_3_3"); // tours of 2 and 3 nights, the list narrowed to 3
        click(R.id.filterbutton);
        ViewGroup panel = page.findViewById(R.id.filtercontainer);
        for (int i = 0; i < panel.getChildCount(); i++) {
            // The panel may hold more than one RangeSliderComponent; the nights slider is the one
            // whose second slider is visible.
            if (panel.getChildAt(i) instanceof RangeSliderComponent && panel.getChildAt(i).findViewById(R.id.range_slider2).getVisibility() == View.VISIBLE) {
                // night_3_3 starts both thumbs at 3, so both labels read 3 nights; the label ids
                // are the ones named for price.
                assertEquals("3 شب", ((TextView) panel.getChildAt(i).findViewById(R.id.minprice)).getText().toString());
                assertEquals("3 شب", ((TextView) panel.getChildAt(i).findViewById(R.id.maxprice)).getText().toString());
                // Returning ends the test once the nights slider is checked; leaving the loop
                // without finding it fails the test below.
                return;
            }
        }
        throw new AssertionError("no nights slider in the filter panel");
    }

    @Test
    public void cityPanelSetsTheSelectedCityAndBackClosesThePanelsFirst() throws Exception {
        open("EntityType", "4");
        click(R.id.filterbutton);
        TourCitiesComponent cities = component(TourCitiesComponent.class);
        ListView cityPanel = page.findViewById(R.id.citypanel);
        // The city panel must list the server's three cities, and back must close it before
        // anything else.
        backClosesThenReopen(cities.relativelayout, cityPanel, 3);
        // Row 1 is the second city. Choosing it fills the subtitle, stores city id 2 in the
        // preferences and hides the panel.
        cityPanel.performItemClick(null, 1, 1);
        assertEquals("اصفهان", cities.subtitle.getText().toString());
        assertEquals("2", AppController.getInstance().getPrefManger().getSelectedCityId());
        assertEquals(View.GONE, cityPanel.getVisibility());
        // Back with only the filter panel open hides that panel without finishing the activity; a
        // later back with nothing open finishes it.
        activity.onBackPressed();
        assertEquals(View.GONE, page.findViewById(R.id.filterpanel).getVisibility());
        assertFalse(activity.isFinishing());
        // Reopening and applying shows that the chosen city narrows the tour list.
        click(R.id.filterbutton);
        apply();
        assertEquals(Arrays.asList("تور اصفهان"), titles());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void placePanelPicksThePointOfTheDistanceFilterAndResetClearsIt() throws Exception {
        open("EntityType", "1");
        click(R.id.filterbutton);
        LocationFilterComponent location = component(LocationFilterComponent.class);
        ListView placePanel = page.findViewById(R.id.placepanel);
        // The place panel must list the server's eleven places.
        backClosesThenReopen(location.chooseplace, placePanel, 11);
        // Rows are matched by their adapter item text, so the test does not depend on the place's
        // position.
        for (int i = 0; i < 11; i++) {
            if (placePanel.getAdapter().getItem(i).equals("برج میلاد")) {
                placePanel.performItemClick(null, i, i);
            }
        }
        assertEquals("برج میلاد", location.placeSelected.getText().toString());
        ((Spinner) location.findViewById(R.id.spinner_till)).setSelection(2); // 10 km
        apply();
        // With the radius chosen above around the chosen place, only one hotel remains.
        assertEquals(Arrays.asList("هتل آزادی"), titles());

        click(R.id.filterbutton);
        // reset clears the place filter, so applying again returns all three hotels, and the
        // activity stays open.
        location.reset.performClick();
        apply();
        assertEquals(3, titles().size());
        assertFalse(activity.isFinishing());
    }

    /**
     * Takes the extras two at a time as name and value; an odd count throws
     * ArrayIndexOutOfBoundsException when it reads the last name's value.
     */
    private void open(String... extras) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        open(intent);
    }

    private void open(Intent intent) throws InterruptedException {
        // setup runs create, start and resume, so the page fragments exist; item 3 of the bottom
        // menu adapter is the list page every helper reads.
        activity = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        page = activity.mBottomMenuItemAdapter.getItem(3).getView();
        // The progress bar hides once the list request ends; waiting for that keeps titles() from
        // reading an empty adapter.
        ServerRule.waitFor(() -> page.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    /** The opener shows the panel's list of the server's items; back closes it, not the filter panel. */
    private void backClosesThenReopen(View opener, ListView panel, int items) throws InterruptedException {
        // The first pass opens the panel and presses back, which must hide only this list and
        // leave the filter panel showing. The second pass reopens it so the caller can pick a row.
        // Each pass waits until the adapter holds exactly the expected count.
        for (int open = 0; open < 2; open++) {
            opener.performClick();
            ServerRule.waitFor(() -> panel.getAdapter() != null && panel.getAdapter().getCount() == items);
            if (open == 0) {
                activity.onBackPressed();
                assertEquals(View.GONE, panel.getVisibility());
                assertEquals(View.VISIBLE, page.findViewById(R.id.filterpanel).getVisibility());
            }
        }
    }

    /**
     * Draining the main looper after the click lets posted UI work, such as showing the filter
     * panel, run before the test checks it.
     */
    private void click(int id) {
        page.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Applying starts a new request; waiting for the progress bar to hide again is what lets
     * titles() see the filtered list.
     */
    private void apply() throws InterruptedException {
        click(R.id.applyfilter);
        ServerRule.waitFor(() -> page.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    /**
     * Returns only the first child of that type. When the panel holds two of a type, as with two
     * MultiSelectComponents, later ones need an index lookup instead.
     */
    private <T extends View> T component(Class<T> type) {
        ViewGroup panel = page.findViewById(R.id.filtercontainer);
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (type.isInstance(panel.getChildAt(i))) {
                return type.cast(panel.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the filter panel");
    }

    /** The list's card at this position, bound by the list's adapter. */
    @SuppressWarnings("unchecked")
    private View card(int position) {
        // Because the holder is created outside layout, any position can be read even if the list
        // never showed it. The returned view is not attached to the list.
        RecyclerView list = page.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // The item count is read again on each pass, and each position is bound in turn to read
        // its title.
        for (int i = 0; i < ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount(); i++) {
            titles.add(((TextView) card(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * Idling first lets a dialog posted by a click appear. The latest dialog is cast to
     * AlertDialog, so any other dialog type throws ClassCastException.
     */
    private static AlertDialog dialog() {
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Sets the picker's year, month (from 0) and day where not -1; returns what it shows. */
    private static List<Integer> pick(AlertDialog picker, int... date) {
        // Entries 0, 1 and 2 of date go to the year, month and day wheels; passing fewer than
        // three values throws ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.yearPicker, R.id.monthPicker, R.id.dayPicker};
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = picker.findViewById(ids[i]);
            if (date[i] != -1) {
                wheel.setValue(date[i]);
            }
            // Each wheel is read back after any set, so the list holds what the wheels show, not
            // what was asked for.
            shown.add(wheel.getValue());
        }
        return shown;
    }
}
