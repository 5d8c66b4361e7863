/*
 * Wraps a response callback with before and after hooks. Each overridden hook calls the proxy's
 * before method, then the wrapped handler's own hook, then the proxy's after method, with the same
 * arguments each time. The request-thread hooks return the wrapped handler's result, and the
 * inherited send methods pass that result to the main-thread hooks. Either collaborator may be
 * null, and the calls on a null one are skipped. The inherited send methods are used unchanged, so
 * posting to the UI thread still works as in the base class.
 */
package com.ta.sunday.proxy.impl;

import com.ta.sunday.http.ISDAsyncHttpResponseHandler;
import com.ta.sunday.http.impl.SDAsyncHttpResponseHandler;
import com.ta.sunday.proxy.ISDAsyncHttpResponseHandlerProxy;

import org.apache.http.Header;

public class SDAsyncHttpResponseHandlerProxy extends SDAsyncHttpResponseHandler
{
    /**
     * Supplies the before and after calls around every hook; when null, only the wrapped handler
     * runs.
     */
    private ISDAsyncHttpResponseHandlerProxy mProxyImpl = null;
    /**
     * Wrapped callback that produces the actual results. This field hides the static UI Handler of
     * the superclass, so inside this class mHandler means the callback, while the inherited send
     * methods still post through the static Handler.
     */
    private ISDAsyncHttpResponseHandler mHandler = null;

    /**
     * Both arguments are stored as given, and null is allowed for either.
     */
    public SDAsyncHttpResponseHandlerProxy(ISDAsyncHttpResponseHandlerProxy proxyImpl, ISDAsyncHttpResponseHandler handler)
    {
        mProxyImpl = proxyImpl;
        mHandler = handler;
    }

    @Override
    public Object onStartInRequestThread()
    {
        // Stays null when no handler is wrapped, so onStartInMainThread would then receive null.
        Object result = null;

        if (mProxyImpl != null)
        {
            mProxyImpl.beforeOnStartInRequestThread();
        }

        if (mHandler != null)
        {
            result = mHandler.onStartInRequestThread();
        }

        // The after call runs once the handler has returned, and it cannot change the result that
        // is returned.
        if (mProxyImpl != null)
        {
            mProxyImpl.afterOnStartInRequestThread();
        }

        return result;
    }

    @Override
    public Object onProgressInRequestThread(long totalSize, long currentSize, long speed)
    {
        // The progress values go unchanged to the before call, the handler and the after call, in
        // that order.
        Object result = null;

        if (mProxyImpl != null)
        {
            mProxyImpl.beforeOnProgressInRequestThread(totalSize, currentSize, speed);
        }

        if (mHandler != null)
        {
            result = mHandler.onProgressInRequestThread(totalSize, currentSize, speed);
        }

        if (mProxyImpl != null)
        {
            mProxyImpl.afterOnProgressInRequestThread(totalSize, currentSize, speed);
        }

        return result;
    }

    @Override
    public Object onSuccessInRequestThread(int statusCode, Header[] headers, String responseBody)
    {
        // Runs on the request thread from sendSuccessMessage, and what it returns arrives later as
        // the result of onSuccessInMainThread.
        Object result = null;

        if (mProxyImpl != null)
        {
            mProxyImpl.beforeOnSuccessInRequestThread(statusCode, headers, responseBody);
        }

        if (mHandler != null)
        {
            result = mHandler.onSuccessInRequestThread(statusCode, headers, responseBody);
        }

        if (mProxyImpl != null)
        {
            mProxyImpl.afterOnSuccessInRequestThread(statusCode, headers, responseBody);
        }

        return result;
    }

    @Override
    public Object onFailureInRequestThread(Throwable error, String content)
    {
        // Runs for responses with status 300 or above and for read errors other than socket
        // errors; content may be null.
        Object result = null;

        if (mProxyImpl != null)
        {
            mProxyImpl.beforeOnFailureInRequestThread(error, content);
        }

        if (mHandler != null)
        {
            result = mHandler.onFailureInRequestThread(error, content);
        }

        if (mProxyImpl != null)
        {
            mProxyImpl.afterOnFailureInRequestThread(error, content);
        }

        return result;
    }

    @Override
    public Object onFinishInRequestThread()
    {
        // Its return value becomes the result of onFinishInMainThread.
        Object result = null;

        if (mProxyImpl != null)
        {
            mProxyImpl.beforeOnFinishInRequestThread();
        }

        if (mHandler != null)
        {
            result = mHandler.onFinishInRequestThread();
        }

        if (mProxyImpl != null)
        {
            mProxyImpl.afterOnFinishInRequestThread();
        }

        return result;
    }

    @Override
    public void onStartInMainThread(Object result)
    {
        // Main-thread hooks return nothing: the proxy and the handler both get the result computed
        // earlier on the request thread.
        if (mProxyImpl != null)
        {
            mProxyImpl.beforeOnStartInMainThread(result);
        }

        if (mHandler != null)
        {
            mHandler.onStartInMainThread(result);
        }

        if (mProxyImpl != null)
        {
            mProxyImpl.afterOnStartInMainThread(result);
        }
    }

    @Override
    public void onProgressInMainThread(long totalSize, long currentSize, long speed, Object result)
    {
        // Runs on the UI thread once for each progress message posted, in the order the messages
        // were posted.
        if (mProxyImpl != null)
        {
            mProxyImpl.beforeOnProgressInMainThread(totalSize, currentSize, speed, result);
        }

        if (mHandler != null)
        {
            mHandler.onProgressInMainThread(totalSize, currentSize, speed, result);
        }

        if (mProxyImpl != null)
        {
            mProxyImpl.afterOnProgressInMainThread(totalSize, currentSize, speed, result);
        }
    }

    @Override
    public void onSuccessInMainThread(int statusCode, Header[] headers, String responseBody, Object result)
    {
        // The headers array and the body are shared as they are with the proxy and the handler; no
        // copy is made between the calls.
        if (mProxyImpl != null)
        {
            mProxyImpl.beforeOnSuccessInMainThread(statusCode, headers, responseBody, result);
        }

        if (mHandler != null)
        {
            mHandler.onSuccessInMainThread(statusCode, headers, responseBody, result);
        }

        if (mProxyImpl != null)
        {
            mProxyImpl.afterOnSuccessInMainThread(statusCode, headers, responseBody, result);
        }
    }

    @Override
    public void onFailureInMainThread(Throwable error, String content, Object result)
    {
        // Both the proxy and the handler receive the same error object that was thrown or built on
        // the request thread.
        if (mProxyImpl != null)
        {
            mProxyImpl.beforeOnFailureInMainThread(error, content, result);
        }

        if (mHandler != null)
        {
            mHandler.onFailureInMainThread(error, content, result);
        }

        if (mProxyImpl != null)
        {
            mProxyImpl.afterOnFailureInMainThread(error, content, result);
        }
    }

    @Override
    public void onFinishInMainThread(Object result)
    {
        // The after call is the last hook run for a finish message.
        if (mProxyImpl != null)
        {
            mProxyImpl.beforeOnFinishInMainThread(result);
        }

        if (mHandler != null)
        {
            mHandler.onFinishInMainThread(result);
        }

        if (mProxyImpl != null)
        {
            mProxyImpl.afterOnFinishInMainThread(result);
        }
    }
}
