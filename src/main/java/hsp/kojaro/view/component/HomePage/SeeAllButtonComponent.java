/*
 * Builds a tappable "see all" row that opens ListActivity for one entity type. The programmatic
 * constructor takes an Activity and a type code, inflates R.layout.component_seeallbutton and
 * calls setupViewItems. That method picks a label for codes "1" to "4" and wires a click that
 * passes the code as the EntityType extra. setText can replace the label afterwards.
 */
package hsp.kojaro.view.component.HomePage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hsp.kojaro.R;
import hsp.kojaro.view.activity.ListActivity;

public class SeeAllButtonComponent extends LinearLayout {
    private LinearLayout layout;
    Activity activity;
    String entityType;

    public SeeAllButtonComponent(Activity activity , String entityType) {
        super(activity);
        // Saved because the click listener starts ListActivity from this Activity.
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.component_seeallbutton, this, true);
        this.entityType=entityType;
        setupViewItems();

    }

    /**
     * Declared in a layout, the button has no entity type: it keeps the layout's label and opens
     * the list of every type.
     */
    public SeeAllButtonComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast throws a ClassCastException if the inflating context is not itself an Activity.
        this.activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.component_seeallbutton, this, true);
        this.entityType = "";
        setupViewItems();
    }
    TextView text ;

    /**
     * Overrides the label that setupViewItems chose for the entity type. It can only run after
     * construction has found the text view.
     */
    public void setText(String text2){
        text.setText(text2);
    }
    private void setupViewItems() {

        text=findViewById(R.id.text);
         layout = findViewById(R.id.layout);
        // compareTo(...)==0 is an exact string match. A null entityType throws a
        // NullPointerException here, and any other code, including "", keeps the label from the
        // layout.
        if (entityType.compareTo("1")==0){
            text.setText("دیدن همه ی هتل ها");
        }
        else  if (entityType.compareTo("2")==0){
            text.setText("دیدن همه ی رستوران ها");
        }   else  if (entityType.compareTo("3")==0){
            text.setText("دیدن همه ی دیدنی ها");
        }   else  if (entityType.compareTo("4")==0){
            text.setText("دیدن همه ی تور ها");
        }
        // The listener reads the entityType field when tapped and sends it as the only extra,
        // under the key EntityType.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(activity , ListActivity.class);
                intent.putExtra("EntityType",entityType);
                activity.startActivity(intent);

            }
        });
    }
    public void setClick(){
    }



}
