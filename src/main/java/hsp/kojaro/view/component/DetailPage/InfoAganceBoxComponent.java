/*
 * Shows a company's contact card: logo, name, a read-only star rating, address, phone, email and
 * website rows, and social-network icons. The data constructor stores every value, inflates
 * component_infoagance and then binds everything in setupViewItems; the XML constructor does none
 * of this. Each contact row is hidden when its string is empty. Tapping a row opens the dialer, a
 * browser or an email chooser. A social icon is shown only for a list entry named Instagram,
 * Facebook, Telegram or Twitter, and tapping it opens that entry's value as a URI.
 */
package hsp.kojaro.view.component.DetailPage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hedgehog.ratingbar.RatingBar;

import hsp.kojaro.R;
import hsp.kojaro.model.Tag;

import java.util.ArrayList;

public class InfoAganceBoxComponent extends LinearLayout{
    TextView title;
    TextView content;
    RatingBar ratingBar;
    ImageView coImage;
    TextView coNameText;
    TextView addressTxt;
    TextView telTxt;
    TextView mailTxt;
    TextView siteTxt;
    ImageView facebook;
    ImageView instagram;
    ImageView twitter;
    ImageView telegram;
    private CardView previusCard;
    private CardView nextCard;
    TextView distanceText;
    RelativeLayout addresslayout;
    RelativeLayout telLayout;
    RelativeLayout siteLayout;
    RelativeLayout mailLayout;
    /**
     * This empty list is replaced by the constructor's socialList argument before setupViewItems
     * iterates it.
     */
    private ArrayList<Tag> socialList=new ArrayList<>();
    String logoimg;
    String coName;
    String coRate;
    String coReviewCount;
    String coAddress;
    String coPhone;
    String coEmail;
    String coWebsite;

    public InfoAganceBoxComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoAganceBoxComponent(final Context context, String logoimg, String coName, String coRate, String coReviewCount, String coAddress, String coPhone, String coEmail, String coWebsite,ArrayList<Tag> socialList) {
        super(context);
        this.logoimg=logoimg;
        this.coName=coName;
        this.coRate=coRate;
        this.coReviewCount=coReviewCount;
        this.coAddress=coAddress;
        this.coPhone=coPhone;
        this.coEmail=coEmail;
        this.coWebsite=coWebsite;
        this.socialList=socialList;
        LayoutInflater.from(context).inflate(R.layout.component_infoagance, this, true);
        setupViewItems(context);
    }

    private void setupViewItems(final Context context){
        coNameText = findViewById(R.id.coName);
        ratingBar = findViewById(R.id.RatingBar);
        // Turns off clicks on the library rating bar, so the stars only display coRate.
        ratingBar.setmClickable(false);
        coImage=findViewById(R.id.coImage);
        addressTxt=findViewById(R.id.addressTxt);
        telTxt=findViewById(R.id.telTxt);
        mailTxt=findViewById(R.id.mailTxt);

        facebook=findViewById(R.id.facebook);
        telegram=findViewById(R.id.telegram);
        instagram=findViewById(R.id.instagram);
        twitter=findViewById(R.id.twitter);
        addresslayout=findViewById(R.id.addresslayout);
        telLayout=findViewById(R.id.tellayout);
        mailLayout=findViewById(R.id.maillayout);
        siteLayout=findViewById(R.id.sitelayout);
        siteTxt=findViewById(R.id.siteTxt);

        // The same default drawable shows while loading and on failure. DiskCacheStrategy.ALL
        // stores both the fetched and the decoded image on disk.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.defaultimg)
                .error(R.drawable.defaultimg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .dontTransform();
        // thumbnail(1f) requests a thumbnail at the full size of the main image, loaded alongside
        // it.
        Glide.with(context).load(logoimg).thumbnail(1f).apply(options).into(coImage);
        coNameText.setText(coName);
        // A null rating leaves the bar at its default. "4.5" sets 4.5 stars, while a value
        // Float.parseFloat rejects, such as "abc", is caught and leaves the bar unchanged.
        if (coRate!=null) {
            try {
                ratingBar.setStar(Float.parseFloat(coRate));
            }catch (Exception ignored) {
            }
        }
        // compareTo is called on the value itself, so coAddress, coPhone, coEmail and coWebsite
        // must be non-null here, unlike coRate. Only the exact empty string hides a row; a value
        // of " " keeps it visible.
        if (coAddress.compareTo("")==0) {
            addresslayout.setVisibility(View.GONE);
        } else {
            addresslayout.setVisibility(View.VISIBLE);
        }
        if (coPhone.compareTo("") ==0) {
            telLayout.setVisibility(View.GONE);
        } else {
            telLayout.setVisibility(View.VISIBLE);
        }
        if (coEmail.compareTo("") ==0) {
            mailLayout.setVisibility(View.GONE);
        } else {
            mailLayout.setVisibility(View.VISIBLE);
        }
        if (coWebsite.compareTo("") ==0) {
            siteLayout.setVisibility(View.GONE);
        } else {
            siteLayout.setVisibility(View.VISIBLE);
        }
        // The text is set even on hidden rows, which shows an empty string.
        addressTxt.setText(coAddress);
        telTxt.setText(coPhone);
        mailTxt.setText(coEmail);
        siteTxt.setText(coWebsite);

        // Names must match exactly, case included. An unknown name such as "instagram" is ignored,
        // and icons with no matching entry keep their layout visibility. If a name appears twice,
        // the later entry's listener replaces the earlier one.
        for (int i=0;i<socialList.size();i++) {
            switch (socialList.get(i).getName()){
                case "Instagram":
                    instagram.setVisibility(View.VISIBLE);
                    // The loop index is copied into a final local so the anonymous listener can
                    // capture it. The listener reads socialList at that index only when clicked.
                    final int finalI3 = i;
                    instagram.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Uri.parse does not validate. A value no installed app can open
                                // makes startActivity throw, and the exception is swallowed here,
                                // so the tap does nothing.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialList.get(finalI3).getValue()));
                                context.startActivity(browserIntent);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                    break;
                case "Facebook":
                    facebook.setVisibility(View.VISIBLE);
                    final int finalI2 = i;
                    facebook.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialList.get(finalI2).getValue()));
                                context.startActivity(browserIntent);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                    break;
                case "Telegram":
                    telegram.setVisibility(View.VISIBLE);
                    final int finalI1 = i;
                    telegram.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialList.get(finalI1).getValue()));
                                context.startActivity(browserIntent);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                    break;
                case "Twitter":
                    twitter.setVisibility(View.VISIBLE);
                    final int finalI = i;
                    twitter.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialList.get(finalI).getValue()));
                                context.startActivity(browserIntent);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                    break;
            }

        }

        // ACTION_DIAL only opens the dialer with the number filled in, e.g. "tel:02112345678"; it
        // places no call.
        telLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + coPhone));
                context.startActivity(intent);
            }
        });

        siteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + coWebsite));
                    context.startActivity(browserIntent);
                } catch (Exception ignored) {
                }
            }
        });

        // The "message/rfc822" type narrows the chooser to apps that handle email. EXTRA_EMAIL
        // takes an array, so the single address is wrapped in a one-element String[].
        mailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                // Subject and body start empty; the chooser has an empty title.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ coEmail });
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                context.startActivity(Intent.createChooser(emailIntent, ""));
            }
        });

    }

    public void setContentText( ){

        content.setText("");
    }

}
