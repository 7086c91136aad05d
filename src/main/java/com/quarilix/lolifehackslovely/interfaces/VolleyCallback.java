/*
 * Single-method callback that receives a request's response body as a string.
 */
package com.quarilix.lolifehackslovely.interfaces;

public interface VolleyCallback
{
	void onSuccessResponse(String result);
}
