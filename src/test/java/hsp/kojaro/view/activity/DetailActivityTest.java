/*
 * Robolectric tests of the place detail screen, run against the local test server that ServerRule
 * supplies. Each test starts DetailActivity with the same id and displayType extras a card sends,
 * waits for the modules to reach the content layout, then runs pending main-looper work. The tests
 * check the order of modules for each kind of place, the texts those modules show and the intents
 * their taps start. Some tests give the PageList path a custom JSON reply through rule.answer, so
 * the page is built from exactly the modules under test.
 */
package hsp.kojaro.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import hsp.kojaro.R;
import hsp.kojaro.ServerRule;
import hsp.kojaro.app.AppController;
import hsp.kojaro.model.ImageGallery;
import hsp.kojaro.view.component.DetailPage.AddButtonComponent;
import hsp.kojaro.view.component.DetailPage.AddressBoxComponent;
import hsp.kojaro.view.component.DetailPage.BookingBoxComponent;
import hsp.kojaro.view.component.DetailPage.ContactBoxComponent;
import hsp.kojaro.view.component.DetailPage.FeatureBoxNewComponent;
import hsp.kojaro.view.component.DetailPage.FeatureGridBoxComponent;
import hsp.kojaro.view.component.DetailPage.HorizontalGalleryComponent2;
import hsp.kojaro.view.component.DetailPage.InfoAganceBoxComponent;
import hsp.kojaro.view.component.DetailPage.NearbyTestComponent;
import hsp.kojaro.view.component.DetailPage.ReviewBoxComponent;
import hsp.kojaro.view.dialog.LoginDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Path of the page endpoint; rule.answer uses it so a detail load gets hand-written module
     * JSON.
     */
    private static final String PAGE_LIST = "/api/v1/PageApplication/PageList";

    @Rule
    public ServerRule rule = new ServerRule();

    /** Opens the detail page as every card does (id + displayType) and waits for its modules. */
    private static DetailActivity open(String id, String displayType) throws InterruptedException {
        DetailActivity activity = start(id, displayType);
        // The page loads asynchronously, so the test waits until at least one module is present.
        // settle then runs work the modules posted to the main looper.
        ServerRule.waitFor(() -> content(activity).getChildCount() > 0);
        settle();
        return activity;
    }

    private static DetailActivity start(String id, String displayType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("id", id).putExtra("displayType", displayType);
        // setup() drives the activity through create, start and resume, so the request for its
        // page is already under way when this returns.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static void settle() {
        // Advances the paused main looper's clock by 500 ms and runs every task that falls due in
        // that time, such as delayed posts and expand animations.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static LinearLayout content(DetailActivity activity) {
        return activity.findViewById(R.id.content);
    }

    private static String modules(DetailActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < content(activity).getChildCount(); i++) {
            // Strips "Component" from each child's simple class name, so DetailTitleComponent
            // appears as "DetailTitle". A class without that suffix, such as ReviewsRecyclerView,
            // keeps its whole name.
            names.add(content(activity).getChildAt(i).getClass().getSimpleName().replace("Component", ""));
        }
        return String.join(",", names);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T module(DetailActivity activity, Class<T> type) {
        for (int i = 0; i < content(activity).getChildCount(); i++) {
            // Returns the first match only. Where a type occurs twice, such as AddButton, a test
            // picks the later one by position instead.
            if (type.isInstance(content(activity).getChildAt(i))) return (T) content(activity).getChildAt(i);
        }
        // An AssertionError fails the test and names the module type that is missing.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts a view shows, in layout order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Collects every TextView, hidden ones included, so EditTexts and Buttons count as well.
        // MainActivityTest's version of this helper keeps only shown, non-empty texts.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static void assertShows(View view, String... expected) {
        // The texts are joined and each expected text is matched as a substring. For example,
        // "45,000,000" passes even when it sits inside a longer price label.
        String all = String.join("|", texts(view));
        for (String text : expected) assertTrue(text + " in " + all, all.contains(text));
    }

    private static Intent nextStarted(DetailActivity activity) {
        // Robolectric removes the intent from its queue, so each call returns the next intent not
        // yet read, and null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachKindOfPlaceShowsTheModulesTheServerSends() throws Exception {
        DetailActivity hotel = open("1", "Hotel");
        // The expected string fixes both which modules appear and their order, including the two
        // AddButton modules at the end.
        assertEquals("DetailTitle,HorizontalGallery2,ExpandableBox,FeatureBoxNew,PriceBox,FeatureBox,GridIconicBox,"
                + "AddressBox,ContactBox,NearbyTest,ReviewBox,ReviewsRecyclerView,AddButton,AddButton", modules(hotel));
        assertShows(content(hotel), "هتل آزادی", "29 نظر", "$$$$", "تصاویر", "درباره هتل آزادی", "رزرو مستقیم", "45,000,000",
                "اتاق دو تخته", "استخر", "بزرگراه چمران", "02122000000", "اقامت عالی", "نوشتن بررسی", "افزودن عکس");

        DetailActivity hotel2 = open("2", "Hotel");
        assertEquals("DetailTitle,HorizontalGallery2,ExpandableBox,FeatureBoxNew,FeatureGridBox,FeatureBoxNew,GridIconicBox,"
                + "AddressBox,ContactBox,NearbyTest,ReviewBox,ReviewsRecyclerView,AddButton,AddButton", modules(hotel2));
        // Opens the grid's hidden features; the next assertion expects their texts in the tree
        // once the toggle has settled.
        module(hotel2, FeatureGridBoxComponent.class).findViewById(R.id.feature_toggle1).performClick();
        settle();
        assertShows(content(hotel2), "تلویزیون", "خدمات اقامت", "ترانسفر فرودگاه", "نگهداری چمدان");

        DetailActivity restaurant = open("4", "Restaurant");
        assertEquals("DetailTitle,HorizontalGallery2,ExpandableBox,GridIconicBox,BookingBox,AddressBox,ContactBox,NearbyTest,"
                + "ReviewBox,ReviewsRecyclerView,AddButton,AddButton", modules(restaurant));
        // Expands the working-hours part of the booking box, where the day and its two time ranges
        // are checked.
        module(restaurant, BookingBoxComponent.class).findViewById(R.id.tozihat_toggle).performClick();
        settle();
        assertShows(module(restaurant, BookingBoxComponent.class), "ساعات کاری", "شنبه", "12:00 - 23:00", "13:00 - 23:30");
        assertShows(content(restaurant), "رستوران شاندیز", "غذای ایرانی", "کباب خوشمزه");

        DetailActivity attraction = open("7", "Attraction");
        assertEquals("DetailTitle,HorizontalGallery2,ExpandableBox,AttractionBox,GridIconicBox,BookingBox,AddressBox,ContactBox,"
                + "NearbyTest,ReviewBox,ReviewsRecyclerView,AddButton,AddButton", modules(attraction));
        assertShows(content(attraction), "برج میلاد", "۲ ساعت", "۲۰۰ هزار تومان");

        DetailActivity tour = open("10", "Tour");
        assertEquals("DetailTitle,HorizontalGallery2,ExpandableBox,TourDetailBox,ToursPriceBox,InfoAganceBox,FeatureBoxNew,"
                + "ExtraTextBox,AddressBox,ContactBox,NearbyTest,ReviewBox,ReviewsRecyclerView,AddButton,AddButton", modules(tour));
        assertShows(content(tour), "3 روز و 2 شب", "10% تخفیف", "95,000,000", "فروردین", "اردیبهشت", "هتل پیروزی",
                "آژانس سفر پارسه", "خدمات تور", "ترانسفر", "شرایط کنسلی", "۱۰٪ جریمه");
    }

    @Test
    public void anUnknownPlaceShowsTheServersMessage() throws Exception {
        // open() would wait for modules that never arrive. This test therefore starts the activity
        // itself and waits for the server's message to appear as a toast instead.
        DetailActivity activity = start("999", "Hotel");
        ServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("مکان یافت نشد.", ShadowToast.getTextOfLatestToast());
        // No module may be added when the server reports the place as missing.
        assertEquals(0, content(activity).getChildCount());
    }

    @Test
    public void galleryOpensAndTheViewerStartsAtTheTappedPhoto() throws Exception {
        DetailActivity hotel = open("1", "Hotel");
        // The title row of the gallery module starts GalleryActivity. Its intent is then used to
        // build that activity, so the extras reach it the way they would on a device.
        module(hotel, HorizontalGalleryComponent2.class).findViewById(R.id.titlelayout).performClick();
        Intent galleryIntent = nextStarted(hotel);
        assertEquals(GalleryActivity.class.getName(), galleryIntent.getComponent().getClassName());

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, galleryIntent).setup().get();
        settle();
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        // Place 1 has three photos, and all three grid cells are laid out.
        assertEquals(3, grid.getChildCount());
        // Tapping the second cell must open the viewer at index 1, with all three images passed in
        // the "images" extra.
        grid.getChildAt(1).findViewById(R.id.cardView).performClick();
        Intent viewerIntent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(CompleteImage.class.getName(), viewerIntent.getComponent().getClassName());

        CompleteImage viewer = Robolectric.buildActivity(CompleteImage.class, viewerIntent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        @SuppressWarnings("unchecked")
        ArrayList<ImageGallery> images = (ArrayList<ImageGallery>) viewerIntent.getSerializableExtra("images");
        assertTrue(images.get(1).getUrl().endsWith("/p1-2.png"));
    }

    @Test
    public void addressMapAndContactRows() throws Exception {
        DetailActivity hotel = open("1", "Hotel");
        MapFragment map = (MapFragment) hotel.getFragmentManager().findFragmentById(R.id.maps);
        final GoogleMap[] shown = new GoogleMap[1];
        // The assertion on the next line needs the callback to have run before getMapAsync
        // returns, which holds in this test environment.
        map.getMapAsync(googleMap -> shown[0] = googleMap);
        assertEquals(1, shown[0].getMarkers().size());
        // The marker must sit at the latitude the server sent for place 1, to within 1e-9.
        assertEquals(35.756, shown[0].getMarkers().get(0).getPosition().latitude, 1e-9);

        ContactBoxComponent contact = module(hotel, ContactBoxComponent.class);
        contact.findViewById(R.id.tellayout).performClick();
        Intent dial = nextStarted(hotel);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02122000000", dial.getDataString());

        contact.findViewById(R.id.maillayout).performClick();
        // The mail row starts a chooser, and the actual ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent mail = nextStarted(hotel).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"info@hotel-azadi.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The message body must be an empty string, not missing.
        assertEquals("", mail.getStringExtra(Intent.EXTRA_TEXT));

        contact.findViewById(R.id.sitelayout).performClick();
        assertEquals("http://www.hotel-azadi.example", nextStarted(hotel).getDataString());
        TextView site = contact.findViewById(R.id.siteTxt);
        // The site text carries a link span. Clicking that span must start the same address as
        // clicking the row.
        URLSpan[] links = ((android.text.Spanned) site.getText()).getSpans(0, site.length(), URLSpan.class);
        links[0].onClick(site);
        assertEquals("http://www.hotel-azadi.example", nextStarted(hotel).getDataString());

        contact.findViewById(R.id.instagram).performClick();
        assertEquals("https://www.instagram.com/azadihotel", nextStarted(hotel).getDataString());

        // An address with a percent sign opens the map app like any other.
        rule.answer(PAGE_LIST, 200, "{\"statusCode\":\"200\",\"result\":{\"modules\":[{\"type\":\"AddressBox\","
                + "\"addresstxt\":\"Tehran, Mall 100% Iran\",\"lattxt\":\"35.756\",\"lngtxt\":\"51.41\"}]}}");
        DetailActivity shop = open("1", "Hotel");
        module(shop, AddressBoxComponent.class).findViewById(R.id.localTxt).performClick();
        // The geo URI must hold the coordinates twice and the address label unchanged, "100%"
        // included.
        assertEquals("geo:35.756,51.41?q=35.756,51.41 (Tehran, Mall 100% Iran)", nextStarted(shop).getDataString());
    }

    @Test
    public void closingOneServiceGroupLeavesTheOthersOpenOrClosedAsTheyWere() throws Exception {
        StringBuilder groups = new StringBuilder();
        // Builds six groups named "گروه 1" to "گروه 6", each with a single service, separated by
        // commas.
        for (int i = 1; i <= 6; i++) {
            groups.append(i > 1 ? "," : "").append("{\"name\":\"گروه ").append(i).append("\",\"catData\":[{\"name\":\"خدمت ")
                    .append(i).append("\"}]}");
        }
        rule.answer(PAGE_LIST, 200, "{\"statusCode\":\"200\",\"result\":{\"modules\":[{\"type\":\"FeatureBoxNew\","
                + "\"fact\":\"خدمات تور\",\"catItems\":[" + groups + "]}]}}");
        DetailActivity tour = open("10", "Tour");
        RecyclerView.LayoutManager rows = ((RecyclerView) module(tour, FeatureBoxNewComponent.class)
                .findViewById(R.id.recycler_view)).getLayoutManager();
        // Opens group 0 and group 5, then closes group 5 again. Only group 0 may stay open, which
        // shows that each group keeps its own open state.
        rows.findViewByPosition(0).findViewById(R.id.content).performClick();
        rows.findViewByPosition(5).findViewById(R.id.content).performClick();
        settle();
        rows.findViewByPosition(5).findViewById(R.id.content).performClick();
        settle();
        for (int i = 0; i < 6; i++) {
            // The message "group i" names the row that failed.
            assertEquals("group " + i, i == 0 ? View.VISIBLE : View.GONE,
                    rows.findViewByPosition(i).findViewById(R.id.recycler_view).getVisibility());
        }
    }

    @Test
    public void shortcutsOpenTheNearbyListTheReviewsAndTheAddScreensWhenLoggedIn() throws Exception {
        DetailActivity hotel = open("1", "Hotel");
        module(hotel, NearbyTestComponent.class).findViewById(R.id.restaurant).performClick();
        Intent nearby = nextStarted(hotel);
        assertEquals(ListActivity.class.getName(), nearby.getComponent().getClassName());
        // The coordinates 35.756 and 51.41 are passed with four decimals each, as
        // "35.7560,51.4100". EntityType "2" comes from the restaurant shortcut.
        assertEquals("35.7560,51.4100", nearby.getStringExtra("latlng"));
        assertEquals("2", nearby.getStringExtra("EntityType"));

        module(hotel, ReviewBoxComponent.class).findViewById(R.id.comments_layout).performClick();
        Intent reviews = nextStarted(hotel);
        assertEquals(AllReviewsActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals("1", reviews.getStringExtra("id"));
        assertEquals("Hotel", reviews.getStringExtra("displayType"));

        // Logged out: the notice and the login dialog, no screen.
        View addPhoto = content(hotel).getChildAt(content(hotel).getChildCount() - 1);
        assertTrue(addPhoto instanceof AddButtonComponent);
        addPhoto.findViewById(R.id.cardView).performClick();
        // Logged out, no activity may start. A toast is expected instead, and the login dialog
        // must be the latest dialog shown.
        assertNull(nextStarted(hotel));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("وارد حساب کاربری"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        // After the login flag is set in preferences, the same button must start
        // AddPictureActivity with both entity extras set to "1".
        AppController.getInstance().getPrefManger().setLogin();
        addPhoto.findViewById(R.id.cardView).performClick();
        Intent add = nextStarted(hotel);
        assertEquals(AddPictureActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("1", add.getStringExtra("entityType"));
        assertEquals("1", add.getStringExtra("entityId"));
    }

    @Test
    public void tourMonthTabsSwitchThePriceFragment() throws Exception {
        DetailActivity tour = open("10", "Tour");
        TabLayout tabs = tour.findViewById(R.id.tabs);
        View frame = tour.findViewById(R.id.frame_container);
        // The tour opens on the second month tab, and that month's dates and hotels are shown in
        // the frame.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertShows(frame, "هتل عباسی", "1406/01/21", "هتل پیروزی");

        // Both hotels of the month open to the same room kinds, in the same order.
        RecyclerView rows = frame.findViewById(R.id.recycler_view);
        // The test expects each tapped hotel row to insert its room list directly after it. So
        // after rows 0 and 2 are tapped, the two lists are children 1 and 3.
        rows.getChildAt(0).performClick();
        settle();
        rows.getChildAt(2).performClick();
        settle();
        List<String> first = texts(rows.getChildAt(1).findViewById(R.id.recycler_view));
        // Both hotels' room lists must show the same texts in the same order.
        assertEquals(first, texts(rows.getChildAt(3).findViewById(R.id.recycler_view)));
        assertTrue(first.contains("120,000,000"));

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        settle();
        assertEquals(0, tabs.getSelectedTabPosition());
        assertShows(tour.findViewById(R.id.frame_container), "1406/02/11");
        // After the switch, the earlier month's hotel may not be left in the frame.
        assertFalse(texts(tour.findViewById(R.id.frame_container)).contains("هتل پیروزی"));

        module(tour, InfoAganceBoxComponent.class).findViewById(R.id.maillayout).performClick();
        Intent mail = nextStarted(tour).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"tour@parse.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Subject and body are joined before comparing. If either were null, the join would
        // contain "null" and the check would fail, so both must be empty strings.
        assertEquals("", mail.getStringExtra(Intent.EXTRA_SUBJECT) + mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
