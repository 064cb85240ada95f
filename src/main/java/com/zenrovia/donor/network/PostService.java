/*
 * Runs one HTTP request off the main thread and reports the outcome to a NetWorkServiceListener on
 * the thread that constructed it. run executes on a worker thread. It adds the JSON and auth
 * headers, logs the call to the local log database, sends the body as POST or GET, and stores the
 * reply text and status code in fields. It then posts an empty message to itself whose what value
 * is a coarse code. handleMessage reads that code together with the stored fields and calls
 * exactly one listener method.
 */
package com.zenrovia.donor.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.dbHelper.DatabaseLoggerHelper;
import com.zenrovia.donor.models.Logger;
import com.zenrovia.donor.models.User;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

@SuppressLint("HandlerLeak")
public class PostService extends Handler implements Runnable
{
	private String jsonData;
	private String response;
	private NetWorkServiceListener listener;
	private ArrayList<NameValuePair> nameValuePairs;
	private String _URL;
	private int responseCode = 0;
	HTTPRequest request;
	/**
	 * These are read when the object is constructed, so the tokens sent belong to the current user
	 * at that moment. getCurrentUser must not return null, or construction fails.
	 */
	User user = DonorApplication.getInstance().getCurrentUser();
    String xAuthToken = user.getXApiKey();
    String authToken = user.getAuthToken();
    String secreteToken = user.getSecreteToken();
    /**
     * Allows to declare the context of the activity
     */
    private Context context;
	private ArrayList<NameValuePair> params;

	private Boolean isPost;
	

	public PostService(String jsonData, NetWorkServiceListener listener, String _URL, Context context, ArrayList<NameValuePair> params, Boolean isPost) {
		super();
		this.jsonData = jsonData;
		this.listener = listener;
		this._URL = _URL;
		this.context = context;
		this.params = params;
		this.isPost = isPost;
	}
	@Override
	public void run() 
	{
		DatabaseLoggerHelper databaseLoggerHelper = new DatabaseLoggerHelper(context);
		Logger logger = new Logger();
		request = new HTTPRequest(_URL);

		request.addHeader("Content-Type", "application/json");
		if (_URL != AppUrls.getInstance().getUserRegistrationUrl()){
			request.addHeader("X-Auth-Token", xAuthToken);
			request.addHeader("Authorization", "Bearer "+authToken);
			request.addHeader("SecretToken",secreteToken);

			/*for api call ,data will get stored in db*/
			try {
				// A body containing the text password is logged by URL only. A null jsonData
				// throws here, and the catch logs the exception message instead.
				if(!jsonData.contains("password")){
					logger.setLogName("api called");
					logger.setLogInfo("*** json data: "+jsonData+"\t **** URL : "+_URL);
					databaseLoggerHelper.insertLog(logger);
				}
				else {
					logger.setLogName("api called");
					logger.setLogInfo("**** URL : "+_URL);
					databaseLoggerHelper.insertLog(logger);
				}
			}
			catch (Exception exception){
				logger.setLogName("api called");
				logger.setLogInfo("Exception in "+exception.getMessage());
				databaseLoggerHelper.insertLog(logger);
			}
		}

		try 
		{
			request.addBodyText(jsonData);

			if (isPost)
				request.execute(HTTPRequest.RequestMethod.POST);
			else
				request.execute(HTTPRequest.RequestMethod.GET);


			response = request.getResponseString();
			// the reply may carry the user's API key and tokens, so only its status is logged
			Log.i(getClass().getSimpleName(),"Service response code "+request.getResponseCode());

			/*service response will get stored in db*/
			try {
			logger.setLogName("Service response");
			logger.setLogInfo(response);
			databaseLoggerHelper.insertLog(logger);
			}
			catch (Exception exception){
				logger.setLogName("Service response");
				logger.setLogInfo(exception.getMessage());
				databaseLoggerHelper.insertLog(logger);
			}


			// Mapping from status to message code: 401 sends 1, 412 sends 2, 503 sends 3, and
			// every other status, including 0, sends 0 and is sorted out in handleMessage. A 200
			// reply gets a success prefix and a 404 reply a server-not-found prefix, and both
			// prefixes reach the listener as part of the text.
			responseCode = request.getResponseCode();
			AppUtils.dismissProgressDialog();
			if (responseCode == 0){
				sendEmptyMessage(0);
			} else if (responseCode == 200){
				response = "RESPONSE : SUCCESS"+response;
				sendEmptyMessage(0);
			}else if (responseCode == 400){
				sendEmptyMessage(0);
			} else if( responseCode == 404){
				response = "RESPONSE : SERVER NOT FOUND"+response;
				sendEmptyMessage(0);
			}
			else if( responseCode == 401){
				sendEmptyMessage(1);
			} else if (responseCode == 412){
				sendEmptyMessage(2);
			} else if (responseCode == 503){
				sendEmptyMessage(3);
			} else if (responseCode == 500){
				sendEmptyMessage(0);
			} else {
				sendEmptyMessage(0);
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
			sendEmptyMessage(0);
		}
	}

	private void addParameters() {
		request.addParams(params);
	}

	/**
	 * Trace: a 200 with a body reaches onRequestFinished, and a 400, 404 or 500 reaches
	 * onRequestFailed with the reply. A 503 reaches onURL_Invalid with a fixed text. The checks
	 * run in order, so a zero code or a null response wins over the status checks.
	 */
	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 3)
		{
			listener.onURL_Invalid("Inavlid url or server is not reachable");
		} else if (msg.what == 2) {
			listener.onRequestFailed("The Web server thinks that the HTTP data stream sent by the client which the server detected was not met.");

		} else if (msg.what == 1){
			listener.onRequestBy_UnAuthorised(response);
		} else if (0 == responseCode){
			AppUtils.dismissProgressDialog();
			listener.onNetworkError(response);
		}else if (null == response){
			AppUtils.dismissProgressDialog();
			listener.onNetworkError(response);
		} else if (HttpURLConnection.HTTP_BAD_REQUEST == responseCode){
			listener.onRequestFailed(response);
		} else if (responseCode != HttpURLConnection.HTTP_OK) {
			listener.onRequestFailed(response);
		} else {
			listener.onRequestFinished(response);
		}
	}
}
