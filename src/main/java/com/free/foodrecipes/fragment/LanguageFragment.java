/*
 * Shows the names from settings_language_names as a single-choice list through
 * LanguageDialogAdapter, titled either with a welcome or a plain title depending on the
 * first_launch argument. Confirm takes the adapter's last checked position and saves it while
 * clearing the first-launch flag in the settings preferences. It then switches the locale through
 * RecipesApp.updateLanguage with Tools.getAbbreviation for that same position, restarts
 * RecipeListActivity in a fresh task, and finishes the host activity.
 */
package com.free.foodrecipes.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.foodrecipes.R;
import com.free.foodrecipes.RecipesApp;
import com.free.foodrecipes.Tools;
import com.free.foodrecipes.activity.RecipeListActivity;
import com.free.foodrecipes.adapter.LanguageDialogAdapter;

/**
 * Language choice, on first launch and from Settings. Confirming stores the chosen position
 * (which picks the recipe file), applies the language and opens the recipe list anew.
 */
public class LanguageFragment extends Fragment {

    public static final String TAG = "LanguageFragment";
    private static final String ARG_FIRST_LAUNCH = "first_launch";

    private LanguageDialogAdapter mAdapter;

    public LanguageFragment() {
        // Required empty public constructor
    }

    /**
     * The flag travels in the arguments Bundle because the system re-creates fragments through the
     * empty constructor and keeps only their arguments.
     */
    public static LanguageFragment newInstance(boolean isFirstLaunch) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_FIRST_LAUNCH, isFirstLaunch);
        LanguageFragment fragment = new LanguageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_language, container, false);
        TextView title = view.findViewById(R.id.language_title);
        // getArguments() is not null-checked, so the fragment has to be created through
        // newInstance.
        title.setText(getArguments().getBoolean(ARG_FIRST_LAUNCH) ? R.string.language_welcome : R.string.language_title);

        mAdapter = new LanguageDialogAdapter(
                getResources().getStringArray(R.array.settings_language_names), getActivity());
        RecyclerView list = view.findViewById(R.id.language_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(mAdapter);

        view.findViewById(R.id.language_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the adapter index into settings_language_names; the same index is both
                // stored and passed to getAbbreviation, so the names and the abbreviations must
                // stay in the same order.
                int position = mAdapter.getLastCheckedPos();
                SharedPreferences.Editor editor = getActivity()
                        .getSharedPreferences(Tools.SHARED_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
                editor.putInt(Tools.SHARED_PREFS_POSITION, position);
                editor.putBoolean(Tools.SHARED_PREFS_IS_FIRST_LAUNCH, false);
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so the activity started below already reads the new position and the
                // cleared flag.
                editor.apply();
                RecipesApp.updateLanguage(getActivity().getApplicationContext(),
                        Tools.getAbbreviation(getActivity(), position));

                Intent intent = new Intent(getActivity(), RecipeListActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity of the task, including
                // Settings, so Back cannot return to screens built in the old language.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });
        return view;
    }
}
