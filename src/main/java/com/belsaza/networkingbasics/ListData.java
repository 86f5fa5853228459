/*
 * Holds a topic's name and page URL, set once by the constructor.
 */
package com.belsaza.networkingbasics;

/**
 * One topic of AppsData: its name and the URL of its page.
 */
public class ListData
{
	String name;
	String url;

	ListData(String name, String url)
	{
		this.name = name;
		this.url = url;
	}

	public String getUrl()
	{
		return url;
	}
}
