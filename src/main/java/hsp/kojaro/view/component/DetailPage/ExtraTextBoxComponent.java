/*
 * Shows a box with a title and a content text, each filled from an HTML string. The constructor
 * inflates component_extratext and looks up both views. setTitleText and setContentText then parse
 * their argument with Html.fromHtml before setting it.
 */
package hsp.kojaro.view.component.DetailPage;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import hsp.kojaro.R;

public class ExtraTextBoxComponent extends LinearLayout {

   TextView title;
   TextView content;


    private CardView nextCard;
    private CardView previusCard;


    /**
     * Inflates nothing, so the setters need the Context-only constructor to have run.
     */
    public ExtraTextBoxComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtraTextBoxComponent(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.component_extratext, this, true);
        setupViewItems(context);
    }

    private void setupViewItems(Context context) {
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
    }

    public void setTitleText(String text) {
        // From API 24 (N), the form that takes a flag is used with FROM_HTML_MODE_COMPACT; older
        // versions only have the single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            title.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        } else {
            title.setText(Html.fromHtml(text));
        }
    }

    /**
     * Same version split as setTitleText, applied to the content view.
     */
    public void setContentText(String text) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            content.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        } else {
            content.setText(Html.fromHtml(text));
        }
    }

}
