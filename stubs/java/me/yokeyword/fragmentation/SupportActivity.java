// Stand-in for Fragmentation's SupportActivity: an AppCompatActivity holding a page stack of
// fragments; the back key goes through the pages before the activity's own handling.
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {
    private final SupportActivityDelegate mDelegate = new SupportActivityDelegate(this);

    public SupportActivityDelegate getSupportDelegate() {
        return mDelegate;
    }

    public ExtraTransaction extraTransaction() {
        return mDelegate.extraTransaction();
    }

    @Override
    public void onBackPressed() {
        mDelegate.onBackPressed();
    }

    public void onBackPressedSupport() {
        mDelegate.onBackPressedSupport();
    }
}
