/*
 * Handles a tap on the browser's back button by calling the owning BrowserActivity's
 * onBackPressed, which steps back in page history or closes the screen. Each click is turned into
 * a join point and handed to TracerAspect.aroundOnClick with a closure; running the closure calls
 * handleClick with the listener, view and join point.
 */
package com.daltedex.smartdialer.assist;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener
{
    /**
     * Describes the onClick execution; it is built once in the static initializer and shared by
     * every click's join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    final BrowserActivity activity;

    static
    {
        initJoinPoints();
    }

    BackClickListener(final BrowserActivity activity)
    {
        this.activity = activity;
    }

    private static void initJoinPoints()
    {
        Factory factory = new Factory("BrowserActivity.java", BackClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.assist.BrowserActivity$1", "android.view.View", "v", "", "void"), 67);
    }

    // Original click body, run through the tracer aspect.
    static final void handleClick(BackClickListener listener, View v, JoinPoint joinPoint)
    {
        // Going through onBackPressed means WebView history is used before the activity is
        // finished.
        listener.activity.onBackPressed();
    }

    @Override
    public void onClick(final View v)
    {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        TracerAspect aspect = TracerAspect.aspectOf();
        Object[] args = {this, v, joinPoint};
        // The back action happens only when the aspect's around advice runs this closure.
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
            // The state array holds the constructor's args in the order listener, view, join
            // point, and these casts depend on that order.
            BackClickListener.handleClick((BackClickListener) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
            return null;
        }
    }
}
