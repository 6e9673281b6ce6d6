package com.zennobex.android.jgxcore;

/**
 * How a queued JSONHttpRequestStub ended: done, error or cancelled.
 */
public interface JSONHttpRequestListener {
	void OnJSONRequestDone(JSONHttpRequestStub request);

	/** code 0: the server answered other than 200; -1: the request failed. */
	void OnJSONRequestError(JSONHttpRequestStub request, int code);

	void OnJSONRequestCancel(JSONHttpRequestStub request);
}
