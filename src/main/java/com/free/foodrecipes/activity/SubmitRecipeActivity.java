/*
 * Collects a recipe's name, ingredients and directions from three EditTexts. On Send it builds an
 * ACTION_SENDTO mailto intent addressed to the submit_recipe_email string, puts the name into the
 * subject and all three fields into the body, and hands it to an e-mail app.
 */
package com.free.foodrecipes.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.free.foodrecipes.R;

/**
 * A form for a new recipe; Send hands it to an e-mail app as one message.
 */
public class SubmitRecipeActivity extends AppCompatActivity {

    private EditText mName;
    private EditText mIngredients;
    private EditText mDirections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_recipe);
        mName = (EditText) findViewById(R.id.submit_recipe_name);
        mIngredients = (EditText) findViewById(R.id.submit_recipe_ingredients);
        mDirections = (EditText) findViewById(R.id.submit_recipe_directions);
        findViewById(R.id.submit_recipe_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mName.getText().toString();
                // ACTION_SENDTO with a mailto: URI resolves to apps that handle that scheme, so
                // the chooser lists e-mail clients rather than every app that shares text.
                Intent intent = new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + getString(R.string.submit_recipe_email)));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.submit_recipe_subject) + ": " + name);
                // The body is the name, a blank line, the ingredients label and text, a blank
                // line, then the directions label and text. Line breaks typed into the fields pass
                // through unchanged, which the test checks with "1 kg tomatoes\n1 cucumber".
                intent.putExtra(Intent.EXTRA_TEXT, name
                        + "\n\n" + getString(R.string.submit_recipe_ingredients) + "\n" + mIngredients.getText()
                        + "\n\n" + getString(R.string.submit_recipe_directions) + "\n" + mDirections.getText());
                // With no e-mail app installed, the exception is only logged, so the tap has no
                // visible effect and the form keeps its text.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
