/*
 * Opens the system Settings screen when the user taps the settings button on the browser's error
 * panel. Clicks become a join point and go through TracerAspect.aroundOnClick with a closure that
 * runs handleClick.
 */
package com.daltedex.smartdialer.assist;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SettingsClickListener implements View.OnClickListener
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

    SettingsClickListener(final BrowserActivity activity)
    {
        this.activity = activity;
    }

    private static void initJoinPoints()
    {
        Factory factory = new Factory("BrowserActivity.java", SettingsClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.assist.BrowserActivity$5", "android.view.View", "v", "", "void"), 174);
    }

    // Original click body, run through the tracer aspect.
    static final void handleClick(SettingsClickListener listener, View v, JoinPoint joinPoint)
    {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // Checking first means a device with no Settings activity does not throw on startActivity;
        // the tap then does nothing.
        if (BrowserActivity.hasActivityResolver(intent))
        {
            // Started from the browser activity, so Settings opens above it and pressing back
            // there returns to the error panel.
            listener.activity.startActivity(intent);
        }
    }

    @Override
    public void onClick(final View v)
    {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        TracerAspect aspect = TracerAspect.aspectOf();
        Object[] args = {this, v, joinPoint};
        // Settings opens only when the aspect's around advice runs this closure.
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
            // The state array holds listener, view and join point in the order set in onClick, and
            // these casts rely on it.
            SettingsClickListener.handleClick((SettingsClickListener) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
            return null;
        }
    }
}
