// Stand-in for the Kefu UI's chat screen (the service's chat is not rebuilt here): it shows the title and the service number
// that IntentBuilder was given.
package com.hyphenate.helpdesk.easeui.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.helpdesk.easeui.util.IntentBuilder;

public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (String extra : new String[] {IntentBuilder.EXTRA_TITLE_NAME, IntentBuilder.EXTRA_SERVICE_IM_NUMBER}) {
            TextView text = new TextView(this);
            text.setText(getIntent().getStringExtra(extra));
            layout.addView(text);
        }
        setContentView(layout);
    }
}
