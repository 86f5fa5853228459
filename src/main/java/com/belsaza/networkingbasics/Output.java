/*
 * Loads into a WebView the page of the topic whose list position MainActivity stored in
 * Constants.catIndex. AppsData is loaded first if nothing has loaded it yet.
 */
package com.belsaza.networkingbasics;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Shows the page of the topic at Constants.catIndex.
 */
public class Output extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_output);
        // This screen can start before AppsData is loaded. Without this step, getInstance() would
        // be null and the lookup below would fail.
        if (AppsData.getInstance() == null)
        {
            new AppsData().loadData();
        }
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl(AppsData.getInstance().get(Constants.catIndex).getUrl());
    }
}
