/*
 * Builds the app's main menu screen in code and fills the shared Singletone instance before any
 * other screen opens. It loads the saved win and loss counts for 2 and 4 players and the user name
 * from preferences, and records the screen size, the package name and the application context
 * there. Every view is sized as a percentage of the display, in a vertical stack: the picture,
 * four menu buttons, a rate and no-ads row, then a container for an ad banner that loadAd fills.
 * The buttons start other activities or open store pages. Pressing back shows an interstitial ad
 * and closes the menu.
 */
package alvolio.pack.rummysh2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;

public class MainActivity extends Activity {
	/**
	 * Lets the superclass handle back first, then asks the ad service for an interstitial, then
	 * finishes this activity explicitly.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AppBrain.getAds().showInterstitial(this);
		finish();
	}

	/**
	 * Holds the ad banner at the bottom of the menu; it must be created before loadAd runs,
	 * because loadAd clears it and adds to it.
	 */
	private FrameLayout container;

    /**
     * Shared object used to pass scores, the user name, the screen size and the context to the
     * rest of the app; this screen writes to it in onCreate.
     */
    Singletone s = Singletone.getClientInstance();
    Typeface font;
	/**
	 * Stays null if ad setup throws, and the More Apps handler checks for that.
	 */
	AdService adsb=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Any exception from the ad setup is swallowed so the menu still opens; in that case adsb
		// stays null and More Apps does nothing.
		try {
			AppBrain.init(this);
			AppBrain.getAds().setPopupBorder(Color.parseColor("#145214"), AdService.BorderSize.MEDIUM);
			AppBrain.getSettings();
			adsb = AppBrain.getAds();
		} catch (Exception e) {
		}

		// The application context is stored rather than this activity, so the shared object does
		// not keep a closed screen alive.
		s.myContext = getApplicationContext();

        // Each counter lives in its own preferences file under its own key. A missing entry reads
        // as 0, so a first run starts with no wins or losses.
        SharedPreferences settings = getApplicationContext().getSharedPreferences("wins2Players", MODE_PRIVATE);
        s.Wins2Players = settings.getInt("scoreWins2Players", 0);

        settings = getApplicationContext().getSharedPreferences("losses2Players", MODE_PRIVATE);
        s.Losses2Players = settings.getInt("scoreLosses2Players", 0);

        settings = getApplicationContext().getSharedPreferences("wins4Players", MODE_PRIVATE);
        s.Wins4Players = settings.getInt("scoreWins4Players", 0);

        settings = getApplicationContext().getSharedPreferences("losses4Players", MODE_PRIVATE);
        s.Losses4Players = settings.getInt("scoreLosses4Players", 0);

        settings = getApplicationContext().getSharedPreferences("Name1", MODE_PRIVATE);
        // Falls back to Guest until a name has been saved.
        s.UserName = settings.getString("UserName", "Guest");


        // Loads the custom font from the app's assets; all four menu buttons use it.
        font = Typeface.createFromAsset(getAssets(), "LETRRG.TTF");

        Display display = getWindowManager().getDefaultDisplay();
        // Width and height are in pixels. Every size below is an integer percentage of them, e.g.
        // 68% of a 480 px width is 32640 / 100 = 326 px.
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // Stores the display size in Singletone so other screens can size their views the same
        // way.
        Singletone.setScreenSize(screenWidth, screenHeight);
        s.packageName=getPackageName();

        LinearLayout ln_ver = new LinearLayout(this);
		ln_ver.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        ln_ver.setOrientation(LinearLayout.VERTICAL);
        ln_ver.setBackgroundResource(R.drawable.wood_n2);
        ln_ver.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView ivMainPic = new ImageView(this);
        Bitmap b = BitmapFactory.decodeResource(this.getResources(), R.drawable.rummy512);
        ivMainPic.setImageBitmap(b);

        // Set up to spin a full turn about the view's center every 3000 ms, repeating 100 times
        // after the first pass.
        RotateAnimation r = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        r.setDuration(3000);
        r.setRepeatCount(100);

        Button btnBanner = new Button(this);
        btnBanner.setBackgroundResource(R.drawable.custom_banner_checkers);

        // An empty TextView is used as a spacer: 8% of the height, e.g. 64 px on an 800 px screen.
        ln_ver.addView(new TextView(this), screenWidth, screenHeight * 8 / 100);

         LinearLayout ln_IVandButton = new LinearLayout(this);
        ln_IVandButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        ln_IVandButton.setOrientation(LinearLayout.HORIZONTAL);
        // A blank 25% cell followed by the 50% wide picture leaves 25% on the right, so the
        // picture is centered horizontally; both cells are 30% of the height tall.
        ln_IVandButton.addView(new TextView(this), screenWidth * 25 / 100, screenHeight * 30 / 100);
         ln_IVandButton.addView(ivMainPic, screenWidth * 50 / 100, screenHeight * 30 / 100);

        FrameLayout frame_IVandButton = new FrameLayout(this);
        frame_IVandButton.addView(ln_IVandButton);

        ln_ver.addView(frame_IVandButton);
        // The layout becomes the content view before the buttons are added; views added to it
        // later still appear, because it is the live content view.
        setContentView(ln_ver);

        Button btnStart = new Button(this);
        Button btnUpdateName = new Button(this);
        Button btnMoreApps = new Button(this);
        Button btnHelp = new Button(this);

        btnStart.setBackgroundResource(R.drawable.custom23);
        btnUpdateName.setBackgroundResource(R.drawable.custom23);
        btnMoreApps.setBackgroundResource(R.drawable.custom23);
        btnHelp.setBackgroundResource(R.drawable.custom23);

        btnStart.setText("Play");
        btnStart.setTextColor(Color.parseColor("#FFFFFA"));

        btnUpdateName.setText("Update Name");
        btnUpdateName.setTextColor(Color.parseColor("#FFFFFA"));

        btnMoreApps.setText("More Apps");
        btnMoreApps.setTextColor(Color.parseColor("#FFFFFA"));

        btnHelp.setText("Help");
        btnHelp.setTextColor(Color.parseColor("#FFFFFA"));

        btnStart.setTextSize(16);
        btnUpdateName.setTextSize(16);
        btnMoreApps.setTextSize(16);
        btnHelp.setTextSize(16);

        btnStart.setTypeface(font);
        btnMoreApps.setTypeface(font);
        btnUpdateName.setTypeface(font);
        btnHelp.setTypeface(font);

        // Add button to LinearLayout
        ln_ver.addView(btnStart, screenWidth * 68 / 100, screenHeight * 8 / 100);

        // 2% spacers separate the four 68% × 8% menu buttons; a final 1% spacer comes after the
        // last one.
        ln_ver.addView(new TextView(this), screenWidth, screenHeight * 2 / 100);
        ln_ver.addView(btnUpdateName, screenWidth * 68 / 100, screenHeight * 8 / 100);

        ln_ver.addView(new TextView(this), screenWidth, screenHeight * 2 / 100);
        ln_ver.addView(btnHelp, screenWidth * 68 / 100, screenHeight * 8 / 100);

        ln_ver.addView(new TextView(this), screenWidth, screenHeight * 2 / 100);
        ln_ver.addView(btnMoreApps, screenWidth * 68 / 100, screenHeight * 8 / 100);
        ln_ver.addView(new TextView(this), screenWidth, screenHeight * 1 / 100);

        LinearLayout ln_emailAndReview = new LinearLayout(this);
        ln_emailAndReview.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        ln_emailAndReview.setOrientation(LinearLayout.HORIZONTAL);

        Button btnEmail = new Button(this);
        Button btnReview = new Button(this);
        Button btnNoAds = new Button(this);
        btnReview.setBackgroundResource(R.drawable.rate);
        btnNoAds.setBackgroundResource(R.drawable.custom_noads);

        // Two 23% buttons with a 3% gap take up 49% of the width. The CENTER gravity set below
        // places this group in the middle of the row.
        ln_emailAndReview.addView(btnReview, screenWidth * 23 / 100, screenHeight * 12 / 100);
        ln_emailAndReview.addView(new TextView(this), screenWidth * 3 / 100, screenHeight * 12 / 100);
        ln_emailAndReview.addView(btnNoAds, screenWidth * 23 / 100, screenHeight * 12 / 100);

        ln_emailAndReview.setGravity(Gravity.CENTER);

        FrameLayout frame_emailAndReview = new FrameLayout(this);
        frame_emailAndReview.addView(ln_emailAndReview);

        ln_ver.addView(frame_emailAndReview);

        container = new FrameLayout(this);
        // The ad container gets 11% of the screen height, e.g. 88 px on an 800 px screen.
        ln_ver.addView(container, screenWidth, screenHeight * 11 / 100);

        // Called only after the container exists, because loadAd dereferences it.
        loadAd();

        btnBanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing for the fixed package id written here through a market
                // URI.
                String packageName = "checkers.packi.shvuta.checkers";
                String myUrl = "market://details?id=" + packageName;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
                startActivity(i);
            }
        });

        btnStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play leads to the player count screen; the game itself is started from there.
                Intent startgameIntent = new Intent(MainActivity.this, NumberOfPlayersActivity.class);
                startActivity(startgameIntent);
            }
        });

        btnUpdateName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startDialogIntent = new Intent(MainActivity.this, EnterNameDialogActivity.class);
                startActivity(startDialogIntent);
            }
        });

        btnMoreApps.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If ad setup failed in onCreate, adsb is still null and the tap does nothing.
                if (adsb != null) {
                    adsb.showOfferWall(MainActivity.this);
                }
            }
        });

        btnNoAds.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing of the package id written here.
                String myUrl = "market://details?id="+"alvolio.pack.rummysh2paid";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
                startActivity(i);
            }
        });

        btnEmail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button starts the Email activity; Cancel closes the
                        // dialog with no action.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                Intent startemailIntent = new Intent(MainActivity.this, Email.class);
                                startActivity(startemailIntent);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage("We would be very happy if you will help us improving this application!").setPositiveButton("Send E-mail", dialogClickListener)
                        .setNegativeButton("Cancel", dialogClickListener).show();
            }
        });

        btnHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startHelpIntent = new Intent(MainActivity.this, HelpActivity.class);
                startActivity(startHelpIntent);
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
                                // Uses this app's own package name, so Rate opens this app's store
                                // listing.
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

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage("If you liked this application, we would be very happy if you will rate us at the market!").setPositiveButton("Rate", dialogClickListener)
                        .setNegativeButton("Cancel", dialogClickListener).show();
            }
        });
    }

    /**
     * Builds a fresh ad banner inside the container. Clearing the container first means a repeated
     * call replaces the banner instead of stacking a second one. The listener callbacks are empty,
     * so a failed request leaves the container blank and nothing is retried.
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
        
        // Fixed style indices passed straight to the banner to choose its title, button text,
        // design and colors.
        banner.setTitleIndex(0);
        banner.setButtonTextIndex(2);
        banner.setDesign(3);
        banner.setColors(4);

        // Add the banner to the screen and download ad
        container.addView(banner);
        // The ad is requested only after the banner has been added to the view tree.
        banner.requestAd();
    }

}
