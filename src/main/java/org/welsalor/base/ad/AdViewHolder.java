/*
 * Base for an ad view tied to a key: subclasses create the view for an Activity and load and
 * destroy it, and log through AdsDelegate with mLogTag appended in brackets.
 */
package org.welsalor.base.ad;

import android.app.Activity;
import android.view.View;

public abstract class AdViewHolder {
    protected String mKey;
    private String mLogTag;

    public AdViewHolder(String key) {
        mKey = key;
    }


    protected abstract View createView(Activity ctx);
    protected abstract void destroy();

    public AdViewHolder setLogTag(String logTag) {
        mLogTag = logTag;
        return this;
    }

    protected void log(String s) {
        AdsDelegate.me().log(s + "[" + mLogTag + "]");
    }

    protected abstract void load();
}
