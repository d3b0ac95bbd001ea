/*
 * Shared string constants: the extension name passed to every trace call, and the event codes that
 * MyExtension.toDispatch sends to ActionScript as the status event code, with a JSON string as the
 * level.
 */
package com.ixranex.richwebview;

public class ExConst
{
    /** @hidden */
    public static String ANE_NAME = "com.myflash" +
            "lab.air.extensions.richWebView";

    /*
      constants used for passing event codes to ActionScript
      @hidden
     */
    public static String SAFE_BROWSING_WHITE_LIST = "onSafeBrowsingWhitelist";
    public static String START_SAFE_BROWSING = "onStartSafeBrowsing";
    public static String KEYBOARD_VISIBILITY = "onKeyboardVisibility";
    public static String TOUCH = "onTouch";
    public static String BACK_PRESSED = "onBackPressed";
    public static String EVALUATE_JS = "onEvaluateJs";
    public static String SAVE_WEB_ARCHIVE = "onSaveWebArchive";
    public static String PAGE_FINISHED = "onPageFinished";
    /**
     * PAGE_STARTING is sent when a navigation is held back until continueLoadingTheURL is called,
     * while PAGE_STARTED is sent once a page actually begins loading; both carry the view id and
     * the url.
     */
    public static String PAGE_STARTING = "onPageStarting";
    public static String PAGE_STARTED = "onPageStarted";
    /**
     * Both error codes carry the view id and the error object's toString text.
     */
    public static String ERROR_SSL = "onReceivedSslError";
    public static String ERROR = "onReceivedError";
    public static String SCREENSHOT = "onScreenshot";
    /**
     * SCROLLING carries the view id and the new x and y scroll offsets, for example
     * {"id":0,"x":0,"y":120}.
     */
    public static String SCROLLING = "onScrolling";
    public static String CHROME_CLIENT_VISITED_HISTORY = "onChromeClientVisitedHistory";
    public static String COOKIE_SET = "onCookieSet";
    public static String COOKIE_REMOVE_ALL = "onCookieRemoveAll";
    public static String COOKIE_REMOVE_SESSION = "onCookieRemoveSession";
    public static String EMBEDDED_BROWSER_FALLBACK = "onEmbeddedBrowserFallback";
    public static String EMBEDDED_BROWSER_NAVIGATION_EVENT = "onEmbeddedBrowserNavigationEvent";
    public static String EMBEDDED_BROWSER_ACTION = "onEmbeddedBrowserAction";
}
