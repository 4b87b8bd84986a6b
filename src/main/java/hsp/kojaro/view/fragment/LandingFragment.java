package hsp.kojaro.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * SKELETON (lead): to be completed.
 */
public class LandingFragment extends Fragment {

    public static boolean isSearchOn, isPlaceOn, isFilterOn;

    public static void slideDownCity() {
    }

    public static void slideDownSearch() {
    }

    public static void slideDownPlace() {
    }

    public static LandingFragment newInstance(String entityType, String entityId, String actionParams, String contentTitle) {
        LandingFragment fragment = new LandingFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }
}
