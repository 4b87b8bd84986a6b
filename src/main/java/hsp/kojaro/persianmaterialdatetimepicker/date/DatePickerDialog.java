/*
 * Builds a three-wheel date dialog from the arguments that newInstance stores, and keeps the day
 * wheel's upper bound matched to the chosen year and month through updateDays. Results go back
 * through OnDateSetListener. OK passes the three wheel values together with the calendar flag. The
 * switch instead closes the dialog and passes only the new flag. The listener lives in a field set
 * by newInstance, while the date and the flag travel in the arguments bundle that onCreateDialog
 * reads.
 */
package hsp.kojaro.persianmaterialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.Switch;

import hsp.kojaro.R;
import hsp.kojaro.persianmaterialdatetimepicker.utils.PersianCalendarUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Picks a day with a year, a month and a day wheel, in the Persian calendar or, when english is
 * set, in the Gregorian one. Months are zero-based both ways. The switch hands the other calendar
 * to the listener and closes this dialog; the listener opens a new one in that calendar.
 */
public class DatePickerDialog extends DialogFragment {

    /** How many years the year wheel reaches before and after the given year. */
    private static final int YEAR_SPAN = 50;

    public interface OnDateSetListener {

        /**
         * Receives the wheel values as shown: a Persian date when english is false and a Gregorian
         * one when it is true, with the month zero-based either way.
         */
        void onDateSets(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, boolean english);

        /**
         * Called with the switch's new state after this dialog has already been dismissed.
         */
        void onSwitchChanged(DatePickerDialog view, boolean english);
    }

    private OnDateSetListener listener;
    /**
     * Read from the arguments in onCreateDialog; it chooses both the month names and the day-count
     * rule in updateDays.
     */
    private boolean english;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    /**
     * The keys "year", "month", "day" and "english" written here are the ones onCreateDialog reads
     * back.
     */
    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth, boolean english) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", monthOfYear);
        args.putInt("day", dayOfMonth);
        args.putBoolean("english", english);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        english = args.getBoolean("english");
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_date_picker, null);
        yearPicker = (NumberPicker) view.findViewById(R.id.yearPicker);
        monthPicker = (NumberPicker) view.findViewById(R.id.monthPicker);
        dayPicker = (NumberPicker) view.findViewById(R.id.dayPicker);

        int year = args.getInt("year");
        // The year wheel spans YEAR_SPAN years on each side of the given one, so 1400 gives 1350
        // to 1450.
        yearPicker.setMinValue(year - YEAR_SPAN);
        yearPicker.setMaxValue(year + YEAR_SPAN);
        yearPicker.setValue(year);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        // Gives one label per value of the 0 to 11 range, taken from the chosen calendar's month
        // array.
        monthPicker.setDisplayedValues(getResources().getStringArray(english ? R.array.gregorian_months : R.array.persian_months));
        monthPicker.setValue(args.getInt("month"));
        dayPicker.setMinValue(1);
        // The day wheel's maximum is set from the current year and month before the given day is
        // applied.
        updateDays();
        dayPicker.setValue(args.getInt("day"));

        NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        // Year changes matter too, because they alter February in the Gregorian calendar and the
        // last month in a Persian leap year.
        yearPicker.setOnValueChangedListener(monthChanged);
        monthPicker.setOnValueChangedListener(monthChanged);

        Switch calendarSwitch = (Switch) view.findViewById(R.id.calendarSwitch);
        // Set before the listener is attached, so restoring the state does not fire
        // onSwitchChanged.
        calendarSwitch.setChecked(english);
        calendarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dismiss();
                listener.onSwitchChanged(DatePickerDialog.this, isChecked);
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(R.string.date_picker_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDateSets(DatePickerDialog.this, yearPicker.getValue(), monthPicker.getValue(),
                                dayPicker.getValue(), english);
                    }
                })
                .setNegativeButton(R.string.date_picker_cancel, null)
                .create();
    }

    /** Fits the day wheel to the length of the chosen month; a later day drops to the last one. */
    private void updateDays() {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        int days;
        if (english) {
            // getActualMaximum accounts for leap years: month 1 of 2024 gives 29 and month 1 of
            // 2023 gives 28.
            days = new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        } else if (month < 6) {
            days = 31;
        } else if (month < 11 || PersianCalendarUtils.isPersianLeapYear(year)) {
            days = 30;
        } else {
            days = 29;
        }
        dayPicker.setMaxValue(days);
    }
}
