/*
 * Builds a contact box from a phone number, an email, a website and a list of Category entries
 * that describe social accounts. Each entry named Instagram, Facebook, Twitter or Telegram reveals
 * the matching icon and makes it open that network's base URL with the entry's image value
 * appended. The phone, mail and site rows are shown only for non-null values, and a tap opens the
 * dialer, a mail chooser or a browser. Everything is wired once in setupViewItems, which the
 * five-argument constructor calls after inflation.
 */
package hsp.kojaro.view.component.DetailPage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hsp.kojaro.R;
import hsp.kojaro.model.Category;

import java.util.ArrayList;

public class ContactBoxComponent extends LinearLayout {

    RelativeLayout telLayout;
    RelativeLayout mailLayout;
    RelativeLayout siteLayout;
    private CardView previusCard;
    private CardView nextCard;
    String text;
    TextView titleText;
    TextView phone;
    ImageView instagram;
    ImageView telegram;
    ImageView facebook;
    ImageView twitter;
    TextView email;
    TextView website;
    String phonetxt;
    String emailtxt;
    String websitetxt;
    /**
     * Only getName and getImage are read from each entry: the name picks the network, and the
     * image value is the part appended to that network's URL.
     */
    private ArrayList<Category> tourFeatureList;

    /**
     * Inflation constructor: it neither inflates nor wires the views.
     */
    public ContactBoxComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * tourFeatureList must be non-null, because setupViewItems iterates it; an empty list leaves
     * every social icon in its layout default state.
     */
    public ContactBoxComponent(Context context, String phonetxt, String emailtxt, String websitetxt, ArrayList<Category> tourFeatureList) {
        super(context);
        this.phonetxt = phonetxt;
        this.emailtxt = emailtxt;
        this.websitetxt = websitetxt;
        this.tourFeatureList = tourFeatureList;
        LayoutInflater.from(context).inflate(R.layout.component_contact,this, true);
        setupViewItems(context);
    }

    private void setupViewItems(final Context context) {
        telLayout = findViewById(R.id.tellayout);
        mailLayout = findViewById(R.id.maillayout);
        siteLayout = findViewById(R.id.sitelayout);
        twitter = findViewById(R.id.twitter);
        instagram = findViewById(R.id.instagram);
        facebook = findViewById(R.id.facebook);
        telegram = findViewById(R.id.telegram);
        phone =  findViewById(R.id.telTxt);
        email =  findViewById(R.id.mailTxt);
        website =  findViewById(R.id.siteTxt);
        // Names are matched exactly and case-sensitively, so "instagram" falls to default and is
        // ignored. If two entries share a name, the later listener replaces the earlier one, so
        // the icon opens the last entry's value.
        for (int i=0;i<tourFeatureList.size();i++) {
            Log.d("name i ",tourFeatureList.get(i).getName()+" -");
            switch (tourFeatureList.get(i).getName()) {
                case "Instagram":
                    instagram.setVisibility(VISIBLE);
                    int finalI = i;
                    instagram.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/"+ tourFeatureList.get(finalI).getImage()));
                            context.startActivity(browserIntent);

                        }
                    });
                    break;
                case "Facebook":
                    facebook.setVisibility(VISIBLE);
                    int finalI1 = i;
                    facebook.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"+ tourFeatureList.get(finalI1).getImage()));
                            context.startActivity(browserIntent);
                        }
                    });
                    break;
                case "Twitter":
                    twitter.setVisibility(VISIBLE);
                    int finalI2 = i;
                    twitter.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.twitter.com/"+ tourFeatureList.get(finalI2).getImage()));
                            context.startActivity(browserIntent);
                        }
                    });
                    break;
                case "Telegram":
                    telegram.setVisibility(VISIBLE);
                    int finalI3 = i;
                    telegram.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.t.me/"+ tourFeatureList.get(finalI3).getImage()));
                            context.startActivity(browserIntent);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
        Log.d("phonetxt",phonetxt+" --");

        // Null hides the row, while an empty string still shows it.
        if (phonetxt!=null){
            telLayout.setVisibility(VISIBLE);
            phone.setText(phonetxt);
        }else {
            telLayout.setVisibility(GONE);
        }
        if (emailtxt!=null){
            mailLayout.setVisibility(VISIBLE);
            email.setText(emailtxt);
        }else {
            mailLayout.setVisibility(GONE);
        }
        if (websitetxt!=null){
            siteLayout.setVisibility(VISIBLE);
            website.setText(Html.fromHtml("<a href=\"http://" +websitetxt+ "\">"+websitetxt+"</a>"));
            website.setClickable(true);
            website.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            siteLayout.setVisibility(GONE);
        }
        // The row listeners are attached whether or not a row is visible, but a GONE row cannot be
        // tapped, so they fire only for values that are present.
        telLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:"+phonetxt));
                context.startActivity(callIntent);
            }
        });

        siteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure to start a browser, such as no app handling the URI, is caught here,
                // and the tap then has no visible effect.
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"+websitetxt));
                    context.startActivity(browserIntent);
                }catch (Exception e){

                }
            }
        });

        mailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Email = new Intent(Intent.ACTION_SEND);
                // The mail type, so the chooser offers mail apps; subject and body start empty.
                Email.setType("message/rfc822");
                // EXTRA_EMAIL takes an array of recipients; here it holds only emailtxt.
                Email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailtxt});
                Email.putExtra(Intent.EXTRA_SUBJECT, "");
                Email.putExtra(Intent.EXTRA_TEXT, "");
                // createChooser with an empty title lets the user pick which app sends the mail.
                context.startActivity(Intent.createChooser(Email, ""));
            }
        });
    }
}
