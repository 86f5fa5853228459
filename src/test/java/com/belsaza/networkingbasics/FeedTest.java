/*
 * Points MainActivity and AppsParser at a local HTTP server. The server is bound to the host and
 * port of the app's apps_url1 string. It serves files from stubs/feed by request path, plus a
 * generated bad.xml. Each test first resets AppsParser's static lists, so one test's results do
 * not leak into the next. awaitFeed blocks until the feed task has run and then delivers its
 * result on the main looper.
 */
package com.belsaza.networkingbasics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbevik.App;
import com.norbevik.AppsParser;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Serves stubs/feed on the address that the app's feed settings name. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest
{
    /**
     * Describes one app whose appname holds a child element instead of plain text. The %s is
     * filled with the server's base address, so the icon URL points back at this server.
     */
    private static final String BAD = "<apps><app><iconurl>%sicon.png</iconurl><appname><b>x</b></appname>"
            + "<appurl>https://example.com/x</appurl></app></apps>";
    private HttpServer server;
    private String base;

    @Before
    public void serveFeed() throws Exception
    {
        AppsParser.appsList1 = null;
        AppsParser.appsList2 = null;
        // Only apps_url1 sets the server's address. The first test fills both lists, so it depends
        // on apps_url2 naming the same host and port.
        URI url = URI.create(RuntimeEnvironment.getApplication().getString(R.string.apps_url1));
        // Resolving "/" drops the URL's path and keeps the scheme, host and port.
        base = url.resolve("/").toString();
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Every path other than /bad.xml is read from stubs/feed relative to the working
            // directory.
            byte[] body = path.equals("/bad.xml") ? String.format(BAD, base).getBytes(StandardCharsets.UTF_8)
                    : Files.readAllBytes(Paths.get("stubs/feed", path));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopFeed()
    {
        // A delay of 0 frees the port at once for the next test's server.
        server.stop(0);
    }

    /** Waits for the feed task that MainActivity started, then delivers its result. */
    private static void awaitFeed() throws Exception
    {
        CountDownLatch latch = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time, in the order they were queued. So the latch
        // counts down only after a feed task queued earlier through AsyncTask's default executor
        // has finished. idle() then runs that task's result callback on the main looper. The
        // 60-second limit makes the test fail instead of hanging.
        AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
        assertTrue(latch.await(60, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startFillsBothListsFromTheFeed() throws Exception
    {
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitFeed();
        // Each served feed holds two apps, and an icon was fetched for every one of them.
        assertEquals(2, AppsParser.appsList1.size());
        assertEquals(2, AppsParser.appsList2.size());
        App first = AppsParser.appsList1.get(0), last = AppsParser.appsList2.get(1);
        assertEquals("Subnet Calculator", first.getAppName());
        assertEquals("https://example.com/apps/subnet-calculator", first.getAppUrl());
        assertEquals("IP Address Quiz", last.getAppName());
        assertEquals("https://example.com/apps/ip-address-quiz", last.getAppUrl());
        for (App app : AppsParser.appsList1) assertNotNull(app.getImage());
        for (App app : AppsParser.appsList2) assertNotNull(app.getImage());
    }

    @Test
    public void appNameWithAChildTagFallsBackToTheAppsName() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        // Calling parseXmlData1 directly runs it on the test thread, so no waiting is needed. It
        // fills appsList1 only.
        new AppsParser().parseXmlData1(context, base + "bad.xml");
        assertEquals(1, AppsParser.appsList1.size());
        // The parser falls back to the app's own name string when appname has no plain text.
        assertEquals(context.getString(R.string.app_name), AppsParser.appsList1.get(0).getAppName());
        assertEquals("https://example.com/x", AppsParser.appsList1.get(0).getAppUrl());
    }

    @Test
    public void unreachableFeedLeavesTheListsNullAndBackClosesTheApp() throws Exception
    {
        // Stopping the server before MainActivity starts makes both feed requests fail.
        server.stop(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitFeed();
        assertNull(AppsParser.appsList1);
        assertNull(AppsParser.appsList2);
        // Setting DISABLED switches off the rating prompt, so back finishes MainActivity. No exit
        // screen starts when neither list was loaded.
        main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("DISABLED", true).commit();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backOpensTheExitScreenOfEveryApp() throws Exception
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitFeed();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BackPressedActivity.class.getName(), intent.getComponent().getClassName());

        BackPressedActivity exit = Robolectric.buildActivity(BackPressedActivity.class, intent).setup().get();
        ListView apps = (ListView) exit.findViewById(R.id.apps);
        // There are four rows: appsList1's two apps, then appsList2's two, in that order.
        assertEquals(4, apps.getCount());
        String[] names = {"Subnet Calculator", "Port Reference", "OSI Model Guide", "IP Address Quiz"};
        for (int i = 0; i < 4; i++)
        {
            View row = apps.getAdapter().getView(i, null, apps);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.name)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
        }
        // Position 2 is the first app of appsList2, so its URL comes from the second feed.
        shadowOf(apps).performItemClick(2);
        Intent view = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/apps/osi-model-guide", view.getDataString());

        // Back finishes only the exit screen; MainActivity stays open.
        exit.onBackPressed();
        assertTrue(exit.isFinishing());
        assertFalse(main.isFinishing());

        // A fresh exit screen is built because the first one is already finishing.
        exit = Robolectric.buildActivity(BackPressedActivity.class, intent).setup().get();
        exit.findViewById(R.id.exit).performClick();
        assertTrue(exit.isFinishing());
    }
}
