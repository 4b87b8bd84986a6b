/*
 * Walks the sign-up screens under Robolectric against ServerRule's server: phone sign-up with a
 * code check, a name and a password; e-mail sign-up that waits for the confirmation link; forgot
 * password; and the failure paths when the server answers with 0, with a non-JSON body or not at
 * all. The page helper finds screens by fragment class and type fills their fields.
 * toastAfterClick counts the toasts already shown, so it returns only a toast caused by that
 * click. The shared PrefManager shows whether login happened and which name, mobile and e-mail
 * were stored. post registers accounts straight on the server through AccountApplication calls.
 */
package hsp.kojaro.view.activity;

import static hsp.kojaro.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import hsp.kojaro.R;
import hsp.kojaro.ServerRule;
import hsp.kojaro.app.AppController;
import hsp.kojaro.app.PrefManager;
import hsp.kojaro.view.fragment.PhoneForgetFragment;
import hsp.kojaro.view.fragment.PhoneSignupFragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up by phone and by e-mail, and forgot password, from SignupActivity through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignupFlowTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Holds the login flag and profile fields that the screens are checked against.
     */
    private final PrefManager pref = AppController.getInstance().getPrefManger();

    @Test
    public void phoneSignupVerifiesTheCodeAndLogsIn() throws Exception {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        View page = page(signup, PhoneSignupFragment.class);
        // A ten-digit number is rejected on the device with a toast. The eleven-digit number below
        // passes and is sent.
        type(page, R.id.number, "0912345678");
        page.findViewById(R.id.submit).performClick();
        assertEquals("لطفا شماره موبایل را به درستی وارد کنید .", ShadowToast.getTextOfLatestToast());

        type(page, R.id.number, "09123456789");
        page.findViewById(R.id.submit).performClick();
        // The next activity starts only after the server replies, so the test waits until one is
        // queued.
        waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
        Intent started = shadowOf(signup).getNextStartedActivity();
        assertEquals(PhoneSignupActivity.class.getName(), started.getComponent().getClassName());

        // "change number" goes back to the sign-up screen
        PhoneSignupActivity other = Robolectric.buildActivity(PhoneSignupActivity.class, started).setup().get();
        other.findViewById(R.id.changeNum).performClick();
        assertEquals(SignupActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());

        // A new PhoneSignupActivity is built from the same intent, because the previous one
        // finished after change number.
        PhoneSignupActivity phone = Robolectric.buildActivity(PhoneSignupActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, phone.findViewById(R.id.writeCodeLayout).getVisibility());
        assertTrue(text(phone, R.id.sendphonetext).contains("09123456789"));

        // Verify accepts only the last code sent, so the resent one must be the one that works
        assertEquals("کد تایید دوباره ارسال شد.", toastAfterClick(phone.findViewById(R.id.resendCode)));
        // lastCode is read after the resend, so it holds the resent code. The wrong code 1 must
        // keep the name step hidden.
        String code = rule.server.lastCode("09123456789");
        type(phone, R.id.code, "1");
        assertEquals("کد وارد شده درست نمی باشد.", toastAfterClick(phone.findViewById(R.id.sendCode)));
        assertEquals(View.GONE, phone.findViewById(R.id.writeNameLayout).getVisibility());

        type(phone, R.id.code, code);
        phone.findViewById(R.id.sendCode).performClick();
        waitFor(() -> phone.findViewById(R.id.writeNameLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, phone.findViewById(R.id.writeCodeLayout).getVisibility());

        type(phone, R.id.name, "نگار");
        // The name step makes no server call, so the password step shows at once.
        phone.findViewById(R.id.nameSubmit).performClick();
        assertEquals(View.VISIBLE, phone.findViewById(R.id.passwordLayout).getVisibility());
        type(phone, R.id.password, "12345");
        phone.findViewById(R.id.passwordSubmit).performClick();
        // Five characters fail the six-character minimum on the device, and no login happens.
        assertEquals("حداقل تعداد کاراکتر پسورد 6 رقم می باشد.", ShadowToast.getTextOfLatestToast());
        assertFalse(pref.getLogin());

        type(phone, R.id.password, "123456");
        phone.findViewById(R.id.passwordSubmit).performClick();
        // With six characters the app logs in, stores the name and mobile, and opens MainActivity.
        waitFor(phone::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pref.getLogin());
        assertEquals("نگار", pref.getName());
        assertEquals("09123456789", pref.getMobile());
    }

    @Test
    public void emailSignupLogsInOnceTheLinkIsOpened() throws Exception {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(signup, R.id.email, "negar@mail.example");
        // The e-mail submit starts EmailSignupActivity without a request, so no wait is needed.
        signup.findViewById(R.id.emailSubmit).performClick();
        Intent started = shadowOf(signup).getNextStartedActivity();
        assertEquals(EmailSignupActivity.class.getName(), started.getComponent().getClassName());

        EmailSignupActivity email = Robolectric.buildActivity(EmailSignupActivity.class, started).setup().get();
        type(email, R.id.name, "نگار");
        email.findViewById(R.id.nameSubmit).performClick();
        type(email, R.id.password, "1234567");
        email.findViewById(R.id.passwordSubmit).performClick();
        // A name and a seven-character password register the account. The accept step appears once
        // the server answers.
        waitFor(() -> email.findViewById(R.id.acceptLayout).getVisibility() == View.VISIBLE);
        assertTrue(text(email, R.id.accepttxt).startsWith("لینک فعال سازی"));

        // Before the link is opened, the check reports the e-mail as not activated and the user
        // stays logged out.
        assertEquals("ایمیل فعال نشده است .", toastAfterClick(email.findViewById(R.id.acceptSubmit)));
        assertFalse(pref.getLogin());

        // Opening the server's confirmation link directly plays the part of the user clicking it
        // in the mail.
        HttpURLConnection link = (HttpURLConnection) new URL(rule.server.confirmLink("negar@mail.example")).openConnection();
        assertEquals(200, link.getResponseCode());
        email.findViewById(R.id.acceptSubmit).performClick();
        waitFor(email::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(email).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pref.getLogin());
        assertEquals("negar@mail.example", pref.getEmail());
        assertEquals("نگار", pref.getName());
    }

    @Test
    public void forgotPasswordSendsForKnownNumbersOnly() throws Exception {
        // An account is registered, verified with its last code and completed directly on the
        // server, so forgot password has a known number.
        String id = new JSONObject(post("UserRegister", "RegisterParameterType", "1", "EmailOrPhoneNumber", "09350000000"))
                .getJSONObject("result").getString("id");
        post("Verify", "Id", id, "VerificationCode", rule.server.lastCode("09350000000"));
        post("UserRegisterComplete", "Id", id, "NickName", "سارا", "Password", "secret1");

        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        View page = page(signup, PhoneForgetFragment.class);
        // A number one digit off is unknown: the screen shows the not-registered toast and stays
        // open. The registered number gets the recovery-code toast and the screen finishes.
        type(page, R.id.number, "09350000001");
        assertEquals("این شماره یا ایمیل در سیستم ثبت نشده است.", toastAfterClick(page.findViewById(R.id.submit)));
        assertFalse(signup.isFinishing());

        type(page, R.id.number, "09350000000");
        assertEquals("کد بازیابی رمز عبور برای شما ارسال شد.", toastAfterClick(page.findViewById(R.id.submit)));
        assertTrue(signup.isFinishing());
    }

    @Test
    public void aZeroReplyClosesTheDialogAndTellsTheUser() throws Exception {
        brokenRepliesAreTold("0");
    }

    @Test
    public void aReplyThatIsNotJsonClosesTheDialogAndTellsTheUser() throws Exception {
        brokenRepliesAreTold("<html>Service Unavailable</html>");
    }

    @Test
    public void codeCheckWithoutConnectionClosesTheDialogAndTellsTheUser() throws Exception {
        // The server address points at a port with no listener, so both the code check and the
        // resend fail at connection.
        System.setProperty(AppController.SERVER_PROPERTY, "http://127.0.0.1:1");
        Intent intent = new Intent(AppController.getInstance(), PhoneSignupActivity.class).putExtra("number", "09123456789");
        PhoneSignupActivity phone = Robolectric.buildActivity(PhoneSignupActivity.class, intent).setup().get();
        type(phone, R.id.code, "12345");
        failureToldAfterClick(phone.findViewById(R.id.sendCode));
        failureToldAfterClick(phone.findViewById(R.id.resendCode));
    }

    /** Forgot password, phone and e-mail sign-up and the e-mail check, each answered with this body. */
    private void brokenRepliesAreTold(String body) throws Exception {
        // All three account calls get the same broken body, so each screen's handling of it is
        // exercised.
        for (String action : new String[] {"ForgotPassword", "UserRegister", "IsEmailVerified"}) {
            rule.answer("/api/v1/AccountApplication/" + action, 200, body);
        }
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        View forget = page(signup, PhoneForgetFragment.class);
        type(forget, R.id.number, "09350000000");
        failureToldAfterClick(forget.findViewById(R.id.submit));
        View page = page(signup, PhoneSignupFragment.class);
        type(page, R.id.number, "09123456789");
        failureToldAfterClick(page.findViewById(R.id.submit));
        // A failed phone sign-up must not start the next screen.
        assertNull(shadowOf(signup).peekNextStartedActivity());

        type(signup, R.id.email, "negar@mail.example");
        signup.findViewById(R.id.emailSubmit).performClick();
        EmailSignupActivity email = Robolectric.buildActivity(EmailSignupActivity.class, shadowOf(signup).getNextStartedActivity()).setup().get();
        type(email, R.id.name, "نگار");
        email.findViewById(R.id.nameSubmit).performClick();
        type(email, R.id.password, "1234567");
        failureToldAfterClick(email.findViewById(R.id.passwordSubmit));
        // The accept step stays hidden when registration fails.
        assertEquals(View.GONE, email.findViewById(R.id.acceptLayout).getVisibility());

        // Step 3 opens the screen directly at the e-mail check, skipping the name and password
        // steps.
        Intent accept = new Intent(signup, EmailSignupActivity.class).putExtra("email", "negar@mail.example").putExtra("step", 3);
        EmailSignupActivity check = Robolectric.buildActivity(EmailSignupActivity.class, accept).setup().get();
        failureToldAfterClick(check.findViewById(R.id.acceptSubmit));
        assertFalse(pref.getLogin());
    }

    /** The click's request fails: the progress dialog is closed and the failure notice shown. */
    private static void failureToldAfterClick(View button) throws InterruptedException {
        assertEquals(" با خطا مواجه شد . لطفا دوباره سعی کنید.", toastAfterClick(button));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static String toastAfterClick(View button) throws InterruptedException {
        // Counting toasts before the click makes the wait ignore any earlier toast, even one with
        // the same text.
        int shown = ShadowToast.shownToastCount();
        button.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static View page(SignupActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The first fragment of the requested class wins, and its view is the page root.
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static void type(Object parent, int id, String value) {
        // Activities are searched from their decor view, so one helper fills fields in both
        // activities and fragment views.
        View root = parent instanceof Activity ? ((Activity) parent).getWindow().getDecorView() : (View) parent;
        ((EditText) root.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Sets up an account the way the app does, straight on the stand-in. */
    private String post(String action, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        // params alternate names and values. Only values are URL-encoded, and an odd count would
        // throw at params[i + 1].
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(rule.server.url() + "/api/v1/AccountApplication/" + action).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
