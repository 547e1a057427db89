/*
 * Signs the user in with a Google account and then logs them in to, or registers them with, the
 * app's backend. onCreate runs setup, which initialises Firebase, ads, remote config and the
 * Google client and binds the views that every later step uses. onStart silently retries with the
 * last signed-in account, while the sign-in button starts the interactive Google flow, whose
 * result comes back through onActivityResult. The backend signin call then either stores account
 * data in Preferences and opens MainActivity, or shows a referral dialog whose buttons call the
 * register endpoint with an empty or an entered code.
 */
package com.pridevik.easycash.activities;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pridevik.easycash.R;
import com.pridevik.easycash.api.ApiService;
import com.pridevik.easycash.helpers.Preferences;
import com.pridevik.easycash.model.UserStatus;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends AppCompatActivity {

    private GoogleSignInClient googleSignInClient;
    /**
     * Shared by onStart, handleSignInResult and registerReferral; registerReferral reopens the
     * dialog with this field rather than its own parameters, so it must still hold the account the
     * dialog was first shown for.
     */
    GoogleSignInAccount account;
    private ProgressBar progressBar;
    private LinearLayout loginContainer;
    /**
     * Fetched in setup; its "mainActivity" value is copied into the "mainActivityRC" preference,
     * where other screens can read it.
     */
    FirebaseRemoteConfig remoteConfig;

    /**
     * Posts the account email with an empty referral code to the signin endpoint. On status "true"
     * it stores coins, the email as userName, the Google id as accessKey and the server's referral
     * code, then starts MainActivity.
     */
    private void signInWithGoogle(final GoogleSignInAccount account) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Preferences.getString("apiUrl", "https://api.example/api/v1/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiService apiInterface = retrofit.create(ApiService.class);
        Call<UserStatus> call = apiInterface.signIn(new UserStatus(account.getEmail(), ""));
        call.enqueue(new Callback<UserStatus>() {
            @Override
            public void onResponse(Call<UserStatus> call, Response<UserStatus> response) {
                // Retrofit leaves body() null for HTTP error statuses, so that case is sent to
                // onFailure and shares its messages.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().getStatus().equals("true")) {
                    Preferences.saveInt("coins", response.body().getCoins());
                    Preferences.saveString("userName", account.getEmail());
                    Preferences.saveString("accessKey", account.getId());
                    Preferences.saveString("referral_code", response.body().getReferralCode());
                    progressBar.setVisibility(View.GONE);
                    loginContainer.setAlpha(1f);
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    // Any status other than "true" leaves the spinner showing and asks for a
                    // referral code; the dialog's buttons then go on to the register endpoint.
                    showReferralDialog(account);
                }
            }

            @Override
            public void onFailure(Call<UserStatus> call, Throwable t) {
                // The active-network check only chooses the toast text: a null
                // getActiveNetworkInfo means there is no connection, and anything else gets the
                // generic message.
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                assert connectivityManager != null;
                if (connectivityManager.getActiveNetworkInfo() == null) {
                    progressBar.setVisibility(View.GONE);
                    Toasty.error(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                } else {
                    Toasty.error(getApplicationContext(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Unwraps the Google sign-in task; getResult throws ApiException when the flow did not produce
     * an account, and that exception is caught below.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            account = completedTask.getResult(ApiException.class);
            if (account != null) {
                signInWithGoogle(account);
                // The spinner and dimmed container are shown after the request is queued, which is
                // fine because its callbacks run later on the main thread.
                progressBar.setVisibility(View.VISIBLE);
                loginContainer.setAlpha(0.5f);
            }
        } catch (ApiException e) {
            // Only status code 1200 gets a message, a prompt to update Google Play services; for
            // other codes the screen is left as it is.
            if (e.getStatusCode() == 1200) {
                progressBar.setVisibility(View.GONE);
                Toasty.warning(getApplicationContext(), "Please update google play services app in your phone", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the email and referral code, empty when the user pressed cancel, to the register
     * endpoint. On "true" it stores coins, userName and the new referral code and opens
     * MainActivity; unlike signInWithGoogle it does not save accessKey.
     */
    private void registerReferral(final String userName, final String referralCode) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Preferences.getString("apiUrl", "https://api.example/api/v1/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiService apiInterface = retrofit.create(ApiService.class);
        Call<UserStatus> call = apiInterface.register(new UserStatus(userName, referralCode));
        call.enqueue(new Callback<UserStatus>() {
            @Override
            public void onResponse(Call<UserStatus> call, Response<UserStatus> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().getStatus().equals("true")) {
                    Preferences.saveInt("coins", response.body().getCoins());
                    Preferences.saveString("userName", userName);
                    Preferences.saveString("referral_code", response.body().getReferralCode());
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    // A rejected code reopens the dialog for the account field and shows a toast,
                    // so the user can keep retrying until the server accepts a code or cancel
                    // sends an empty one.
                    showReferralDialog(account);
                    Toasty.error(getApplicationContext(), "Invalid Referral Code", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UserStatus> call, Throwable t) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                assert connectivityManager != null;
                if (connectivityManager.getActiveNetworkInfo() == null) {
                    Toasty.error(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                } else {
                    Toasty.error(getApplicationContext(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Inflates and shows a new dialog on each call. Both buttons dismiss it and call
     * registerReferral: cancel sends an empty code and submit sends the entered text. The spinner
     * is hidden and the container restored while that request is still pending.
     */
    private void showReferralDialog(final GoogleSignInAccount account) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_referral_code, null);
        builder.setView(dialogLayout);
        final AlertDialog dialog = builder.create();
        dialog.show();
        final TextView referralCode = dialogLayout.findViewById(R.id.referral_code);
        final Button cancel = dialogLayout.findViewById(R.id.referral_cancel);
        final Button submit = dialogLayout.findViewById(R.id.referral_submit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerReferral(account.getEmail(), "");
                dialog.dismiss();
                progressBar.setVisibility(View.GONE);
                loginContainer.setAlpha(1f);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.GONE);
                loginContainer.setAlpha(1f);
                registerReferral(account.getEmail(), referralCode.getText().toString());
                dialog.dismiss();
            }
        });

    }

    /**
     * Must run before onStart, since onStart and all the callbacks use progressBar, loginContainer
     * and googleSignInClient, which are assigned here.
     */
    private void setup() {
        FirebaseApp.initializeApp(this);
        MobileAds.initialize(this, getResources().getString(R.string.appIDAds));
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // The fetch runs asynchronously and is tied to this activity's lifecycle. On success the
        // fetched values are activated before "mainActivity" is read; on failure the value comes
        // from the two-argument getString overload. In both cases the result is saved to
        // "mainActivityRC".
        remoteConfig.fetch().addOnCompleteListener(LoginActivity.this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                String value;
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                    value = remoteConfig.getString("mainActivity");
                } else {
                    value = remoteConfig.getString("mainActivity", "5");
                }
                Preferences.saveString("mainActivityRC", value);
            }
        });
        // requestEmail is needed because both backend calls send account.getEmail(), which Google
        // Sign-In leaves null unless email was requested.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        ImageView background = findViewById(R.id.background);
        progressBar = findViewById(R.id.pbLoader);
        loginContainer = findViewById(R.id.loginContainer);
        Glide.with(this).load(R.drawable.green_background1)
                .apply(RequestOptions.centerCropTransform())
                .into(background);
        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks for an active network before opening the Google flow, so a tap while
                // offline only shows a toast.
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                assert connectivityManager != null;
                if (connectivityManager.getActiveNetworkInfo() == null) {
                    Toasty.error(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                } else {
                    startSignIn();
                }
            }
        });
    }

    private void startSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // Request code 100 must match the check in onActivityResult, or the result would be
        // ignored.
        startActivityForResult(signInIntent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled; other results go only to super.
        if (requestCode == 100) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setup();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // getLastSignedInAccount returns null when no one has signed in before, which leaves the
        // button flow as the only path. Because this activity is not finished after it starts
        // MainActivity, the backend signin runs again every time the activity becomes visible,
        // including on a return to it.
        account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            progressBar.setVisibility(View.VISIBLE);
            loginContainer.setAlpha(.5f);
            signInWithGoogle(account);
        }
    }
}
