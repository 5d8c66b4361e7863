/*
 * Runs an HTTP request's lifecycle callbacks in two phases. Each send method calls its
 * on...InRequestThread hook on the calling thread, then posts a Runnable to a main-Looper Handler
 * that passes the hook's return value to the matching on...InMainThread hook. sendResponseMessage
 * reads the body as UTF-8 text and sends either the failure or the success message, based on the
 * status code. Every hook here does nothing or returns null, so subclasses supply the behaviour.
 * The static Handler is shared by all instances.
 */
package com.ta.sunday.http.impl;

import android.os.Handler;
import android.os.Looper;

import com.ta.sunday.http.IAsyncHttpResponseHandler;
import com.ta.sunday.http.ISDAsyncHttpResponseHandler;

import java.io.IOException;
import java.net.SocketException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 异步请求响应结果处理器
 * 
 */
public class SDAsyncHttpResponseHandler implements IAsyncHttpResponseHandler, ISDAsyncHttpResponseHandler
{

	// UI线程Handler
	public static Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * 开始请求时处理
	 */
	public void sendStartMessage()
	{
		// The hook runs synchronously on this thread; its result is held in a final local so the
		// posted Runnable can hand it to the main-thread hook.
		final Object result = onStartInRequestThread();

		// post only queues the Runnable, so onStartInMainThread runs later on the UI thread, after
		// this method has returned.
		mHandler.post(new Runnable()
		{

			public void run()
			{
				onStartInMainThread(result);
			}
		});
	}

	/**
	 * 回调响应处理
	 * 
	 * @param response
	 * @throws SocketException
	 */
	public void sendResponseMessage(HttpResponse response) throws SocketException
	{
		StatusLine status = response.getStatusLine();
		String responseBody = null;
		try
		{
			HttpEntity entity = null;
			// A response without an entity leaves responseBody null, and the null body is still
			// passed on as success or failure below.
			HttpEntity temp = response.getEntity();
			if (temp != null)
			{
				// Buffering loads the entity content into memory before it is converted to a
				// string.
				entity = new BufferedHttpEntity(temp);
				responseBody = EntityUtils.toString(entity, "UTF-8");
			}
		}
		catch (IOException e)
		{
			if (e instanceof SocketException)
			{
				// Socket errors escape to the caller instead of being sent as a failure message.
				throw((SocketException) e);
			}
			// On other read errors a failure is sent here and nothing more for this response.
			sendFailureMessage(e, null);
			return;
		}

		// Codes of 300 and up count as failure: a 404 sends an HttpResponseException(404, reason)
		// along with the body read above, while a 200 sends success with all headers.
		if (status.getStatusCode() >= 300)
		{
			sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), responseBody);
		}
		else
		{
			sendSuccessMessage(status.getStatusCode(), response.getAllHeaders(), responseBody);
		}
	}

	/**
	 * 进度变化通知
	 * 
	 * @param totalSize 总文件大小
	 * @param currentSize 当前下载文件大小
	 * @param speed 下载速度
	 */
	public void sendProgressMessage(final long totalSize, final long currentSize, final long speed)
	{
		// Same two-phase pattern as sendStartMessage; the three progress values are final so the
		// Runnable can reuse them.
		final Object result = onProgressInRequestThread(totalSize, currentSize, speed);

		mHandler.post(new Runnable()
		{

			public void run()
			{
				onProgressInMainThread(totalSize, currentSize, speed, result);
			}
		});
	}

	public void sendFailureMessage(final Throwable e, final String responseBody)
	{
		// e and responseBody reach the main-thread hook unchanged, together with whatever this
		// hook returned.
		final Object result = onFailureInRequestThread(e, responseBody);

		mHandler.post(new Runnable()
		{

			public void run()
			{
				onFailureInMainThread(e, responseBody, result);
			}
		});
	}

	public void sendSuccessMessage(final int statusCode, final Header[] headers, final String responseBody)
	{
		final Object result = onSuccessInRequestThread(statusCode, headers, responseBody);

		mHandler.post(new Runnable()
		{

			public void run()
			{
				onSuccessInMainThread(statusCode, headers, responseBody, result);
			}
		});
	}

	public void sendFinishMessage()
	{
		// Finish goes through the same two phases as the other messages.
		final Object result = onFinishInRequestThread();

		mHandler.post(new Runnable()
		{

			public void run()
			{
				onFinishInMainThread(result);
			}
		});
	}

	/**
	 * Each default hook returns null or does nothing, so main-thread hooks get a null result
	 * unless a subclass overrides the request-thread hook.
	 */
	@Override
	public Object onStartInRequestThread()
	{
		return null;
	}

	@Override
	public void onStartInMainThread(Object result)
	{
	}

	@Override
	public Object onProgressInRequestThread(long totalSize, long currentSize, long speed)
	{
		return null;
	}

	@Override
	public void onProgressInMainThread(long totalSize, long currentSize, long speed, Object result)
	{
	};

	@Override
	public Object onSuccessInRequestThread(int statusCode, Header[] headers, String responseBody)
	{
		return null;
	}

	@Override
	public void onSuccessInMainThread(int statusCode, Header[] headers, String responseBody, Object result)
	{

	}

	@Override
	public Object onFailureInRequestThread(Throwable error, String content)
	{
		return null;
	}

	@Override
	public void onFailureInMainThread(Throwable error, String content, Object result)
	{

	}

	@Override
	public Object onFinishInRequestThread()
	{
		return null;
	}

	@Override
	public void onFinishInMainThread(Object result)
	{

	}

}
