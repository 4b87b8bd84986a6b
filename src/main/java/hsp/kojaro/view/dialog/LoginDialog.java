/*
 * A title-less dialog whose login button starts SignupActivity from the owning activity and then
 * closes, while its cancel button only closes.
 */
package hsp.kojaro.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import hsp.kojaro.R;
import hsp.kojaro.view.activity.SignupActivity;

/**
 * Shown for an action that needs an account: says why and leads to sign-up.
 */
public class LoginDialog extends Dialog {

    private Activity activity;

    public LoginDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login);

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started from the stored activity rather than the dialog's context, and the
                // dialog closes right after.
                activity.startActivity(new Intent(activity, SignupActivity.class));
                dismiss();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
