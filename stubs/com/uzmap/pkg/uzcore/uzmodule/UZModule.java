/*
 * Stand-in for the app engine's UZModule (host program, served by no registry):
 * the base of a module, made by the engine with the web view whose JavaScript calls it.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

    private final UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
    }

    // The activity the web view lives in
    public Context context() {
        return mWebView.getContext();
    }

}
