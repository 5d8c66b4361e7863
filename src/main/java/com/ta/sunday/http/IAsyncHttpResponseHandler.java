/*
 * Declares the events a request reports as it runs: start, the raw HttpResponse, progress with
 * sizes and speed, success or failure with the body, and finish.
 */
package com.ta.sunday.http;

import java.net.SocketException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * 请求线程一侧：发起请求的代码按请求的进程调用这些方法
 */
public interface IAsyncHttpResponseHandler
{

	void sendStartMessage();

	void sendResponseMessage(HttpResponse response) throws SocketException;

	void sendProgressMessage(long totalSize, long currentSize, long speed);

	void sendSuccessMessage(int statusCode, Header[] headers, String responseBody);

	void sendFailureMessage(Throwable e, String responseBody);

	void sendFinishMessage();

}
