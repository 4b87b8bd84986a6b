package hsp.kojaro.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * SKELETON (lead): to be completed.
 */
public class ListFragment extends Fragment {

    public static boolean isSearchOn, isPlaceOn, isFilterOn;

    public static void slideDownCity() {
    }

    public static void slideDownSearch() {
    }

    public static void slideDownPlace() {
    }

    public static ListFragment newInstance(String id, String entityType, String latlng, String actionParams, String contentTitle) {
        ListFragment fragment = new ListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }
}
