/*
 * Builds the exit screen from the two static lists that AppsParser fills, joining them into one
 * local list that both the row adapter and the click listener index by position. Each row shows an
 * app's icon and name. Tapping a row opens that app's URL with an ACTION_VIEW intent, and the exit
 * button finishes every activity in the task. The lists are read only once, in onCreate, so apps
 * loaded after this screen opens do not appear.
 */
package com.belsaza.networkingbasics;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbevik.App;
import com.norbevik.AppsParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Exit screen: the promoted apps of both feeds, and a button that closes the app. Back returns to
 * the main screen.
 */
public class BackPressedActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_pressed);

        // Either list is null when its feed has not loaded or has failed. The screen then shows
        // only the other list, or no rows when both are null.
        final List<App> apps = new ArrayList<App>();
        if (AppsParser.appsList1 != null) apps.addAll(AppsParser.appsList1);
        if (AppsParser.appsList2 != null) apps.addAll(AppsParser.appsList2);

        ListView listView = (ListView) findViewById(R.id.apps);
        listView.setAdapter(new ArrayAdapter<App>(this, R.layout.list_row, R.id.name, apps)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // super.getView inflates or reuses list_row and fills R.id.name with the App's
                // toString(). The next lines overwrite that text with the app's name and set its
                // icon bitmap.
                View row = super.getView(position, convertView, parent);
                ((ImageView) row.findViewById(R.id.image)).setImageBitmap(apps.get(position).getImage());
                ((TextView) row.findViewById(R.id.name)).setText(apps.get(position).getAppName());
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                try
                {
                    // A URL that no installed activity can open makes startActivity throw. A null
                    // URL makes Uri.parse throw. The catch logs either case, so a bad feed entry
                    // does not crash the screen.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getAppUrl())));
                }
                catch(Exception e)
                {
                    Log.e("promoted app", e.getMessage());
                }
            }
        });

        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Closes this screen and MainActivity beneath it.
                finishAffinity();
            }
        });
    }
}
