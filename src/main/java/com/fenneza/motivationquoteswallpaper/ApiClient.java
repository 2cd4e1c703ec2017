/*
 * Builds a form body from the pairs, writes it to an HttpURLConnection, checks the status and
 * reads the whole reply into a UTF-8 string. The connection is opened before the try, so
 * disconnect in the finally runs for every outcome once it exists.
 */
package com.fenneza.motivationquoteswallpaper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends form-encoded parameters to an address and returns the response body.
 */
public class ApiClient {

	// an HTTP error status or a bad address throws
	public String request(String address, String method, List<NameValuePair> params) throws IOException
	{
		StringBuilder form = new StringBuilder();
		for(NameValuePair pair : params)
		{
			if(form.length() > 0)
			{
				form.append('&');
			}
			// Each name and value is URL-encoded as UTF-8, so a space becomes '+' and '&' or
			// non-ASCII bytes become %XX: q="a b&é" goes out as q=a+b%26%C3%A9. An empty list
			// sends an empty body.
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}

		HttpURLConnection connection = (HttpURLConnection)new URL(address).openConnection();
		try
		{
			connection.setRequestMethod(method);
			// Output must be enabled before getOutputStream is called, or that call throws.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();

			int status = connection.getResponseCode();
			// Every status from 400 up becomes an IOException before any body is read, e.g. "HTTP
			// 500 from <address>".
			if(status >= 400)
			{
				throw new IOException("HTTP " + status + " from " + address);
			}

			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while((count = in.read(buffer)) != -1)
			{
				body.write(buffer, 0, count);
			}
			in.close();
			return body.toString("UTF-8");
		}
		finally
		{
			connection.disconnect();
		}
	}
}
