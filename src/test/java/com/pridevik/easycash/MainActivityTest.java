/*
 * Checks MainActivity against the test backend. A rewarded video adds three coins on screen, in
 * Preferences and on the server, while server rejections and outages toast without crediting. The
 * listener's close and load-failure callbacks give their messages, a payout moves all saved coins
 * into a pending redeem row, and the history and about buttons open their screens. Each test saves
 * the signed-in state first, since MainActivity reads its user and coins from Preferences when
 * built.
 */
package com.pridevik.easycash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.pridevik.easycash.activities.AboutActivity;
import com.pridevik.easycash.activities.HistoryActivity;
import com.pridevik.easycash.activities.MainActivity;
import com.pridevik.easycash.helpers.AppController;
import com.pridevik.easycash.helpers.Preferences;
import com.pridevik.easycash.helpers.RewardAdListener;
import com.pridevik.easycash.model.UserStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends BaseTest {

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks a button, asserts that the next started intent targets the wanted screen, and builds
     * that screen from it; if the click started nothing, getComponent fails on null.
     */
    private static <T extends AppCompatActivity> T openNext(MainActivity main, int button, Class<T> screen) {
        main.findViewById(button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private int serverCoins(String userName) throws Exception {
        // Reads the coin count the server holds by signing in again as the user.
        return api().signIn(new UserStatus(userName, "")).execute().body().getCoins();
    }

    @Test
    public void rewardedVideoGivesThreeCoins() throws Exception {
        signedIn("ann@example.com", 5);
        MainActivity activity = open();
        assertEquals("5", ((TextView) activity.findViewById(R.id.coins)).getText().toString());

        activity.findViewById(R.id.watch_video).performClick();

        // The view already shows 5 + 3 = 8 right after the click, before any looper run; the
        // success toast needs the server's answer, so it is awaited.
        assertEquals("8", ((TextView) activity.findViewById(R.id.coins)).getText().toString());
        waitFor(() -> ShadowToast.showedToast("You have Received 3 coins"));
        assertEquals(8, Preferences.getInt("coins", 0));
        assertEquals(8, serverCoins("ann@example.com"));
    }

    @Test
    public void rewardedVideoReportsServerFailures() throws Exception {
        // The user is saved locally but never registered, so the server answers videoReward with
        // status false.
        Preferences.saveInt("coins", 0);
        Preferences.saveString("userName", "unknown@example.com");
        MainActivity activity = open();

        activity.findViewById(R.id.watch_video).performClick();
        waitFor(() -> ShadowToast.showedToast("Something is not working"));
        // With the backend stopped, the second press gets no HTTP answer at all; neither failure
        // may raise the saved coin count above 0.
        backend.stop();
        activity.findViewById(R.id.watch_video).performClick();
        waitFor(() -> ShadowToast.showedToast("Network failure"));
        assertEquals(0, Preferences.getInt("coins", 0));
    }

    @Test
    public void videoNotWatchedOrNotLoaded() {
        MainActivity activity = open();
        RewardAdListener listener = new RewardAdListener(activity, "ann@example.com",
                (TextView) activity.findViewById(R.id.coins));
        // An ad whose loadAd does nothing never plays, so the listener's callbacks are then called
        // by hand.
        listener.showAd(new RewardedVideoAd() {
            @Override
            public void loadAd() {
                // not loaded yet
            }
        });

        listener.onRewardedVideoAdClosed();
        assertEquals("You have not watched the video completely", ShadowToast.getTextOfLatestToast());
        // Load-failure code 3 gives the no-ads message, and code 0 gives the general one.
        listener.onRewardedVideoAdFailedToLoad(3);
        assertEquals("Sorry, No ads are available at the moment, Please try again later", ShadowToast.getTextOfLatestToast());
        listener.onRewardedVideoAdFailedToLoad(0);
        assertEquals("Ads could not be loaded, Please try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payoutIsRequestedAndListedInRedeems() throws Exception {
        // All 3000 saved coins are sent with the payout, so the server's count drops to 0 and the
        // redeem row shows the amount as 3$.
        signedIn("ann@example.com", 3000);
        MainActivity activity = open();
        ((EditText) activity.findViewById(R.id.phone)).setText("5550100");

        activity.findViewById(R.id.request_payout).performClick();

        waitFor(() -> ShadowToast.showedToast("Your payout has been requested"));
        assertEquals(0, serverCoins("ann@example.com"));
        HistoryActivity history = openNext(activity, R.id.history, HistoryActivity.class);
        waitFor(() -> !rows(history, 2).isEmpty());
        // The server stamps the request in seconds since the epoch, so converting now the same way
        // gives the expected date text.
        String today = AppController.formatDate(System.currentTimeMillis() / 1000);
        assertEquals("1 | " + today + " | 3$ | Pending | Pending", rows(history, 2).get(0));
    }

    @Test
    public void payoutNeedsPhoneAndCoins() throws Exception {
        signedIn("ann@example.com", 30);
        MainActivity activity = open();

        // With no phone typed, the server refuses the request with an HTTP error, which shows the
        // failure toast.
        activity.findViewById(R.id.request_payout).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        // Then a phone is given but 0 saved coins are sent, which the server also refuses, so its
        // count stays at 30.
        Preferences.saveInt("coins", 0);
        ((EditText) activity.findViewById(R.id.phone)).setText("5550100");
        activity.findViewById(R.id.request_payout).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);

        assertEquals("Payout could not be requested", ShadowToast.getTextOfLatestToast());
        assertEquals(30, serverCoins("ann@example.com"));
    }

    @Test
    public void aboutOpensWithItsToolbar() {
        AboutActivity about = openNext(open(), R.id.about, AboutActivity.class);
        assertEquals("About", about.getSupportActionBar().getTitle().toString());
    }
}
