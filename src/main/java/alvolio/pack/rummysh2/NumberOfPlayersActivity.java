/*
 * Player count screen. Choosing 2 or 4 players writes that number to the shared Singletone
 * instance, and only then starts GameActivity, so the count is in place before the game activity
 * is launched. The rest of the screen is built in code: a no-ads banner button, the two count
 * buttons, a rate and no-ads row, and an ad container that loadAd fills. All sizes are percentages
 * of the display. As on the menu screen, the ad setup errors are swallowed.
 */
package alvolio.pack.rummysh2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;

public class NumberOfPlayersActivity extends Activity {

    /**
     * Shared instance that carries the chosen number of players to the game.
     */
    Singletone s = Singletone.getClientInstance();
	private FrameLayout container;
	Typeface font;
	AdService adsb = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Any exception from the ad setup is ignored so the screen still opens; adsb then stays
		// null.
		try {
			AppBrain.init(this);
			AppBrain.getSettings();
			adsb = AppBrain.getAds();
		} catch (Exception e) {
		}

		font = Typeface.createFromAsset(getAssets(), "LETRRG.TTF");

        Display display = getWindowManager().getDefaultDisplay();
        // Pixel size of the display, used for the buttons and the ad container. The spacers use
        // the static Singletone.screenWidth and screenHeight instead.
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        LinearLayout ln_ver = new LinearLayout( this );
		ln_ver.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        ln_ver.setOrientation(LinearLayout.VERTICAL);
        ln_ver.setBackgroundResource(R.drawable.numberofplayers);
        ln_ver.setGravity(Gravity.CENTER_HORIZONTAL);
        
		  // The content view is set before any children are added; everything added afterwards
		  // still shows.
		  setContentView( ln_ver );

		  // Top spacer: 26% of the stored screen height, e.g. 208 px on an 800 px screen.
		  ln_ver.addView(new TextView(this), Singletone.screenWidth, Singletone.screenHeight * 26 / 100);


		  Button btnNoAdsBanner = new Button(this);
		  btnNoAdsBanner.setText("Get Rummy without ads now!!!");
		  btnNoAdsBanner.setTextSize(15);
		  btnNoAdsBanner.setTypeface(font);
		  btnNoAdsBanner.setTextColor(Color.parseColor("#FF0000"));

		  // Add button to LinearLayout
		  ln_ver.addView( btnNoAdsBanner, screenWidth, screenHeight * 10 / 100);

        Button btn2Players = new Button(this);
        Button btn4Players = new Button(this);

        btn2Players.setText("2 Players");
        btn2Players.setTextSize(19);
        btn2Players.setTypeface(font);
        btn2Players.setTextColor(Color.parseColor("#FFFFFA"));
        btn2Players.setBackgroundResource(R.drawable.custom23);
		  // Add button to LinearLayout

		  ln_ver.addView(new TextView(this), Singletone.screenWidth, Singletone.screenHeight * 2 / 100);

        // Each count button is 53% × 10% of the display, e.g. 254 × 80 px on a 480 × 800 screen.
        ln_ver.addView(btn2Players, screenWidth * 53 / 100, screenHeight * 10 / 100);

		  btn4Players.setText("4 Players");
        btn4Players.setTextSize(19);
        btn4Players.setTypeface(font);
        btn4Players.setTextColor(Color.parseColor("#FFFFFA"));
        btn4Players.setBackgroundResource(R.drawable.custom23);
		  // Add button to LinearLayout
		  ln_ver.addView(new TextView(this), Singletone.screenWidth,  Singletone.screenHeight * 5 / 100);
		  ln_ver.addView(btn4Players, screenWidth * 53 / 100, screenHeight * 10 / 100);

		  // A 12% spacer separates the count buttons from the rate and no-ads row.
		  ln_ver.addView(new TextView(this), Singletone.screenWidth, Singletone.screenHeight * 12 / 100);

        LinearLayout ln_emailAndReview = new LinearLayout(this);
        ln_emailAndReview.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        ln_emailAndReview.setOrientation(LinearLayout.HORIZONTAL);

        Button btnEmail = new Button(this);
        Button btnReview = new Button(this);
        Button btnNoAds = new Button(this);
        btnReview.setBackgroundResource(R.drawable.rate);
        btnNoAds.setBackgroundResource(R.drawable.custom_noads);

        // Two 23% buttons around a 3% gap, centered by the row's CENTER gravity.
        ln_emailAndReview.addView(btnReview, screenWidth * 23 / 100, screenHeight * 12 / 100);
        ln_emailAndReview.addView(new TextView(this), screenWidth * 3 / 100, screenHeight * 12 / 100);
        ln_emailAndReview.addView(btnNoAds, screenWidth * 23 / 100, screenHeight * 12 / 100);

        ln_emailAndReview.setGravity(Gravity.CENTER);

        FrameLayout frame_emailAndReview = new FrameLayout(this);
		  frame_emailAndReview.addView(ln_emailAndReview);

        ln_ver.addView(frame_emailAndReview);

		  ln_ver.addView(new TextView(this), Singletone.screenWidth,  Singletone.screenHeight * 2 / 100);

		container = new FrameLayout(this);
			    // The ad container gets 13% of the height here, and loadAd must run only after it
			    // is created.
			    ln_ver.addView(container, screenWidth, screenHeight * 13 / 100);
		loadAd();

		 btnNoAds.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // Opens the store listing of the package id written here.
				 String myUrl = "market://details?id="+"alvolio.pack.rummysh2paid";
				 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
				 startActivity(i);
			 }
		 });

        btn2Players.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The count must be set before startActivity, because the new activity is launched
                // right after this line.
                s.numberOfPlayers=2;
                Intent startgameIntent = new Intent(NumberOfPlayersActivity.this,GameActivity.class);
                startActivity(startgameIntent);
            }
        });
        
        btn4Players.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
        	       // Same flow as the 2-player button, with 4 stored instead.
        	       s.numberOfPlayers=4;
        	       Intent startgameIntent = new Intent(NumberOfPlayersActivity.this,GameActivity.class);
        	       startActivity(startgameIntent);
            }
        });

		 btnNoAdsBanner.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // The red banner button opens the store listing for the package id written in
				 // this string.
				 String myUrl = "market://details?id="+"alvolio.pack.rummyshpaid";
				 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
				 startActivity(i);
			 }
		 });

        btnReview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Uses this app's own package name, so Rate opens its own listing;
                                // Cancel does nothing.
                                String myUrl = "market://details?id=" + getPackageName();
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
                                startActivity(i);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(NumberOfPlayersActivity.this);
                builder.setMessage("If you liked this application, we would be very happy if you will rate us at the market!").setPositiveButton("Rate", dialogClickListener)
                        .setNegativeButton("Cancel", dialogClickListener).show();
            }
        });
    }

    /**
     * Replaces anything in the container with a new ad banner, then requests an ad only after the
     * banner is attached. The listener callbacks are empty, so a failed request just leaves the
     * space blank.
     */
    private void loadAd() {
        container.removeAllViews();
        AppBrainBanner banner = new AppBrainBanner(this);
        banner.setBannerListener(new BannerListener() {

			@Override
            public void onAdRequestDone(boolean succeeded) {
            }

			@Override
			public void onClick() {
			}
        });

        banner.setTitleIndex(0);
        banner.setButtonTextIndex(2);
        banner.setDesign(3);
        banner.setColors(4);

        // Add the banner to the screen and download ad
        container.addView(banner);
        banner.requestAd();
    }

}
