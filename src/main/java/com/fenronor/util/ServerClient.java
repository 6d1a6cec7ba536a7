/*
 * Static HTTP helpers that each create a fresh DefaultHttpClient per call. The GET methods build a
 * URL from a fixed base address plus the caller's path or coordinates. They return the whole body
 * as a string, or null on a non-200 status, an absent entity or any exception, which is only
 * logged. SendHttpPost posts JSON to the optimized-route address, unzips a gzip reply and returns
 * it parsed as a JSONObject. The base addresses are fixed when the class loads, so later changes
 * to the system properties or to MapViewer.GLOBAL_OTO have no effect.
 */
package com.fenronor.util;

import android.util.Log;

import com.fenronor.MapViewer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class ServerClient {
	
	private static final String MAPQUEST_ADDR = "http://open.mapquestapi.com/directions/v0/optimizedroute";
	
	// The system properties fenronor.server and fenronor.route.server point the addresses at another server.
	private static final String SERVER_ADDR = System.getProperty("fenronor.server", MapViewer.GLOBAL_OTO ? "http://203.0.113.10/" : "http://www.mapclient.example/");
	/**
	 * Shares the fenronor.server property with SERVER_ADDR, so setting that property sends both
	 * POI and main requests to the same server.
	 */
	private static final String POI_SERVER_ADDR = System.getProperty("fenronor.server", "http://203.0.113.10/");
	/**
	 * The query string already starts here, so callers append further parameters with "&".
	 */
	private static final String YOURS_ADDR = System.getProperty("fenronor.route.server", "http://www.yournavigation.org/") + "api/1.0/gosmore.php?format=kml&X-Yours-client:www.mapclient.example";	
	
	/**
	 * Requests the query from the POI server first and discards that reply, then returns the main
	 * server's reply; the two calls run one after the other, so the caller waits for both.
	 */
	public static String getDataFromServerBoth(final String query, final String tag, int timeout)
	{
		getDataFromServer(query, tag, timeout, true);
		return getDataFromServer(query, tag, timeout, false);
	}

	
	/**
	 * poi picks POI_SERVER_ADDR over SERVER_ADDR; query is appended unchanged, so it must already
	 * be a URL-safe path with any parameters.
	 */
	public static String getDataFromServer(final String query, final String tag, int timeout, boolean poi)
	{
		String s = poi ? POI_SERVER_ADDR+query : SERVER_ADDR+query;
		String res = null;		
		HttpClient client = new DefaultHttpClient();	
		try
		{
			HttpGet getMethod = new HttpGet(s);
			
			HttpParams params = client.getParams();
			// SO_TIMEOUT is the socket read timeout in milliseconds; it limits each wait for data,
			// not the total transfer.
			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(timeout));

			
			HttpResponse response = client.execute(getMethod);
			HttpEntity entity = response.getEntity();
						
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK && entity != null)						
			{
				InputStream is = entity.getContent();
				int b;
				// Decoded once at the end, so a character split between two reads stays whole.
				ByteArrayOutputStream outBuff = new ByteArrayOutputStream();
				byte[] data = new byte[256];
				while ( -1 != (b = is.read(data)))
				{
					outBuff.write(data, 0, b);
					data = new byte[256];
				}
				
				res = outBuff.toString("UTF8");
			}				
			
		}
		catch (Exception e)
		{
			if (MapViewer.LOG_ENABLED)
			{
				Log.e(tag, " Exception in getting data from the server. Query = "+s + " Exception = "+e);
			}
		}
				
		return res;
		
	}
	
	/**
	 * Variant for large downloads: it adds text/xml and charset headers, turns off
	 * expect-continue, reads in 1000-byte chunks and reports progress to task, which may be null.
	 */
	public static String getDataFromServer(final String query, final String tag, int timeout, MapViewer.LoadConfigurationTask task, boolean poi)
	{
		String s = poi ? POI_SERVER_ADDR+query : SERVER_ADDR+query;
		String res = null;		
		HttpClient client = new DefaultHttpClient();
		   
		client.getParams().setParameter("http.protocol.expect-continue", false);
		  
		try
		{
			HttpGet getMethod = new HttpGet(s);
			getMethod.setHeader("Content-Type", "text/xml");
			  getMethod.setHeader("charset", "utf-8");
			HttpParams params = client.getParams();
			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(timeout));

			
			HttpResponse response = client.execute(getMethod);
			HttpEntity entity = response.getEntity();
			int cnt = 0;
			int size = 0;
						
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK && entity != null)						
			{  
				ByteArrayOutputStream outBuff = new ByteArrayOutputStream();
				InputStream is = entity.getContent();
				int b;				
				byte[] data = new byte[1000];
				while ( -1 != (b = is.read(data)))
				{
					outBuff.write(data, 0, b);
					size += b;
					data = new byte[1000];
					// Progress is counted in reads, not bytes; a read returns at most 1000 bytes,
					// so one tick covers up to about 10 MB.
					if (++cnt == 10000)
					{
						// report download progress to the task every 10000 reads
						if (null!=task) task.updateProgress(1);
						cnt = 0;
					}				
				}
				
				data = outBuff.toByteArray();
				// size equals the total number of bytes written, so this decodes the whole buffer
				// at once.
				res = new String(data, 0, size, "UTF8");
			}				
			
		}
		catch (Exception e)
		{
			if (MapViewer.LOG_ENABLED)
			{
				Log.e(tag, " Exception in getting data from the server. Query = "+s + " Exception = "+e);
			}
		}
				
		return res;
		
	}

	
	/**
	 * Get the route with the appropriate source and destination
	 */	
	public static String getRouteFromYOURS(final String flat, final String flong, final String tlat, final String tlong, final String tag, int timeout)
	{
		// Coordinates are inserted as given, so flat "32.08" adds "&flat=32.08"; they must already
		// be URL-safe. The route is requested for travel on foot, in KML format.
		String addr = YOURS_ADDR+"&flat="+flat+"&flon="+flong+"&tlat="+tlat+"&tlon="+tlong+"&v=foot&fast=1&layer=mapnik";
		String res = null;		
		HttpClient client = new DefaultHttpClient();	
		HttpGet getMethod = new HttpGet(addr);
		try
		{
			HttpParams params = client.getParams();
			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(timeout));
			
			HttpResponse response = client.execute(getMethod);
			HttpEntity entity = response.getEntity();
						
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK && entity != null)						
			{
				InputStreamReader is = new InputStreamReader(entity.getContent(), "UTF8");
				int b;
				StringBuffer sb = new StringBuffer();				
				// Reads one decoded char at a time until the end of the stream and returns the
				// body unchanged.
				while ((b = is.read()) != -1)							
				{
					sb.append((char)b);
				}
				res = sb.toString();
			}				
			
		}
		catch (Exception e)
		{
			if (MapViewer.LOG_ENABLED)
			{
				Log.e(tag, " Exception in getting data from the server. Query = "+addr + " Exception = "+e);
			}
		}
				
		return res;
		
	}
	
	/**
	 * Builds its request URL on YOURS_ADDR with the same parameters as getRouteFromYOURS and reads
	 * the reply the same way.
	 */
	public static String getRouteFromMapquest(final String flat, final String flong, final String tlat, final String tlong, final String tag, int timeout)
	{
		String addr = YOURS_ADDR+"&flat="+flat+"&flon="+flong+"&tlat="+tlat+"&tlon="+tlong+"&v=foot&fast=1&layer=mapnik";
		String res = null;		
		HttpClient client = new DefaultHttpClient();	
		HttpGet getMethod = new HttpGet(addr);
		try
		{
			HttpParams params = client.getParams();
			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(timeout));
			
			HttpResponse response = client.execute(getMethod);
			HttpEntity entity = response.getEntity();
						
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK && entity != null)						
			{
				InputStreamReader is = new InputStreamReader(entity.getContent(), "UTF8");
				int b;
				StringBuffer sb = new StringBuffer();				
				while ((b = is.read()) != -1)							
				{
					sb.append((char)b);
				}
				res = sb.toString();
			}				
			
		}
		catch (Exception e)
		{
			if (MapViewer.LOG_ENABLED)
			{
				Log.e(tag, " Exception in getting data from the server. Query = "+addr + " Exception = "+e);
			}
		}
				
		return res;
		
	}
	
	/**
	 * jsonObjSend is the already serialized request body. The method returns null when the reply
	 * has no entity or when sending, unzipping or parsing throws. Any status code is accepted, so
	 * an error body is parsed like any other.
	 */
	public static JSONObject SendHttpPost(String jsonObjSend) 
	{
		 
	   try 
	   {
	                  
	      DefaultHttpClient httpclient = new DefaultHttpClient();
	      HttpPost httpPostRequest = new HttpPost(MAPQUEST_ADDR);
	      StringEntity se = new StringEntity(jsonObjSend);
	                  
	      // Set HTTP parameters
	      httpPostRequest.setEntity(se);
	      httpPostRequest.setHeader("Accept", "application/json");
	      httpPostRequest.setHeader("Content-type", "application/json");
	      // Asks for gzip; the reply is unzipped below only if the server sets Content-Encoding to
	      // gzip.
	      httpPostRequest.setHeader("Accept-Encoding", "gzip");
	                  
	      long t = System.currentTimeMillis();
	      HttpResponse response = httpclient.execute(httpPostRequest);
	      Log.i("HttpClient","HTTPResponse received in ["+(System.currentTimeMillis()-t)+"ms]");
	                  
	      // Get hold of the response entity (-> the data):
	      HttpEntity entity = response.getEntity();
	 
	      if (entity != null) 
	         {
	                
	            // Read the content stream
	            InputStream instream = entity.getContent();
	            Header contentEncoding = response.getFirstHeader("Content-Encoding");
	            
	            if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) 
	            {
	               instream = new GZIPInputStream(instream);
	            }
	            String resultString= convertStreamToString(instream);
	                           
	            instream.close();
	                      
	            // construct result object from stream     
	            JSONObject object = new JSONObject(resultString);
	            Log.i("HttpClient", "<jsonobject>\n"+object.toString()+"\n</jsonobject>");
	            return object;
	         }
	 
	   } catch (Exception e) {
	         e.printStackTrace();
	   }
	   return null;
	 
	}
	 
	/**
	 * Decodes with the platform default charset and adds "\n" after every line, so a non-empty
	 * result always ends with a newline and CRLF endings become LF. Read errors are printed, and
	 * whatever was read up to that point is returned.
	 */
	private static String convertStreamToString(InputStream is) 
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try 
		{
			while ((line = reader.readLine()) != null) 
			{
		            sb.append(line + "\n");
		    }
		} 
		catch (IOException e) 
		{
		     e.printStackTrace();
		} 
		finally 
		{
			try 
			{
		         is.close();
		    } 
			catch (IOException e) 
		    {
		        e.printStackTrace();
		    }
		}
		return sb.toString();
	}
	
	public static String getServerAddress()
	{
		// Main server base, fixed when the class loads.
		return SERVER_ADDR;
	}

}
