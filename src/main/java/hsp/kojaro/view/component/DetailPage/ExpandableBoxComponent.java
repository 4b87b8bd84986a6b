/*
 * Shows a titled block of long text that expands and collapses when tapped. The three-argument
 * constructor stores the title and body, inflates component_expandable and calls setupViewItems.
 * That method fills both views, sets a 750 ms fast-out-slow-in animation for both directions and
 * wires the click handlers. Tapping either the text or the moretxt view toggles the text, and
 * moretxt is visible only while the text reports itself expanded.
 */
package hsp.kojaro.view.component.DetailPage;

import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import hsp.kojaro.R;

public class ExpandableBoxComponent extends LinearLayout {
    ExpandableTextView expandableTextView;
    private TextView title;
    private TextView moretxt;
    /**
     * Kept for the color lookups in the text click handler.
     */
    private Context context;

    String titledesc;
    String contentdesc;


    /**
     * Inflates nothing, so the setters below need the three-argument constructor to have run.
     */
    public ExpandableBoxComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableBoxComponent(Context context, String titledesc, String contentdesc) {
        super(context);

        this.context = context;
        this.titledesc = titledesc;
        this.contentdesc = contentdesc;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.component_expandable, this, true);
        setupViewItems();
    }


    private void setupViewItems() {
        expandableTextView = findViewById(R.id.expandableTextView);
        title = findViewById(R.id.title);
        moretxt = findViewById(R.id.moretxt);

        title.setText(titledesc);
        expandableTextView.setText(contentdesc);
        expandableTextView.setAnimationDuration(750L);
        expandableTextView.setInterpolator(new FastOutSlowInInterpolator());
        expandableTextView.setExpandInterpolator(new FastOutSlowInInterpolator());
        expandableTextView.setCollapseInterpolator(new FastOutSlowInInterpolator());

        expandableTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read right after toggle, so expanded text is drawn in colorGray2
                // and collapsed text in textGray.
                expandableTextView.toggle();
                if (expandableTextView.isExpanded()) {
                    moretxt.setVisibility(VISIBLE);
                    expandableTextView.setTextColor(context.getResources().getColor(R.color.colorGray2));

                }
                else {
                    moretxt.setVisibility(GONE);
                    expandableTextView.setTextColor(context.getResources().getColor(R.color.textGray));

                }
            }
        });

        moretxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as tapping the text, but the text color is left as it is.
                expandableTextView.toggle();
                if (expandableTextView.isExpanded()) {
                    moretxt.setVisibility(VISIBLE);
                }
                else {
                    moretxt.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Replaces the body text after construction.
     */
    public void setTextContent(String content) {
        expandableTextView.setText(content);
    }

    public void setTextTitle(String content) {
        title.setText(content);
    }
}
