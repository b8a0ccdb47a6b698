/*
 * Callback pair through which a request delivers either the response text or its error.
 */
package com.meltano.mobile.de.net;

public  interface HttpResponseHandlerInterface {
	public abstract void onSuccess(String response_string);

	public abstract void onFailure(Throwable e);
}
