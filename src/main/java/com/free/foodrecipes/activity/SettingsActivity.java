/*
 * Hosts SettingsFragment and receives TimePickerFragment's callback. On onSelected it looks up
 * whatever fragment is currently in fragment_container, and only if that is SettingsFragment asks
 * it to refresh the time it shows.
 */
package com.free.foodrecipes.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.free.foodrecipes.R;
import com.free.foodrecipes.fragment.SettingsFragment;
import com.free.foodrecipes.fragment.TimePickerFragment;

/**
 * Settings screen. The language choice opens in the same fragment_container.
 */
public class SettingsActivity extends BaseActivity implements TimePickerFragment.OnTimeSelected {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(savedInstanceState, SettingsFragment.newInstance());
    }

    @Override
    public void onSelected() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The instanceof check also covers null, and the case where the language choice has
        // replaced the settings fragment in the container.
        if (fragment instanceof SettingsFragment) {
            ((SettingsFragment) fragment).setTimeToTextView();
        }
    }
}
