// Stand-in for HMS games' server (HMS cannot run here). It holds the game, its rankings,
// achievements and events that the game defines (a test or example defines them, as AppGallery
// Connect would) and keeps what each signed-in player gives them: scores with their tags,
// achievement steps and states, event counts, player events (sessions, from which the statistics
// are counted), saved player info and the real-name state that the host plays; archives are kept
// by archive.ArchiveService. The clients answer from it; an unknown id fails with an ApiException
// of status UNKNOWN_ID, a call with no signed-in player with SIGN_IN_REQUIRED, a read of what the
// device has not cached with NOT_CACHED.
package com.huawei.hms.jos.games;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.achievement.Achievement;
import com.huawei.hms.jos.games.event.Event;
import com.huawei.hms.jos.games.gamesummary.GameSummary;
import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.jos.games.playerstats.GamePlayerStatistics;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.RankingScore;
import com.huawei.hms.jos.games.ranking.RankingVariant;
import com.huawei.hms.jos.games.ranking.ScoreSubmissionInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GameService {
    public static final int UNKNOWN_ID = 404;
    public static final int NOT_GROW_ABLE = 400;
    public static final int NOT_CACHED = 410;
    public static final int INVALID_EVENT_TYPE = 400;
    /** The player event types: a session begins, ends, or is still going. */
    public static final String GAME_BEGIN = "GAMEBEGIN", GAME_END = "GAMEEND", GAME_HEARTBEAT = "GAMEHEARTBEAT";
    private static final long MINUTE = 60 * 1000L, DAY_MILLIS = 24 * 60 * MINUTE;

    public static final String ACTION_SHOW_RANKINGS = "com.huawei.hms.jos.games.SHOW_RANKINGS";
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.huawei.hms.jos.games.SHOW_ACHIEVEMENTS";
    public static final String EXTRA_RANKING_ID = "rankingId";
    public static final String EXTRA_TIME_DIMENSION = "timeDimension";
    /** Time dimensions: scores of the last day, of the last week, of all time. */
    public static final int DAY = 0, WEEK = 1, ALL_TIME = 2;
    /** Page directions of the paged score calls, from the offset rank. */
    public static final int NEXT_PAGE = 0, PREVIOUS_PAGE = 1;
    private static final long[] SPANS = {24L * 3600 * 1000, 7L * 24 * 3600 * 1000, Long.MAX_VALUE};

    private static final Map<String, Board> boards = new LinkedHashMap<>();
    private static final Map<String, Integer> switchStatus = new HashMap<>();
    private static final Map<String, Object[]> achievements = new LinkedHashMap<>();
    private static final Map<String, int[]> progress = new HashMap<>();
    /** When each player's achievement last changed (unlock, reveal, steps). */
    private static final Map<String, Long> updated = new HashMap<>();
    private static final Map<String, Object[]> events = new LinkedHashMap<>();
    private static final Map<String, Long> counts = new HashMap<>();
    private static Bundle game;
    private static GameSummary localGame;
    private static String cachedPlayerId;
    private static GameTrialProcess trialProcess;
    private static final Map<String, Boolean> adults = new HashMap<>();
    private static final Map<String, AppPlayerInfo> playerInfo = new HashMap<>();
    /** Each player's sessions by event id: begin and last-seen times. */
    private static final Map<String, Map<String, long[]>> sessions = new HashMap<>();

    private GameService() {
    }

    public interface Call<T> {
        T answer() throws ApiException;
    }

    /** One completed task: the call's answer, or its ApiException. */
    public static <T> Task<T> task(Call<T> call) {
        try {
            return Tasks.fromResult(call.answer());
        } catch (ApiException e) {
            return Tasks.fromException(e);
        }
    }

    private static final class Score {
        final Player owner;
        final long value;
        final String tag;
        final long time;

        Score(Player owner, long value, String tag, long time) {
            this.owner = owner;
            this.value = value;
            this.tag = tag;
            this.time = time;
        }
    }

    private static final class Board {
        final String name;
        final int order;
        final List<Score> scores = new ArrayList<>();

        Board(String name, int order) {
            this.name = name;
            this.order = order;
        }

        boolean better(Score a, Score b) {
            return b == null || (order == Ranking.ORDER_LARGER_FIRST ? a.value > b.value : a.value < b.value);
        }

        Score best(String player, int timeDimension) {
            long since = System.currentTimeMillis() - SPANS[timeDimension];
            Score best = null;
            for (Score score : scores) {
                if (score.owner.getPlayerId().equals(player) && score.time >= since && better(score, best)) best = score;
            }
            return best;
        }

        /** Each player's best in the time dimension, best first. */
        List<Score> ranked(int timeDimension) {
            List<Score> ranked = new ArrayList<>();
            for (Score score : scores) {
                Score best = best(score.owner.getPlayerId(), timeDimension);
                if (best == score) ranked.add(score);
            }
            Collections.sort(ranked, (a, b) -> better(a, b) ? -1 : better(b, a) ? 1 : 0);
            return ranked;
        }
    }

    /** Defines a ranking; ORDER_LARGER_FIRST or ORDER_SMALLER_FIRST tells which score is best. */
    public static void defineRanking(String id, String name, int order) {
        boards.put(id, new Board(name, order));
    }

    /** Defines an achievement: one-off when totalSteps is 0, else grown step by step. */
    public static void defineAchievement(String id, String name, int totalSteps, boolean hidden) {
        achievements.put(id, new Object[]{name, totalSteps, hidden});
    }

    public static void defineEvent(String id, String name, boolean visible) {
        events.put(id, new Object[]{name, visible});
    }

    /** Defines the game: its game summary's fields under their getters' names, but the counts. */
    public static void defineGame(Bundle summary) {
        game = summary;
    }

    /** The host plays the player passing HMS's real-name check, as an adult or not. */
    public static void verifyRealName(String openId, boolean adult) {
        adults.put(openId, adult);
        if (trialProcess != null) {
            trialProcess.onCheckRealNameResult(true);
        }
    }

    /** The host plays the trial time running out: a player with no real name hears of it. */
    public static void endTrial() {
        AuthAccount account = AccountAuthManager.getAuthResult();
        if (trialProcess != null && (account == null || !adults.containsKey(account.getOpenId()))) {
            trialProcess.onTrialTimeout();
        }
    }

    /** Forgets every definition, everything the players gave and what the device cached. */
    public static void reset() {
        boards.clear();
        switchStatus.clear();
        achievements.clear();
        progress.clear();
        updated.clear();
        events.clear();
        counts.clear();
        game = null;
        localGame = null;
        cachedPlayerId = null;
        trialProcess = null;
        adults.clear();
        playerInfo.clear();
        sessions.clear();
    }

    static AuthAccount account() throws ApiException {
        AuthAccount account = AccountAuthManager.getAuthResult();
        if (account == null) {
            throw new ApiException(AccountAuthManager.SIGN_IN_REQUIRED, "no account has signed in");
        }
        return account;
    }

    /** The signed-in player's id (its account's open id). */
    public static String player() throws ApiException {
        return account().getOpenId();
    }

    /** The signed-in player; its display name and images only with the profile. */
    public static Player currentPlayer(boolean needProfile) throws ApiException {
        AuthAccount account = account();
        Bundle profile = new Bundle();
        profile.putString("playerId", account.getOpenId());
        profile.putString("openId", account.getOpenId());
        profile.putString("unionId", account.getUnionId());
        profile.putString("accessToken", account.getAccessToken());
        if (needProfile) {
            profile.putString("displayName", account.getDisplayName());
            profile.putString("iconImageUri", account.getAvatarUriString());
            profile.putString("hiResImageUri", account.getAvatarUriString());
        }
        return new Player(profile);
    }

    /** The game with the counts of its rankings and achievements, or null before the host defines one. */
    public static GameSummary game() {
        if (game == null) {
            return null;
        }
        Bundle summary = new Bundle(game);
        summary.putInt("achievementCount", achievements.size());
        summary.putInt("rankingCount", boards.size());
        return new GameSummary(summary);
    }

    private static <T> T known(Map<String, T> map, String id) throws ApiException {
        T found = id == null ? null : map.get(id);
        if (found == null) {
            throw new ApiException(UNKNOWN_ID, "unknown id " + id);
        }
        return found;
    }

    // Rankings

    static ScoreSubmissionInfo submitScore(String rankingId, long value, String tag) throws ApiException {
        Board board = known(boards, rankingId);
        String player = player();
        Score score = new Score(currentPlayer(true), value, tag, System.currentTimeMillis());
        board.scores.add(score);
        Map<Integer, ScoreSubmissionInfo.Result> results = new HashMap<>();
        for (int dimension = DAY; dimension <= ALL_TIME; dimension++) {
            Score best = board.best(player, dimension);
            results.put(dimension, new ScoreSubmissionInfo.Result(best.value, best.tag, best == score));
        }
        return new ScoreSubmissionInfo(rankingId, player, results);
    }

    static RankingScore playerScore(String rankingId, int timeDimension) throws ApiException {
        Board board = known(boards, rankingId);
        String player = player();
        List<Score> ranked = board.ranked(timeDimension);
        for (int i = 0; i < ranked.size(); i++) {
            if (ranked.get(i).owner.getPlayerId().equals(player)) return rankingScore(ranked.get(i), timeDimension, i + 1);
        }
        return null;
    }

    private static RankingScore rankingScore(Score score, int timeDimension, long rank) {
        return new RankingScore(timeDimension, rank, score.value, score.tag, score.time, score.owner);
    }

    static Ranking ranking(String rankingId) throws ApiException {
        Board board = known(boards, rankingId);
        List<RankingVariant> variants = new ArrayList<>();
        for (int dimension = DAY; dimension <= ALL_TIME; dimension++) {
            variants.add(new RankingVariant(dimension, board.ranked(dimension).size(), playerScore(rankingId, dimension)));
        }
        return new Ranking(rankingId, board.name, board.order, variants);
    }

    static List<Ranking> rankings() throws ApiException {
        List<Ranking> rankings = new ArrayList<>();
        for (String id : boards.keySet()) rankings.add(ranking(id));
        return rankings;
    }

    /**
     * A page of at most maxResults scores, best first: the ranks after offsetRank (NEXT_PAGE) or
     * the ones before it (PREVIOUS_PAGE); centered, the page around the player's own rank.
     */
    static RankingsClient.RankingScores scores(String rankingId, int timeDimension, int maxResults, long offsetRank, int pageDirection, boolean centered) throws ApiException {
        Ranking ranking = ranking(rankingId);
        List<Score> ranked = boards.get(rankingId).ranked(timeDimension);
        int from = (int) offsetRank;
        if (centered) {
            RankingScore own = playerScore(rankingId, timeDimension);
            from = own == null ? 0 : (int) own.getPlayerRank() - 1 - maxResults / 2;
        } else if (pageDirection == PREVIOUS_PAGE) {
            from = (int) offsetRank - 1 - maxResults;
        }
        from = Math.max(0, Math.min(from, ranked.size()));
        int to = Math.min(ranked.size(), from + maxResults);
        if (!centered && pageDirection == PREVIOUS_PAGE) to = Math.max(from, Math.min(to, (int) offsetRank - 1));
        List<RankingScore> page = new ArrayList<>();
        for (int i = from; i < to; i++) page.add(rankingScore(ranked.get(i), timeDimension, i + 1));
        return new RankingsClient.RankingScores(ranking, page);
    }

    static Intent rankingIntent(String rankingId, int timeDimension) throws ApiException {
        known(boards, rankingId);
        return new Intent(ACTION_SHOW_RANKINGS).putExtra(EXTRA_RANKING_ID, rankingId).putExtra(EXTRA_TIME_DIMENSION, timeDimension);
    }

    static Intent rankingsIntent() throws ApiException {
        player();
        return new Intent(ACTION_SHOW_RANKINGS);
    }

    /** Whether the player's scores are shown to others: 1 shown, 0 not (the first answer). */
    static Integer switchStatus(Integer set) throws ApiException {
        String player = player();
        if (set != null) switchStatus.put(player, set);
        Integer status = switchStatus.get(player);
        return status == null ? 0 : status;
    }

    // Achievements

    private static int[] progress(String achievementId) throws ApiException {
        Object[] definition = known(achievements, achievementId);
        String key = player() + "/" + achievementId;
        int[] found = progress.get(key);
        if (found == null) {
            found = new int[]{0, (Boolean) definition[2] ? Achievement.STATE_HIDDEN : Achievement.STATE_VISUALIZED};
            progress.put(key, found);
        }
        return found;
    }

    static List<Achievement> achievements() throws ApiException {
        List<Achievement> list = new ArrayList<>();
        for (Map.Entry<String, Object[]> definition : achievements.entrySet()) {
            int total = (Integer) definition.getValue()[1];
            int[] steps = progress(definition.getKey());
            Long time = updated.get(player() + "/" + definition.getKey());
            list.add(new Achievement(definition.getKey(), (String) definition.getValue()[0],
                    total == 0 ? Achievement.TYPE_ONE_OFF : Achievement.TYPE_GROW_ABLE, total, steps[0], steps[1], time == null ? 0 : time));
        }
        return list;
    }

    static Intent achievementsIntent() throws ApiException {
        player();
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }

    static void reach(String achievementId) throws ApiException {
        int[] steps = progress(achievementId);
        if (steps[1] != Achievement.STATE_REACHED) changed(achievementId);
        steps[0] = (Integer) achievements.get(achievementId)[1];
        steps[1] = Achievement.STATE_REACHED;
    }

    private static void changed(String achievementId) throws ApiException {
        updated.put(player() + "/" + achievementId, System.currentTimeMillis());
    }

    static void visualize(String achievementId) throws ApiException {
        int[] steps = progress(achievementId);
        if (steps[1] != Achievement.STATE_HIDDEN) return;
        steps[1] = Achievement.STATE_VISUALIZED;
        changed(achievementId);
    }

    /**
     * Grows a step achievement by numSteps (grow) or to numSteps (not grow; steps never go down),
     * reached at its total; answers whether it is reached.
     */
    static boolean steps(String achievementId, int numSteps, boolean grow) throws ApiException {
        int[] steps = progress(achievementId);
        int total = (Integer) achievements.get(achievementId)[1];
        if (total == 0) {
            throw new ApiException(NOT_GROW_ABLE, achievementId + " is a one-off achievement");
        }
        int before = steps[0];
        steps[0] = Math.min(total, Math.max(steps[0], grow ? steps[0] + numSteps : numSteps));
        if (steps[0] != before) changed(achievementId);
        if (steps[0] == total) steps[1] = Achievement.STATE_REACHED;
        return steps[1] == Achievement.STATE_REACHED;
    }

    // Events

    static void grow(String eventId, int amount) throws ApiException {
        String key = player() + "/" + eventId;
        counts.put(key, event(eventId).getValue() + amount);
    }

    private static Event event(String eventId) throws ApiException {
        Object[] definition = known(events, eventId);
        Long count = counts.get(player() + "/" + eventId);
        return new Event(eventId, (String) definition[0], count == null ? 0 : count, (Boolean) definition[1]);
    }

    /** The events with these ids, or all of them for null. */
    static List<Event> events(String[] eventIds) throws ApiException {
        List<Event> list = new ArrayList<>();
        for (String id : eventIds == null ? events.keySet().toArray(new String[0]) : eventIds) list.add(event(id));
        return list;
    }

    // Players

    static Player gamePlayer(boolean needProfile) throws ApiException {
        Player player = currentPlayer(needProfile);
        cachedPlayerId = player.getPlayerId();
        return player;
    }

    static String cachePlayerId() throws ApiException {
        if (cachedPlayerId == null) {
            throw new ApiException(NOT_CACHED, "no player id cached on this device");
        }
        return cachedPlayerId;
    }

    private static String own(String playerId) throws ApiException {
        String player = player();
        if (!player.equals(playerId)) {
            throw new ApiException(UNKNOWN_ID, "unknown player " + playerId);
        }
        return player;
    }

    static PlayerExtraInfo extraInfo(String playerId) throws ApiException {
        String player = own(playerId);
        return new PlayerExtraInfo(adults.containsKey(player), Boolean.TRUE.equals(adults.get(player)));
    }

    static void savePlayerInfo(AppPlayerInfo info) throws ApiException {
        playerInfo.put(own(info.playerId), info);
    }

    /** Keeps the listener and tells it whether the signed-in player has a real name. */
    static void trialProcess(GameTrialProcess process) {
        trialProcess = process;
        AuthAccount account = AccountAuthManager.getAuthResult();
        process.onCheckRealNameResult(account != null && adults.containsKey(account.getOpenId()));
    }

    /** Records a session's begin, heartbeat or end; answers the event as JSON. */
    static String playerEvent(String playerId, String eventId, String eventType) throws ApiException {
        Map<String, long[]> mine = sessionsOf(own(playerId));
        long now = System.currentTimeMillis();
        if (GAME_BEGIN.equals(eventType)) {
            mine.put(eventId, new long[]{now, now});
        } else if (GAME_END.equals(eventType) || GAME_HEARTBEAT.equals(eventType)) {
            long[] session = mine.get(eventId);
            if (session == null) {
                throw new ApiException(UNKNOWN_ID, "no session " + eventId);
            }
            session[1] = now;
        } else {
            throw new ApiException(INVALID_EVENT_TYPE, "unknown event type " + eventType);
        }
        try {
            return new JSONObject().put("playerId", playerId).put("eventId", eventId).put("eventType", eventType)
                    .put("timestamp", now).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, long[]> sessionsOf(String player) {
        Map<String, long[]> mine = sessions.get(player);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            sessions.put(player, mine);
        }
        return mine;
    }

    /** Milliseconds online in the player's sessions. */
    private static long online(String player) {
        long total = 0;
        for (long[] session : sessionsOf(player).values()) {
            total += session[1] - session[0];
        }
        return total;
    }

    // Statistics: sessions counted from the player events; no purchases (billing is not here).

    public static GamePlayerStatistics statistics() throws ApiException {
        String player = player();
        int count = sessionsOf(player).size();
        long last = -1;
        for (long[] session : sessionsOf(player).values()) {
            last = Math.max(last, session[0]);
        }
        float average = count == 0 ? 0 : online(player) / (float) MINUTE / count;
        int days = last < 0 ? -1 : (int) ((System.currentTimeMillis() - last) / DAY_MILLIS);
        return new GamePlayerStatistics(average, days, 0, count, 0);
    }

    // The game

    static GameSummary gameFromServer() throws ApiException {
        account();
        if (game == null) {
            throw new ApiException(UNKNOWN_ID, "no game defined");
        }
        localGame = game();
        return localGame;
    }

    static GameSummary localGame() throws ApiException {
        if (localGame == null) {
            throw new ApiException(NOT_CACHED, "no game summary cached on this device");
        }
        return localGame;
    }
}
