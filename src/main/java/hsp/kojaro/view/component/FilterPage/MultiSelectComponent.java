/*
 * Builds a titled filter section that lists Filter options in a one-column RecyclerView and
 * records the user's choices in public static fields that other code reads afterwards. The from
 * value given to a constructor picks which numbered slot is used. In multi-select mode the
 * checkItems array of that number holds each chosen option's slug at its list index, with empty
 * strings elsewhere. In single-select mode the slugSelected string of that number holds the one
 * chosen slug, or an empty string. The client constructor uses checkClientItems1 or
 * checkClientItems2 instead. Each constructor resets its slot, inflates the layout and calls
 * setupViewItems, which builds the inner MultiSelectAdapter that fills the slot on each bind and
 * tap; because the slots are static, two components built with the same from value share and
 * overwrite one slot.
 */
package hsp.kojaro.view.component.FilterPage;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hsp.kojaro.R;
import hsp.kojaro.model.Filter;

import java.util.ArrayList;


/**
 * Holds the inputs for one section: the option list, title, mode, slot number and client flag.
 * MultiSelectAdapter is an inner class, so it reads from, isClient and filterList straight from
 * the enclosing instance while binding and handling taps, instead of getting its own copies.
 */
public class MultiSelectComponent extends LinearLayout {
    private ImageView titleImage;
    private RelativeLayout titleLayout;
    private TextView titleTxt;
    private TextView seemore;
    private RecyclerView recyclerView;

    Activity activity;

    /**
     * This is the same list object handed to the adapter as navDrawerItems. The adapter's handlers
     * read slugs from it with the row index, so both names must keep referring to one list in the
     * same order.
     */
    ArrayList<Filter> filterList;
    String filterTitle;
    /**
     * Boxed, and unboxed when setupViewItems passes it to the adapter. Every constructor that
     * reaches setupViewItems assigns it first, and the Context constructor sets it to false for
     * that reason.
     */
    Boolean isMultipleSelect;
    // selects which of the static selection slots (1..6) this component writes to
    int from;

    /**
     * Single-select results, one per slot number from 1 to 6. Each holds the chosen option's slug,
     * or an empty string after its constructor resets it or when a tap deselects. Slots 1 to 3 are
     * written directly by the adapter; slots 4 to 6 go through setSlugSelected.
     */
    public static String slugSelected1;
    public static String slugSelected2;
    public static String slugSelected3;
    public static String slugSelected4;
    public static String slugSelected5;
    public static String slugSelected6;

    /**
     * Multi-select results, one array per slot number. The constructor sizes the array to the
     * option list and fills it with empty strings. After that, an index holds that option's slug
     * while its row is checked. Example: with options A, B and C and only B checked, the array is
     * empty string, B's slug, empty string, so readers have to skip the empty entries.
     */
    public static String[] checkItems1;
    public static String[] checkItems2;
    public static String[] checkItems3;
    public static String[] checkItems4;
    public static String[] checkItems5;
    public static String[] checkItems6;


    /**
     * Client-mode results for slots 1 and 2, kept the same way as checkItems: one entry per
     * option, holding its slug while checked and an empty string otherwise.
     */
    public static String[] checkClientItems1;
    public static String[] checkClientItems2;


    private MultiSelectAdapter multiSelectAdapter;
    /**
     * Set only by the seven-argument constructor. When it is true, binding shows plain title rows,
     * records taps in checkClientItems, and never reaches the isMultipleSelect branches.
     */
    private boolean isClient=false;
    String parentSlug="";

    /**
     * Layout-inflation constructor. It inflates no layout and builds no adapter, so recyclerView
     * and multiSelectAdapter stay null. notifyAdapter and setRecyclerView need an instance built
     * by one of the other constructors.
     */
    public MultiSelectComponent(Context context, AttributeSet attrs) {
        super(context, attrs);



    }
    /**
     * The slot has to be reset before setupViewItems runs, because the adapter writes preselected
     * slugs into it as rows bind. With a from value outside 1 to 6, nothing is reset, and no
     * adapter branch installs tap handlers for that value.
     */
    public MultiSelectComponent(Activity activity, ArrayList<Filter> filterList, String filterTitle, boolean isMultipleSelect, int from) {
        super(activity);
        this.activity = activity;
        this.filterList = filterList;
        this.filterTitle = filterTitle;
        this.from = from;
        Log.d("filterttiti",filterTitle+" -"+from);
        this.isMultipleSelect = isMultipleSelect;

        // Multi-select gets a fresh array with one empty string per option; for example, four
        // options give four empty entries. Single-select only clears its slug string. The other
        // kind of field with the same number keeps whatever it held before.
        if (from == 1) {
            if (isMultipleSelect) {
                checkItems1 = new String[filterList.size()];
                for (int i = 0; i < filterList.size(); i++)
                    checkItems1[i] = "";
            } else slugSelected1 = "";
        } else if (from == 2) {
            if (isMultipleSelect) {
                checkItems2 = new String[filterList.size()];
                for (int i = 0; i < filterList.size(); i++)
                    checkItems2[i] = "";
            } else slugSelected2 = "";
        } else if (from == 3) {
            if (isMultipleSelect) {
                checkItems3 = new String[filterList.size()];
                for (int i = 0; i < filterList.size(); i++)
                    checkItems3[i] = "";
            } else slugSelected3 = "";
        } else if (from == 4) {
            if (isMultipleSelect) {
                checkItems4 = new String[filterList.size()];
                for (int i = 0; i < filterList.size(); i++)
                    checkItems4[i] = "";
            } else slugSelected4 = "";
        } else if (from == 5) {
            if (isMultipleSelect) {
                checkItems5 = new String[filterList.size()];
                for (int i = 0; i < filterList.size(); i++)
                    checkItems5[i] = "";
            } else slugSelected5 = "";
        } else if (from == 6) {
            if (isMultipleSelect) {
                checkItems6 = new String[filterList.size()];
                for (int i = 0; i < filterList.size(); i++)
                    checkItems6[i] = "";
            } else slugSelected6 = "";
        }

        // Inflating with attachToRoot set to true adds the layout's views as children of this
        // component. That is what lets setupViewItems find them with findViewById on this view.
        LayoutInflater.from(activity).inflate(R.layout.component_category,this,true);
        setupViewItems();
    }
    /**
     * Client constructor. It follows the same steps but records isClient and parentSlug and resets
     * only checkClientItems1 or checkClientItems2, leaving the checkItems and slugSelected slots
     * untouched. A from value other than 1 or 2 resets nothing.
     */
    public MultiSelectComponent(Activity activity, ArrayList<Filter> filterList, String filterTitle, boolean isMultipleSelect, int from,boolean isClient,String parentSlug) {
        super(activity);
        this.activity = activity;
        this.filterList = filterList;
        this.filterTitle = filterTitle;
        this.from = from;
        Log.d("filterttiti",filterTitle+" -"+from);
        this.isMultipleSelect = isMultipleSelect;
        this.isClient=isClient;
        this.parentSlug=parentSlug;
        if (from == 1) {
                checkClientItems1 = new String[filterList.size()];
                for (int i = 0; i < filterList.size(); i++)
                    checkClientItems1[i] = "";
        } else if (from == 2) {
                checkClientItems2 = new String[filterList.size()];
                for (int i = 0; i < filterList.size(); i++)
                    checkClientItems2[i] = "";
        }

        LayoutInflater.from(activity).inflate(R.layout.component_category,this,true);
        setupViewItems();
    }


    /**
     * This constructor leaves filterTitle and activity unset and starts with an empty
     * single-select list.
     */
    public MultiSelectComponent(Context context) {
        super(context);
        // An empty list gives the adapter zero rows, so nothing is ever bound and no static slot
        // is written.
        this.filterList = new ArrayList<>();
        this.isMultipleSelect = false;
        LayoutInflater.from(context).inflate(R.layout.component_category,this,true);
        setupViewItems();
    }

    /**
     * Must run after the layout is inflated and after filterList, filterTitle and isMultipleSelect
     * are set. It looks up child views in the inflated layout and hands those fields to the new
     * adapter. It also hides the seemore view.
     */
    private void setupViewItems() {
        recyclerView = findViewById(R.id.recycler_view);
        titleTxt = findViewById(R.id.titletxt);
        titleLayout = findViewById(R.id.titlelayout);

        titleTxt.setText(filterTitle);

        seemore = findViewById(R.id.seemore);
        seemore.setVisibility(GONE);

        // The adapter keeps its own copy of the mode flag. It reads isClient and from through the
        // enclosing instance each time a row binds.
        multiSelectAdapter = new MultiSelectAdapter(activity, filterList, isMultipleSelect);
        setRecyclerView(multiSelectAdapter);
    }


    /**
     * A GridLayoutManager with a span count of 1 lays the rows out in a single column. Turning off
     * nested scrolling keeps this list from scrolling on its own inside a scrolling parent.
     * setHasFixedSize tells the RecyclerView that changes to the adapter's contents do not change
     * its size.
     */
    public void setRecyclerView(MultiSelectAdapter adapter) {
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Rebinds every row. Binding reads each Filter's isSelected flag to pre-check rows and copy
     * their slugs into the slot, so this is how changes callers make to those flags become
     * visible.
     */
    public void notifyAdapter() {
        multiSelectAdapter.notifyDataSetChanged();
    }



    /**
     * Draws one row per Filter and keeps the static selection slot in step with the rows. Each
     * row's card and its inner layout get identical click handlers, so a tap on either one has the
     * same effect.
     */
    public class MultiSelectAdapter extends RecyclerView.Adapter<MultiSelectAdapter.MyViewHolder> {

        ArrayList<Filter> navDrawerItems;
        /**
         * In single-select mode, this is the adapter position the last tap selected, or -1 for
         * none. Binding checks a row's radio only when its position matches this value, or when
         * its Filter is flagged as selected.
         */
        private int lastCheckedPosition = -1;
        private final Activity activity;
        private boolean isMultipleSelect;
        private SparseBooleanArray itemStateArray = new SparseBooleanArray();
        boolean checking = false;

        public MultiSelectAdapter(Activity activity, ArrayList<Filter> navDrawerItems, boolean isMultipleSelect) {
            this.activity = activity;
            this.navDrawerItems = navDrawerItems;
            this.isMultipleSelect = isMultipleSelect;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with attachToRoot set to false because RecyclerView attaches
            // holder views itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.multiselect_layout, parent, false);

            return new MyViewHolder(itemView);
        }


        /**
         * Binding takes one of three paths: client rows with checkboxes tracked in
         * checkClientItems; rows drawn according to the Filter's field name; and then the
         * selection widget, a checkbox for multi-select or a radio button for single-select. Each
         * path also checks rows whose Filter reports isSelected and copies their slugs into the
         * slot. The slot therefore reflects a preselected option only once its row has been bound.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // In client mode, isMultipleSelect is not consulted. Only from values 1 and 2 get
            // handlers, so any other value leaves client rows without tap handling.
            if(isClient) {
                holder.title.setVisibility(VISIBLE);
                holder.flexibleRatingBar.setVisibility(GONE);
                holder.ratingBar.setVisibility(View.GONE);
                holder.title.setText(navDrawerItems.get(position).getTitle());
                if (from == 1) {
                    // A preselected Filter has its checkbox checked and its slug stored at its own
                    // index. The index matches because filterList and navDrawerItems are the same
                    // list.
                    if (navDrawerItems.get(position).isSelected()) {
                        checkClientItems1[position] = filterList.get(position).getSlug();
                        holder.selectionCheckBox.setChecked(true);
                    }
                    // The handler decides from the checkbox's current state. An unchecked row
                    // becomes checked and stores its slug at this index. A checked row becomes
                    // unchecked and stores an empty string, so the array keeps one entry per
                    // option.
                    holder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!holder.selectionCheckBox.isChecked()) {
                                checkClientItems1[position] = filterList.get(position).getSlug();
                                holder.selectionCheckBox.setChecked(true);
                            } else {
                                checkClientItems1[position] = "";
                                holder.selectionCheckBox.setChecked(false);
                            }

                        }
                    });
                    // The inner layout gets the same toggle, so tapping the row body and tapping
                    // its card behave the same.
                    holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!holder.selectionCheckBox.isChecked()) {
                                checkClientItems1[position] = filterList.get(position).getSlug();
                                holder.selectionCheckBox.setChecked(true);
                            } else {
                                checkClientItems1[position] = "";
                                holder.selectionCheckBox.setChecked(false);
                            }
                        }
                    });
                }else if (from == 2) {
                    // Slot 2 repeats the slot 1 client logic, but writes into checkClientItems2.
                    if (navDrawerItems.get(position).isSelected()) {
                        checkClientItems2[position] = filterList.get(position).getSlug();
                        holder.selectionCheckBox.setChecked(true);
                    }
                    holder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!holder.selectionCheckBox.isChecked()) {
                                checkClientItems2[position] = filterList.get(position).getSlug();
                                holder.selectionCheckBox.setChecked(true);
                            } else {
                                checkClientItems2[position] = "";
                                holder.selectionCheckBox.setChecked(false);
                            }

                        }
                    });
                    holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!holder.selectionCheckBox.isChecked()) {
                                checkClientItems2[position] = filterList.get(position).getSlug();
                                holder.selectionCheckBox.setChecked(true);
                            } else {
                                checkClientItems2[position] = "";
                                holder.selectionCheckBox.setChecked(false);
                            }
                        }
                    });
                }
            }else {

                // Rows for the "class" field show the platform star bar with a star count equal to
                // the Filter's value parsed as an integer. A value of "0" hides the bar and shows
                // a fixed caption in the title instead. The value must parse as an int, or
                // parseInt throws NumberFormatException. Example: value "3" gives a three-star bar
                // and a hidden title.
                if (navDrawerItems.get(position).getFieldName().compareTo("class") == 0) {
                    holder.title.setVisibility(View.GONE);
                    holder.flexibleRatingBar.setVisibility(View.GONE);
                    holder.flexiblePriceBar.setVisibility(View.GONE);
                    holder.ratingBar.setVisibility(View.VISIBLE);
                    if (navDrawerItems.get(position).getValue().compareTo("0") == 0) {
                        holder.ratingBar.setVisibility(View.GONE);
                        holder.title.setVisibility(View.VISIBLE);
                        holder.title.setText("بدون ستاره");
                    } else {
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.title.setVisibility(View.GONE);
                    }


                    // This runs for "0" too, giving the hidden bar zero stars.
                    holder.ratingBar.setNumStars(Integer.parseInt(navDrawerItems.get(position).getValue()));
                }else if(navDrawerItems.get(position).getFieldName().compareTo("PriceRange") == 0){
                    holder.title.setVisibility(View.GONE);
                    holder.flexibleRatingBar.setVisibility(View.GONE);
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.flexiblePriceBar.setVisibility(View.VISIBLE);

                    holder.flexiblePriceBar.setStar(Integer.parseInt(navDrawerItems.get(position).getValue()));

                    if (navDrawerItems.get(position).getValue().compareTo("0") == 0) {
                        holder.flexiblePriceBar.setVisibility(View.GONE);
                        holder.title.setVisibility(View.VISIBLE);
                        holder.title.setText("بدون رده");
                    } else {
                        holder.flexiblePriceBar.setVisibility(View.VISIBLE);
                        holder.title.setVisibility(View.GONE);
                        holder.flexibleRatingBar.setVisibility(View.GONE);
                    }

                }else {
                    // Any other field name gets a plain text row that shows the Filter's getTitle.
                    holder.title.setVisibility(VISIBLE);
                    holder.flexibleRatingBar.setVisibility(GONE);
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.title.setText(navDrawerItems.get(position).getTitle());
                }
                // Multi-select rows show only the checkbox. The branches for slots 1 to 6 below
                // all pre-check preselected rows and install the same toggle on the card and the
                // inner layout. They differ only in which checkItems array they write.
                if (isMultipleSelect) {
                    holder.selectionCheckBox.setVisibility(VISIBLE);
                    holder.selectionRadioButton.setVisibility(GONE);
                    if (from == 1) {
                        if (navDrawerItems.get(position).isSelected()) {
                            checkItems1[position] = filterList.get(position).getSlug();
                            holder.selectionCheckBox.setChecked(true);
                        }
                        holder.cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap toggles the row: the slug goes into this index when
                                // the row gets checked, and an empty string replaces it when
                                // the row is unchecked.
                                if (!holder.selectionCheckBox.isChecked()) {
                                    checkItems1[position] = filterList.get(position).getSlug();
                                    holder.selectionCheckBox.setChecked(true);
                                } else {
                                    checkItems1[position] = "";
                                    holder.selectionCheckBox.setChecked(false);
                                }

                            }
                        });
                        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!holder.selectionCheckBox.isChecked()) {
                                    checkItems1[position] = filterList.get(position).getSlug();
                                    holder.selectionCheckBox.setChecked(true);
                                } else {
                                    checkItems1[position] = "";
                                    holder.selectionCheckBox.setChecked(false);
                                }
                            }
                        });


                    } else if (from == 2) {
                        // Slot 2 follows slot 1 exactly, but writes to checkItems2.
                        if (navDrawerItems.get(position).isSelected()) {
                            checkItems2[position] = filterList.get(position).getSlug();
                            holder.selectionCheckBox.setChecked(true);
                        }
                        holder.cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!holder.selectionCheckBox.isChecked()) {
                                    checkItems2[position] = filterList.get(position).getSlug();
                                    holder.selectionCheckBox.setChecked(true);
                                } else {
                                    checkItems2[position] = "";
                                    holder.selectionCheckBox.setChecked(false);
                                }
                            }
                        });
                        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!holder.selectionCheckBox.isChecked()) {
                                    checkItems2[position] = filterList.get(position).getSlug();
                                    holder.selectionCheckBox.setChecked(true);
                                } else {
                                    checkItems2[position] = "";
                                    holder.selectionCheckBox.setChecked(false);
                                }
                            }
                        });
                    } else if (from == 3) {
                        // Slot 3 follows slot 1 exactly, but writes to checkItems3.
                        if (navDrawerItems.get(position).isSelected()) {
                            checkItems3[position] = filterList.get(position).getSlug();
                            holder.selectionCheckBox.setChecked(true);

                        }
                        holder.cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!holder.selectionCheckBox.isChecked()) {
                                    checkItems3[position] = filterList.get(position).getSlug();
                                    holder.selectionCheckBox.setChecked(true);
                                } else {
                                    checkItems3[position] = "";
                                    holder.selectionCheckBox.setChecked(false);
                                }
                            }
                        });
                        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (!holder.selectionCheckBox.isChecked()) {
                                    checkItems3[position] = filterList.get(position).getSlug();
                                    holder.selectionCheckBox.setChecked(true);
                                } else {
                                    checkItems3[position] = "";
                                    holder.selectionCheckBox.setChecked(false);
                                }
                            }
                        });
                    } else if (from == 4) {
                        // Slot 4 follows slot 1 exactly, but writes to checkItems4.
                        if (navDrawerItems.get(position).isSelected()) {
                            checkItems4[position] = filterList.get(position).getSlug();
                            holder.selectionCheckBox.setChecked(true);
                        }
                        holder.cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!holder.selectionCheckBox.isChecked()) {
                                    checkItems4[position] = filterList.get(position).getSlug();
                                    holder.selectionCheckBox.setChecked(true);
                                } else {
                                    checkItems4[position] = "";
                                    holder.selectionCheckBox.setChecked(false);
                                }
                            }
                        });
                        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (!holder.selectionCheckBox.isChecked()) {
                                    checkItems4[position] = filterList.get(position).getSlug();
                                    holder.selectionCheckBox.setChecked(true);
                                } else {
                                    checkItems4[position] = "";
                                    holder.selectionCheckBox.setChecked(false);
                                }
                            }
                        });
                    } else if (from == 5) {
                        // Slot 5 follows slot 1 exactly, but writes to checkItems5.
                        if (navDrawerItems.get(position).isSelected()) {
                            checkItems5[position] = filterList.get(position).getSlug();
                            holder.selectionCheckBox.setChecked(true);
                        }
                        holder.cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!holder.selectionCheckBox.isChecked()) {
                                    checkItems5[position] = filterList.get(position).getSlug();
                                    holder.selectionCheckBox.setChecked(true);
                                } else {
                                    checkItems5[position] = "";
                                    holder.selectionCheckBox.setChecked(false);
                                }
                            }
                        });
                        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (!holder.selectionCheckBox.isChecked()) {
                                    checkItems5[position] = filterList.get(position).getSlug();
                                    holder.selectionCheckBox.setChecked(true);
                                } else {
                                    checkItems5[position] = "";
                                    holder.selectionCheckBox.setChecked(false);
                                }
                            }
                        });
                    } else if (from == 6) {
                        // Slot 6 follows slot 1 exactly, but writes to checkItems6.
                        if (navDrawerItems.get(position).isSelected()) {
                            checkItems6[position] = filterList.get(position).getSlug();
                            holder.selectionCheckBox.setChecked(true);
                        }
                        holder.cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!holder.selectionCheckBox.isChecked()) {
                                    checkItems6[position] = filterList.get(position).getSlug();
                                    holder.selectionCheckBox.setChecked(true);
                                } else {
                                    checkItems6[position] = "";
                                    holder.selectionCheckBox.setChecked(false);
                                }

                            }
                        });
                        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!holder.selectionCheckBox.isChecked()) {
                                    checkItems6[position] = filterList.get(position).getSlug();
                                    holder.selectionCheckBox.setChecked(true);
                                } else {
                                    checkItems6[position] = "";
                                    holder.selectionCheckBox.setChecked(false);
                                }
                            }
                        });
                    }
                }else {
                    // Single-select rows show only the radio button. Its checked state is set from
                    // lastCheckedPosition first and then forced on for a preselected Filter, which
                    // also copies that slug into the slot.
                    holder.selectionCheckBox.setVisibility(GONE);
                    holder.selectionRadioButton.setVisibility(VISIBLE);

                    if (from == 1) {
                        // Setting the radio state explicitly on every bind replaces whatever state
                        // a recycled holder showed. Only the remembered position, or a preselected
                        // row, appears checked.
                        holder.selectionRadioButton.setChecked(position == lastCheckedPosition);
                        if (navDrawerItems.get(position).isSelected()) {
                            slugSelected1 = navDrawerItems.get(position).getSlug();
                            holder.selectionRadioButton.setChecked(true);

                        }

                        // A tap first clears every Filter's selected flag and empties the slot, so
                        // during the rebind no preselected row checks itself again. A row that was
                        // already checked is then deselected; otherwise its slug is stored and its
                        // position remembered. Example: item 1 is preselected and the user taps
                        // item 3. All flags are cleared, slugSelected1 becomes item 3's slug,
                        // lastCheckedPosition becomes 3, and the rebind checks only row 3.
                        holder.cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int i = 0; i < navDrawerItems.size(); i++) {
                                    slugSelected1 = "";
                                    navDrawerItems.get(i).setSelected(false);
                                }
                                if (holder.selectionRadioButton.isChecked()) {
                                    slugSelected1 = "";
                                    // No position is kept and the whole list rebound, so every
                                    // row's radio is unchecked by the position check at the top of
                                    // this branch.
                                    lastCheckedPosition = -1;
                                    notifyDataSetChanged();
                                    holder.selectionRadioButton.setChecked(false);
                                } else {
                                    slugSelected1 = navDrawerItems.get(position).getSlug();
                                    // getAdapterPosition returns the holder's position at the
                                    // moment of the tap. That is the number the position check
                                    // compares against during the rebind.
                                    lastCheckedPosition = holder.getAdapterPosition();
                                    notifyDataSetChanged();
                                    // The radio is also set directly on this holder after the
                                    // rebind is requested, so the tapped row shows its new state
                                    // at once.
                                    holder.selectionRadioButton.setChecked(true);
                                }
                            }
                        });
                        // The inner layout gets the identical handler, so a tap on either target
                        // selects or deselects the row.
                        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int i = 0; i < navDrawerItems.size(); i++) {
                                    slugSelected1 = "";
                                    navDrawerItems.get(i).setSelected(false);
                                }
                                if (holder.selectionRadioButton.isChecked()) {
                                    slugSelected1 = "";
                                    lastCheckedPosition = -1;
                                    notifyDataSetChanged();
                                    holder.selectionRadioButton.setChecked(false);
                                } else {
                                    slugSelected1 = navDrawerItems.get(position).getSlug();
                                    lastCheckedPosition = holder.getAdapterPosition();
                                    notifyDataSetChanged();
                                    holder.selectionRadioButton.setChecked(true);
                                }
                            }
                        });

                    } else if (from == 2) {
                        // Slot 2 repeats the slot 1 single-select logic on slugSelected2.
                        holder.selectionRadioButton.setChecked(position == lastCheckedPosition);
                        if (navDrawerItems.get(position).isSelected()) {
                            slugSelected2 = navDrawerItems.get(position).getSlug();
                            holder.selectionRadioButton.setChecked(true);

                        }

                        holder.cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int i = 0; i < navDrawerItems.size(); i++) {
                                    slugSelected2 = "";
                                    navDrawerItems.get(i).setSelected(false);
                                }
                                if (holder.selectionRadioButton.isChecked()) {
                                    slugSelected2 = "";
                                    lastCheckedPosition = -1;
                                    notifyDataSetChanged();
                                    holder.selectionRadioButton.setChecked(false);
                                } else {
                                    slugSelected2 = navDrawerItems.get(position).getSlug();
                                    lastCheckedPosition = holder.getAdapterPosition();
                                    notifyDataSetChanged();
                                    holder.selectionRadioButton.setChecked(true);
                                }
                            }
                        });
                        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int i = 0; i < navDrawerItems.size(); i++) {
                                    slugSelected2 = "";
                                    navDrawerItems.get(i).setSelected(false);
                                }
                                if (holder.selectionRadioButton.isChecked()) {
                                    slugSelected2 = "";
                                    lastCheckedPosition = -1;
                                    notifyDataSetChanged();
                                    holder.selectionRadioButton.setChecked(false);
                                } else {
                                    slugSelected2 = navDrawerItems.get(position).getSlug();
                                    lastCheckedPosition = holder.getAdapterPosition();
                                    notifyDataSetChanged();
                                    holder.selectionRadioButton.setChecked(true);
                                }
                            }
                        });
                    } else if (from == 3) {
                        // Slot 3 repeats the slot 1 single-select logic on slugSelected3.
                        holder.selectionRadioButton.setChecked(position == lastCheckedPosition);
                        if (navDrawerItems.get(position).isSelected()) {
                            slugSelected3 = navDrawerItems.get(position).getSlug();
                            holder.selectionRadioButton.setChecked(true);

                        }
                        holder.cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                for (int i = 0; i < navDrawerItems.size(); i++) {
                                    slugSelected3 = "";
                                    navDrawerItems.get(i).setSelected(false);
                                }
                                if (holder.selectionRadioButton.isChecked()) {
                                    slugSelected3 = "";
                                    lastCheckedPosition = -1;
                                    notifyDataSetChanged();
                                    holder.selectionRadioButton.setChecked(false);
                                } else {
                                    slugSelected3 = navDrawerItems.get(position).getSlug();
                                    lastCheckedPosition = holder.getAdapterPosition();
                                    notifyDataSetChanged();
                                    holder.selectionRadioButton.setChecked(true);
                                }
                            }
                        });
                        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                for (int i = 0; i < navDrawerItems.size(); i++) {
                                    slugSelected3 = "";
                                    navDrawerItems.get(i).setSelected(false);
                                }
                                if (holder.selectionRadioButton.isChecked()) {
                                    slugSelected3 = "";
                                    lastCheckedPosition = -1;
                                    notifyDataSetChanged();
                                    holder.selectionRadioButton.setChecked(false);
                                } else {
                                    slugSelected3 = navDrawerItems.get(position).getSlug();
                                    lastCheckedPosition = holder.getAdapterPosition();
                                    notifyDataSetChanged();
                                    holder.selectionRadioButton.setChecked(true);
                                }
                            }
                        });
                    } else if (from == 4 || from == 5 || from == 6) {
                        // Slots 4 to 6 share these rows; setSlugSelected writes to this
                        // component's slot.
                        holder.selectionRadioButton.setChecked(position == lastCheckedPosition);
                        if (navDrawerItems.get(position).isSelected()) {
                            setSlugSelected(navDrawerItems.get(position).getSlug());
                            holder.selectionRadioButton.setChecked(true);

                        }
                        holder.cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The loop clears each Filter's selected flag and leaves this
                                // component's slot empty before the tap below is applied.
                                for (int i = 0; i < navDrawerItems.size(); i++) {
                                    setSlugSelected("");
                                    navDrawerItems.get(i).setSelected(false);
                                }
                                if (holder.selectionRadioButton.isChecked()) {
                                    setSlugSelected("");
                                    lastCheckedPosition = -1;
                                    notifyDataSetChanged();
                                    holder.selectionRadioButton.setChecked(false);
                                } else {
                                    // The tapped row's slug goes to slot 4, 5 or 6, depending on
                                    // this component's from value.
                                    setSlugSelected(navDrawerItems.get(position).getSlug());
                                    lastCheckedPosition = holder.getAdapterPosition();
                                    notifyDataSetChanged();
                                    holder.selectionRadioButton.setChecked(true);
                                }
                            }
                        });
                        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                for (int i = 0; i < navDrawerItems.size(); i++) {
                                    setSlugSelected("");
                                    navDrawerItems.get(i).setSelected(false);
                                }
                                if (holder.selectionRadioButton.isChecked()) {
                                    setSlugSelected("");
                                    lastCheckedPosition = -1;
                                    notifyDataSetChanged();
                                    holder.selectionRadioButton.setChecked(false);
                                } else {
                                    setSlugSelected(navDrawerItems.get(position).getSlug());
                                    lastCheckedPosition = holder.getAdapterPosition();
                                    notifyDataSetChanged();
                                    holder.selectionRadioButton.setChecked(true);
                                }
                            }
                        });
                    }
                }

            }

        }


        /**
         * Writes a single-select result to the slot of this component's from value, 4 to 6.
         */
        private void setSlugSelected(String slug) {
            // Any from value other than 4 or 5 falls through to slot 6. The only callers are
            // inside the branch for 4, 5 or 6, so no other value reaches here.
            if (from == 4) slugSelected4 = slug;
            else if (from == 5) slugSelected5 = slug;
            else slugSelected6 = slug;
        }

        @Override
        public int getItemCount() {
            // One row per Filter, read from the list each time it is asked. Callers that change
            // the list's size need to call notifyAdapter.
            return navDrawerItems.size();
        }

        /**
         * Holds a row's views, looked up once when the row is inflated so that later binds reuse
         * them. flexibleRatingBar and flexiblePriceBar come from the com.hedgehog.ratingbar
         * library and are a different type from the platform RatingBar used for class rows.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView title, count, username;
            public RelativeLayout cardView;
            public RelativeLayout relativeLayout;
            public RadioButton selectionRadioButton;
            public CheckBox selectionCheckBox;
            RatingBar ratingBar;
            com.hedgehog.ratingbar.RatingBar flexibleRatingBar;
            com.hedgehog.ratingbar.RatingBar flexiblePriceBar;

            public MyViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.title);
                cardView = view.findViewById(R.id.cardView);
                relativeLayout = view.findViewById(R.id.relativeLayout);
                selectionCheckBox = view.findViewById(R.id.checkbox);
                selectionRadioButton = view.findViewById(R.id.radio);
                ratingBar = view.findViewById(R.id.ratingBar);
                flexibleRatingBar = view.findViewById(R.id.flexibleRatingBar);
                flexiblePriceBar = view.findViewById(R.id.flexiblePriceBar);
            }
        }
    }
}
