package hsp.kojaro.view.fragment;

import android.support.v4.app.Fragment;

/**
 * Page 1 of the bottom-bar screens; its tab only says that the section is coming soon.
 */
public class TripsFragment extends Fragment {
}
