/*
 * Drives the menu and the screens it opens under Robolectric. Helpers walk the view tree to find
 * buttons by position, tap them, check the started intent and build the target activity from it.
 * Singletone is one instance, so the tests read the values the screens store there. Ad and market
 * actions are checked through the log lines tagged AppBrain and through the market links in
 * started intents.
 */
package alvolio.pack.rummysh2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.appbrain.AppBrainBanner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    Singletone s = Singletone.getClientInstance();

    /**
     * The walk is depth-first and visits a parent before its children, so an index counts views in
     * layout order.
     */
    static List<View> views(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    static Button button(Activity a, int index) {
        return (Button) views(a.getWindow().getDecorView(), Button.class, new ArrayList<View>()).get(index);
    }

    /** Taps a button and opens the activity it starts. */
    static <T extends Activity> T tap(Activity from, int index, Class<T> expected) {
        button(from, index).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertNotNull(from.getPackageManager().resolveActivity(next, 0));
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static MainActivity menu() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        // Runs the tasks posted to the main looper, such as dismiss listeners and started
        // activities, before the checks that depend on them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextIntent(Activity a) {
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void menuOpensWithCountersNameAndBanner() {
        Context app = RuntimeEnvironment.getApplication();
        // Only two counters are preset; Losses2Players must load as 0, which shows a missing
        // preference defaults to zero.
        app.getSharedPreferences("wins2Players", 0).edit().putInt("scoreWins2Players", 3).commit();
        app.getSharedPreferences("losses4Players", 0).edit().putInt("scoreLosses4Players", 5).commit();
        MainActivity main = menu();
        assertEquals(3, s.Wins2Players);
        assertEquals(0, s.Losses2Players);
        assertEquals(5, s.Losses4Players);
        assertEquals("Guest", s.UserName);
        assertEquals("alvolio.pack.rummysh2", s.packageName);
        assertEquals(app, s.myContext);
        assertTrue(Singletone.screenWidth > 0 && Singletone.screenHeight > 0);
        String[] texts = {"Play", "Update Name", "Help", "More Apps"};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], button(main, i).getText().toString());
        }
        assertEquals(1, views(main.getWindow().getDecorView(), AppBrainBanner.class, new ArrayList<View>()).size());
    }

    @Test
    public void playersChoiceOpensGame() {
        NumberOfPlayersActivity choice = tap(menu(), 0, NumberOfPlayersActivity.class);
        assertEquals(1, views(choice.getWindow().getDecorView(), AppBrainBanner.class, new ArrayList<View>()).size());
        assertEquals(2, tap(choice, 1, GameActivity.class).players.size());
        assertEquals(2, s.numberOfPlayers);
        assertEquals(4, tap(choice, 2, GameActivity.class).players.size());
        assertEquals(4, s.numberOfPlayers);
    }

    @Test
    public void updateNameSavesItAndEmptyKeepsIt() {
        // The first pass saves a name; the second types nothing and must keep it. Each fresh menu
        // loads the name from preferences again, so the check covers the saved value as well as
        // the field.
        for (String typed : new String[] {"Dana", ""}) {
            EnterNameDialogActivity enter = tap(menu(), 1, EnterNameDialogActivity.class);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.name_box)).setText(typed);
            dialog.findViewById(R.id.button01).performClick();
            idle();
            assertTrue(enter.isFinishing());
            menu();
            assertEquals("Dana", s.UserName);
        }
    }

    @Test
    public void helpShowsRulesAndEmailOpensComposer() {
        HelpActivity help = tap(menu(), 2, HelpActivity.class);
        // Index 1 skips the empty spacer TextView that HelpActivity adds before the rules.
        String rules = ((TextView) views(help.getWindow().getDecorView(), TextView.class, new ArrayList<View>()).get(1)).getText().toString();
        assertTrue(rules.contains("groups of three or more"));

        Email email = Robolectric.buildActivity(Email.class).setup().get();
        Intent mail = nextIntent(email);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(email.isFinishing());
    }

    @Test
    public void moreAppsAndBackReachTheAdService() {
        MainActivity main = menu();
        // The test expects the More Apps button to log showOfferWall and the back press to log
        // showInterstitial before the menu finishes.
        button(main, 3).performClick();
        main.onBackPressed();
        String logged = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppBrain")) {
            logged += item.msg + " ";
        }
        assertEquals("showOfferWall showInterstitial ", logged);
        assertTrue(main.isFinishing());

        MainActivity noAds = menu();
        noAds.adsb = null; // as a failed ad setup leaves it
        // With no ad object the click must still return without throwing.
        button(noAds, 3).performClick();
    }

    @Test
    public void rateOpensOwnMarketPageAndCancelNothing() {
        MainActivity main = menu();
        Activity[] screens = {main, tap(main, 0, NumberOfPlayersActivity.class)};
        // The rate button is the fifth button on the menu and the fourth on the player-count
        // screen. Cancel must start nothing, and OK opens the app's own market page.
        int[] rateButton = {4, 3};
        for (int i = 0; i < screens.length; i++) {
            button(screens[i], rateButton[i]).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertNull(nextIntent(screens[i]));
            button(screens[i], rateButton[i]).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals("market://details?id=alvolio.pack.rummysh2", nextIntent(screens[i]).getDataString());
        }
    }

    @Test
    public void noAdsButtonsOpenPaidPackages() {
        MainActivity main = menu();
        button(main, 5).performClick();
        // Both screens link to the paid package of this game, and the player-count screen's first
        // button links to a second paid package.
        assertEquals("market://details?id=alvolio.pack.rummysh2paid", nextIntent(main).getDataString());
        NumberOfPlayersActivity choice = tap(main, 0, NumberOfPlayersActivity.class);
        button(choice, 4).performClick();
        assertEquals("market://details?id=alvolio.pack.rummysh2paid", nextIntent(choice).getDataString());
        button(choice, 0).performClick();
        assertEquals("market://details?id=alvolio.pack.rummyshpaid", nextIntent(choice).getDataString());
    }
}
