// Stand-in for the auto-track tracer's AspectJ aspect: every advice runs the traced join point.
package com.cloud.autotrack.tracer.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;

public class TracerAspect {
    private static final String TAG = "TracerAspect";
    private static final TracerAspect INSTANCE = new TracerAspect();

    public static TracerAspect aspectOf() {
        return INSTANCE;
    }

    public static TracerAspect getInstance() {
        return INSTANCE;
    }

    public Object around(ProceedingJoinPoint joinPoint) {
        return proceed(joinPoint);
    }

    public Object aroundClick(ProceedingJoinPoint joinPoint) {
        return proceed(joinPoint);
    }

    public Object aroundOnClick(ProceedingJoinPoint joinPoint) {
        return proceed(joinPoint);
    }

    public Object aroundViewClick(ProceedingJoinPoint joinPoint) {
        return proceed(joinPoint);
    }

    public Object execute(ProceedingJoinPoint joinPoint) {
        return proceed(joinPoint);
    }

    public Object proceed(ProceedingJoinPoint joinPoint) {
        try {
            return joinPoint.proceed();
        } catch (Throwable t) {
            Log.e(TAG, "traced " + joinPoint.getSignature() + " failed", t);
            return null;
        }
    }
}
