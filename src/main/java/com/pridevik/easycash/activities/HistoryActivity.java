/*
 * Shows the signed-in user's history in two swipeable tabs, each backed by its own
 * HistoryFragment. The pager adapter numbers the tabs 1 and 2. Section 1 loads referral history
 * and any other number loads redeem history, each through a Retrofit POST whose body carries the
 * stored "userName" preference. A non-cancelable progress dialog covers each fetch and is
 * cancelled on every response and failure path. A reply whose status is the string "true" fills
 * the fragment's RecyclerView with a ReferralAdapter or HistoryAdapter, and any other reply shows
 * a "Nothing to show" toast.
 */
package com.pridevik.easycash.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pridevik.easycash.R;
import com.pridevik.easycash.api.ApiService;
import com.pridevik.easycash.helpers.HistoryAdapter;
import com.pridevik.easycash.helpers.Preferences;
import com.pridevik.easycash.helpers.ReferralAdapter;
import com.pridevik.easycash.model.ReferralHistory;
import com.pridevik.easycash.model.ReferralItem;
import com.pridevik.easycash.model.RewardHistory;
import com.pridevik.easycash.model.RewardHistoryItem;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;

public class HistoryActivity extends AppCompatActivity {
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager viewPager;
    /**
     * Created once in onCreate and handed to the ViewPager, which asks it for fragments on demand
     * through the activity's FragmentManager.
     */
    private SectionsPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Create the adapter that will return a fragment for each of the two
        // primary sections of the activity.
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        // These two listeners keep tabs and pager in step in both directions: swiping moves the
        // tab indicator, and tapping a tab scrolls the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    /**
     * Supplies exactly two pages, and getCount must agree with the 1-based section numbers from
     * getItem, because HistoryFragment treats 1 as referral and every other number as redeem.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Shifts the 0-based pager position to a 1-based section number, so position 0 becomes
            // section 1 (referral) and position 1 becomes section 2 (redeem).
            return HistoryFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Static nested class so the framework can recreate it without an outer activity instance; its
     * only input is the "section_number" argument.
     */
    public static class HistoryFragment extends Fragment {

        /**
         * Stays 0 when no arguments are set, and 0 then takes the redeem path, since only 1
         * selects referral.
         */
        int sectionNumber = 0;
        /**
         * Set only by the success callback that matches this fragment's section, so in each
         * fragment one of these two lists stays null.
         */
        private ArrayList<ReferralItem> referralItems;
        private ArrayList<RewardHistoryItem> redeemItems;
        RecyclerView recyclerView;

        /**
         * The section goes into the arguments bundle rather than a constructor, so it is still
         * available when the framework recreates the fragment.
         */
        public static HistoryFragment newInstance(int sectionNumber) {
            HistoryFragment fragment = new HistoryFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_history, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            final LinearLayout redeemHeader = view.findViewById(R.id.header_redeem);
            final LinearLayout referralHeader = view.findViewById(R.id.header_referral);
            Bundle bundle = getArguments();
            if (bundle != null) {
                sectionNumber = bundle.getInt("section_number", 0);
            }
            // Both branches start the same load; they differ only in which header sits above the
            // list, the referral header for section 1 and the redeem header otherwise.
            if (sectionNumber == 1) {
                loadHistory(sectionNumber);
                referralHeader.setVisibility(View.VISIBLE);
                redeemHeader.setVisibility(View.GONE);
            } else {
                loadHistory(sectionNumber);
                redeemHeader.setVisibility(View.VISIBLE);
                referralHeader.setVisibility(View.GONE);
            }
            // Assigned after loadHistory has started, which works because Retrofit on Android
            // posts enqueued callbacks to the main thread, so none can run before this method
            // returns and the callbacks depend on that deferral.
            recyclerView = view.findViewById(R.id.historyRecyclerView);
        }

        /**
         * Starts one asynchronous history request for the given section and returns at once; the
         * result arrives in a callback that fills the RecyclerView and dismisses the dialog.
         */
        public void loadHistory(int num) {
            final ProgressDialog progressDialog = new ProgressDialog(getContext());
            progressDialog.setTitle("Loading history");
            progressDialog.setMessage("Hold tight till we get finish fetching the data...");
            // Not cancelable, so the dialog stays up until a callback calls cancel().
            progressDialog.setCancelable(false);
            progressDialog.show();


            Retrofit retrofit;
            // A num of 1 posts a ReferralHistory body to the rewardHistory endpoint, and any other
            // value posts a RewardHistory body to redeemHistory.
            if (num == 1) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(Preferences.getString("apiUrl", "https://api.example/api/v1/"))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                ApiService apiInterface = retrofit.create(ApiService.class);
                // The body carries only the stored userName, which is an empty string if no login
                // has saved one yet.
                Call<ReferralHistory> call = apiInterface.rewardHistory(new ReferralHistory(Preferences.getString("userName", "")));
                call.enqueue(new Callback<ReferralHistory>() {
                    @Override
                    public void onResponse(Call<ReferralHistory> call, Response<ReferralHistory> response) {
                        // Retrofit leaves body() null for HTTP error statuses, so that case is
                        // routed into onFailure with an HttpException, and both share one error
                        // toast and dialog cancel.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // Success is signalled by the status string being exactly "true"; any
                        // other value, such as "false", is treated as having no data.
                        if (response.body().getStatus().equals("true")) {
                            referralItems = response.body().getHistory();
                            ReferralAdapter referralAdapter = new ReferralAdapter(referralItems);
                            // setHasFixedSize tells the RecyclerView that its own size does not
                            // depend on the adapter's contents, which lets it skip relayout when
                            // items change.
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setAdapter(referralAdapter);
                            // A fresh vertical LinearLayoutManager is attached on each successful
                            // load, after the adapter has been set.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            recyclerView.setLayoutManager(layoutManager);
                            progressDialog.cancel();
                        } else {
                            progressDialog.cancel();
                            Toasty.info(getContext(), "Nothing to show", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<ReferralHistory> call, Throwable t) {
                        Toasty.error(getContext(), "Something went wrong :(, Please try again later", Toast.LENGTH_SHORT, true).show();
                        progressDialog.cancel();
                    }
                });
            } else {
                retrofit = new Retrofit.Builder()
                        .baseUrl(Preferences.getString("apiUrl", "https://api.example/api/v1/"))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                ApiService apiInterface = retrofit.create(ApiService.class);
                Call<RewardHistory> call = apiInterface.redeemHistory(new RewardHistory(Preferences.getString("userName", "")));
                call.enqueue(new Callback<RewardHistory>() {
                    @Override
                    public void onResponse(Call<RewardHistory> call, Response<RewardHistory> response) {
                        // Same null-body rule as the referral branch: an empty reply is treated as
                        // a failure.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // Same "true" status rule as the referral branch, but here the dialog is
                        // cancelled once after the branch instead of inside each branch.
                        if (response.body().getStatus().equals("true")) {
                            redeemItems = response.body().getHistory();
                            HistoryAdapter redeemAdapter = new HistoryAdapter(redeemItems);
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setAdapter(redeemAdapter);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            recyclerView.setLayoutManager(layoutManager);
                        } else {
                            Toasty.info(getContext(), "Nothing to show", Toast.LENGTH_SHORT, true).show();
                        }
                        progressDialog.cancel();
                    }

                    @Override
                    public void onFailure(Call<RewardHistory> call, Throwable t) {
                        // Covers network errors, conversion errors and the null-body case
                        // forwarded from onResponse.
                        Toasty.error(getContext(), "Something went wrong :(, Please try again later", Toast.LENGTH_SHORT, true).show();
                        progressDialog.cancel();
                    }
                });
            }
        }

    }

}
