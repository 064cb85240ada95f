package com.zenrovia.donor.network;

public interface NetWorkServiceListener 
{
	/**
	 * This method will encounter if there is any network error.
	 * @param message message 
	 */
	public void onNetworkError(String message);
	/**
	 * This method will encounter if there is any error in Request.
	 * @param message message
	 */
	public void onRequestFailed(String message);
	/**
	 * This method will encounter if there is wrong credential in a request.
	 * @param message
	 */
	public void onRequestBy_UnAuthorised(String message);
	/**
	 * This method will encounter if the URL is in correct.
	 * @param message
	 */
	public void onURL_Invalid(String message);
	/**
	 * This method will encounter if the request is completely executed.
	 * @param result result
	 */
	public void onRequestFinished(String result);

}
