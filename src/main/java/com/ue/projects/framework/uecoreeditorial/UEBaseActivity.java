package com.ue.projects.framework.uecoreeditorial;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Base of the app's activities: shows the layout that {@link #getMainLayout()} gives, takes its toolbar
 * ({@code R.id.toolbar}, when the layout has one and the theme gives no action bar) as action bar,
 * and passes data refreshes on to its fragments.
 */
public abstract class UEBaseActivity extends AppCompatActivity implements UERefreshFrame {

    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the toolbar is not found.
        setContentView(getMainLayout());

        mToolbar = findViewById(R.id.toolbar);
        // AppCompat throws when a toolbar is set while the theme already gives an action bar.
        if (mToolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(mToolbar);
        }
    }

    protected abstract int getMainLayout();

    public boolean isActiveConetion() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager or no active network both count as no connection.
        NetworkInfo networkInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void refreshData(Bundle bundle) {
        // The activity itself does nothing with the bundle. It only goes to the fragments.
        refreshDataChildren(bundle);
    }

    @Override
    public void refreshDataChildren() {
        refreshDataChildren(null);
    }

    @Override
    public void refreshDataChildren(Bundle bundle) {
        // Only fragments in this manager are reached, not their child fragments.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (fragment instanceof UERefreshFrame) {
                ((UERefreshFrame) fragment).refreshData(bundle);
            }
        }
    }
}
