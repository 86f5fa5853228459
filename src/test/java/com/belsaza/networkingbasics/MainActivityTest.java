/*
 * Drives MainActivity under Robolectric. It checks the topic list, the drawer's rate, more-apps
 * and share items, and the back-button logic. That logic counts launches under LAUNCHES in the
 * package-named SharedPreferences and prompts for a rating on the third back press. setUp clears
 * AppsParser's static lists and builds a fresh activity. Within a test, preferences persist across
 * newly built activities, and backUntilPrompted relies on that.
 */
package com.belsaza.networkingbasics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.norbevik.AppsParser;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private MainActivity activity;
    private DrawerLayout drawer;
    private SharedPreferences pref;

    @Before
    public void setUp()
    {
        AppsParser.appsList1 = null;
        AppsParser.appsList2 = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        pref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
    }

    /** Lets the drawer's slide run to its end, since nothing draws here. */
    private void settle()
    {
        // 100 steps of 16 ms give 1.6 s of simulated time. Each computeScroll call advances the
        // drawer's settling slide, which would otherwise wait for a frame that never comes.
        for (int i = 0; i < 100; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private MainActivity backUntilPrompted()
    {
        // With LAUNCHES already at 2, the next back press on a fresh activity shows the rating
        // dialog instead of finishing.
        pref.edit().putInt("LAUNCHES", 2).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        return main;
    }

    @Test
    public void mainScreenShowsEveryTopicInTheOrderOfItsPages()
    {
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Loading AppsData supplies the expected names. Each of the 39 rows must show its topic's
        // name in faceGautami and the box drawable.
        new AppsData().loadData();
        assertEquals(39, list.getCount());
        for (int i = 0; i < 39; i++)
        {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = (TextView) row.findViewById(R.id.name);
            assertEquals(AppsData.getInstance().get(i).name, name.getText().toString());
            assertSame(activity.faceGautami, name.getTypeface());
            assertEquals(R.drawable.box, shadowOf(((ImageView) row.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void drawerItemsFireTheirIntentsAndCloseTheDrawer()
    {
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        Intent[] fired = new Intent[3];
        int[] items = {R.id.nav_rateus, R.id.nav_moreapps, R.id.nav_share};
        for (int i = 0; i < 3; i++)
        {
            drawer.openDrawer(GravityCompat.START);
            settle();
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            // performIdentifierAction runs the item as if it were tapped. Each item must also
            // close the drawer.
            nav.getMenu().performIdentifierAction(items[i], 0);
            settle();
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            fired[i] = shadowOf(activity).getNextStartedActivity();
        }
        // Rate us opens the store's market URI for this package. More apps opens a web developer
        // page. Share wraps an ACTION_SEND in a chooser intent.
        assertEquals(Intent.ACTION_VIEW, fired[0].getAction());
        assertEquals("market://details?id=com.belsaza.networkingbasics", fired[0].getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=example_developer", fired[1].getDataString());
        assertEquals(Intent.ACTION_CHOOSER, fired[2].getAction());
        Intent share = fired[2].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.belsaza.networkingbasics", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backClosesTheDrawerElseCountsAndPromptsOnTheThird()
    {
        drawer.openDrawer(GravityCompat.START);
        settle();
        // With the drawer open, back only closes it: the activity does not finish and no launch is
        // counted.
        activity.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        assertEquals(0, pref.getInt("LAUNCHES", 0));

        // Each fresh activity finishes on back and raises LAUNCHES by one. No dialog appears at
        // counts 1 and 2.
        for (int launches = 1; launches <= 2; launches++)
        {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.onBackPressed();
            assertTrue(main.isFinishing());
            assertEquals(launches, pref.getInt("LAUNCHES", 0));
            assertNull(ShadowDialog.getLatestDialog());
        }
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At LAUNCHES 2, back shows the dialog, keeps the activity open and does not count again.
        third.onBackPressed();
        assertFalse(third.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, pref.getInt("LAUNCHES", 0));
    }

    @Test
    public void rateDialogButtons()
    {
        MainActivity main = backUntilPrompted();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The positive button opens the store, sets DISABLED, dismisses the dialog and leaves the
        // activity open.
        dialog.findViewById(R.id.positive).performClick();
        assertEquals("market://details?id=com.belsaza.networkingbasics", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(pref.getBoolean("DISABLED", false));
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // Clearing the preferences resets LAUNCHES and DISABLED before each button is tried.
        pref.edit().clear().commit();
        main = backUntilPrompted();
        ShadowDialog.getLatestDialog().findViewById(R.id.never).performClick();
        assertTrue(pref.getBoolean("DISABLED", false));
        assertTrue(main.isFinishing());

        pref.edit().clear().commit();
        main = backUntilPrompted();
        // The later button resets the count to 0 without disabling the prompt, then finishes the
        // activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.later).performClick();
        assertFalse(pref.getBoolean("DISABLED", false));
        assertEquals(0, pref.getInt("LAUNCHES", 0));
        assertTrue(main.isFinishing());

        // No app store on the device: rating still stops the prompts, with no crash.
        pref.edit().clear().commit();
        main = backUntilPrompted();
        // checkActivities(true) makes startActivity throw when no activity matches the intent, as
        // on a device with no store app.
        shadowOf(main.getApplication()).checkActivities(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(pref.getBoolean("DISABLED", false));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
