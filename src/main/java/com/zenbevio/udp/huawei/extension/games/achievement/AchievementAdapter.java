/*
 * A lazily created singleton that holds no state. It maps HMS Achievement fields onto
 * AchievementEntity.Builder, and a null Achievement gives null. listAdapt applies adapt to each
 * element, keeping order and length.
 */
package com.zenbevio.udp.huawei.extension.games.achievement;

import com.huawei.hms.jos.games.achievement.Achievement;
import com.zenbevio.udp.extension.sdk.games.entity.AchievementEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts HMS's achievement into the SDK's achievement entity.
 */
public class AchievementAdapter {

    private static AchievementAdapter adapter;

    private AchievementAdapter() {
    }

    public static AchievementAdapter getInstance() {
        if (adapter == null) {
            adapter = new AchievementAdapter();
        }
        return adapter;
    }

    public AchievementEntity adapt(Achievement source) {
        if (source == null) {
            return null;
        }
        // Some names differ: getDisplayName goes to name, getAllSteps to totalSteps,
        // getReachedSteps to currentSteps, and getRecentUpdateTime to lastUpdatedTimestamp.
        return new AchievementEntity.Builder()
                .setAchievementId(source.getId())
                .setName(source.getDisplayName())
                .setType(source.getType())
                .setTotalSteps(source.getAllSteps())
                .setCurrentSteps(source.getReachedSteps())
                .setState(source.getState())
                .setLastUpdatedTimestamp(source.getRecentUpdateTime())
                .build();
    }

    /**
     * A null list yields null, not an empty list; getAchievementList in HuaweiAchievements hands
     * that result straight to its callback.
     */
    public List<AchievementEntity> listAdapt(List<Achievement> source) {
        if (source == null) {
            return null;
        }
        List<AchievementEntity> entities = new ArrayList<>();
        for (Achievement achievement : source) {
            entities.add(adapt(achievement));
        }
        return entities;
    }
}
