/*
 * Builds a tappable card for a detail page that opens either the review screen or the add-picture
 * screen for one entity, depending on type. The Activity constructor stores the entity id, display
 * type and mode, inflates the layout into itself and then wires the card. setupViewItems reads
 * those fields, so they must be set before it runs. On tap, a logged-in user gets an Intent
 * carrying entityId and a numeric entityType string mapped from displayType; otherwise an info
 * toast appears and a login dialog opens.
 */
package hsp.kojaro.view.component.DetailPage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.view.activity.AddPictureActivity;
import hsp.kojaro.view.activity.RateReviewActivity;
import hsp.kojaro.view.dialog.LoginDialog;

public class AddButtonComponent extends LinearLayout {
    /**
     * Mode switch: 1 means the review button and any other value means the add-picture button. It
     * decides both the label and colour and which screen a tap opens.
     */
    int type;
    String entityId;
    String displayType ;
    private CardView cardView;
    TextView text;
    TextView content;
    TextView title;
    ImageView image;
    TextView distanceText;
    private CardView previusCard;
    Activity activity;

    /**
     * Layout-inflation constructor: it neither inflates component_addbutton nor wires the card,
     * and activity, entityId and displayType stay null.
     */
    public AddButtonComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddButtonComponent(Activity activity,String entityId,String displayType,int type) {
        super(activity);
        this.activity = activity;
        this.entityId = entityId;
        this.displayType = displayType;
        this.type = type;
        // Inflation must come before setupViewItems, because its findViewById calls only find
        // views that are attached here; attachToRoot true makes this layout their parent.
        LayoutInflater.from(activity).inflate(R.layout.component_addbutton,this, true);
        setupViewItems(activity);
    }

    private void setupViewItems(final Context context) {
        cardView = findViewById(R.id.cardView);
        image = findViewById(R.id.image);
        title = findViewById(R.id.title);
        // Only type 1 gets the accent-coloured review card; every other value, such as 0 or 2,
        // falls to the primary-coloured photo card.
        if (type==1){
            title.setText("نوشتن بررسی");
            image.setImageResource(R.drawable.ic_chat_white_24dp);
            cardView.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
        }else {
            title.setText("افزودن عکس");
            image.setImageResource(R.drawable.ic_add_a_photo_white_24dp);
            cardView.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }

        cardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag is read at tap time, not at construction, so a user who logs in
                // through the dialog and then taps again is let through.
                if (AppController.getInstance().getPrefManger().getLogin()) {
                    if (type==1){
                        Intent intent = new Intent(activity, RateReviewActivity.class);

                        // Maps displayType to an entityType code: Hotel gives 1, Restaurant 2,
                        // Attraction 3 and Tour 4. A value that matches none of them adds no
                        // entityType extra. displayType must be non-null, or compareTo throws.
                        if ((displayType.compareTo("Hotel") == 0)) {
                            intent.putExtra("entityType", "1");

                        }else if ((displayType.compareTo("Restaurant") == 0)) {
                            intent.putExtra("entityType", "2");
                        }else if ((displayType.compareTo("Attraction") == 0)) {
                            intent.putExtra("entityType", "3");
                        }else if ((displayType.compareTo("Tour") == 0)) {
                            intent.putExtra("entityType", "4");
                        }



                        intent.putExtra("entityId", entityId);
                        Log.d("entities 1", entityId + " -- " + displayType);
                        activity.startActivity(intent);
                    }else {
                        // Uses the same entityType mapping and the same extras as the review
                        // branch; only the target activity differs.
                        Intent intent = new Intent(activity, AddPictureActivity.class);

                        if ((displayType.compareTo("Hotel") == 0)) {
                            intent.putExtra("entityType", "1");

                        }else if ((displayType.compareTo("Restaurant") == 0)) {
                            intent.putExtra("entityType", "2");
                        }else if ((displayType.compareTo("Attraction") == 0)) {
                            intent.putExtra("entityType", "3");
                        }else if ((displayType.compareTo("Tour") == 0)) {
                            intent.putExtra("entityType", "4");
                        }



                        intent.putExtra("entityId", entityId);
                        Log.d("entities 1", entityId + " -- " + displayType);
                        activity.startActivity(intent);
                    }

                }else {
                    // Not logged in: a long info toast says a login is needed, then a LoginDialog
                    // is shown over the host activity, and no screen is started.
                    Toasty.info(activity,"برای ثبت بررسی و افزودن عکس باید وارد حساب کاربری خود شوید.",Toast.LENGTH_LONG).show();
                    LoginDialog dialog=new LoginDialog(activity);
                    dialog.show();
                }

            }
        });
    }
}
