/*
 * Drives LoginActivity through Google sign-in without the real sign-in screen. An account is
 * either returned as the result of the started sign-in intent, or kept beforehand through zzp so
 * the activity finds it on start. Each test then waits for the activity's calls to the test
 * backend and checks the toasts, the referral dialog, the saved Preferences and the start of
 * MainActivity. Unknown users get the referral dialog, where a wrong code is refused and
 * cancelling registers without a code. Switching apiUrl mid-test sends single calls to the
 * error-only server.
 */
package com.pridevik.easycash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pridevik.easycash.activities.LoginActivity;
import com.pridevik.easycash.activities.MainActivity;
import com.pridevik.easycash.helpers.Preferences;
import com.pridevik.easycash.model.ReferralHistory;
import com.pridevik.easycash.model.RewardResponse;
import com.pridevik.easycash.model.UserStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends BaseTest {

    private static GoogleSignInAccount account(String email) throws Exception {
        // The email is pasted into the JSON unescaped, so it must contain no quote or backslash;
        // the id, "id-" plus the email, is what the known-user test expects saved as accessKey.
        return GoogleSignInAccount.zaa("{\"id\":\"id-" + email + "\",\"email\":\"" + email
                + "\",\"expirationTime\":9999999999,\"obfuscatedIdentifier\":\"" + email + "\",\"grantedScopes\":[]}");
    }

    /** Presses the sign-in button and answers as Google's sign-in screen would. */
    private static LoginActivity signIn(String email) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.sign_in_button).performClick();
        // The intent the button started for a result is handed back with RESULT_OK, so Robolectric
        // delivers the answer to the activity under that intent's request code.
        Intent signInIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signInIntent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account(email)));
        return activity;
    }

    private static Intent awaitStarted(Activity activity, Class<?> screen) throws InterruptedException {
        // A one-element array lets the lambda store the intent it found, since captured locals
        // must be effectively final.
        Intent[] started = new Intent[1];
        // Each poll removes the next started intent, so intents for other screens are dropped
        // until one for the wanted class appears.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(screen.getName()));
        return started[0];
    }

    /** Gives the code in the latest referral dialog and presses the button. */
    private static void answerReferralDialog(String code, int button) throws InterruptedException {
        // The dialog is polled for because it can appear only after asynchronous work; both the
        // text field and the button are looked up inside the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.referral_code)).setText(code);
        dialog.findViewById(button).performClick();
    }

    @Test
    public void startsWithSignInButton() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button button = activity.findViewById(R.id.sign_in_button);
        assertEquals("Sign in with Google", button.getText().toString());
    }

    @Test
    public void knownUserSignsInAndSeesCoins() throws Exception {
        // The server knows kim with 12 coins before sign-in, so the saved coin count must come
        // from the server's sign-in answer.
        String code = api().register(new UserStatus("kim@example.com", "")).execute().body().getReferralCode();
        api().videoReward(new RewardResponse("kim@example.com", 12, "")).execute();

        Intent main = awaitStarted(signIn("kim@example.com"), MainActivity.class);

        assertEquals(12, Preferences.getInt("coins", 0));
        assertEquals("kim@example.com", Preferences.getString("userName", ""));
        assertEquals("id-kim@example.com", Preferences.getString("accessKey", ""));
        assertEquals(code, Preferences.getString("referral_code", ""));
        // Starting MainActivity with the very intent LoginActivity sent checks that the screen
        // shows the saved coins.
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("12", ((TextView) screen.findViewById(R.id.coins)).getText().toString());
    }

    @Test
    public void returningUserSignsInWithoutButton() throws Exception {
        api().register(new UserStatus("bob@example.com", "")).execute();
        // Google's sign-in screen keeps the account it signed in
        zzp store = zzp.zzd(RuntimeEnvironment.getApplication());
        store.zzc(GoogleSignInOptions.DEFAULT_SIGN_IN, account("bob@example.com"));

        awaitStarted(Robolectric.buildActivity(LoginActivity.class).setup().get(), MainActivity.class);
        assertEquals("bob@example.com", Preferences.getString("userName", ""));
        store.clear();
    }

    @Test
    public void newUserGivesFriendsCode() throws Exception {
        String friendCode = api().register(new UserStatus("friend@example.com", "")).execute().body().getReferralCode();
        LoginActivity activity = signIn("new@example.com");

        // "WRONG" matches no user's code, so registration is refused and the toast appears; the
        // dialog is then answered again with the real code.
        answerReferralDialog("WRONG", R.id.referral_submit);
        waitFor(() -> ShadowToast.showedToast("Invalid Referral Code"));
        answerReferralDialog(friendCode, R.id.referral_submit);
        awaitStarted(activity, MainActivity.class);

        assertEquals("new@example.com", Preferences.getString("userName", ""));
        // The friend's referral history on the server now lists the new user first, which shows
        // the code was sent with the registration.
        ReferralHistory history = api().rewardHistory(new ReferralHistory("friend@example.com")).execute().body();
        assertEquals("new@example.com", history.getHistory().get(0).getReferredId());
    }

    @Test
    public void returningUserUnknownToServerCancelsAfterWrongCode() throws Exception {
        // The account is kept as for a returning user, but the server has never registered it, so
        // the referral dialog still appears.
        zzp store = zzp.zzd(RuntimeEnvironment.getApplication());
        store.zzc(GoogleSignInOptions.DEFAULT_SIGN_IN, account("back@example.com"));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        answerReferralDialog("WRONG", R.id.referral_submit);
        waitFor(() -> ShadowToast.showedToast("Invalid Referral Code"));
        // Cancelling after a refused code still registers the user, without a code, and goes on to
        // MainActivity.
        answerReferralDialog("", R.id.referral_cancel);
        awaitStarted(activity, MainActivity.class);
        assertEquals("back@example.com", Preferences.getString("userName", ""));
        store.clear();
    }

    @Test
    public void serverErrorOnSignInOrRegisterShowsError() throws Exception {
        // Both URLs are kept so single calls can be sent to either server. First the sign-in
        // itself gets a 500. Then sign-in succeeds on the real backend, but the registration after
        // cancelling goes to the failing server.
        String backendUrl = Preferences.getString("apiUrl", "");
        serverAnswersErrors();
        String failingUrl = Preferences.getString("apiUrl", "");
        LoginActivity activity = signIn("kim@example.com");
        waitFor(() -> ShadowToast.showedToast("Something went wrong, please try again"));
        // The loader must be hidden again after the failed sign-in.
        assertEquals(View.GONE, activity.findViewById(R.id.pbLoader).getVisibility());

        Preferences.saveString("apiUrl", backendUrl);
        signIn("new@example.com");
        Preferences.saveString("apiUrl", failingUrl);
        answerReferralDialog("", R.id.referral_cancel);
        // The first toast came from the failed sign-in, so a second one is the registration's
        // error.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newUserCancelsReferralAndRegistersWithoutCode() throws Exception {
        LoginActivity activity = signIn("solo@example.com");
        answerReferralDialog("", R.id.referral_cancel);
        awaitStarted(activity, MainActivity.class);
        // Sign-in now answers "true", so cancelling registered the user on the server.
        assertEquals("true", api().signIn(new UserStatus("solo@example.com", "")).execute().body().getStatus());
    }

    @Test
    public void noNetworkStartsNoSignIn() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so pressing the button only toasts
        // and starts no sign-in intent.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.sign_in_button).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void remoteConfigValueIsSaved() throws Exception {
        // The value is set before LoginActivity is built; the test then waits for the activity to
        // save it under mainActivityRC.
        FirebaseRemoteConfig.remoteValues.put("mainActivity", "7");
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitFor(() -> Preferences.getString("mainActivityRC", "").equals("7"));
    }
}
