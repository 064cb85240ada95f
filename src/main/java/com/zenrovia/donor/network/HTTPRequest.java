package com.zenrovia.donor.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * One synchronous HTTP call over HttpURLConnection: add headers and a body, execute, then read the
 * reply code and body. Run it off the UI thread.
 */
public class HTTPRequest
{
	public enum RequestMethod
	{
		POST, GET
	}

	private final String url;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private String bodyText;
	private int responseCode = 0;
	private String responseString;

	public HTTPRequest(String url)
	{
		this.url = url;
	}

	public void addHeader(String name, String value)
	{
		headers.put(name, value);
	}

	/**
	 * The body sent, as UTF-8, by a POST.
	 */
	public void addBodyText(String body)
	{
		bodyText = body;
	}

	/**
	 * Makes the body a form-encoded list of params.
	 */
	public void addParams(ArrayList<NameValuePair> params)
	{
		StringBuilder body = new StringBuilder();
		try
		{
			for (NameValuePair param : params)
			{
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		bodyText = body.toString();
	}

	/**
	 * Sends the request and keeps the reply code and body. A reply outside 2xx keeps the body of
	 * its error stream. Throws when no reply arrives; the code then stays 0.
	 */
	public void execute(RequestMethod method) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			connection.setRequestMethod(method.name());
			for (Map.Entry<String, String> header : headers.entrySet())
				connection.setRequestProperty(header.getKey(), header.getValue());
			if (method == RequestMethod.POST && bodyText != null)
			{
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(bodyText.getBytes("UTF-8"));
				out.close();
			}
			int code = connection.getResponseCode();
			InputStream in = code >= 200 && code < 300
					? connection.getInputStream() : connection.getErrorStream();
			responseString = in == null ? "" : read(in);
			responseCode = code;
		} finally
		{
			connection.disconnect();
		}
	}

	/**
	 * Reads the stream to its end into a String of its raw bytes, one char each (ISO-8859-1).
	 * Callers that want the UTF-8 text decode it again.
	 */
	private static String read(InputStream in) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try
		{
			for (int n; (n = in.read(buffer)) != -1; )
				bytes.write(buffer, 0, n);
		} finally
		{
			in.close();
		}
		return bytes.toString("ISO-8859-1");
	}

	/**
	 * The reply's HTTP code, or 0 when no reply arrived.
	 */
	public int getResponseCode()
	{
		return responseCode;
	}

	/**
	 * The reply body, or null when no reply arrived.
	 */
	public String getResponseString()
	{
		return responseString;
	}
}
