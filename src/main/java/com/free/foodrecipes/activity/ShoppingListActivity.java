/*
 * Hosts ShoppingListFragment through BaseActivity.showFragment; on recreation the fragment manager
 * restores the existing fragment instead of adding a second one.
 */
package com.free.foodrecipes.activity;

import android.os.Bundle;

import com.free.foodrecipes.fragment.ShoppingListFragment;

public class ShoppingListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(savedInstanceState, ShoppingListFragment.newInstance());
    }
}
