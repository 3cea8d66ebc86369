/*
 * Stand-in for the app engine's UZWebView (host program, served by no registry):
 * the web view that runs the app's JavaScript, in the activity it lives in.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

public class UZWebView extends WebView {

    public UZWebView(Context context) {
        super(context);
    }

}
