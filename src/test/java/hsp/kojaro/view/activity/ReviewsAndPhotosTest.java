/*
 * Drives the reviews list, the write-a-review screen and the add-photos screen under Robolectric
 * against the server run by ServerRule, and checks the results both on screen and by asking that
 * server directly. The helpers work together: post seeds data with form-encoded calls and returns
 * the JSON result field, module and gallerySize read a page's modules, openReviews and addPhotos
 * open the screens, and pick answers the image picker with PNGs that image registers on the
 * content resolver. Voting and uploading behave differently when logged out, so most tests log in
 * first through the preference manager. Asynchronous answers are awaited with ServerRule.waitFor,
 * and the main looper is idled before assertions.
 */
package hsp.kojaro.view.activity;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import hsp.kojaro.R;
import hsp.kojaro.ServerRule;
import hsp.kojaro.app.AppController;
import hsp.kojaro.view.dialog.LoginDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J7 reviews and votes, J8 writing a review, J9 adding photos, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsAndPhotosTest {

    /**
     * A new rule is made for each test. post and module reach its server field, and rule.answer
     * gives one path a fixed status and body.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void reviewsAreListedNewestFirstAndScrolledToTheTappedOne() throws Exception {
        // Adding four titles leaves the list with six items. The last title added comes first,
        // which is the newest-first order being checked.
        addReviews("یک", "دو", "سه", "چهار");
        RecyclerView list = openReviews("1", 0);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("چهار", text(list, 0, R.id.user));
        assertEquals("سه", text(list, 1, R.id.user));

        // Opening at position 3 must scroll the list, so the first visible row is past 0 and row 3
        // has a laid-out view.
        list = openReviews("1", 3);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        assertTrue(layout.findViewByPosition(3) != null);
    }

    @Test
    public void aVoteRaisesTheCountAndASecondVoteTakesItBack() throws Exception {
        // Being logged in makes the click send a vote instead of showing the login prompt that the
        // logged-out test expects.
        AppController.getInstance().getPrefManger().setLogin();
        RecyclerView list = openReviews("1", 0);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        TextView count = row.findViewById(R.id.voteText);
        String before = count.getText().toString();

        row.findViewById(R.id.voteLayout).performClick();
        // The count text changes only once the server's answer is handled, so the wait compares it
        // with the text read before the click.
        ServerRule.waitFor(() -> !count.getText().toString().equals(before));
        assertEquals("خوب بود", ((TextView) row.findViewById(R.id.goodtext)).getText().toString());
        String after = count.getText().toString();

        row.findViewById(R.id.voteLayout).performClick();
        ServerRule.waitFor(() -> !count.getText().toString().equals(after));
        // A second click on the same row must undo the vote: the count returns to its starting
        // text and the label to its first wording.
        assertEquals(before, count.getText().toString());
        assertEquals("خوب است", ((TextView) row.findViewById(R.id.goodtext)).getText().toString());
    }

    @Test
    public void aRecycledRowShowsItsOwnReviewsVoteAndPhotos() throws Exception {
        AppController.getInstance().getPrefManger().setLogin();
        addReviews("الف", "ب", "پ", "ت", "ث");
        // This review is posted last, so it becomes row 0. Its Images field is a URL-encoded JSON
        // array that holds one data URI.
        post("Review/Add", "EntityId=1&Rate=3&Title=photo&Images=" + URLEncoder.encode("[\"data:image/jpeg;base64,AAAA\"]", "UTF-8"));
        RecyclerView list = openReviews("1", 0);
        TextView count = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.voteText);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.voteLayout).performClick();
        // The vote on row 0 brings its count to (1), so a row wrongly bound to this review's data
        // would show that count.
        ServerRule.waitFor(() -> count.getText().toString().equals("(1)"));
        // Scrolling one row at a time and idling the looper lets the RecyclerView recycle row
        // views, so row 5 can be bound to a holder that earlier showed the voted row with a photo.
        for (int i = 1; i <= 5; i++) {
            list.scrollToPosition(i);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals("الف", text(list, 5, R.id.user));
        assertEquals("خوب است", text(list, 5, R.id.goodtext));
        // A review without images must leave the inner photo list with no adapter, not one carried
        // over from the recycled holder.
        assertNull(((RecyclerView) list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.recycler_view)).getAdapter());

        // Scrolling back checks the other direction: row 0 must still show its own count and voted
        // label.
        list.scrollToPosition(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("(1)", text(list, 0, R.id.voteText));
        assertEquals("خوب بود", text(list, 0, R.id.goodtext));
    }

    @Test
    public void aVoteAnsweredWithZeroClosesTheWaitAndSaysSo() throws Exception {
        AppController.getInstance().getPrefManger().setLogin();
        // The vote endpoint answers with a bare 0 instead of JSON. The screen must close its
        // progress dialog and show the generic failure toast.
        rule.answer("/api/v1/review/HelpFul", 200, "0");
        RecyclerView list = openReviews("1", 0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.voteLayout).performClick();
        // The dialog is read straight after the click, while the request is still in flight, so it
        // must already be showing.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        ServerRule.waitFor(() -> !wait.isShowing());
        assertEquals(" با خطا مواجه شد . لطفا دوباره سعی کنید.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheReviewsBeforeTheyArriveIsNoCrash() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllReviewsActivity.class)
                .putExtra("id", "1").putExtra("displayType", "Hotel");
        View progress;
        synchronized (rule.server) { // the stand-in answers once the screen is gone
            ActivityController<AllReviewsActivity> reviews = Robolectric.buildActivity(AllReviewsActivity.class, intent).setup();
            // Item 3 of the bottom-menu adapter is the reviews page. Its progress bar is captured
            // before destroy so that it can still be checked afterwards.
            progress = reviews.get().mBottomMenuItemAdapter.getItem(3).getView().findViewById(R.id.progressBar);
            reviews.pause().stop().destroy();
        }
        // Reaching GONE shows that the late reply was handled on the destroyed screen without
        // throwing.
        ServerRule.waitFor(() -> progress.getVisibility() == View.GONE);
    }

    @Test
    public void loggedOutTheVoteShowsTheLoginPrompt() throws Exception {
        // No setLogin here, so the click must show the login toast and open a LoginDialog instead
        // of sending a request.
        RecyclerView list = openReviews("1", 0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.voteLayout).performClick();
        assertEquals("برای ثبت لایک باید وارد حساب کاربری خود شوید.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void aWrittenReviewWithAPhotoIsListedAndCounted() throws Exception {
        AppController.getInstance().getPrefManger().setLogin();
        JSONObject box = module("2", "ReviewBox");
        // Index 3 of reviewCountlist is the bucket that the asserts below expect to grow by one
        // for a rate of 4, read now so it can be compared after the submit.
        int veryGood = box.getJSONArray("reviewCountlist").getJSONObject(3).getInt("count");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RateReviewActivity.class)
                .putExtra("rate", 4).putExtra("entityType", "1").putExtra("entityId", "2");
        RateReviewActivity activity = Robolectric.buildActivity(RateReviewActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.title)).setText("صبحانه خوب");
        ((EditText) activity.findViewById(R.id.comment)).setText("اتاق تمیز و آرام بود.");
        RecyclerView images = activity.findViewById(R.id.recycler_img);
        // Child 0 of the image grid opens the picker that pick then answers.
        images.getChildAt(0).performClick();
        // The file URI can't be read, so only the PNG should be added, which gives an adapter
        // count of 2.
        pick(activity, Uri.parse("file:///sdcard/DCIM/gone.jpg"), image(0xff0000));
        shadowOf(getMainLooper()).idle();
        assertEquals(2, images.getAdapter().getItemCount());

        activity.findViewById(R.id.submit).performClick();
        // The screen finishes after a successful submit, so isFinishing marks the end of the
        // upload.
        ServerRule.waitFor(activity::isFinishing);
        assertEquals("نظر شما با موفقیت ثبت شد.", ShadowToast.getTextOfLatestToast());
        // Both the total and the rate-4 bucket must grow by exactly one.
        assertEquals(box.getInt("reviewCount") + 1, module("2", "ReviewBox").getInt("reviewCount"));
        assertEquals(veryGood + 1, module("2", "ReviewBox").getJSONArray("reviewCountlist").getJSONObject(3).getInt("count"));

        // The new review is the newest for entity 2, so it is row 0, and it must carry exactly one
        // photo.
        RecyclerView list = openReviews("2", 0);
        assertEquals("صبحانه خوب", text(list, 0, R.id.user));
        RecyclerView photos = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view);
        assertEquals(1, photos.getAdapter().getItemCount());
        // Tapping the photo card must start CompleteImage with an imgurl extra that ends in .jpg.
        photos.getChildAt(0).findViewById(R.id.cardView).performClick();
        Intent viewer = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(CompleteImage.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringExtra("imgurl").endsWith(".jpg"));
    }

    @Test
    public void twoUploadedPhotosJoinThePlacesGallery() throws Exception {
        // Gallery size is read before and after, so the test does not depend on how many images
        // entity 7 starts with.
        int before = gallerySize("7");
        AddPictureActivity activity = addPhotos("3", "7");
        activity.findViewById(R.id.addImgLayout).performClick();
        pick(activity, image(0x00ff00));
        activity.findViewById(R.id.addImgLayout).performClick();
        pick(activity, image(0x0000ff), image(0xffff00), image(0x00ffff));
        shadowOf(getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recycler_img);
        // After two picker rounds and a tap on the close button of grid child 1, the grid must
        // hold 2 items, and only those reach the gallery.
        grid.getChildAt(1).findViewById(R.id.close).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getItemCount());

        activity.findViewById(R.id.submit).performClick();
        ServerRule.waitFor(activity::isFinishing);
        assertEquals("تصویر با موفقیت ارسال شد.", ShadowToast.getTextOfLatestToast());
        // The test waits for at least two new images, then sleeps 300 ms before the exact check,
        // so an extra upload that lands late still fails it.
        ServerRule.waitFor(() -> gallerySize("7") >= before + 2);
        Thread.sleep(300);
        assertEquals(before + 2, gallerySize("7"));
    }

    @Test
    public void aNewAddPhotosScreenSendsNoneOfTheLastScreensPhotos() throws Exception {
        // The first screen uploads one photo to entity 8 and finishes.
        AddPictureActivity first = addPhotos("3", "8");
        first.findViewById(R.id.addImgLayout).performClick();
        pick(first, image(0x00ff00));
        first.findViewById(R.id.submit).performClick();
        ServerRule.waitFor(first::isFinishing);

        int before = gallerySize("3");
        // A second screen, opened for another entity with nothing picked, must send nothing: it
        // stays open and gallery 3 keeps its size.
        AddPictureActivity second = addPhotos("1", "3");
        second.findViewById(R.id.submit).performClick();
        // The sleep and the idle give any request sent by mistake time to land before the checks.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertFalse(second.isFinishing());
        assertEquals(before, gallerySize("3"));
    }

    @Test
    public void aPhotoThatCannotBeOpenedIsLeftOut() throws Exception {
        int before = gallerySize("7");
        AddPictureActivity activity = addPhotos("3", "7");
        activity.findViewById(R.id.addImgLayout).performClick();
        // The file URI points at nothing readable, so only the PNG is kept: the grid shows 1 item
        // and the gallery grows by exactly 1.
        pick(activity, Uri.parse("file:///sdcard/DCIM/gone.jpg"), image(0x00ff00));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_img)).getAdapter().getItemCount());

        activity.findViewById(R.id.submit).performClick();
        ServerRule.waitFor(activity::isFinishing);
        assertEquals(before + 1, gallerySize("7"));
    }

    @Test
    public void theAddPhotosScreenClosesOnlyOnceEveryPhotoIsIn() throws Exception {
        AddPictureActivity activity = addPhotos("3", "7");
        activity.findViewById(R.id.addImgLayout).performClick();
        pick(activity, image(0x00ff00), image(0x0000ff));
        activity.findViewById(R.id.submit).performClick();
        // The first photo's answer is still on its way when the last one's comes.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // Two photos make two requests with consecutive sequence numbers. getSequenceNumber hands
        // out the next number, one past the second request, so subtracting 2 gives the first
        // photo's request, which is then cancelled.
        int first = queue.getSequenceNumber() - 2;
        queue.cancelAll(request -> request.getSequence() == first);
        // With one of two answers in, the screen must keep waiting: imageUrlsList holds 1 URL, the
        // activity is not finishing and the wait dialog stays up.
        ServerRule.waitFor(() -> activity.imageUrlsList.size() == 1);
        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPhotoUploadThatFailsOrFindsNoNetworkClosesTheWaitAndSaysSo() throws Exception {
        AddPictureActivity activity = addPhotos("3", "7");
        activity.findViewById(R.id.addImgLayout).performClick();
        pick(activity, image(0x00ff00));
        // The app's server address is switched to port 1 on localhost, where nothing answers, so
        // the upload fails at connection.
        System.setProperty(AppController.SERVER_PROPERTY, "http://127.0.0.1:1");
        activity.findViewById(R.id.submit).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        ServerRule.waitFor(() -> !wait.isShowing());
        assertEquals(" با خطا مواجه شد . لطفا دوباره سعی کنید.", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen must refuse before sending: no dialog, the
        // no-internet toast, and the screen stays open.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.submit).performClick();
        assertFalse(wait.isShowing());
        assertEquals("به اینترنت متصل نیستید . ", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** The add-photos screen as the detail page opens it for a logged-in user. */
    private static AddPictureActivity addPhotos(String entityType, String entityId) {
        // Login and storage permission are set before setup, so the screen sees both from its
        // first lifecycle step.
        AppController.getInstance().getPrefManger().setLogin();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPictureActivity.class)
                .putExtra("entityType", entityType).putExtra("entityId", entityId);
        return Robolectric.buildActivity(AddPictureActivity.class, intent).setup().get();
    }

    /** The reviews screen as the detail page opens it; its list once loaded and scrolled. */
    private RecyclerView openReviews(String id, int position) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllReviewsActivity.class)
                .putExtra("id", id).putExtra("displayType", "Hotel").putExtra("position", position);
        AllReviewsActivity activity = Robolectric.buildActivity(AllReviewsActivity.class, intent).setup().get();
        // Item 3 of the bottom menu holds the reviews list. Its adapter is set once the reviews
        // arrive, and two more seconds of looper time let the scroll to position settle.
        RecyclerView list = activity.mBottomMenuItemAdapter.getItem(3).getView().findViewById(R.id.recycler_view);
        ServerRule.waitFor(() -> list.getAdapter() != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return list;
    }

    private void addReviews(String... titles) throws Exception {
        for (String title : titles) {
            // Each title is posted directly as a rate-3 review of entity 1, type 1. Posting them
            // in order makes the last title the newest.
            post("Review/Add", "EntityId=1&EntityType=1&Rate=3&Title=" + URLEncoder.encode(title, "UTF-8"));
        }
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Answers the picker that the screen opened with these images. */
    private static void pick(Activity activity, Uri... images) {
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // newRawUri takes the first image and addItem the rest, so one ClipData carries them all,
        // as a multi-select pick does. An empty array would throw at images[0].
        ClipData clip = ClipData.newRawUri("", images[0]);
        for (int i = 1; i < images.length; i++) {
            clip.addItem(new ClipData.Item(images[i]));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // The result is delivered to the picker intent that the screen started, as if the user had
        // chosen these images.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
    }

    /** A small solid PNG that the content resolver serves, as the picker's images are. */
    private static Uri image(int rgb) throws Exception {
        // Builds an 8 by 8 image filled with one colour. The colour also ends the URI, so each
        // colour gets its own content URI.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Uri uri = Uri.parse("content://hsp.kojaro.test/image/" + rgb);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    private int gallerySize(String id) {
        try {
            // Any failure, including a missing gallery module, becomes an AssertionError, so this
            // can run inside waitFor lambdas without a checked exception.
            return module(id, "HorizontalGallery2").getJSONArray("imageGalleries").length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A module of the place's page as the detail page loads it (PageList, PageType 3). */
    private JSONObject module(String id, String type) throws Exception {
        // Asks PageList with PageType 3 for the entity and returns the first module whose type
        // matches. If none matches, the test fails.
        JSONArray modules = post("PageApplication/PageList", "PageType=3&EntityId=" + id).getJSONArray("modules");
        for (int i = 0; i < modules.length(); i++) {
            if (modules.getJSONObject(i).getString("type").equals(type)) {
                return modules.getJSONObject(i);
            }
        }
        throw new AssertionError("no " + type);
    }

    private JSONObject post(String call, String form) throws Exception {
        // A form-encoded POST under /api/v1/. The body is written and closed before getInputStream
        // reads the reply, and only its result object is returned.
        HttpURLConnection connection = (HttpURLConnection) new URL(rule.server.url() + "/api/v1/" + call).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), UTF_8)).getJSONObject("result");
    }
}
