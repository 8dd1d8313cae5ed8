// Stand-in for the game's UnityPlayer subclass from the Unity export: the engine view of an activity.
package com.plane;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class MyUnityPlayer extends UnityPlayer {
    public MyUnityPlayer(Activity activity) {
        super(activity);
    }
}
