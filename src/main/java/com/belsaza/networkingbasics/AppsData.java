/*
 * Holds the catalogue of tutorial topics as pairs of a title and a bundled page, in one static
 * list shared through getInstance. loadData builds that list from scratch, and getInstance returns
 * null until loadData has run at least once. Each call to loadData replaces the list with a new
 * one of 39 entries. The titles and their order match the items list built in
 * MainActivity.onCreate entry for entry, so a row position picks out the same topic in both lists.
 */
package com.belsaza.networkingbasics;

import java.util.ArrayList;
import java.util.List;

public class AppsData
{
	/**
	 * Static, so every AppsData instance shares this one list and it outlives any single instance;
	 * it stays null until the first loadData call.
	 */
	private static ArrayList<ListData> cat;
	
	/**
	 * Returns the live list rather than a copy, so a change made by one caller is seen by every
	 * other caller.
	 */
	public static List<ListData> getInstance()
	{
		return cat;
	}	
	
	/**
	 * An instance method that writes a static field, so any instance can rebuild the shared list.
	 * A later call swaps in a new list, and references taken earlier from getInstance keep
	 * pointing at the old one.
	 */
	public void loadData()
	{
		// A new list is made on each call instead of clearing the old one, so repeated calls never
		// duplicate entries.
		cat = new ArrayList<ListData>();		
		cat.add(new ListData("Introduction to Computer Networking", "file:///android_asset/ntbt_1.html")); 	
		cat.add(new ListData("What is a Computer Network", "file:///android_asset/ntbt_2.html"));
		cat.add(new ListData("Why we need computer networks?", "file:///android_asset/ntbt_3.html")); 	
		cat.add(new ListData("Client Operating Systems", "file:///android_asset/ntbt_4.html"));          
		cat.add(new ListData("Common Network Application Software", "file:///android_asset/ntbt_5.html")); 	
		cat.add(new ListData("LAN and WAN", "file:///android_asset/ntbt_6.html"));
		cat.add(new ListData("CAN and MAN", "file:///android_asset/ntbt_7.html")); 	
		cat.add(new ListData("Peer-to-Peer networks and Client-Server networks", "file:///android_asset/ntbt_8.html"));                   
		cat.add(new ListData("Centralized and Distributed Computer Networks", "file:///android_asset/ntbt_9.html"));    
		cat.add(new ListData("Internetworks, Internet, Intranet and Extranet", "file:///android_asset/ntbt_10.html"));   
		cat.add(new ListData("What is a Network Protocol", "file:///android_asset/ntbt_11.html"));                      
		cat.add(new ListData("Difference between Proprietary and Standard Protocols", "file:///android_asset/ntbt_12.html"));     
		cat.add(new ListData("What are RFCs", "file:///android_asset/ntbt_13.html"));                                  
		cat.add(new ListData("Organizations which control Internet", "file:///android_asset/ntbt_14.html"));          
		cat.add(new ListData("Bus Toplogy", "file:///android_asset/ntbt_15.html")); 	
		cat.add(new ListData("Star Toplogy", "file:///android_asset/ntbt_16.html"));        
		cat.add(new ListData("Mesh, Ring and Hybrid Toplogies", "file:///android_asset/ntbt_17.html"));
		cat.add(new ListData("Network Infrastructure Devices and Icons", "file:///android_asset/ntbt_18.html"));        
		cat.add(new ListData("Network hub", "file:///android_asset/ntbt_19.html"));           
		cat.add(new ListData("Network Bridge", "file:///android_asset/ntbt_20.html"));       
		cat.add(new ListData("What is a Router", "file:///android_asset/ntbt_21.html")); 	
		cat.add(new ListData("What is a Firewall", "file:///android_asset/ntbt_22.html"));
		cat.add(new ListData("Office Networks", "file:///android_asset/ntbt_23.html")); 	
		cat.add(new ListData("Hub-and-spoke WAN topology", "file:///android_asset/ntbt_24.html"));                      
		cat.add(new ListData("Partial-Mesh WAN topology", "file:///android_asset/ntbt_25.html"));                   
		cat.add(new ListData("Full-mesh Site-to-Site WAN topology", "file:///android_asset/ntbt_26.html"));       
		cat.add(new ListData("What is NIC", "file:///android_asset/ntbt_27.html")); 	
		cat.add(new ListData("Common Network Cable types", "file:///android_asset/ntbt_28.html"));         
		cat.add(new ListData("Difference between Baseband and Broadband", "file:///android_asset/ntbt_29.html"));                 
		cat.add(new ListData("CSMA/CD, CSMA/CA and Token Passing", "file:///android_asset/ntbt_30.html"));                  
		cat.add(new ListData("LAN Technologies Ethernet", "file:///android_asset/ntbt_31.html"));        
		cat.add(new ListData("Ethernet Media Standards", "file:///android_asset/ntbt_32.html"));          
		cat.add(new ListData("What is Token Ring", "file:///android_asset/ntbt_33.html"));         
		cat.add(new ListData("What is FDDI", "file:///android_asset/ntbt_34.html"));         
		cat.add(new ListData("IEEE 802 Standards", "file:///android_asset/ntbt_35.html"));
		cat.add(new ListData("Networking Interview Questions-1", "file:///android_asset/ntbt_36.html"));
		cat.add(new ListData("Networking Interview Questions-2", "file:///android_asset/ntbt_37.html"));
		cat.add(new ListData("Networking Interview Questions-3", "file:///android_asset/ntbt_38.html"));
		cat.add(new ListData("Networking Interview Questions-4", "file:///android_asset/ntbt_39.html"));			
	}
}
