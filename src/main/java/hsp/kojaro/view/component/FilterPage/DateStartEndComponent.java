/*
 * Lets the user pick a start and an end date for a filter in either the Gregorian or the Persian
 * calendar. The choice is published in the static dateStartEnd as "date_<start>_<end>", with both
 * dates in Gregorian form. Each button calls createDialog, which picks the calendar from
 * firstEnglish; the dialog's switch flips that flag and reopens the dialog in the other calendar.
 * An end date earlier than the start is refused with a toast. The reset area clears both dates and
 * the published value.
 */
package hsp.kojaro.view.component.FilterPage;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hsp.kojaro.R;
import hsp.kojaro.helper.JalaliCalendar;
import hsp.kojaro.persianmaterialdatetimepicker.date.DatePickerDialog;
import hsp.kojaro.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateStartEndComponent extends LinearLayout {

    public TextView text,title,subtitle;
    Date strDate;
    Activity activity;

    /**
     * These fields hold the text shown on the buttons, in the calendar the date was picked in. The
     * Miladi fields below hold the Gregorian form that goes into dateStartEnd.
     */
    private String startDateText = "";
    private String endDateText = "";
    private String startMiladiDateText = "";
    private String endMiladiDateText = "";
    private Button buttonStart, buttonEnd;
    /**
     * The field is static, so every instance of this component reads and writes the same value. It
     * is null until the first pick or reset.
     */
    public static String dateStartEnd;
    private String slug = "date";
    public RelativeLayout relativelayout,reset;
    public  DateStartEndComponent(Activity context){
        super(context);
        this.activity = context;
        LayoutInflater.from(context).inflate(R.layout.component_datestart, this, true);
        setupViewItems(context);
    }


    /**
     * Only the display texts are preset here. The Gregorian fields, which dateStartEnd is built
     * from, stay empty until a date is picked.
     */
    public DateStartEndComponent(Activity context, String startDateText, String endDateText) {
        super(context);
        this.activity = context;
        LayoutInflater.from(context).inflate(R.layout.component_datestart, this, true);
        this.startDateText = startDateText;
        this.endDateText = endDateText;
        setupViewItems(context);
    }

    /**
     * Inflation from XML lands here and sets nothing up: no layout, buttons or listeners.
     */
    public DateStartEndComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private void setupViewItems(Context context) {
        buttonStart = findViewById(R.id.buttonStart);
        buttonEnd = findViewById(R.id.buttonEnd);
        reset = findViewById(R.id.reset);




        // Reset clears the display and Gregorian texts together and sets dateStartEnd to the empty
        // string, not to "date__".
        reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startDateText = startMiladiDateText = "";
                endDateText = endMiladiDateText = "";
                dateStartEnd = "";

                buttonStart.setText("انتخاب کنید");
                buttonEnd.setText("انتخاب کنید");

            }
        });


        buttonStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // firstEnglish is read at click time, so both buttons reuse the calendar chosen at
                // the last switch toggle.
                createDialog(firstEnglish,true);
            }
        });

        buttonEnd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog(firstEnglish,false);
            }
        });


    }

    /**
     * The flag starts false, so the first dialog opens in the Persian calendar; onSwitchChanged
     * updates it.
     */
    boolean firstEnglish = false;
    public void createDialog(boolean english1,boolean isStart) {
        if (english1) {
            // The Gregorian branch opens the picker on today's date.
            Calendar now = Calendar.getInstance();
            now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            DatePickerDialog newInstance = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSets(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, boolean english1) {

                    if(isStart){
                        // monthOfYear is zero-based, so the stored month is one higher and has no
                        // zero padding: monthOfYear 2 and dayOfMonth 5 give "-3-5" after the year.
                        // The display and Gregorian texts are the same string here.
                        startMiladiDateText = startDateText = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        buttonStart.setText(startDateText);
                        // dateStartEnd is rebuilt from both Gregorian fields on every pick, so
                        // with no end date yet it ends in an underscore, as "date_<start>_".
                        dateStartEnd = slug+"_"+startMiladiDateText + "_" + endMiladiDateText;
                    }else{
                        endMiladiDateText = endDateText = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date d1 = null;
                        Date d2 = null;

                        try {
                            // With no start date chosen, parsing "" throws ParseException and the
                            // catch takes the end date alone.
                            d1 = sdf.parse(startMiladiDateText);
                            d2 = sdf.parse(endMiladiDateText);
                            // A positive difference means the start lies after the end. Equal
                            // dates give zero and are accepted.
                            long difference = d1.getTime() - d2.getTime();
                            if(difference>0){
                                Toast.makeText(getContext(), "زمان پایان باید بعد از زمان شروع باشد.", Toast.LENGTH_LONG).show();
                                // The callback's english1 is passed on, so a refused pick reopens
                                // the end-date picker in the same calendar.
                                createDialog(english1,isStart);
                            }else {
                                buttonEnd.setText(endDateText);
                                dateStartEnd = slug+"_"+startMiladiDateText + "_" + endMiladiDateText;
                            }
                        } catch (ParseException e) {
                            buttonEnd.setText(endDateText);
                            dateStartEnd = slug+"_"+startMiladiDateText + "_" + endMiladiDateText;
                        }

                    }

                }

                @Override
                public void onSwitchChanged(DatePickerDialog view, boolean english1) {
                    Log.d("whats is english1", english1 + " --");
                    // The switch stores the new calendar choice for later clicks and opens a fresh
                    // dialog in that calendar for the same button.
                    firstEnglish=english1;
                    createDialog(english1,isStart);
                }

            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), true);

            newInstance.show(activity.getFragmentManager(), "date");
        } else {

            // The Persian branch opens the picker on today's Persian date.
            PersianCalendar now = new PersianCalendar();


                DatePickerDialog newInstance = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSets(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, boolean english1) {


                        if(isStart){
                            // The shown text stays in the Persian calendar. The same year,
                            // one-based month and day go through JalaliCalendar.jalaliToGregorian
                            // to fill the Gregorian field.
                            startDateText = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            JalaliCalendar.YearMonthDate jalaliDate = new JalaliCalendar.YearMonthDate(year, monthOfYear + 1, dayOfMonth);
                            startMiladiDateText = JalaliCalendar.jalaliToGregorian(jalaliDate).toString();

                            buttonStart.setText(startDateText);
                            dateStartEnd = slug+"_"+startMiladiDateText + "_" + endMiladiDateText;

                        }else{
                            endDateText = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            JalaliCalendar.YearMonthDate jalaliDate = new JalaliCalendar.YearMonthDate(year, monthOfYear + 1, dayOfMonth);
                            // The end date is converted the same way before the check, so both
                            // sides of the comparison are Gregorian strings parsed with one
                            // "yyyy-MM-dd" pattern.
                            endMiladiDateText = JalaliCalendar.jalaliToGregorian(jalaliDate).toString();

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Date d1 = null;
                            Date d2 = null;

                            try {
                                d1 = sdf.parse(startMiladiDateText);
                                d2 = sdf.parse(endMiladiDateText);
                                long difference = d1.getTime() - d2.getTime();
                                if(difference>0){
                                    Toast.makeText(getContext(), "زمان پایان باید بعد از زمان شروع باشد.", Toast.LENGTH_LONG).show();
                                    // A refusal reopens the picker for the end date, in the
                                    // calendar the callback reports.
                                    createDialog(english1,isStart);
                                }else {
                                    buttonEnd.setText(endDateText);
                                    dateStartEnd = slug+"_"+startMiladiDateText + "_" + endMiladiDateText;

                                }
                            } catch (ParseException e) {
                                // No start date yet: the end date is taken alone.
                                buttonEnd.setText(endDateText);
                                dateStartEnd = slug+"_"+startMiladiDateText + "_" + endMiladiDateText;
                            }

                        }

                    }

                    @Override
                    public void onSwitchChanged(DatePickerDialog view, boolean english1) {
                        Log.d("whats is english1", english1 + " --");
                        firstEnglish=english1;
                        createDialog(english1,isStart);
                    }

                }, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay(), false);


                // The dialog is shown through the activity's framework fragment manager under the
                // tag "date", as in the Gregorian branch.
                newInstance.show(activity.getFragmentManager(), "date");




        }
    }



}
