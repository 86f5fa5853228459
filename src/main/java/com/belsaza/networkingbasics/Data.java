/*
 * A plain holder that pairs a display title with a drawable resource id for one row of the topic
 * list; imageid stays 0 unless it is set.
 */
package com.belsaza.networkingbasics;

public class Data 
{
	String name;
	int imageid;
	
	Data()
	{
		
	}
	
	Data(String name)
	{
		this.name = name;
	}
	
	Data(int imageid, String name)
	{
		this.name = name;
		this.imageid = imageid;
	}
	
	public void setImageId(int id)
	{
		imageid = id;
	}
	
	public int getImageId()
	{
		return imageid;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
}
