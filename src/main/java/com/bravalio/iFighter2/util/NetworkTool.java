/*
 * Blocking HTTP helpers. RPC posts a single form field named req and returns the trimmed response
 * body, or the NETWORK_ERROR marker on any failure. DownloadFileFromServer fetches path+name into
 * contentPathName, checks its MD5 through IsFileMatchedCheckSum, extracts every zip entry under
 * contentPathName and removes the archive after a full extraction. contentPathName is shared state
 * that must be set before any download. It should end in a separator, because entry names are
 * appended to it as plain strings, so "content" plus "a.png" becomes "contenta.png".
 */
package com.bravalio.iFighter2.util;

import com.bravalio.iFighter2.aa;
import com.bravalio.iFighter2.ab;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class NetworkTool {

	public static String contentPathName = null;
	private static final String TAG = "NetworkTool";
	private static final String NETWORK_ERROR = "NETWORK_ERROR";
	
	public static void Log(String msg) {
	}
	
	public static void ShowRetryDialog( String ok ) {
		// Whatever aa.e returns, ab.a receives at least 1; for example, 0 or -3 becomes 1.
		ab.a(Math.max( 1, aa.e(ok)));
	}

	public static String RPC(String url,String parameter) {
		BasicHttpParams httpParameters = new BasicHttpParams();
		// Both the connect and socket-read timeouts are 5000 ms; a timeout throws and is reported
		// as NETWORK_ERROR.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		HttpConnectionParams.setSoTimeout(httpParameters, 5000);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(1);
        params.add(new BasicNameValuePair("req", parameter));
        
        InputStream is = null;
		ByteArrayOutputStream bos = null;
		// A new client is built per call and its connection manager is shut down in finally,
		// including on the early returns.
		DefaultHttpClient client = new DefaultHttpClient(httpParameters);
		try {
			HttpPost r = new HttpPost(url);		
			r.setEntity(new UrlEncodedFormEntity(params));		
			HttpResponse response = client.execute(r);
			// Any status other than 200 is treated as failure without reading the body.
			if(response.getStatusLine().getStatusCode() != 200)
				return NETWORK_ERROR;
			
		    is = response.getEntity().getContent();
		    bos = new ByteArrayOutputStream();
		    byte[] buf = new byte[65536];
		    int size = 0;
		    while ((size = is.read(buf)) > 0){
		        bos.write(buf, 0, size);
		    }		
		    
		    // Decodes with the platform default charset before trimming.
		    String data = bos.toString().trim();
		    
		    // A body that is empty after trimming falls through to NETWORK_ERROR, so callers
		    // cannot tell it apart from a failed request.
		    if(data != null && data.length() > 0)
		    	return data;		
		} catch (Exception e) {
			return NETWORK_ERROR;
		} finally {
			if(is != null) 
				try { is.close(); } catch (IOException ignore) {}
			if(bos != null)
				try { bos.close(); } catch (IOException ignore) {}
			client.getConnectionManager().shutdown();
		}	
		return NETWORK_ERROR;
	}

	/**
	 * Returns 1 after a successful extraction and -1 for a bad response, an I/O error, a checksum
	 * mismatch or a failed extraction.
	 */
	public static int DownloadFileFromServer( String path , String name , String checksum )
	{
		int result = -1;
		HttpURLConnection connection = null;
		InputStream input = null;
		FileOutputStream output = null;
		
		final File dir = new File(contentPathName);
		final File zip = new File(dir, name);
		final byte[] buffer = new byte[65536];
		
		if(!dir.exists())
			dir.mkdirs();
		
	    // download unless a local file with the expected checksum is already present
	    if(!zip.exists() || !IsFileMatchedCheckSum(zip, checksum))
	    {
	    	try
			{
	    		// path is concatenated directly with name, so it must already end with a slash.
	    		URL url = new URL(path + name);
				connection = (HttpURLConnection)url.openConnection();
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(10000);
				connection.connect();
	
	            if(connection.getResponseCode() != HttpURLConnection.HTTP_OK)
	            {
	            	return -1;
	            }
	    
				input = connection.getInputStream();
				// append=false overwrites any stale or partial copy left by an earlier call.
				output = new FileOutputStream(zip, false);
				
				while(true)
				{
					int size = input.read(buffer);
					
					if(size > 0)
					{
						output.write(buffer, 0, size);
					}
					else
					{
						break;
					}
				}
			}
			catch(Exception e)
			{
				return -1;
			}
    		finally
    	    {
    	        if (output != null)
    	        {
    	            try
    	            {
    	                output.close();
    	            }
    	            catch (IOException ignore)
    	            {
    	            }
    	        }
    	    
        	    if(input != null)
        	    {
	    	        try
	    	        {
	    	        	input.close();
	    	        }
	    	        catch (IOException ignore) 
	    	        {
	    	        }
        	    }
        	    
        	    if(connection != null)
        	    	connection.disconnect();
    		}
    	
    		if(IsFileMatchedCheckSum(zip, checksum))
	    	{
	    		// matched and use local file
	    	}
    		else
    		{
    			// A mismatched download is left on disk but not extracted; the next call sees the
    			// mismatch and downloads again.
    			return -1;
    		}
	    }
	    
	    // Cleared so the extraction finally block only closes an entry stream, not the
	    // already-closed download stream.
	    output = null;
		ZipInputStream zis = null;
    
    	try
    	{
    		zis = new ZipInputStream(new FileInputStream(zip));
	        ZipEntry ze = null;
	        
	        while ((ze = zis.getNextEntry()) != null)
	        {
	        	if(ze.isDirectory())
	        	{
		        	File directory = new File(contentPathName + ze.getName());
		        	
		            if (!directory.exists())
		            {
		            	directory.mkdirs();
		            }
	        	}
	        	else
	        	{
		        	// Creates missing parent folders, since an archive can list a file before, or
		        	// without, its directory entry.
		        	new File(contentPathName + ze.getName()).getParentFile().mkdirs();
		        	output = new FileOutputStream(contentPathName + ze.getName());
	
		            int size = 0;
		            
		            while ((size = zis.read(buffer)) != -1)
		            {
		                output.write(buffer, 0, size);
		            }
		            
		            zis.closeEntry();
		            output.close();
	        	}
	        }
	        
    		result = 1;
    	}
    	catch(Exception e)
		{
			// On failure the archive is kept, so if its checksum still matches, a later call skips
			// the download and only repeats the extraction.
			result = -1;
		}
    	finally
	    {
	        if (output != null)
	        {
	            try
	            {
	                output.close();
	            }
	            catch (IOException ignore)
	            {
	            }
	        }
			
			if(zis != null)
			{
				try
		        {
					zis.close();
		        }
		        catch (IOException ignore) 
		        {
		        }
			}

			// the archive is only removed once it has been fully extracted
			if(result == 1)
			{
				zip.delete();
			}
	    }
    	
		return result;
	}
	
	/**
	 * Returns true only when the file's MD5 matches receivedHash; a missing file, a read error or
	 * a null hash gives false.
	 */
	private static boolean IsFileMatchedCheckSum(File file, String receivedHash) 
	{
	    InputStream fis = null;
	    boolean found = false;
	    
	    try 
	    {
	    	fis =  new FileInputStream(file);  
		    MessageDigest md = MessageDigest.getInstance("MD5");		    
		    byte[] buffer = new byte[8192];
		    int size;
		    
		    while((size = fis.read(buffer)) > 0)     
		    { 	
		    	md.update(buffer, 0, size); 
		    }
		    
		    fis.close();
		    // BigInteger with signum 1 treats the digest as unsigned, and %032X pads it back to 32
		    // uppercase hex digits when leading bytes are zero, such as a digest starting 0x0A.
		    String value = String.format("%032X", new BigInteger(1, md.digest()));
		    
		    // Ignoring case lets a lowercase expected hash match the uppercase output.
		    if(value.equalsIgnoreCase(receivedHash))
		    {
		    	found = true;
		    }    
	    }
	    catch(Exception e) 
	    { 
	    }
	    finally
	    {
			if(fis != null)
			{
		        try
		        {
		        	fis.close();
		        }
		        catch (IOException ignore) 
		        {
		        }
			}
	    }
	    
		return found;
	}
}
