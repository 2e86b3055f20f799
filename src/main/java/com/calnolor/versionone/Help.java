/*
 * Shows an HTML string resource as styled text under the shared toolbar. onCreate reads three int
 * fields that name the layout, the TextView and the string. A subclass such as About replaces them
 * in its initializer, which runs before onCreate.
 */
package com.calnolor.versionone;

import android.os.Bundle;
import android.support.v4.text.HtmlCompat;
import android.widget.TextView;

/**
 * Drawer screen that shows the help string resource as styled HTML in a TextView. About shows its
 * own text the same way.
 */
public class Help extends ToolbarActivity {

    /** The screen's layout, the TextView in it and the string it shows; About sets its own. */
    int layout = R.layout.layout_help, textView = R.id.tvHelp, text = R.string.help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the TextView is looked up, because findViewById searches only
        // the content that has been set. Reading the fields here lets a subclass's values take
        // effect.
        setContentWithToolbar(layout);
        ((TextView) findViewById(textView)).setText(HtmlCompat.fromHtml(getString(text), HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
