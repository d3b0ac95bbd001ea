// Stand-in for HMS games' trial-play listener (HMS cannot run here).
package com.huawei.hms.jos.games.player;

public interface GameTrialProcess {
    void onTrialTimeout();

    void onCheckRealNameResult(boolean hasRealName);
}
