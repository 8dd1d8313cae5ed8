// Stand-in for the Unity engine's UnityPlayer: the engine is not rebuilt. A plain view that keeps, in order,
// the messages UnitySendMessage gets (game object, method, argument), for whoever plays the engine's part.
package com.unity3d.player;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain View here; Unity's UnityPlayer is a FrameLayout.
 */
public class UnityPlayer extends View {
    private static final List<String[]> sMessages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
    }

    public static synchronized void UnitySendMessage(String gameObject, String methodName, String message) {
        sMessages.add(new String[]{gameObject, methodName, message});
    }

    /** The messages sent so far, oldest first; the engine's part reads (and may clear) them. */
    public static synchronized List<String[]> getMessages() {
        return sMessages;
    }
}
