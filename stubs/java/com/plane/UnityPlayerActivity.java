// Stand-in for the Unity export's UnityPlayerActivity: the activity that holds the engine's view.
package com.plane;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;
}
