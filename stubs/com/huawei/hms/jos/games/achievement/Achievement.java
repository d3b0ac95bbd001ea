// Stand-in for HMS games' achievement (HMS cannot run here): an achievement as GameService defines
// it, with the current player's steps and state.
package com.huawei.hms.jos.games.achievement;

public class Achievement {
    public static final int TYPE_ONE_OFF = 1;
    public static final int TYPE_GROW_ABLE = 2;
    public static final int STATE_REACHED = 1;
    public static final int STATE_VISUALIZED = 2;
    public static final int STATE_HIDDEN = 3;

    private final String id;
    private final String displayName;
    private final int type;
    private final int allSteps;
    private final int reachedSteps;
    private final int state;
    private final long recentUpdateTime;

    public Achievement(String id, String displayName, int type, int allSteps, int reachedSteps, int state, long recentUpdateTime) {
        this.id = id;
        this.displayName = displayName;
        this.type = type;
        this.allSteps = allSteps;
        this.reachedSteps = reachedSteps;
        this.state = state;
        this.recentUpdateTime = recentUpdateTime;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getType() {
        return type;
    }

    public int getAllSteps() {
        return allSteps;
    }

    public int getReachedSteps() {
        return reachedSteps;
    }

    public int getState() {
        return state;
    }

    public long getRecentUpdateTime() {
        return recentUpdateTime;
    }
}
