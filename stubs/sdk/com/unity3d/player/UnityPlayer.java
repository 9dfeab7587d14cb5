// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer): a plain View with no
// renderer. UnitySendMessage logs what would reach the game, under the tag "Unity".
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {
    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + "." + method + "(" + message + ")");
    }

    // The engine's lifecycle: there is no engine to run here, so each only logs.
    public void resume() {
        Log.i("Unity", "player resume");
    }

    public void pause() {
        Log.i("Unity", "player pause");
    }

    public void destroy() {
        Log.i("Unity", "player destroy");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i("Unity", "player focus " + hasFocus);
    }
}
