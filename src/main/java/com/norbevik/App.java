/*
 * Holds one promoted app read from a feed: its icon bitmap, display name and URL. Each field has
 * its own setter and getter, and all three start as null.
 */
package com.norbevik;

import android.graphics.Bitmap;

/**
 * One app of a feed that AppsParser reads: its icon, name and URL.
 */
public class App
{
	private Bitmap image;
	private String appName, appUrl;

	public void setImage(Bitmap image)
	{
		this.image = image;
	}

	public Bitmap getImage()
	{
		return image;
	}

	public void setAppName(String appName)
	{
		this.appName = appName;
	}

	public String getAppName()
	{
		return appName;
	}

	public void setAppUrl(String appUrl)
	{
		this.appUrl = appUrl;
	}

	public String getAppUrl()
	{
		return appUrl;
	}
}
