/*
 * Shows the profile page. onCreateView wires the login entry to a login dialog and the profile,
 * feedback and magazine entries to their screens. onResume then reads PrefManager to show either
 * the logged-in block with the saved name or the login entry.
 */
package hsp.kojaro.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.app.PrefManager;
import hsp.kojaro.view.activity.FeedbackActivity;
import hsp.kojaro.view.activity.FlightWebViewActivity;
import hsp.kojaro.view.activity.NameProfileActivity;
import hsp.kojaro.view.dialog.LoginDialog;

/**
 * Page 0 of the bottom-bar screens: the user's name and account pages when logged in, the way to
 * log in when not, and the magazine.
 */
public class ProfileFragment extends Fragment {

    private TextView name;
    /**
     * loggedIn and login are shown one at a time, and onResume switches between them.
     */
    private View loggedIn, login;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        name = view.findViewById(R.id.name);
        loggedIn = view.findViewById(R.id.loggedIn);
        login = view.findViewById(R.id.login);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LoginDialog(getActivity()).show();
            }
        });
        view.findViewById(R.id.profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), NameProfileActivity.class));
            }
        });
        view.findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
            }
        });
        view.findViewById(R.id.magazine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), FlightWebViewActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login state can change on another screen, so it is read each time the page shows.
        PrefManager pref = AppController.getInstance().getPrefManger();
        boolean isLogin = pref.getLogin();
        // The name is set even when logged out, though its block is then hidden.
        name.setText(pref.getName());
        loggedIn.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        login.setVisibility(isLogin ? View.GONE : View.VISIBLE);
    }
}
