/*
 * Downloads two XML feeds of promoted apps on a background task and turns each one into a list of
 * App objects, held in the static fields appsList1 and appsList2. loadApps stores the two URLs and
 * the context, and LoadApps then runs parseXmlData1 and parseXmlData2 one after the other. The two
 * parsers share the parser fields, the App being built and the done flag. Each feed is read as an
 * apps root holding app elements, and each app has iconurl, appname and appurl children; icons are
 * downloaded over HTTP as bitmaps. A failure on a child falls back to a bundled default, and a
 * failure elsewhere is logged and ends that feed.
 */
package com.norbevik;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.belsaza.networkingbasics.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.HttpHostConnectException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppsParser 
{
	/**
	 * Null until a feed's apps root tag is read, and each root tag creates a new list; other
	 * classes read it, for example MainActivity's back handling.
	 */
	public static List<App> appsList1;
	public static List<App> appsList2;
	private XmlPullParserFactory factory;
	private int eventType;
	private XmlPullParser xmlPullParser;
	private URL dataUrl;
	private URLConnection connection;
	private InputStreamReader inputStreamReader;
	/**
	 * Set by the closing apps tag so the loop stops before reading anything after it; it is reset
	 * at the start of each parse.
	 */
	private boolean done = false;
	private String textData, rootNode, referenceNode, appicon, appname, appurl;
	/**
	 * The entry being filled. It is created by an app start tag, and the app end tag adds it to
	 * the list and sets it back to null.
	 */
	private App data;
	private Bitmap bitmap;
	private String apps1, apps2;
	private Context context;
	
	/**
	 * Returns at once and the lists fill later on a background thread, so a caller must check them
	 * for null or empty before use. The context is kept for the fallback resources.
	 */
	public void loadApps(String apps1, String apps2, Context context)
	{
		this.context = context;
		this.apps1 = apps1;
		this.apps2 = apps2;
		// execute starts the background task; doInBackground never reads the string argument.
		new LoadApps().execute("");
	}
	
	class LoadApps extends AsyncTask<String, Void, Boolean>
	{
		@Override
		protected Boolean doInBackground(String... params) 
		{
			try
			{
				// The second feed is fetched only after the first has finished or failed, because
				// both methods reuse the same parser fields and entry fields.
				parseXmlData1(context, apps1);
				parseXmlData2(context, apps2);
			}
			catch (Exception e) 
			{
				// Both parse methods catch their own exceptions, so this branch sees only what
				// escapes them; onPostExecute does nothing with the result apart from calling
				// super.
				return false;
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) 
		{
			super.onPostExecute(result);	
		}
	}
	
	/**
	 * Streams the first feed into appsList1. For example,
	 * <apps><app><appname>X</appname></app></apps> gives a list of one App whose name is X, with
	 * no icon or URL set by this method.
	 */
	public void parseXmlData1(final Context context, String url) throws HttpHostConnectException
	{
		try
		{
			done = false;
			rootNode = "apps";
			referenceNode = "app";
			appicon = "iconurl";
			appname = "appname";
			appurl = "appurl";
			
			Log.i("Parsing:", "Connecting to website");
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			xmlPullParser = factory.newPullParser();	
			dataUrl = new URL(url);	
			connection = dataUrl.openConnection();
			connection.setUseCaches(false);
			// 30000 ms is 30 seconds to open the connection, and at most 30 seconds between reads.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			// getInputStream sends the request. An unreachable host throws here and lands in the
			// outer catch, which leaves appsList1 as it was.
			inputStreamReader = new InputStreamReader(connection.getInputStream());
			xmlPullParser.setInput(inputStreamReader);
			Log.i("Parsing:", "start parsing");
			eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT && !done)
			{
				switch (eventType)
				{
				case XmlPullParser.START_DOCUMENT:
					break;
					
				case XmlPullParser.START_TAG:	
					try
					{					
						textData = xmlPullParser.getName();
						// Tag names are compared ignoring case, so <App> or <APPNAME> work the
						// same as lower-case tags.
						if (textData.equalsIgnoreCase(rootNode))
						{					
							appsList1 = new ArrayList<App>();
						} 
						else if (textData.equalsIgnoreCase(referenceNode)) 
						{
							data = new App();							
						} 
						else if (textData.equalsIgnoreCase(appicon)) 
						{							
							// nextText reads the element's text and leaves the parser on that
							// element's end tag. The next() call at the end of the loop then steps
							// past it, so the END_TAG branch never sees the close tags of child
							// elements.
							data.setImage(getBitmapFromURL(xmlPullParser.nextText()));
						}
						else if (textData.equalsIgnoreCase(appname))
						{						
							data.setAppName(xmlPullParser.nextText());
						}
						else if (textData.equalsIgnoreCase(appurl))
						{						
							data.setAppUrl(xmlPullParser.nextText());
						}	
					}
					catch(Exception e)
					{
						// When reading a child's text or icon fails, this applies a bundled
						// fallback for that field: the default icon, this app's own name, or this
						// app's own store link.
						if (textData.equalsIgnoreCase(rootNode))
						{					
							appsList1 = new ArrayList<App>();
							break;
						} 
						else if (textData.equalsIgnoreCase(referenceNode)) 
						{
							data = new App();							
						} 
						else if (textData.equalsIgnoreCase(appicon)) 
						{						
							data.setImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.defaulticon));
						}
						else if (textData.equalsIgnoreCase(appname))
						{							
							data.setAppName(context.getResources().getString(R.string.app_name));
						}
						else if (textData.equalsIgnoreCase(appurl))
						{
							data.setAppUrl("market://details?id="+context.getPackageName());
						}
						Log.e("Exception in parsing data", e.getMessage());
					}										
					break;
					
				case XmlPullParser.END_TAG:
					// Keeps the previous tag name when getName gives null.
					if (xmlPullParser.getName() != null)
					{		
						textData = xmlPullParser.getName();						
					}
					// Only the closing app tag adds the entry to the list; the closing apps tag
					// stops the loop at the next check.
					if (textData.equalsIgnoreCase(referenceNode))
					{						
						appsList1.add(data);
						data = null;						
					}
					else if (textData.equalsIgnoreCase(rootNode))
					{
						done = true;
					}
					break;

				default:
					break;
				}
				// Moves to the next event. A malformed document makes this throw, which ends
				// parsing through the outer catch and keeps the entries added so far.
				eventType = xmlPullParser.next();
			}
		}
		catch (Exception ex)
		{
			Log.i("Parsing:", "exception in parsing");
			Log.e("in XMLDataParse", ex.getMessage());
		}
		finally
		{
			try
			{
				// The reader is closed on each exit path, including a failure after the connection
				// was opened.
				if (inputStreamReader != null) inputStreamReader.close();
			}
			catch (IOException e)
			{
			}
		}
	}
	
	/**
	 * Follows the same steps as parseXmlData1 for the second feed and writes appsList2. done and
	 * the tag names are reset at its start.
	 */
	public void parseXmlData2(final Context context, String url) throws HttpHostConnectException
	{
		try
		{
			done = false;
			rootNode = "apps";
			referenceNode = "app";
			appicon = "iconurl";
			appname = "appname";
			appurl = "appurl";
			
			Log.i("Parsing:", "Connecting to website");
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			xmlPullParser = factory.newPullParser();	
			dataUrl = new URL(url);	
			connection = dataUrl.openConnection();
			connection.setUseCaches(false);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			inputStreamReader = new InputStreamReader(connection.getInputStream());
			xmlPullParser.setInput(inputStreamReader);
			Log.i("Parsing:", "start parsing");
			eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT && !done)
			{
				switch (eventType)
				{
				case XmlPullParser.START_DOCUMENT:
					break;
					
				case XmlPullParser.START_TAG:	
					try
					{					
						textData = xmlPullParser.getName();
						if (textData.equalsIgnoreCase(rootNode))
						{					
							appsList2 = new ArrayList<App>();
						} 
						else if (textData.equalsIgnoreCase(referenceNode)) 
						{
							data = new App();							
						} 
						else if (textData.equalsIgnoreCase(appicon)) 
						{							
							data.setImage(getBitmapFromURL(xmlPullParser.nextText()));
						}
						else if (textData.equalsIgnoreCase(appname))
						{						
							data.setAppName(xmlPullParser.nextText());
						}
						else if (textData.equalsIgnoreCase(appurl))
						{						
							data.setAppUrl(xmlPullParser.nextText());
						}	
					}
					catch(Exception e)
					{
						if (textData.equalsIgnoreCase(rootNode))
						{					
							appsList2 = new ArrayList<App>();
							break;
						} 
						else if (textData.equalsIgnoreCase(referenceNode)) 
						{
							data = new App();							
						} 
						else if (textData.equalsIgnoreCase(appicon)) 
						{						
							data.setImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.defaulticon));
						}
						else if (textData.equalsIgnoreCase(appname))
						{							
							data.setAppName(context.getResources().getString(R.string.app_name));
						}
						else if (textData.equalsIgnoreCase(appurl))
						{
							data.setAppUrl("market://details?id="+context.getPackageName());
						}
						Log.e("Exception in parsing data", e.getMessage());
					}										
					break;
					
				case XmlPullParser.END_TAG:
					if (xmlPullParser.getName() != null)
					{		
						textData = xmlPullParser.getName();						
					}
					if (textData.equalsIgnoreCase(referenceNode))
					{						
						appsList2.add(data);
						data = null;						
					}
					else if (textData.equalsIgnoreCase(rootNode))
					{
						done = true;
					}
					break;

				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
		}
		catch (Exception ex)
		{
			Log.i("Parsing:", "exception in parsing");
			Log.e("in XMLDataParse", ex.getMessage());
		}
		finally
		{
			try
			{
				if (inputStreamReader != null) inputStreamReader.close();
			}
			catch (IOException e)
			{
			}
		}
	}
	
	/**
	 * Returns the default icon on an I/O failure or a malformed URL. BitmapFactory gives null for
	 * data it cannot decode, and that null is stored as is.
	 */
	private Bitmap getBitmapFromURL(String src) 
	{
		Bitmap bitmap;
		try 
		{
			URL url = new URL(src);
			// Exceptions other than IOException, such as one from the cast, pass up to the
			// START_TAG catch, which also sets the default icon.
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			// decodeStream reads the whole response body before the stream is closed and the
			// connection is released.
			bitmap = BitmapFactory.decodeStream(input);	    
			input.close();
			connection.disconnect();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.defaulticon);
		}
		return bitmap;
	}
}
