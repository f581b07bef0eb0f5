/*
 * Shows a time picker for one reminder, opening at a saved time. It stores the chosen time in the
 * "settings" preferences under the key passed as "which". If the state key passed as "checkbox" is
 * true or missing, it reschedules that reminder through Tools. The keys travel in the arguments
 * bundle from newInstance and are read in onCreateDialog before any onTimeSet. The host activity
 * must implement OnTimeSelected, which onAttach enforces and onTimeSet calls last.
 */
package com.free.foodrecipes.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.free.foodrecipes.Tools;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener{

    public static final String TAG = "TimePickerFragment";

    /**
     * This is the preference key where the picked time is stored; "recipe_time" selects the recipe
     * notification.
     */
    private String mWhichReminder;
    /**
     * This is the preference key of the reminder's on/off flag.
     */
    private String mWhichState;

    //Callback interface
    private OnTimeSelected mListener;

    /*
    Interface that notify the activity whenever a time is selected
    */
    public interface OnTimeSelected{
        void onSelected();
    }

    public TimePickerFragment() {
        // Required empty public constructor
    }

    //Instance method in order to pass extras
    public static TimePickerFragment newInstance(long savedTime, String which, String shared){
        // The values go in the arguments bundle so they survive the fragment being recreated.
        Bundle args = new Bundle();
        args.putLong("date", savedTime);
        args.putString("which", which);
        args.putString("checkbox", shared);
        TimePickerFragment timePickerFragment = new TimePickerFragment();
        timePickerFragment.setArguments(args);

        return timePickerFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            // If the cast fails, it is rethrown with the activity's name so a wrong host fails as
            // soon as it attaches.
            mListener = (TimePickerFragment.OnTimeSelected) activity;
        }catch(ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // A missing "date" reads as 0.
        long time = getArguments().getLong("date");
        mWhichReminder = getArguments().getString("which");
        mWhichState = getArguments().getString("checkbox");

        //Get the calendar
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        //Get the hour & minute
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        //Create a new TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The calendar starts at the current instant and only the hour and minute are changed.
        // Picking 07:15 at 14:02:33 therefore stores today at 07:15:33, keeping the current
        // seconds.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);

        Log.d(TAG, "Time: " + calendar.toString());
        Log.d(TAG, "Millis: " + Long.toString(calendar.getTimeInMillis()));

        SharedPreferences preferences = getContext().getSharedPreferences(
                "settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(mWhichReminder, calendar.getTimeInMillis());
        editor.apply();

        //Send notification
        if(preferences.getBoolean(mWhichState, true)){
            if(mWhichReminder.equals("recipe_time")){
                Tools.setNotificationForRecipeOfTheDay(getContext());
            }
            else {
                Tools.setShoppingReminderNotification(getContext());
            }
        }

        // The listener runs only after the time has been stored and any notification has been
        // scheduled.
        mListener.onSelected();

    }
}
