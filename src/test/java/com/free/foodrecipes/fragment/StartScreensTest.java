/*
 * Follows the start-up sequence of the recipe list: splash screen, more-apps page, promo,
 * notification and then the list. The sequence is driven by the JSON config held in the static
 * RecipeListFragment.allRecipesJsonString, which is cleared before each test. Tests move
 * Robolectric's clock on by the splash delay, tap through the buttons, and check labels and the
 * intents the buttons start. One test rewrites the bundled config so that a zero value skips the
 * promo and notification. Another serves a stub config from a local HTTP server at the json_config
 * URL and expects its labels to replace the bundled ones.
 */
package com.free.foodrecipes.fragment;

import static com.free.foodrecipes.AppDriver.click;
import static com.free.foodrecipes.AppDriver.idle;
import static com.free.foodrecipes.AppDriver.idleFor;
import static com.free.foodrecipes.AppDriver.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.foodrecipes.AppDriver;
import com.free.foodrecipes.R;
import com.free.foodrecipes.Tools;
import com.free.foodrecipes.activity.RecipeListActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    @Before
    public void noConfigYet() {
        // The static field outlives a single test. Clearing it makes each test load the config
        // afresh, and awaitConfig treats null as not loaded yet.
        RecipeListFragment.allRecipesJsonString = null;
    }

    @Test
    public void splashMoreAppsPromoAndNotificationLeadToTheList() throws Exception {
        RecipeListActivity activity = AppDriver.startList();
        // Right after start the splash covers the screen and the action bar is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_screen).getVisibility());
        assertNotNull(((ImageView) activity.findViewById(R.id.splash_background)).getDrawable());
        assertFalse(activity.getSupportActionBar().isShowing());

        // After the splash delay the more-apps page replaces the splash, showing labels from the
        // config.
        idleFor(Tools.SPLASH_SCREEN_DELAY);
        assertEquals(View.GONE, activity.findViewById(R.id.splash_screen).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.moreAppsLyaout).getVisibility());
        assertEquals("Baking Basics", label(activity, R.id.tvAppLabel1));
        assertEquals("Pasta Lovers", label(activity, R.id.tvAppLabel6));
        ImageView icon = activity.findViewById(R.id.ibAppIcon6);
        // The icon is loaded by Picasso, so the loop waits up to 50 rounds of 20 ms real time plus
        // 100 ms of Robolectric time before asserting.
        for (int i = 0; i < 50 && icon.getDrawable() == null; i++) {
            Thread.sleep(20);
            idleFor(100); // Picasso's own threads run on Robolectric's clock
        }
        assertNotNull(icon.getDrawable());
        // Tapping an app icon opens that app's store page.
        click(activity.findViewById(R.id.ibAppIcon6));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app6",
                nextStarted(activity).getDataString());
        click(activity.findViewById(R.id.btnAboutAds));
        assertEquals("http://yahoo.com", nextStarted(activity).getDataString());

        // Going to the recipes shows the promo, declining it shows the notification, and
        // installing starts a view intent and reveals the list with the action bar back.
        click(activity.findViewById(R.id.btnGotoRecipes));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.promoLayout).getVisibility());
        assertEquals("Try Baking Basics", label(activity, R.id.tvPromoTitle));
        click(activity.findViewById(R.id.btnNoThanks));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notificationLayout).getVisibility());
        assertEquals("New: Quick Dinners", label(activity, R.id.tvNotificationTitle));
        click(activity.findViewById(R.id.btnInstallApp));
        Intent install = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recipe_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.notificationLayout).getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void aZeroValueSkipsThatScreen() throws Exception {
        RecipeListActivity activity = AppDriver.startList();
        // The asynchronous load finishes first, so it cannot overwrite the edited config after it
        // has been set.
        awaitConfig();
        // Only the exact text "value": 1, with that spacing, is turned into 0. Entries written
        // differently in the file would stay unchanged.
        RecipeListFragment.allRecipesJsonString = new String(Files.readAllBytes(
                Paths.get("src/main/assets/allrecipes.json")), "UTF-8").replace("\"value\": 1", "\"value\": 0");
        idleFor(Tools.SPLASH_SCREEN_DELAY);
        click(activity.findViewById(R.id.btnGotoRecipes));
        // With zero values both the promo and the notification are skipped, and going to the
        // recipes leads straight to the list.
        assertEquals(View.GONE, activity.findViewById(R.id.promoLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.notificationLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recipe_list).getVisibility());
    }

    @Test
    public void theServedConfigReplacesTheBundledOne() throws Exception {
        URL url = new URL(AppDriver.app().getString(R.string.json_config));
        byte[] config = Files.readAllBytes(Paths.get("stubs/config/config.json"));
        // The server binds to the host and port of the app's json_config URL and answers on its
        // path, so the app's own request reaches the stub.
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            // The content length is the stub file's byte count, which must match what is written
            // to the body.
            exchange.sendResponseHeaders(200, config.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(config);
            }
        });
        server.start();
        try {
            RecipeListActivity activity = AppDriver.startList();
            // Waiting for the config before the splash delay ensures the served labels are in
            // place when the more-apps page is built.
            awaitConfig();
            idleFor(Tools.SPLASH_SCREEN_DELAY);
            assertEquals("Served Baking Basics", label(activity, R.id.tvAppLabel1));
            click(activity.findViewById(R.id.btnGotoRecipes));
            assertEquals("Served promotion", label(activity, R.id.tvPromoTitle));
            click(activity.findViewById(R.id.btnNoThanks));
            assertEquals("Served notification", label(activity, R.id.tvNotificationTitle));
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            server.stop(0);
        }
    }

    private static void awaitConfig() throws InterruptedException {
        // This waits up to 100 rounds of 50 ms, about five seconds. On timeout it returns quietly,
        // so the caller's assertions report the failure.
        for (int i = 0; i < 100 && RecipeListFragment.allRecipesJsonString == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private static String label(RecipeListActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
