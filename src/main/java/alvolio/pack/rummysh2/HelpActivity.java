/*
 * Shows the rules text in a scroll view over the menu's wood background, in the game's font and
 * light text colour. The text and the sizes are set once when the activity is created. This
 * activity reads the display size from the window manager itself, where GameActivity reads it from
 * Singletone.
 */
package alvolio.pack.rummysh2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * How to play: the rules as a scrollable text, on the menu's background and sized as percentages
 * of the display.
 */
public class HelpActivity extends Activity {

    Typeface font;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        font = Typeface.createFromAsset(getAssets(), "LETRRG.TTF");

        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        LinearLayout ln_ver = new LinearLayout(this);
        ln_ver.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        ln_ver.setOrientation(LinearLayout.VERTICAL);
        ln_ver.setBackgroundResource(R.drawable.wood_n2);
        ln_ver.setGravity(Gravity.CENTER_HORIZONTAL);
        setContentView(ln_ver);

        TextView tvRules = new TextView(this);
        tvRules.setText(R.string.help_text);
        tvRules.setTextSize(16);
        tvRules.setTypeface(font);
        tvRules.setTextColor(Color.parseColor("#FFFFFA"));

        ScrollView svRules = new ScrollView(this);
        svRules.addView(tvRules);

        // An empty TextView serves as a spacer of 4% of the height above the rules.
        ln_ver.addView(new TextView(this), screenWidth, screenHeight * 4 / 100);
        // The scroll view takes 90% of the width and 92% of the height, so with the spacer the
        // column fills 96% of the screen.
        ln_ver.addView(svRules, screenWidth * 90 / 100, screenHeight * 92 / 100);
    }
}
