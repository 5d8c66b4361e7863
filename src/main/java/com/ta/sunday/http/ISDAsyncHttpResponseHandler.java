/*
 * Splits each of five events (start, progress, success, failure, finish) into a request-thread
 * method that returns an Object and a main-thread method that takes that Object as its last
 * parameter, result.
 */
package com.ta.sunday.http;

import org.apache.http.Header;

/**
 * 异步请求的回调：每一步先在请求线程执行，其返回值再交给UI线程的回调
 */
public interface ISDAsyncHttpResponseHandler
{

	Object onStartInRequestThread();

	void onStartInMainThread(Object result);

	Object onProgressInRequestThread(long totalSize, long currentSize, long speed);

	void onProgressInMainThread(long totalSize, long currentSize, long speed, Object result);

	Object onSuccessInRequestThread(int statusCode, Header[] headers, String responseBody);

	void onSuccessInMainThread(int statusCode, Header[] headers, String responseBody, Object result);

	Object onFailureInRequestThread(Throwable error, String content);

	void onFailureInMainThread(Throwable error, String content, Object result);

	Object onFinishInRequestThread();

	void onFinishInMainThread(Object result);

}
