/*
 * Base for the Robolectric tests: before each test it starts a BackendServer on a port the system
 * picks and points both saved API URLs at it. After each test it stops that server and any
 * error-only server the test started. Helpers register a user as sign-in would leave it, build an
 * API client at the current apiUrl, read a history tab's rows as text, and pump the main looper
 * until an asynchronous answer has arrived. Each helper reads Preferences as the earlier steps
 * left them, so their order within a test matters.
 */
package com.pridevik.easycash;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridevik.easycash.api.ApiService;
import com.pridevik.easycash.helpers.Preferences;
import com.pridevik.easycash.model.RewardResponse;
import com.pridevik.easycash.model.UserStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import com.sun.net.httpserver.HttpServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Runs the app against the backend stand-in, started on a free port of this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseTest {

    protected BackendServer backend;
    private HttpServer failing;

    @Before
    public void startBackend() throws IOException {
        // Port 0 makes the system pick a free port; getPort then reports which one was taken.
        backend = new BackendServer(0);
        String url = "http://localhost:" + backend.getPort() + "/api/v1/";
        Preferences.saveString("apiUrl", url);
        Preferences.saveString("rewardsUrl", url);
    }

    @After
    public void stopBackend() {
        backend.stop();
        // failing is set only by serverAnswersErrors, and each test gets a new instance, so most
        // tests have nothing more to stop.
        if (failing != null) {
            failing.stop(0);
        }
    }

    /** Points apiUrl at a server of this machine that answers every request with an HTTP error and no body. */
    protected void serverAnswersErrors() throws IOException {
        failing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the 500 with no body at all, so Retrofit reports an
            // unsuccessful response with a null body through onResponse, not onFailure.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // Only apiUrl is changed; rewardsUrl still points at the working backend.
        Preferences.saveString("apiUrl", "http://localhost:" + failing.getAddress().getPort() + "/api/v1/");
    }

    protected ApiService api() {
        // apiUrl is read at each call, so after serverAnswersErrors the client talks to the
        // error-only server.
        return new Retrofit.Builder().baseUrl(Preferences.getString("apiUrl", ""))
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
    }

    /** Registers the user with the backend and saves what LoginActivity saves on sign-in; gives the referral code. */
    protected String signedIn(String userName, int coins) throws IOException {
        // The register answer supplies the referral code; videoReward then sets the server's coin
        // count to the given value, so the server and Preferences hold the same number.
        String code = api().register(new UserStatus(userName, "")).execute().body().getReferralCode();
        api().videoReward(new RewardResponse(userName, coins, "")).execute();
        Preferences.saveInt("coins", coins);
        Preferences.saveString("userName", userName);
        Preferences.saveString("referral_code", code);
        return code;
    }

    /** The rows of a history tab (1: Referrals, 2: Redeems), each as its texts joined by " | ". */
    protected static List<String> rows(AppCompatActivity history, int section) {
        List<String> rows = new ArrayList<>();
        for (Fragment tab : history.getSupportFragmentManager().getFragments()) {
            RecyclerView list = tab.getView().findViewById(R.id.historyRecyclerView);
            // Tabs of another section, or whose list has no adapter yet, add no rows; the section
            // number is read from the fragment's arguments.
            if (tab.getArguments().getInt("section_number") != section || list.getAdapter() == null) {
                continue;
            }
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Each position gets its own fresh holder of view type 0 and is bound directly,
                // with no layout pass, so rows off screen are read too. Every child of the row
                // view must be a TextView, or the cast throws.
                RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
                list.getAdapter().bindViewHolder(holder, i);
                List<String> texts = new ArrayList<>();
                for (int j = 0; j < ((ViewGroup) holder.itemView).getChildCount(); j++) {
                    texts.add(((TextView) ((ViewGroup) holder.itemView).getChildAt(j)).getText().toString());
                }
                rows.add(String.join(" | ", texts));
            }
        }
        return rows;
    }

    /** Runs the main looper, where Retrofit answers, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop allows at most 500 rounds of a 10 ms sleep, about five seconds, before the
        // assertion fails. The sleep lets the background HTTP thread finish, and idle then runs
        // the callbacks it posted to the main looper.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
