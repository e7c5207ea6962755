/*
 * Runs the main screen: it adds the dashboard and home fragments once and passes each member
 * SessionViewModel posts to BannerViewModel.setMember. It re-reads the member when refreshSignal
 * carries true, and acts on the "logout" and "keluar" extras both at launch and for later intents.
 */
package com.quasarix.otoreport;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import app.dashboard.BannerViewModel;
import app.dashboard.DashboardFragment;
import app.dashboard.HomeFragment;
import dashboard.SessionViewModel;

/**
 * The launcher screen: hosts DashboardFragment and HomeFragment and hands them the signed-in
 * member through BannerViewModel.
 */
public class MainActivity extends AppCompatActivity {
    /** Other screens post true here to have the member re-read from the database. */
    public static MutableLiveData<Boolean> refreshSignal = new MutableLiveData<>();

    private SessionViewModel sessionViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewModelProvider provider = new ViewModelProvider(this);
        sessionViewModel = provider.get(SessionViewModel.class);
        BannerViewModel bannerViewModel = provider.get(BannerViewModel.class);
        // On recreation the fragment manager restores both fragments itself, so adding them again
        // would duplicate them.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.dashboard_container, DashboardFragment.newInstance(0))
                    .add(R.id.home_container, HomeFragment.newInstance(1))
                    .commit();
        }
        sessionViewModel.getMemberInfo().observe(this, bannerViewModel::setMember);
        // refreshSignal is static and keeps its last value, so an activity created later also
        // receives an earlier true and reloads once.
        refreshSignal.observe(this, refresh -> {
            if (Boolean.TRUE.equals(refresh)) {
                sessionViewModel.load();
            }
        });
        handleExtras(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the new extras.
        setIntent(intent);
        handleExtras(intent);
    }

    private void handleExtras(Intent intent) {
        // Both extras are checked, so an intent carrying both signs out and then closes the
        // screen.
        if (intent.getBooleanExtra("logout", false)) {
            sessionViewModel.signOut();
        }
        if (intent.getBooleanExtra("keluar", false)) {
            finish();
        }
    }
}
