/*
 * Builds the settings screen from the "settings" SharedPreferences: switches for the
 * recipe-of-the-day and shopping reminders, their times, and a language entry. Toggling a switch
 * schedules or cancels that notification through Tools, then stores the new state under
 * "recipe_state" or "shopping_state". Tapping a time row opens TimePickerFragment with the saved
 * time and the pair of preference keys it should use. The time views are filled by
 * setTimeToTextView, which can only run after onCreateView has found them, and is called again on
 * each resume. The host activity must be a SettingsActivity.
 */
package com.free.foodrecipes.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.free.foodrecipes.R;
import com.free.foodrecipes.Tools;
import com.free.foodrecipes.activity.SettingsActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class SettingsFragment extends Fragment {

    //Shared preferences
    private SharedPreferences preferences;

    //CheckBoxes & TextViews
    private CheckBox mRecipeOfTheDayCheckBox;
    private TextView mRecipeOfTheDayTimeView;
    private TextView mShoppingReminderView;
    private CheckBox mShoppingReminderCheckBox;
    private LinearLayout mLanguageLayout;

    //LinearLayouts with onClick events
    private LinearLayout mRecipeOfTheDayTime;
    private LinearLayout mShoppingReminderTime;

    /**
     * The framework recreates fragments through this no-argument constructor, so it has to stay
     * public and empty.
     */
    public SettingsFragment() {
        // Required empty public constructor
    }

    /**
     * The bundle is empty because the screen takes no parameters; the fragment reads its state
     * from preferences instead.
     */
    public static SettingsFragment newInstance(){
        Bundle args = new Bundle();
        SettingsFragment settingsFragment = new SettingsFragment();
        settingsFragment.setArguments(args);

        return settingsFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start Google Analytics Screen View
        Tracker tracker = EasyTracker.getInstance(getActivity());
        // "&cd" is the screen-name field. It stays set on the shared tracker, so the app-view hit
        // built on the next line is reported as "Settings menu".
        tracker.set("&cd", "Settings menu");
        tracker.send(MapBuilder.createAppView().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        //Initialize the Shared Preferences and load the settings values
        preferences = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        // When no value is stored yet, recipe-of-the-day and shopping reminders are both on.
        boolean recipeOfTheDayChecked = preferences.getBoolean("recipe_state", true);
        boolean shoppingListChecked = preferences.getBoolean("shopping_state", true);


        /*
        Language Layout
         */
        mLanguageLayout = view.findViewById(R.id.language_layout);
        mLanguageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transaction replaces this fragment in fragment_container without
                // addToBackStack, so Back does not pop to settings through the fragment stack.
                LanguageFragment languageFragment = LanguageFragment.newInstance(false);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, languageFragment);
                fragmentTransaction.commit();
            }
        });
        TextView mLanguageAbbreviation = view.findViewById(R.id.language_abbreviation);
        // The label shows the abbreviation for whichever language position Tools reports as saved.
        String abbreviation = Tools.getAbbreviation(getContext(), Tools.getLanguagePosition(getContext()));
        mLanguageAbbreviation.setText(abbreviation);


        /*
        Recipe of the day Layout
         */
        mRecipeOfTheDayTime = view.findViewById(R.id.recipe_of_the_day_time_layout);
        mRecipeOfTheDayTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved time is read on every tap, so the dialog opens at the latest stored
                // value. The time key and state key go with it so the dialog knows what to write
                // and which switch to check.
                long timeMillis = Tools.getSavedTime(getActivity(), "recipe_time");
                showDialog(timeMillis, "recipe_time", "recipe_state");
            }
        });
        // TextView to show the time
        mRecipeOfTheDayTimeView = view.findViewById(R.id.recipe_of_the_day_time_text);

        /*
        Shopping Reminder Layout
         */
        mShoppingReminderTime = view.findViewById(R.id.shopping_reminder_time_layout);
        mShoppingReminderTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same flow as the recipe row, but it uses the shopping keys.
                long timeMillis = Tools.getSavedTime(getActivity(), "shopping_time");
                showDialog(timeMillis, "shopping_time", "shopping_state");
            }
        });
        //TextView to show the time
        mShoppingReminderView = view.findViewById(R.id.shopping_reminder_time_text);



        /*
        Get the time from Shared Preferences and set TextViews
         */
        setTimeToTextView();


        /*
        Recipe Of the day CheckBox
         */
        mRecipeOfTheDayCheckBox = view.findViewById(R.id.recipe_of_the_day_checkbox);
        //Set the state of the checkbox
        mRecipeOfTheDayCheckBox.setChecked(recipeOfTheDayChecked);
        // The listener is attached only after setChecked. Registering it earlier would make the
        // initial setChecked fire it and reschedule or cancel the notification every time the view
        // is created.
        mRecipeOfTheDayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Scheduling or cancelling happens first; the state is then written with apply,
                // which saves asynchronously.
                if (checked) {
                    Tools.setNotificationForRecipeOfTheDay(getContext());
                }
                else {
                    Tools.cancelRecipeOfTheDayNotification(getContext());
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("recipe_state", checked);
                editor.apply();
            }
        });


        /*
        Shopping List Reminder CheckBox
         */
        mShoppingReminderCheckBox = view.findViewById(R.id.shopping_reminder_checkbox);
        //Set the state of the checkbox
        mShoppingReminderCheckBox.setChecked(shoppingListChecked);
        // This mirrors the recipe checkbox, using the shopping notification calls and the
        // "shopping_state" key.
        mShoppingReminderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    Tools.setShoppingReminderNotification(getContext());
                }
                else {
                    Tools.cancelShoppingReminderNotification(getContext());

                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("shopping_state", checked);
                editor.apply();
            }
        });


        // The cast below throws ClassCastException if the host activity is not a SettingsActivity.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.settings_toolbar);
        ((SettingsActivity) getActivity()).setupActionBar(toolbar);

        return view;
    }

    /**
     * The dialog is shown on the activity's fragment manager with no tag. TimePickerFragment's
     * onAttach requires that activity to implement OnTimeSelected.
     */
    public void showDialog(long time, String which, String checkBox){
        DialogFragment dialogFragment = TimePickerFragment.newInstance(time, which, checkBox);
        dialogFragment.show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This refreshes both time labels each time the fragment resumes. onResume runs after
        // onCreateView, so the views are already assigned.
        setTimeToTextView();
    }

    /**
     * FORMAT_SHOW_TIME keeps only the time of day from the stored millis. For example, a value at
     * 18:30 is shown as "18:30" or "6:30 PM", depending on the device's 24-hour setting.
     */
    public void setTimeToTextView(){

        /*
        Set time to textView
         */
        long recipeMillis = Tools.getSavedTime(getActivity(), "recipe_time");
        mRecipeOfTheDayTimeView.setText(DateUtils.formatDateTime(getActivity().getBaseContext(), recipeMillis,
                DateUtils.FORMAT_SHOW_TIME));

        long shoppingMillis = Tools.getSavedTime(getActivity(), "shopping_time");
        mShoppingReminderView.setText(DateUtils.formatDateTime(getActivity().getBaseContext(), shoppingMillis,
                DateUtils.FORMAT_SHOW_TIME));
    }

}
