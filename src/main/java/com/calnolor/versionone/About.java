/*
 * An instance initializer sets Help's three fields to the about resources before Help's onCreate
 * reads them.
 */
package com.calnolor.versionone;

/**
 * Drawer screen that shows the about string resource, laid out and left as Help is.
 */
public class About extends Help {
    {
        layout = R.layout.layout_about;
        textView = R.id.tvAbout;
        text = R.string.about;
    }
}
