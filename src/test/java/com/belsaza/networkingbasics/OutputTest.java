/*
 * Taps topic rows 0, 14 and 38 and follows each tap through the whole chain. The tap stores the
 * position in Constants.catIndex and starts Output. Output then loads asset page
 * ntbt_(position+1).html, whose content is a heading with that topic's name.
 */
package com.belsaza.networkingbasics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OutputTest
{
    @Test
    public void tappingARowOpensThatTopicsPage() throws Exception
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.list);
        for (int position : new int[] {0, 14, 38})
        {
            // Clicking the row view itself, rather than performing an item click on the list,
            // exercises the listener that the adapter sets on each row.
            list.getAdapter().getView(position, null, list).performClick();
            assertEquals(position, Constants.catIndex);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Output.class.getName(), intent.getComponent().getClassName());
            Output output = Robolectric.buildActivity(Output.class, intent).setup().get();
            String url = shadowOf((WebView) output.findViewById(R.id.webview)).getLastLoadedUrl();
            // Pages are numbered from 1, so position 14 loads ntbt_15.html.
            assertEquals("file:///android_asset/ntbt_" + (position + 1) + ".html", url);
            byte[] page = output.getAssets().open(url.substring("file:///android_asset/".length())).readAllBytes();
            assertEquals("<h1>" + ((Data) list.getItemAtPosition(position)).getName() + "</h1>\n", new String(page, StandardCharsets.UTF_8));
        }
    }
}
