/*
 * Bridges Unity calls to Android's native text-selection UI: a floating action-mode menu, a
 * magnifier, a share chooser and PROCESS_TEXT handlers. Most public entry points post their work
 * through runOnUi to the current activity's UI thread, where it reads and writes the static menu
 * and magnifier state. showMenu turns a JSON payload into Entry objects and either updates the
 * live floating ActionMode in place or starts a new one; MenuCallback fills that menu and reports
 * clicks and dismissals back through sendMessage. Magnifier positions go from Unity coordinates
 * through UnityCoords into the source view's space, and MagnifierHost keeps refreshing on
 * animation frames. processText records a request key before launching UniTextProcessTextActivity,
 * and finishTextProcessing reports a result only for a key that is still pending.
 */
package com.valdelix.input;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Magnifier;

import com.unity3d.player.UnityPlayer;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native text selection UI for UniText, driven from Unity: the floating action-mode menu,
 * the magnifier, sharing and PROCESS_TEXT handlers.
 *
 * Messages back to the _UniTextSelectionUI receiver:
 * OnMenuAction(token, entryIndex) - an entry was clicked.
 * OnMenuDismissed(token) - the menu went away other than through this class hiding it.
 * OnProcessTextResult(requestKey[, result]) - a PROCESS_TEXT request finished; no result means none was returned.
 */
public final class UniTextSelectionUI {

    /**
     * GameObject name passed to every UnitySendMessage call made by sendMessage.
     */
    private static final String RECEIVER = "_UniTextSelectionUI";

    // Standard entry kinds, as sent in the menu payload.
    private static final int STANDARD_CUT = 0;
    private static final int STANDARD_COPY = 1;
    private static final int STANDARD_PASTE = 2;
    private static final int STANDARD_SELECT_ALL = 3;
    private static final int STANDARD_PASTE_AS_PLAIN_TEXT = 4;
    /**
     * Share uses android.R.id.shareText with NO_FRAMEWORK_TITLE, so the payload's own title is
     * always shown for it.
     */
    private static final int STANDARD_SHARE = 5;

    private static final int MENU_API = Build.VERSION_CODES.M;
    /**
     * Magnifier exists from API 28; isMagnifierSupported gates showMagnifier and hideMagnifier on
     * it.
     */
    private static final int MAGNIFIER_API = Build.VERSION_CODES.P;

    // Longest text put into an Intent extra.
    private static final int PARCEL_SAFE_TEXT_LENGTH = 100_000;

    private static final char SEP = '\u001F';

    // No framework title resource; the entry's own title is used instead.
    private static final int NO_FRAMEWORK_TITLE = 0;

    /**
     * Request keys started by processText and not yet finished. finishTextProcessing ignores keys
     * missing from it, so an unknown or repeated key reports nothing.
     */
    private static final Set<Integer> pendingTextProcessing = new HashSet<>();
    /**
     * menuCallback, menuMode and menuAnchor are set together in showMenuOnUi and cleared together
     * by finishMenuOnUi or onDestroyActionMode; all three set means a menu is showing.
     */
    private static MenuCallback menuCallback;
    private static ActionMode menuMode;
    private static View menuAnchor;
    /**
     * One host bound to one source view; showMagnifierOnUi replaces it when the source view
     * changes.
     */
    private static MagnifierHost magnifier;

    // The activity theme the dark toolbar style was last applied to, or null.
    private static Resources.Theme darkenedTheme;

    private UniTextSelectionUI() { }

    public static boolean isMagnifierSupported() {
        return Build.VERSION.SDK_INT >= MAGNIFIER_API;
    }

    /**
     * Returns true unconditionally, so the guards in showMenu and hideMenu never return early.
     */
    public static boolean isMenuSupported() {
        return true;
    }

    /**
     * The rectangle is the selection in Unity coordinates (origin bottom-left). The JSON is parsed
     * inside the runnable, so a malformed payload throws on the UI thread, not to the caller. With
     * no current activity nothing happens and no dismissal is reported.
     */
    public static void showMenu(final int token, final float x, final float y, final float w, final float h, final String json) {
        if (!isMenuSupported()) {
            return;
        }

        runOnUi(new Runnable() {
            @Override public void run() {
                showMenuOnUi(token, x, y, w, h, parseEntries(json));
            }
        });
    }

    // Only hides the menu that still belongs to this token.
    public static void hideMenu(final int token) {
        if (!isMenuSupported()) {
            return;
        }

        runOnUi(new Runnable() {
            @Override public void run() {
                // The token check lets a late hide for an earlier request leave a menu that a
                // newer showMenu has taken over. Hiding this way sends no OnMenuDismissed, because
                // finishMenuOnUi clears menuCallback before finishing.
                if (menuCallback != null && menuCallback.token == token) {
                    finishMenuOnUi();
                }
            }
        });
    }

    /**
     * When caretHeight is above zero, showMagnifierOnUi pulls the focus onto the caret's span.
     */
    public static void showMagnifier(final float focusX, final float focusY, final float caretX, final float caretY, final float caretWidth, final float caretHeight) {
        if (!isMagnifierSupported()) {
            return;
        }

        runOnUi(new Runnable() {
            @Override public void run() {
                showMagnifierOnUi(focusX, focusY, caretX, caretY, caretWidth, caretHeight);
            }
        });
    }

    public static void hideMagnifier() {
        if (!isMagnifierSupported()) {
            return;
        }

        runOnUi(new Runnable() {
            @Override public void run() {
                // The host stays cached after dismissal, so a later show on the same source reuses
                // its Magnifier.
                if (magnifier != null) {
                    magnifier.dismiss();
                }
            }
        });
    }

    /**
     * Texts longer than PARCEL_SAFE_TEXT_LENGTH chars are shared truncated; with no current
     * activity the call does nothing.
     */
    public static void shareText(final String text) {
        runOnUi(new Runnable() {
            @Override public void run() {
                Activity activity = UnityPlayer.currentActivity;
                if (activity == null) {
                    return;
                }

                Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, trimToParcelableSize(text));

                // A null chooser title leaves the system chooser without a custom title.
                activity.startActivity(Intent.createChooser(send, null));
            }
        });
    }

    /**
     * JSON list of the installed PROCESS_TEXT handlers this app may start, each with its label
     * and flattened component name.
     */
    public static String queryTextProcessors() {
        // Runs on the calling thread, unlike the posting entry points. Result shape:
        // {"Items":[{"Label":..,"Component":..}]}; with no activity Items is empty.
        JSONArray items = new JSONArray();
        Activity activity = UnityPlayer.currentActivity;

        try {
            if (activity != null) {
                PackageManager packages = activity.getPackageManager();
                Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
                // Unexported handlers from other packages, and handlers guarded by a permission
                // this process lacks, are left out by canStartProcessor.
                for (ResolveInfo handler : packages.queryIntentActivities(intent, 0)) {
                    ActivityInfo info = handler.activityInfo;
                    if (!canStartProcessor(activity, info)) {
                        continue;
                    }

                    // The flattened name is what processText later unflattens to target the
                    // handler.
                    ComponentName component = new ComponentName(info.packageName, info.name);
                    items.put(new JSONObject()
                        .put("Label", handler.loadLabel(packages).toString())
                        .put("Component", component.flattenToString()));
                }
            }

            return new JSONObject().put("Items", items).toString();
        } catch (JSONException failure) {
            throw new IllegalStateException("Text processor list could not be encoded", failure);
        }
    }

    /**
     * The PROCESS_TEXT intent is not started here; it travels as an extra, with the request key,
     * inside an intent for UniTextProcessTextActivity.
     */
    public static void processText(final int requestKey, final String component, final String text, final boolean readOnly) {
        runOnUi(new Runnable() {
            @Override public void run() {
                Activity activity = UnityPlayer.currentActivity;
                if (activity == null) {
                    return;
                }

                Intent target = new Intent(Intent.ACTION_PROCESS_TEXT)
                    .setType("text/plain")
                    .setComponent(ComponentName.unflattenFromString(component))
                    .putExtra(Intent.EXTRA_PROCESS_TEXT, trimToParcelableSize(text))
                    .putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, readOnly);

                // The key is added before the launch so a result coming back for it is accepted;
                // if there is no activity the key is never added and nothing is ever reported.
                pendingTextProcessing.add(requestKey);
                activity.startActivity(new Intent(activity, UniTextProcessTextActivity.class)
                    .putExtra("com.valdelix.input.PROCESS_TEXT_REQUEST", requestKey)
                    .putExtra("com.valdelix.input.PROCESS_TEXT_TARGET", target));
            }
        });
    }

    static void finishTextProcessing(int requestKey, CharSequence result) {
        if (!pendingTextProcessing.remove(requestKey)) {
            return;
        }

        String payload = result != null
            ? requestKey + String.valueOf(SEP) + result
            : Integer.toString(requestKey);
        sendMessage("OnProcessTextResult", payload);
    }

    /**
     * Activities of this app's own package are always allowed; others must be exported and either
     * need no permission or one granted to this process.
     */
    private static boolean canStartProcessor(Activity activity, ActivityInfo info) {
        if (activity.getPackageName().equals(info.packageName)) {
            return true;
        }
        if (!info.exported) {
            return false;
        }
        return info.permission == null || activity.checkPermission(
            info.permission, android.os.Process.myPid(), android.os.Process.myUid())
            == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Null and texts of at most 100000 chars come back unchanged.
     */
    private static String trimToParcelableSize(String value) {
        if (value == null || value.length() <= PARCEL_SAFE_TEXT_LENGTH) {
            return value;
        }

        // Do not cut a surrogate pair in half.
        int end = PARCEL_SAFE_TEXT_LENGTH;
        // If char 99999 is a high surrogate its low half would be cut off, so the result shrinks
        // to 99999 chars and keeps the pair out whole.
        if (Character.isHighSurrogate(value.charAt(end - 1))) {
            end--;
        }
        return value.substring(0, end);
    }

    /**
     * standard is one of the STANDARD_* kinds or any other value for a custom item; ownTitle
     * forces title over the framework string; keep leaves the menu open after a click.
     */
    private static final class Entry {
        final int standard;
        final boolean ownTitle;
        final boolean keep;
        final String title;

        Entry(int standard, boolean ownTitle, boolean keep, String title) {
            this.standard = standard;
            this.ownTitle = ownTitle;
            this.keep = keep;
            this.title = title;
        }
    }

    /**
     * Expects {"Entries":[{"Standard":int,"Own":bool,"Keep":bool,"Title":string}]}. A missing key
     * or wrong type becomes IllegalArgumentException carrying the payload; an empty array gives a
     * menu with no items.
     */
    private static Entry[] parseEntries(String json) {
        try {
            JSONArray array = new JSONObject(json).getJSONArray("Entries");
            Entry[] entries = new Entry[array.length()];
            for (int i = 0; i < entries.length; i++) {
                JSONObject item = array.getJSONObject(i);
                entries[i] = new Entry(
                    item.getInt("Standard"),
                    item.getBoolean("Own"),
                    item.getBoolean("Keep"),
                    item.getString("Title"));
            }
            return entries;
        } catch (JSONException failure) {
            throw new IllegalArgumentException("Malformed UniText menu payload: " + json, failure);
        }
    }

    /* ---------------------------------------------------------------- menu --- */

    private static final class MenuCallback extends ActionMode.Callback2 {
        /**
         * token and entries are mutable so showMenuOnUi can retarget a live menu without
         * restarting it.
         */
        int token;
        Entry[] entries;
        /**
         * Selection rectangle in anchor-view coordinates, returned by onGetContentRect to place
         * the floating toolbar.
         */
        final Rect content = new Rect();

        MenuCallback(int token, Entry[] entries, Rect content) {
            this.token = token;
            this.entries = entries;
            this.content.set(content);
        }

        @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            populate(menu);
            return true;
        }

        /**
         * invalidate() from showMenuOnUi lands here, so updated entries are rebuilt; populate
         * clears first so items are not doubled.
         */
        @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            populate(menu);
            return true;
        }

        @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The item order is the entry index.
            int index = item.getOrder();
            // populate uses the entry index as each item's order; an order outside the entries is
            // left unhandled by returning false.
            if (index < 0 || index >= entries.length) {
                return false;
            }

            // The action is sent before finish(), so for a non-keep entry Unity gets OnMenuAction
            // and then, from onDestroyActionMode, OnMenuDismissed.
            emitAction(token, index);
            if (!entries[index].keep) {
                mode.finish();
            }
            return true;
        }

        @Override public void onDestroyActionMode(ActionMode mode) {
            // Only the menu that is still current reports a dismissal.
            if (menuCallback != this) {
                return;
            }

            // Clearing the state makes the next showMenuOnUi start a fresh ActionMode instead of
            // updating this finished one.
            menuMode = null;
            menuCallback = null;
            menuAnchor = null;
            emitDismissed(token);
        }

        @Override public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
            outRect.set(content);
        }

        /**
         * Standard kinds get framework ids and, where allowed, framework titles; any other kind
         * becomes a plain item with the entry's title.
         */
        private void populate(Menu menu) {
            menu.clear();

            for (int i = 0; i < entries.length; i++) {
                Entry entry = entries[i];

                switch (entry.standard) {
                    case STANDARD_CUT:
                        add(menu, entry, android.R.id.cut, i, android.R.string.cut)
                            .setAlphabeticShortcut('x').setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                        break;

                    case STANDARD_COPY:
                        add(menu, entry, android.R.id.copy, i, android.R.string.copy)
                            .setAlphabeticShortcut('c').setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                        break;

                    case STANDARD_PASTE:
                        add(menu, entry, android.R.id.paste, i, android.R.string.paste)
                            .setAlphabeticShortcut('v').setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                        break;

                    case STANDARD_SELECT_ALL:
                        add(menu, entry, android.R.id.selectAll, i, android.R.string.selectAll)
                            .setAlphabeticShortcut('a').setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                        break;

                    // android.R.string.paste_as_plain_text exists from API 26; below that add
                    // falls back to the entry's title.
                    case STANDARD_PASTE_AS_PLAIN_TEXT:
                        add(menu, entry, android.R.id.pasteAsPlainText, i,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                ? android.R.string.paste_as_plain_text
                                : NO_FRAMEWORK_TITLE)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        break;

                    case STANDARD_SHARE:
                        add(menu, entry, android.R.id.shareText, i, NO_FRAMEWORK_TITLE)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        break;

                    default:
                        // Custom ids are i+1, so index 0 gets id 1, not 0; clicks are routed by
                        // order, not id.
                        menu.add(Menu.NONE, i + 1, i, entry.title)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        break;
                }
            }
        }

        // Uses the framework title unless the entry brings its own or there is none.
        private static MenuItem add(Menu menu, Entry entry, int action, int position, int title) {
            // For example copy without ownTitle shows the framework string; share, or any entry
            // with ownTitle, shows entry.title.
            boolean framework = !entry.ownTitle && title != NO_FRAMEWORK_TITLE;

            return framework
                ? menu.add(Menu.NONE, action, position, title)
                : menu.add(Menu.NONE, action, position, entry.title);
        }
    }

    // UI thread. Shows the menu, or updates it in place when it is already up on the same view.
    private static void showMenuOnUi(int token, float x, float y, float w, float h, Entry[] entries) {
        Activity activity = UnityPlayer.currentActivity;
        View anchor = activity != null ? UnityCoords.unityView(activity) : null;
        if (anchor == null) {
            return;
        }

        // The style is applied before the mode is created or refreshed so the toolbar picks up the
        // current night mode.
        applyToolbarTheme(activity);

        Rect content = new Rect();
        toAnchorRect(anchor, x, y, w, h, content);

        // Same anchor and a live mode: swap in the new token, entries and rectangle, then
        // invalidate both the items and the position.
        if (menuMode != null && menuCallback != null && menuAnchor == anchor) {
            menuCallback.token = token;
            menuCallback.entries = entries;
            menuCallback.content.set(content);
            menuMode.invalidate();
            menuMode.invalidateContentRect();
            return;
        }

        // Finishing the old menu first clears the static state, so it sends no OnMenuDismissed
        // while the new one starts.
        finishMenuOnUi();

        MenuCallback callback = new MenuCallback(token, entries, content);
        ActionMode mode = anchor.startActionMode(callback, ActionMode.TYPE_FLOATING);
        // Reporting a dismissal here tells Unity the menu it asked for is not showing.
        if (mode == null) {
            // The menu could not be shown; report it as dismissed.
            emitDismissed(token);
            return;
        }

        menuMode = mode;
        menuCallback = callback;
        menuAnchor = anchor;
    }

    // Keeps the floating toolbar's style in step with the system night mode by applying the
    // UniTextDarkToolbar or UniTextLightToolbar style onto the activity theme.
    private static void applyToolbarTheme(Activity activity) {
        // darkenedTheme remembers the theme the dark style was applied to. In night mode with that
        // theme, or in day mode with any other theme, nothing changes. Day mode after darkening
        // applies the light style and clears darkenedTheme.
        Resources.Theme theme = activity.getTheme();

        boolean nightIsDark = (activity.getResources().getConfiguration().uiMode
            & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

        // Already styled for this mode.
        if (nightIsDark == (theme == darkenedTheme)) {
            return;
        }

        // Only a light activity theme needs the dark toolbar style.
        if (nightIsDark) {
            TypedValue isLight = new TypedValue();
            // A theme that does not resolve isLightTheme, or resolves it to 0, is treated as
            // already dark and left alone.
            if (!theme.resolveAttribute(android.R.attr.isLightTheme, isLight, true)
                    || isLight.data == 0) {
                return;
            }
        }

        String name = nightIsDark ? "UniTextDarkToolbar" : "UniTextLightToolbar";
        // The style is looked up by name at run time; 0 means it is not in the app's resources.
        int sheet = activity.getResources().getIdentifier(name, "style", activity.getPackageName());
        if (sheet == 0) {
            Log.w("UniText", name + " style is missing from the merged resources; the selection "
                + "toolbar keeps the activity theme's face.");
            return;
        }

        // force=true lets the style's values override those already set on the theme.
        theme.applyStyle(sheet, true);
        darkenedTheme = nightIsDark ? theme : null;
    }

    /**
     * State is cleared before finish(), so onDestroyActionMode sees menuCallback != this and sends
     * no OnMenuDismissed.
     */
    private static void finishMenuOnUi() {
        ActionMode mode = menuMode;
        menuMode = null;
        menuCallback = null;
        menuAnchor = null;

        if (mode != null) {
            mode.finish();
        }
    }

    /**
     * The magnifier's source: the SurfaceView inside the Unity view where there is one, the
     * Unity view itself otherwise.
     */
    private static View resolveMagnifierSource(Activity activity) {
        View unity = UnityCoords.unityView(activity);
        // If the Unity view is null, findSurfaceView returns null and so does this method.
        View surface = findSurfaceView(unity);
        return surface != null ? surface : unity;
    }

    /**
     * Depth-first search in child order; returns the first SurfaceView found, or null.
     */
    private static View findSurfaceView(View view) {
        if (view instanceof SurfaceView) {
            return view;
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, n = group.getChildCount(); i < n; i++) {
                View found = findSurfaceView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }

        return null;
    }

    /**
     * Example: view height 1000 and x=10, y=100, w=50, h=20 give Rect(10, 880, 60, 900).
     */
    private static void toAnchorRect(View view, float x, float y, float w, float h, Rect out) {
        // UniText coords are bottom-up, the view's are top-down.
        int height = view.getHeight();
        out.set(Math.round(x), Math.round(height - (y + h)), Math.round(x + w), Math.round(height - y));
    }

    // UI thread. Coordinates are in Unity view space.
    private static void showMagnifierOnUi(float focusX, float focusY, float caretX, float caretY, float caretWidth, float caretHeight) {
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null) {
            return;
        }

        View source = resolveMagnifierSource(activity);
        if (source == null) {
            return;
        }

        // A Magnifier is tied to the view it was built for, so a new source needs a new host.
        if (magnifier == null || magnifier.source != source) {
            if (magnifier != null) {
                magnifier.dismiss();
            }
            magnifier = new MagnifierHost(source);
        }

        // With a caret, keep the focus on its span and center it vertically on the line.
        if (caretHeight > 0) {
            // Example: caretX 100, width 2 and focusX 150 give focusX 102; caretY 400 and height
            // 40 give focusY 420.
            focusX = clamp(focusX, caretX, caretX + caretWidth);
            focusY = caretY + caretHeight * 0.5f;
        }

        // Map from Unity coordinates to the source view's own.
        int screenX = UnityCoords.toScreenX(activity, focusX);
        int screenY = UnityCoords.toScreenY(activity, focusY);
        int[] sourceLoc = new int[2];
        source.getLocationOnScreen(sourceLoc);
        float x = screenX - sourceLoc[0];
        float y = screenY - sourceLoc[1];

        // Outside the source view the magnifier is hidden.
        if (x < 0 || y < 0 || x > source.getWidth() || y > source.getHeight()) {
            magnifier.dismiss();
            return;
        }

        magnifier.show(x, y);
    }

    /**
     * Keeps a Magnifier showing and refreshes it on animation frames: every frame for a few
     * frames after a focus change, then every few frames while nothing moves.
     */
    private static final class MagnifierHost implements Runnable {
        private static final int CATCH_UP_FRAMES = 3; // frames updated after a focus change
        private static final int KEEP_ALIVE_FRAMES = 8; // idle frames between updates

        final View source;
        private final Magnifier instance;

        /**
         * True while the frame loop is posted; show and run both check it.
         */
        private boolean showing;
        private boolean focusPending;
        private float focusX;
        private float focusY;
        private int catchUp;
        private int idle;

        MagnifierHost(View source) {
            this.source = source;
            this.instance = new Magnifier(source);
        }

        /**
         * While showing, only the focus is recorded; the next frame applies it, so several calls
         * within one frame cost one Magnifier.show.
         */
        void show(float x, float y) {
            focusX = x;
            focusY = y;

            if (showing) {
                focusPending = true;
                return;
            }

            showing = true;
            applyFocus();
            source.postOnAnimation(this);
        }

        /**
         * Trace: focus applied at frame 0, frames 1-3 update, frames 4-10 count idle 1-7, frame 11
         * reaches 8 and updates, then every eighth frame after that.
         */
        @Override public void run() {
            if (!showing) {
                return;
            }

            if (focusPending) {
                applyFocus();
            } else if (catchUp > 0) {
                catchUp--;
                instance.update();
            } else if (++idle >= KEEP_ALIVE_FRAMES) {
                idle = 0;
                instance.update();
            }

            // Reposts itself every frame until dismiss clears showing.
            source.postOnAnimation(this);
        }

        private void applyFocus() {
            focusPending = false;
            catchUp = CATCH_UP_FRAMES;
            idle = 0;
            instance.show(focusX, focusY);
        }

        /**
         * removeCallbacks drops the posted frame; clearing showing also stops a run that is
         * already under way from reposting.
         */
        void dismiss() {
            if (!showing) {
                return;
            }

            showing = false;
            focusPending = false;
            source.removeCallbacks(this);
            instance.dismiss();
        }
    }

    /* ------------------------------------------------------------ plumbing --- */

    private static void runOnUi(Runnable work) {
        // With no current activity the work is dropped; runOnUiThread runs it at once when already
        // on the UI thread.
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(work);
    }

    private static void emitAction(int token, int entryIndex) {
        sendMessage("OnMenuAction", Integer.toString(token) + SEP + entryIndex);
    }

    private static void emitDismissed(int token) {
        sendMessage("OnMenuDismissed", Integer.toString(token));
    }

    private static void sendMessage(String method, String payload) {
        // A failure to reach Unity is logged, not thrown.
        try {
            // A null payload is sent as an empty string.
            UnityPlayer.UnitySendMessage(RECEIVER, method, payload != null ? payload : "");
        } catch (Exception failure) {
            Log.w("UniText", "selection UI sendMessage failed: " + method, failure);
        }
    }

    /**
     * Returns lo below the range and hi above it; for example 150 in [100, 102] gives 102.
     */
    private static float clamp(float value, float lo, float hi) {
        return value < lo ? lo : (value > hi ? hi : value);
    }

}
