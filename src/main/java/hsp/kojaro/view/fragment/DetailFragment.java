package hsp.kojaro.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * SKELETON (lead): to be completed.
 */
public class DetailFragment extends Fragment {

    public static DetailFragment newInstance(String id, String displayType) {
        DetailFragment fragment = new DetailFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }
}
