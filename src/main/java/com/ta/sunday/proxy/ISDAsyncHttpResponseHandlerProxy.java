/*
 * Declares a before hook and an after hook for each of the ten callbacks of
 * ISDAsyncHttpResponseHandler, with the same parameters: five events in the request thread and
 * five in the main thread, twenty methods in all.
 */
package com.ta.sunday.proxy;

import org.apache.http.Header;

/**
 * 代理：在被包装的处理器的每个回调之前和之后执行
 */
public interface ISDAsyncHttpResponseHandlerProxy
{

	/**
	 * Request-thread hooks get no Object back from the wrapped callback, not even the after hook.
	 */
	void beforeOnStartInRequestThread();

	void afterOnStartInRequestThread();

	void beforeOnProgressInRequestThread(long totalSize, long currentSize, long speed);

	void afterOnProgressInRequestThread(long totalSize, long currentSize, long speed);

	void beforeOnSuccessInRequestThread(int statusCode, Header[] headers, String responseBody);

	void afterOnSuccessInRequestThread(int statusCode, Header[] headers, String responseBody);

	void beforeOnFailureInRequestThread(Throwable error, String content);

	void afterOnFailureInRequestThread(Throwable error, String content);

	void beforeOnFinishInRequestThread();

	void afterOnFinishInRequestThread();

	/**
	 * Main-thread hooks take the same trailing result parameter as the handler's main-thread
	 * methods.
	 */
	void beforeOnStartInMainThread(Object result);

	void afterOnStartInMainThread(Object result);

	void beforeOnProgressInMainThread(long totalSize, long currentSize, long speed, Object result);

	void afterOnProgressInMainThread(long totalSize, long currentSize, long speed, Object result);

	void beforeOnSuccessInMainThread(int statusCode, Header[] headers, String responseBody, Object result);

	void afterOnSuccessInMainThread(int statusCode, Header[] headers, String responseBody, Object result);

	void beforeOnFailureInMainThread(Throwable error, String content, Object result);

	void afterOnFailureInMainThread(Throwable error, String content, Object result);

	void beforeOnFinishInMainThread(Object result);

	void afterOnFinishInMainThread(Object result);

}
