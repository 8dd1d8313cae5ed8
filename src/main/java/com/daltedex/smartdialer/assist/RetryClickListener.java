/*
 * Reloads the browser's page when the user taps retry on the error panel. onClick builds a join
 * point and passes a closure to TracerAspect.aroundOnClick; the closure calls handleClick, which
 * works directly on BrowserActivity's package-level fields.
 */
package com.daltedex.smartdialer.assist;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RetryClickListener implements View.OnClickListener
{
    /**
     * Built once in the static initializer and reused for the join point of each click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    final BrowserActivity activity;

    static
    {
        initJoinPoints();
    }

    RetryClickListener(final BrowserActivity activity)
    {
        this.activity = activity;
    }

    private static void initJoinPoints()
    {
        Factory factory = new Factory("BrowserActivity.java", RetryClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.assist.BrowserActivity$4", "android.view.View", "v", "", "void"), 162);
    }

    // Original click body, run through the tracer aspect.
    static final void handleClick(RetryClickListener listener, View v, JoinPoint joinPoint)
    {
        // There is nothing to reload when the WebView could not be built in onCreate.
        if (listener.activity.mWebView == null) return;
        // Reloads the URL chosen in onCreate, which leaves it non-empty.
        if (listener.activity.url != null)
        {
            listener.activity.mWebView.loadUrl(listener.activity.url);
        }
        // Clearing mError lets the next onPageFinished show the page again; a new load error sets
        // it back and shows the panel.
        listener.activity.mError = false;
        // Blanks the old content so it is not seen while the reload runs, then shows the WebView
        // in place of the error panel.
        listener.activity.mWebView.getWebView().clearView();
        listener.activity.mWebError.setVisibility(View.GONE);
        listener.activity.mWebView.getWebView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(final View v)
    {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        TracerAspect aspect = TracerAspect.aspectOf();
        Object[] args = {this, v, joinPoint};
        // The reload happens only when the aspect's around advice runs this closure.
        aspect.aroundOnClick(new AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Auto-generated closure code in order to call original method.
     *
     */
    public static class AjcClosure1 extends org.aspectj.runtime.internal.AroundClosure
    {
        public AjcClosure1(Object[] args)
        {
            super(args);
        }

        @Override
        public Object run(Object[] args)
        {
            Object[] state = this.state;
            // The state array holds listener, view and join point in that order, as built in
            // onClick.
            RetryClickListener.handleClick((RetryClickListener) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
            return null;
        }
    }
}
