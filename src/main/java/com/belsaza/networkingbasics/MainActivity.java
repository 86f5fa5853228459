/*
 * Shows the topic list in a screen with a navigation drawer and a banner ad, and opens the Output
 * screen for the tapped row after storing the row's position in Constants.catIndex. onCreate
 * builds the static items list, binds it through MyAdapter, and starts the background load of the
 * promoted-apps feed that fills AppsParser.appsList1. onBackPressed uses that list, the network
 * state and two preference keys, LAUNCHES and DISABLED, to choose between closing normally,
 * opening BackPressedActivity and showing the rating dialog. The drawer menu sends the rate,
 * more-apps and share intents.
 */
package com.belsaza.networkingbasics;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norbevik.AppsParser;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    private ListView listView;
    /**
     * Static and public, so it can be reached without a reference to the activity; each onCreate
     * replaces it with a new list.
     */
    public static List<Data> items;
    /**
     * The custom font is loaded once in onCreate and applied to each row's title in
     * MyAdapter.getView.
     */
    Typeface faceGautami;
    AdView adView;
    /**
     * Kept as a field so the button listeners, which are created before the dialog is shown, can
     * dismiss it.
     */
    Dialog ratingdialog;
	/**
	 * Private preferences named after the package. They hold the LAUNCHES counter and the DISABLED
	 * flag, which onBackPressed reads and the rating dialog writes.
	 */
	SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
		
		pref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // loadAd sends the request and returns without waiting for the ad to arrive.
        adView.loadAd(adRequest);
		
        listView = (ListView)findViewById(R.id.list);
		
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
		
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's home button to the drawer; the two string ids are the
        // accessibility descriptions for the open and close states.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Makes the toolbar icon match the drawer's current open or closed state once the toggle
        // is attached.
        toggle.syncState();
		
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
		
		faceGautami = Typeface.createFromAsset(getAssets(), "saitutorials.ttf");

        // Holds the same 39 titles in the same order as AppsData.loadData, each with the same box
        // drawable. If one list is changed without the other, the two fall out of step.
        items = new ArrayList<Data>();
        items.add(new Data(R.drawable.box, "Introduction to Computer Networking"));
		items.add(new Data(R.drawable.box, "What is a Computer Network"));
		items.add(new Data(R.drawable.box, "Why we need computer networks?"));
		items.add(new Data(R.drawable.box, "Client Operating Systems"));          
		items.add(new Data(R.drawable.box, "Common Network Application Software"));        
		items.add(new Data(R.drawable.box, "LAN and WAN"));
		items.add(new Data(R.drawable.box, "CAN and MAN"));                
		items.add(new Data(R.drawable.box, "Peer-to-Peer networks and Client-Server networks"));   
		items.add(new Data(R.drawable.box, "Centralized and Distributed Computer Networks"));    
		items.add(new Data(R.drawable.box, "Internetworks, Internet, Intranet and Extranet")); 
		items.add(new Data(R.drawable.box, "What is a Network Protocol"));                    
		items.add(new Data(R.drawable.box, "Difference between Proprietary and Standard Protocols"));                   
		items.add(new Data(R.drawable.box, "What are RFCs"));                      
		items.add(new Data(R.drawable.box, "Organizations which control Internet"));    
		items.add(new Data(R.drawable.box, "Bus Toplogy"));         
		items.add(new Data(R.drawable.box, "Star Toplogy"));
		items.add(new Data(R.drawable.box, "Mesh, Ring and Hybrid Toplogies"));       
		items.add(new Data(R.drawable.box, "Network Infrastructure Devices and Icons"));        
		items.add(new Data(R.drawable.box, "Network hub"));      
		items.add(new Data(R.drawable.box, "Network Bridge"));          
		items.add(new Data(R.drawable.box, "What is a Router"));          
		items.add(new Data(R.drawable.box, "What is a Firewall"));              
		items.add(new Data(R.drawable.box, "Office Networks"));        
		items.add(new Data(R.drawable.box, "Hub-and-spoke WAN topology"));        
		items.add(new Data(R.drawable.box, "Partial-Mesh WAN topology"));                   
		items.add(new Data(R.drawable.box, "Full-mesh Site-to-Site WAN topology"));          
		items.add(new Data(R.drawable.box, "What is NIC"));
		items.add(new Data(R.drawable.box, "Common Network Cable types"));            
		items.add(new Data(R.drawable.box, "Difference between Baseband and Broadband"));   
		items.add(new Data(R.drawable.box, "CSMA/CD, CSMA/CA and Token Passing"));      
		items.add(new Data(R.drawable.box, "LAN Technologies Ethernet"));       
		items.add(new Data(R.drawable.box, "Ethernet Media Standards"));
		items.add(new Data(R.drawable.box, "What is Token Ring"));         
		items.add(new Data(R.drawable.box, "What is FDDI"));         
		items.add(new Data(R.drawable.box, "IEEE 802 Standards"));       
		items.add(new Data(R.drawable.box, "Networking Interview Questions-1"));         
		items.add(new Data(R.drawable.box, "Networking Interview Questions-2"));   
		items.add(new Data(R.drawable.box, "Networking Interview Questions-3"));
		items.add(new Data(R.drawable.box, "Networking Interview Questions-4"));
		
        // The adapter reads items each time a row is drawn, so items must be filled before the
        // adapter is set.
        listView.setAdapter(new MyAdapter());

        // The promoted-apps feed for the exit screen, read in the background.
        new AppsParser().loadApps(getString(R.string.apps_url1), getString(R.string.apps_url2), this);
    }

    /**
     * Back first closes an open drawer, and the exit flow runs only when the drawer is closed.
     * With DISABLED unset, the first back press raises LAUNCHES from 0 to 1 and leaves, the second
     * raises it from 1 to 2, and the third finds 2 >= 2 and shows the rating dialog instead of
     * leaving.
     */
    @Override
    public void onBackPressed() 
    {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) 
        {
            drawer.closeDrawer(GravityCompat.START);
        } 
        else 
        {
		// DISABLED becomes true once the user picks rate or never in the dialog, and from then on
		// the dialog is skipped.
		if(pref.getBoolean("DISABLED", false)) {
			// The exit screen opens only when the device is online and the feed has delivered at
			// least one app. appsList1 stays null until the feed's root tag has been parsed, so
			// the null check comes before size(). startActivity leaves this activity on the back
			// stack rather than finishing it.
			if(Constants.isNetworkAvailable(this) && AppsParser.appsList1!=null && AppsParser.appsList1.size()>=1)
			{
				startActivity(new Intent(this, BackPressedActivity.class));
			}
			else
			{
				super.onBackPressed();
			}
		}
		else
		{
			// The counter reaches 2 only through two earlier passes of the else branch below,
			// which is the only code that increments it.
			if(pref.getInt("LAUNCHES", 0)>=2)
			{
				showAlertDialog();
			}
			else
			{
				int launches = pref.getInt("LAUNCHES", 0);
				++launches;
				// commit writes the value synchronously, so the new count is stored before the
				// activity can leave.
				pref.edit().putInt("LAUNCHES", launches).commit();
				if(Constants.isNetworkAvailable(this) && AppsParser.appsList1!=null && AppsParser.appsList1.size()>=1)
				{
					startActivity(new Intent(this, BackPressedActivity.class));
				}
				else
				{
					super.onBackPressed();
				}
			}		
		}
        }
    }

    /**
     * Builds the rating dialog from the rate layout. Each of its three buttons writes the
     * preferences that decide what the next back press does. show does not block, so onBackPressed
     * returns as soon as the dialog appears.
     */
    private void showAlertDialog()
    {
		ratingdialog = new Dialog(this);
		ratingdialog.setContentView(R.layout.rate);
		Button positive = (Button)ratingdialog.findViewById(R.id.positive);
		Button never = (Button)ratingdialog.findViewById(R.id.never);
		Button later = (Button)ratingdialog.findViewById(R.id.later);
		
		positive.setOnClickListener(new View.OnClickListener() 
		{
				@Override
				public void onClick(View view) 
				{
					try
					{
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + getPackageName())));
					}
					catch(Exception e)
					{
						Log.e("appRateButton", e.getMessage());
					}
					// DISABLED is set even when the store could not be opened, so the dialog does
					// not come back. This button dismisses the dialog but does not finish the
					// activity.
					pref.edit().putBoolean("DISABLED", true).commit();
					ratingdialog.dismiss();
				}
		});
		
		never.setOnClickListener(new View.OnClickListener() 
		{
				@Override
				public void onClick(View view) 
				{
					pref.edit().putBoolean("DISABLED", true).commit();
					ratingdialog.dismiss();
					// Unlike the rate button, never also closes the activity after the dialog is
					// dismissed.
					finish();
				}
		});
		
		later.setOnClickListener(new View.OnClickListener() 
		{
				@Override
				public void onClick(View view) 
				{
					pref.edit().putBoolean("DISABLED", false).commit();
					// Resetting LAUNCHES to 0 brings the dialog back on a later back press. Two
					// presses move the counter from 0 to 1 and then to 2, and the third press
					// shows the dialog again.
					pref.edit().putInt("LAUNCHES", 0).commit();
					ratingdialog.dismiss();
					finish();
				}
		});
		
		ratingdialog.show();     
    }
	
    /**
     * Handles the three drawer entries, and any other id only closes the drawer. It always returns
     * true, which shows the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.nav_rateus)
        {
            try
            {
                // The store link uses a fixed package id rather than getPackageName. If no app can
                // handle the market: scheme, startActivity throws, and the catch logs the error.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.belsaza.networkingbasics"));
                startActivity(goToMarket);
            }
            catch(Exception e)
            {
                Log.e("appRateButton", e.getMessage());
            }
        }
        else if(id == R.id.nav_moreapps)
        {
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=example_developer"));
                startActivity(intent);
            }
            catch(Exception e)
            {
                Log.e("more apps button", e.getMessage());
            }
        }
        else if(id == R.id.nav_share)
        {
            try
            {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // When the task is reset, for example by relaunching from the launcher, the share
                // screen opened from here is cleared and this screen returns.
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                share.putExtra(Intent.EXTRA_SUBJECT, "Share Networking Basics app!");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.belsaza.networkingbasics");
                // createChooser shows the app picker every time instead of going straight to a
                // remembered default.
                startActivity(Intent.createChooser(share, "Share app link!"));
            }
            catch(Exception e)
            {
                Log.e("appRateButton", e.getMessage());
            }
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Caches a row's two child views in the row's tag, so rows that the list recycles skip the
     * findViewById lookups.
     */
    private class ViewHolder
    {
        ImageView image;
        TextView name;
    }

    public class MyAdapter extends BaseAdapter
    {
        LayoutInflater layoutInflater = null;
        /**
         * A field rather than a local variable, but it only holds the holder for the row being
         * bound in the current getView call.
         */
        ViewHolder holder;

        public MyAdapter()
        {
            layoutInflater = LayoutInflater.from(MainActivity.this);
        }

        public int getCount()
        {
            return items.size();
        }

        public Object getItem(int position)
        {
            return items.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Inflates a new row only when the list offers no view to recycle. Otherwise it takes the
         * cached holder from the recycled row, then fills in the image and title for this
         * position.
         */
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = layoutInflater.inflate(R.layout.list_row, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.name.setTypeface(faceGautami);
            }
            else
            {
                // A recycled row always carries a holder, because the tag is set on every path
                // before the row is returned.
                holder = (ViewHolder) convertView.getTag();
            }
            convertView.setTag(holder);

            holder.image.setImageResource(items.get(position).getImageId());
            holder.name.setText(items.get(position).getName());
            holder.name.setTypeface(faceGautami);
            // A new listener replaces the old one on each bind, so a recycled row opens the
            // position it now shows, not the one it was created for.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    Intent intent = new Intent(MainActivity.this, Output.class);
                    // The index goes into a static field rather than an intent extra, so it is set
                    // before the screen starts and holds the most recently tapped row.
                    Constants.catIndex = position;
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
