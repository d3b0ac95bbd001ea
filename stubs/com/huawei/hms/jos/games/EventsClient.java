// Stand-in for HMS games' EventsClient (HMS cannot run here): each call is one completed task
// answered by GameService for the signed-in player; grow drops its answer.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.event.Event;

import java.util.List;

public class EventsClient {

    public void grow(String eventId, int growAmount) {
        try {
            GameService.grow(eventId, growAmount);
        } catch (ApiException ignored) {
        }
    }

    public Task<List<Event>> getEventList(boolean forceReload) {
        return getEventListByIds(forceReload, (String[]) null);
    }

    public Task<List<Event>> getEventListByIds(boolean forceReload, String... eventIds) {
        return GameService.task(() -> GameService.events(eventIds));
    }
}
