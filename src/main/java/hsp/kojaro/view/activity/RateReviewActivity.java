package hsp.kojaro.view.activity;

import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * SKELETON (lead): to be completed.
 */
public class RateReviewActivity extends AppCompatActivity {

    public static ArrayList<String> imageEncodedList = new ArrayList<String>();
    public static int REQUEST_CODE = 123;
}
