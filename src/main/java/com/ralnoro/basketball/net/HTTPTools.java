/*
 * Fetches the high-score list from a web service and provides an MD5 hex helper. getHighScores
 * posts a fixed form through sendPostRequest, postAndReadString reads the body via readStream, and
 * getHighScores scans that text for tagged records to build HighScore objects. Errors are printed,
 * not thrown, so callers get an empty or partial list.
 */
package com.ralnoro.basketball.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HTTPTools {
	/**
	 * Uses a new client per call; a null or empty map sends a POST with no body. Keys and values
	 * are cast to String.
	 */
	public static HttpResponse sendPostRequest(String url, Map params)
	throws ClientProtocolException, IOException {

        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);

        if (params != null && !params.isEmpty()) {
            List nameParams = new ArrayList(params.size());
            for (Object entry : params.keySet()) {
                String key = (String) entry;
                String value = (String) params.get(key);
                nameParams.add(new BasicNameValuePair(key, value));
            }
            post.setEntity(new UrlEncodedFormEntity(nameParams));
        }

        return client.execute(post);
    }
	
	/**
	 * On any caught failure this returns the text "Null", which has no "<hs>" tag, so
	 * getHighScores yields an empty list.
	 */
	private static String postAndReadString(String url, Map params)
	{
		try
		{
			HttpResponse response = sendPostRequest(url, params);
			return readStream(response.getEntity().getContent());
		}
		catch(IllegalStateException e)
		{
            e.printStackTrace();
        }
		catch(ClientProtocolException e){
            e.printStackTrace();
        }
		catch(IOException e){
            e.printStackTrace();
        }
        return "Null";
	}
	
    private static String readStream(InputStream is) {
        BufferedReader br = new BufferedReader(new InputStreamReader(is), 512);
        String line = "";
        StringBuilder total = new StringBuilder();
        try
        {
            while ((line = br.readLine()) != null) {
                // Every line gets a "\n"; on a read error the text read so far is returned.
                total.append(line+"\n");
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
        return total.toString();
    }
    
    public static ArrayList getHighScores()
    {
    	HashMap postd = new HashMap();
    	postd.put("score", "0");
    	String str = postAndReadString("http://www.highscores.example/bball/getscores.php", postd);
    	ArrayList scores = new ArrayList();
    	// ind is where the next search starts, pos the last tag found
    	int ind = 0;
    	int pos;
    	do
    	{
    		// Each pass looks for the next record after ind; the loop ends when no "<hs>" remains.
    		pos = str.indexOf("<hs>", ind);
    		if (pos >= 0)
    		{
				try
				{
					HighScore hs = new HighScore();
					// Fields are found in order, each search starting at the previous closing tag;
					// the offsets 4, 6, 7 and 8 are opening-tag lengths, so "<id>7</id>" yields
					// "7".
					pos = str.indexOf("<id>", ind);
					int ind1 = str.indexOf("</id>", pos);
					hs.id = str.substring(pos+4, ind1);
					pos = str.indexOf("<name>", ind1);
					ind1 = str.indexOf("</name>", pos);
					hs.name = str.substring(pos+6, ind1);
					pos = str.indexOf("<score>", ind1);
					ind1 = str.indexOf("</score>", pos);
					hs.score = Integer.parseInt(str.substring(pos+7, ind1));
					pos = str.indexOf("<score2>", ind1);
					ind1 = str.indexOf("</score2>", pos);
					hs.secondScore = Integer.parseInt(str.substring(pos+8, ind1));
					pos = str.indexOf("<time>", ind1);
					// The next pass starts after this record.
					ind = str.indexOf("</time>", pos);
					SimpleDateFormat tPosted = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
					// The parsed date is discarded, but a time not matching the pattern throws and
					// drops the record.
					tPosted.parse(str.substring(pos+6, ind));
					scores.add(hs);
				} 
				catch (Exception e)
				{
					e.printStackTrace();
					// Resume the scan one character past the last tag position found.
					ind = pos + 1;
				}
    		}
    	}
    	while(pos >= 0 && pos < str.length());
    	int ind0 = str.indexOf("<rank>", 0);
    	int ind1 = str.indexOf("</rank>", ind0);
    	try
    	{
    		Integer.parseInt(str.substring(ind0+6, ind1));
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	return scores;
    }
    
    public static String md5(String in)
    {
   	 MessageDigest digest;
   	 try {
   		 digest = MessageDigest.getInstance("MD5");
   		 byte[] rd = digest.digest(in.getBytes());
   		 // Signum 1 keeps the value non-negative; BigInteger drops leading zeros, so a digest
   		 // starting with byte 0x0a gives 31 digits, padded back to 32.
   		 BigInteger bi = new BigInteger(1, rd);
   		 String hex = bi.toString(16);
   		 while(hex.length() < 32)
   			 hex = "0" + hex;
   		 return hex;
   	 }
   	 catch(NoSuchAlgorithmException e)
   	 {
   		 return null;
   	 }
   }
}
