// Stand-in for the Unity engine's player-activity interface (the engine cannot run here).
package com.unity3d.player;

public interface IUnityPlayerSupport {
    UnityPlayer getUnityPlayerConnection();
}
