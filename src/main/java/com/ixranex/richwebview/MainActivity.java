/*
 * Test activity that builds WebViews by hand, one button at a time. The first button creates three
 * parallel lists, the second creates a WebView, a FrameLayout and layout params and stores one of
 * each at the same index, and the third attaches instance 0 to the screen. The buttons must be
 * pressed in that order: before the first, the lists are null, and before the second, index 0 does
 * not exist.
 */
package com.ixranex.richwebview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity
{
    /** @hidden */
    public static String TAG = "RichWebView";

    /**
     * Set to this activity by initAne, and null until then.
     */
    private Activity _activity;
    /**
     * Parallel lists: position i in each of the three belongs to the instance whose id is i.
     */
    private ArrayList<WebView> _webviewList;
    private ArrayList<FrameLayout> _framelayoutList;
    private ArrayList<FrameLayout.LayoutParams> _layoutParamsList;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        com.zalvolio.dependency.overrideAir.MyExtension.ZALVOLIO_DEBUGGER = true;

        Button btn1 = findViewById(R.id.btn1);
        btn1.setText("init ANE");
        btn1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                initAne();
            }
        });

        Button btn2 = findViewById(R.id.btn2);
        btn2.setText("init new Webview instance");
        btn2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Places the new view 0 pixels from the left and 700 down, at 1000 by 1000 pixels.
                int id = initNewInstance(0, 700, 1000, 1000);
                toTrace("new instance id: " + id);
            }
        });

        Button btn3 = findViewById(R.id.btn3);
        btn3.setText("addView(0);");
        btn3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
               addView(0);
            }
        });

        Button btn4 = findViewById(R.id.btn4);
        btn4.setText("btn4");
        btn4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                toTrace("btn4");
            }
        });
    }

    /**
     * The id is a list index, so an unknown id throws IndexOutOfBoundsException instead of
     * returning null.
     */
    private WebView find_wv(int id){
        return _webviewList.get(id);
    }

    private FrameLayout find_fl(int id){
        return _framelayoutList.get(id);
    }

    private FrameLayout.LayoutParams find_lp(int id){
        return _layoutParamsList.get(id);
    }

    private void toTrace(String msg){
        com.zalvolio.dependency.overrideAir.MyExtension.toTrace(ExConst.ANE_NAME, getClass().getSimpleName(), msg);
    }

    /**
     * Pressing this again replaces the lists, so views made earlier are no longer reachable by id,
     * although any already added stay on screen.
     */
    private void initAne(){
        _activity = this;
        _webviewList = new ArrayList<>();
        _framelayoutList = new ArrayList<>();
        _layoutParamsList = new ArrayList<>();
    }

    private int initNewInstance(int x, int y, int width, int height){

        // webview
        WebView webview = new WebView(_activity);
        _webviewList.add(webview);
        // Each call adds exactly one item to each list, so the id is the shared index: the first
        // instance gets 0 and the second gets 1.
        int id = _webviewList.size()-1;
        webview.setId(id);

        // frameLayout
        FrameLayout fl = new FrameLayout(_activity);
        // The frame gets the same id as its WebView.
        fl.setId(id);
        fl.setClickable(false);
        _framelayoutList.add(fl);

        // layout params
        FrameLayout.LayoutParams lp =  new FrameLayout.LayoutParams(width, height);
        // With left and top gravity the margins act as an offset from the top-left corner, so x
        // and y become the left and top margins.
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.setMargins(x, y, 0, 0);

        _layoutParamsList.add(lp);

        return id;
    }

    private void addView(int id){
        WebView webview = find_wv(id);
        FrameLayout fl = find_fl(id);
        FrameLayout.LayoutParams lp = find_lp(id);

        // The frame goes into the activity's content first, and the WebView then goes inside it.
        // Calling this twice for one id throws, because the views already have a parent.
        _activity.addContentView(fl, lp);
        fl.addView(webview);
    }
}
