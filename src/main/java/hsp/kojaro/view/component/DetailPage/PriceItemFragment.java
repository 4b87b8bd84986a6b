/*
 * Shows one hotel's price details as an expandable list, one page of a paged set. newInstance
 * stores a page index and the HotelItem in the arguments bundle. onCreateView reads them back,
 * inflates component_feature and turns each hotel info into a ToursExpandable row. It then hands
 * the rows and the page index to HotelExpandableAdapter. The built view is kept in a field, so
 * later onCreateView calls return it without re-reading arguments or rebuilding rows.
 */
package hsp.kojaro.view.component.DetailPage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hsp.kojaro.R;
import hsp.kojaro.model.HotelItem;
import hsp.kojaro.model.ToursExpandable;
import hsp.kojaro.view.adapter.HotelExpandableAdapter;

import java.io.File;
import java.util.ArrayList;

public class PriceItemFragment extends Fragment {


    View view;
    int page;
    private HotelItem hotelItem;
    private static final String TAG = "PriceItemFragment";
    private Toolbar mToolbar;
    private RecyclerView recyclerView;
    ToursExpandable expandableItem;
    ArrayList<ToursExpandable> expandableList = new ArrayList<>();
    public static File file;
    ArrayList<HotelItem> priceItemsList = new ArrayList<>();
    TextView vocabTitle;
    TextView title;
    TextView describe;
    TextView fatitle;
    TextView fadescribe;
    private RatingBar ratingBar;
    /**
     * The keys "i" and "hotel" must match the ones onCreateView reads. The hotel goes in as a
     * Parcelable.
     */
    public static PriceItemFragment newInstance(int i ,HotelItem hotelItem) {

        Bundle args = new Bundle();
        args.putInt("i",i);
        args.putParcelable("hotel",hotelItem);

        PriceItemFragment fragment = new PriceItemFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private RelativeLayout titleLayout;

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built only on the first call. Later calls reuse it, so rows are not added
        // twice to expandableList.
        if (view==null) {
            page=getArguments().getInt("i");
            hotelItem = getArguments().getParcelable("hotel");
            view = inflater.inflate(R.layout.component_feature, container, false);
            recyclerView = view.findViewById(R.id.recycler_view);
            title=view.findViewById(R.id.titletxt);
            titleLayout = view.findViewById(R.id.titlelayout);
            ratingBar = view.findViewById(R.id.ratingBar);
            // Hides the title row, leaving only the list.
            titleLayout.setVisibility(View.GONE);
            try {
                // The list holds just this hotel, and the same one-element list is shared by every
                // row built below.
                priceItemsList.add(hotelItem);

                // One expandable row per hotel info, fields joined with "@"
                for (int i = 0; i<hotelItem.getHotelInfos().size();i++) {
                    Log.d("iii",i+" --");
                    // The five fields are joined with "@". For example, name "Double", dates "s"
                    // and "e", service "Breakfast" and class "4" give "Double@s@e@Breakfast@4".
                    expandableItem = new ToursExpandable(hotelItem.getHotelInfos().get(i).getName() + "@" + hotelItem.getHotelInfos().get(i).getStartDate() + "@" + hotelItem.getHotelInfos().get(i).getEndDate() + "@" + hotelItem.getHotelInfos().get(i).getService() + "@" + hotelItem.getHotelInfos().get(i).getHotelclass(), priceItemsList);
                    expandableList.add(expandableItem);
                }
             } catch (Exception e) {
            }
            HotelExpandableAdapter dataAdapter = new HotelExpandableAdapter(expandableList, getActivity(),page);
            // A fixed size is not assumed here, so RecyclerView re-measures itself when row
            // content changes.
            recyclerView.setHasFixedSize(false);
            GridLayoutManager gridLayoutManager
                    = new GridLayoutManager(getContext(),1);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(dataAdapter);

            recyclerView.setNestedScrollingEnabled(false);
        }

        return view;
    }



}
