/*
 * Robolectric tests of MainActivity's home page, run against the ServerRule test server. Before
 * each test the static panel flags are reset, the activity is built, and the test waits for the
 * sections layout to fill from the server's reply. The tests cover the order of sections and their
 * cards, where a card goes for each pagetype, rebound cards, the city's second home, more and
 * see-more links, search with recent entries, the city chooser, the bottom tabs and the messages
 * page. Cards the server never sends are built with item() and placed by attach() in new lists
 * under sections, so their holders get laid out and can be clicked.
 */
package hsp.kojaro.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import hsp.kojaro.R;
import hsp.kojaro.ServerRule;
import hsp.kojaro.app.AppController;
import hsp.kojaro.model.MainItem;
import hsp.kojaro.view.adapter.GridAdapter;
import hsp.kojaro.view.adapter.HorizontalImageSliderWithInsideRateAdapter;
import hsp.kojaro.view.adapter.HorizontalImageSliderWithRateAdapter;
import hsp.kojaro.view.adapter.HorizontalImageSmallSliderAdapter;
import hsp.kojaro.view.adapter.MessageAdapter;
import hsp.kojaro.view.adapter.PlaceAdapter;
import hsp.kojaro.view.adapter.RecycleAdapter;
import hsp.kojaro.view.component.HomePage.SeeAllButtonComponent;
import hsp.kojaro.view.fragment.LandingFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The launcher's home page (LandingFragment on page 3), its cards, panels, tabs and messages page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();
    private MainActivity activity;
    private LinearLayout sections;

    @Before
    public void openHome() throws InterruptedException {
        // These flags are static, so without this reset a panel state set by an earlier test could
        // carry over into this one.
        LandingFragment.isSearchOn = LandingFragment.isPlaceOn = LandingFragment.isFilterOn = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        sections = (LinearLayout) activity.findViewById(R.id.sections);
        // Sections arrive asynchronously; layout() then lets the card lists lay out their
        // children.
        ServerRule.waitFor(() -> sections.getChildCount() > 0);
        layout();
    }

    @Test
    public void homeShowsTheServersSectionsInOrderWithTheirCards() {
        assertEquals("خانه", activity.bottomBar.getCurrentTab().getTitle());
        // The seven section titles must come in the server's order. Later tests reach sections by
        // these indices: 0 categories, 1 cities, 2 hotels, 3 restaurants.
        assertEquals(Arrays.asList("دسته‌بندی‌ها", "شهرها", "هتل‌های محبوب", "رستوران‌ها", "جاهای دیدنی", "تورها", "بهترین‌ها"),
                titles());
        assertTrue(texts(sections.getChildAt(0)).contains("هتل‌ها"));
        assertTrue(texts(sections.getChildAt(1)).containsAll(Arrays.asList("تهران", "3 مکان")));
        // Entries are compared exactly, so the trailing space in "30 نظر " is part of the expected
        // text.
        assertTrue(texts(sections.getChildAt(2)).containsAll(Arrays.asList("هتل عباسی", "30 نظر ", "اصفهان")));
        assertTrue(texts(sections.getChildAt(4)).contains("میدان نقش جهان"));
        assertTrue(texts(sections.getChildAt(5)).contains("تور اصفهان"));
        assertEquals(4, ((RecyclerView) sections.getChildAt(6).findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aCardOpensTheScreenItsPagetypeNamesWithTheExtrasItReads() {
        card(1, 0).findViewById(R.id.cardView).performClick();
        Intent city = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondHomeActivity.class.getName(), city.getComponent().getClassName());
        // The city card passes its params, entity type, id and title as extras.
        assertEquals(Arrays.asList("city_1", "5", "1", "تهران"), Arrays.asList(city.getStringExtra("actionParams"),
                city.getStringExtra("EntityType"), city.getStringExtra("EntityId"), city.getStringExtra("contentTitle")));
        // Category cards use a layout whose clickable view is card_view rather than cardView.
        card(0, 0).findViewById(R.id.card_view).performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondHomeActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("entity_1", category.getStringExtra("actionParams"));
        card(2, 0).findViewById(R.id.cardView).performClick();
        Intent place = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), place.getComponent().getClassName());
        assertEquals(Arrays.asList("2", "Hotel"), Arrays.asList(place.getStringExtra("id"), place.getStringExtra("displayType")));

        // The server sends no list or landing cards; the same route with such items.
        RecyclerView grid = attach(new GridAdapter(activity, new ArrayList<>(Arrays.asList(item("2"), item("1")))));
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        // The list intent copies the item's params, entity and title.
        assertEquals(Arrays.asList("entity_2", "2", "رستوران‌ها"), Arrays.asList(list.getStringExtra("actionParams"),
                list.getStringExtra("EntityType"), list.getStringExtra("contentTitle")));
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cardView).performClick();
        assertEquals(LandingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A small slider's image goes where its text goes.
        RecyclerView small = attach(new HorizontalImageSmallSliderAdapter(activity, new ArrayList<>(Arrays.asList(item("2"), item("1"))), "2", "1"));
        small.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnailimg).performClick();
        assertEquals(ListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        small.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.thumbnailimg).performClick();
        assertEquals(LandingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        RecyclerView rows = attach(new RecycleAdapter(activity, new ArrayList<>(Arrays.asList(item("2"), item("1")))));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnaillayout).performClick();
        assertEquals(ListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.thumbnaillayout).performClick();
        assertEquals(LandingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReboundCardShowsItsOwnRatingAndIcon() {
        MainItem place = item("3");
        ArrayList<MainItem> places = new ArrayList<>(Arrays.asList(place));
        // All three adapters share one MainItem. After its rate and display type change and each
        // adapter is notified, every rebound view must reflect the new values.
        List<RecyclerView> lists = Arrays.asList(attach(new HorizontalImageSliderWithRateAdapter(activity, places, "2", "1")),
                attach(new HorizontalImageSliderWithInsideRateAdapter(activity, places, "2", "1")), attach(new PlaceAdapter(activity, places)));
        place.setRate("4");
        place.setDisplayType("Tour");
        for (RecyclerView list : lists) list.getAdapter().notifyDataSetChanged();
        layout();
        assertEquals(View.VISIBLE, lists.get(0).getChildAt(0).findViewById(R.id.flexibleRatingBar).getVisibility());
        assertEquals(View.VISIBLE, lists.get(1).getChildAt(0).findViewById(R.id.flexibleRatingBar).getVisibility());
        // For a Tour the place row's icon must be left empty.
        assertNull(((ImageView) lists.get(2).getChildAt(0).findViewById(R.id.icon)).getDrawable());
    }

    @Test
    public void theSecondHomeLoadsTheSectionsOfTheCityItWasOpenedFor() throws InterruptedException {
        // The second city card, Isfahan, opens a SecondHomeActivity. That activity is then built
        // from the started intent.
        card(1, 1).findViewById(R.id.cardView).performClick();
        SecondHomeActivity second = Robolectric.buildActivity(SecondHomeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        LinearLayout page = (LinearLayout) second.findViewById(R.id.sections);
        ServerRule.waitFor(() -> page.getChildCount() > 0);
        layout();
        assertEquals("اصفهان", ((TextView) second.findViewById(R.id.landingtitle)).getText().toString());
        // The city's page has no cities section and shows only that city's places.
        assertFalse(texts(page).contains("شهرها"));
        assertTrue(texts(page).containsAll(Arrays.asList("هتل عباسی", "رستوران شهرزاد")));
        assertFalse(texts(page).contains("هتل آزادی"));
    }

    @Test
    public void moreCardAndSeeMoreOpenTheList() {
        RecyclerView hotels = (RecyclerView) sections.getChildAt(2).findViewById(R.id.recycler_view);
        assertEquals(4, hotels.getAdapter().getItemCount());
        // Holder 3 exists only after scrolling and layout; the last position holds the card with
        // cardLast.
        hotels.scrollToPosition(3);
        layout();
        hotels.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.cardLast).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("1", more.getStringExtra("EntityType"));
        // The sibling adapter's card, with a section that has one (the server's restaurants have none).
        attach(new HorizontalImageSliderWithRateAdapter(activity, new ArrayList<>(Arrays.asList(item("3"))), "2", "2"))
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cardLast).performClick();
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("EntityType"));
        // A see-all button declared in a layout takes a label and opens the list too.
        SeeAllButtonComponent declared = new SeeAllButtonComponent(activity, Robolectric.buildAttributeSet().build());
        declared.setText("دیدن همه ی تور ها");
        declared.findViewById(R.id.layout).performClick();
        assertEquals(ListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The see-more link of section 3, restaurants, passes the same extras as a list card.
        sections.getChildAt(3).findViewById(R.id.seemore).performClick();
        Intent seeMore = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), seeMore.getComponent().getClassName());
        assertEquals(Arrays.asList("entity_2", "2", "رستوران‌ها"), Arrays.asList(seeMore.getStringExtra("actionParams"),
                seeMore.getStringExtra("EntityType"), seeMore.getStringExtra("contentTitle")));
    }

    @Test
    public void searchFindsAPlaceRecordsItAsRecentAndBackClosesThePanelFirst() throws InterruptedException {
        activity.findViewById(R.id.searchopen).performClick();
        View panel = activity.findViewById(R.id.searchlayout);
        RecyclerView found = (RecyclerView) activity.findViewById(R.id.searchrecycler);
        // Opening search must both show the panel and set isPlaceOn, with no results yet.
        assertTrue(panel.isShown() && LandingFragment.isPlaceOn);
        assertEquals(0, found.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.searchedit)).setText("عباسی");
        // Typing starts a search request, and the test waits until exactly one result is listed.
        ServerRule.waitFor(() -> found.getAdapter().getItemCount() == 1);
        layout();
        assertEquals(Arrays.asList("هتل عباسی", "اصفهان"), texts(found));
        assertNotNull(((ImageView) found.getChildAt(0).findViewById(R.id.icon)).getDrawable());
        found.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
        // The tapped place must be stored first among the recent entries.
        assertEquals("هتل عباسی", AppController.getInstance().getPrefManger().getStoreEntities().get(0).getTitle());

        ((EditText) activity.findViewById(R.id.searchedit)).setText("");
        layout();
        // With the query cleared, the panel shows the recent heading and the stored place.
        assertEquals(Arrays.asList("بازدیدهای اخیر", "هتل عباسی", "اصفهان"), texts(panel));

        // The first back press only closes the panel and clears its flag. The second one finishes
        // the activity.
        activity.onBackPressed();
        assertFalse(panel.isShown() || LandingFragment.isPlaceOn || activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cityChooserSetsTheSelectedCityAndReloadsTheSections() throws InterruptedException {
        activity.findViewById(R.id.citytxt).performClick();
        ListView cities = (ListView) activity.findViewById(R.id.citylist);
        assertTrue(LandingFragment.isSearchOn);
        ServerRule.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 4);
        assertEquals("اصفهان", cities.getAdapter().getItem(2));
        // Clicks position 2 with id 2, Isfahan, which must store city id "2" and close the
        // chooser.
        cities.performItemClick(null, 2, 2);
        assertEquals("2", AppController.getInstance().getPrefManger().getSelectedCityId());
        assertEquals("اصفهان", ((TextView) activity.findViewById(R.id.citytxt)).getText().toString());
        assertFalse(activity.findViewById(R.id.citylayout).isShown() || LandingFragment.isSearchOn);
        // The sections reload for the chosen city, and the test waits until the cities section is
        // gone.
        ServerRule.waitFor(() -> !titles().contains("شهرها"));
        layout();
        assertTrue(texts(sections).contains("هتل عباسی"));
        assertFalse(texts(sections).contains("هتل آزادی"));

        activity.findViewById(R.id.citytxt).performClick();
        // With the chooser open, back closes it without finishing the activity.
        activity.onBackPressed();
        assertFalse(activity.findViewById(R.id.citylayout).isShown() || activity.isFinishing());
    }

    @Test
    public void tabsOneAndTwoSayComingSoonAndReselectingHomeReopensMain() {
        for (int tab = 1; tab <= 2; tab++) {
            // Clears earlier toasts so each tab's check sees only its own toast.
            ShadowToast.reset();
            activity.bottomBar.getTabAtPosition(tab).performClick();
            assertEquals("این بخش به زودی راه اندازی می شود.", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Tab 3 is home. Selecting it again must start MainActivity with CLEAR_TOP and finish this
        // instance.
        activity.bottomBar.getTabAtPosition(3).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && activity.isFinishing());
    }

    @Test
    public void messagesPageLoadsListPhpWithoutError() throws InterruptedException {
        // Page 2 of the bottom menu adapter is the messages page.
        View messages = activity.mBottomMenuItemAdapter.getItem(2).getView();
        ServerRule.waitFor(() -> messages.findViewById(R.id.messageprogressBar).getVisibility() == View.GONE);
        assertEquals(View.GONE, messages.findViewById(R.id.nonetlay).getVisibility());
        assertEquals(View.GONE, messages.findViewById(R.id.nothing).getVisibility());
        assertTrue(((RecyclerView) messages.findViewById(R.id.recycler_view)).getAdapter() instanceof MessageAdapter);
    }

    @Test
    public void messagesPageThatFailsOffersRetryAndDropsItsSpinners() throws Exception {
        // The list endpoint answers with an object that has no status.
        rule.answer("/app/list.php", 200, "{}");
        // A reply without a status, then no server at all.
        for (String server : Arrays.asList(rule.server.url(), "http://127.0.0.1:1")) {
            System.setProperty(AppController.SERVER_PROPERTY, server);
            View messages = Robolectric.buildActivity(MainActivity.class).setup().get().mBottomMenuItemAdapter.getItem(2).getView();
            ServerRule.waitFor(() -> messages.findViewById(R.id.nonetlay).getVisibility() == View.VISIBLE);
            // Both failures must show the connection error with retry and hide both spinners.
            assertEquals("ارتباط برقرار نشد.", ((TextView) messages.findViewById(R.id.nonettext)).getText().toString());
            assertEquals(View.GONE, messages.findViewById(R.id.messageprogressBar).getVisibility());
            assertEquals(View.GONE, messages.findViewById(R.id.progressBar2).getVisibility());
        }
    }

    private static void layout() {
        // A shorter idle than DetailActivityTest's, enough for lists to lay out after changes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            // Assumes every child of sections has a titletxt view; lists added by attach() have
            // none.
            titles.add(((TextView) sections.getChildAt(i).findViewById(R.id.titletxt)).getText().toString());
        }
        return titles;
    }

    private View card(int section, int position) {
        RecyclerView list = (RecyclerView) sections.getChildAt(section).findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null for a position not laid out, so only
        // visible cards can be fetched.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only shown, non-empty texts count, so texts in hidden panels and empty labels are
        // skipped. isShown also requires every ancestor to be visible and attached.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private RecyclerView attach(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Adding the list to sections attaches it, so layout() binds and lays out its holders.
        sections.addView(list);
        layout();
        return list;
    }

    private static MainItem item(String pagetype) {
        MainItem item = new MainItem();
        // Every field except pagetype is fixed; the tests expect these values in the extras.
        item.setTitle("رستوران‌ها");
        item.setDisplayType("Restaurant");
        item.setPagetype(pagetype);
        item.setParams("entity_2");
        item.setEntity("2");
        return item;
    }
}
