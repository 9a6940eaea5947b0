package com.xg.navigation.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.ContentFrameLayout;

import com.xg.navigation.R;
import com.xg.navigation.delegates.BaseDelegate;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * An activity that only holds pages: one full-size container with the root delegate in it, tagged
 * with its pagePath.
 */
public abstract class ProxyActivity extends SupportActivity {

    /**
     * @return the root page, or null when there is none to show
     */
    public abstract BaseDelegate setRootDelegate();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContainer(savedInstanceState);
    }

    private void initContainer(@Nullable Bundle savedInstanceState) {
        final ContentFrameLayout container = new ContentFrameLayout(this);
        container.setId(R.id.delegate_container);
        setContentView(container);
        // After a restore the fragment manager brings the pages back itself.
        if (savedInstanceState == null) {
            final BaseDelegate root = setRootDelegate();
            if (root != null) {
                final Bundle args = root.getArguments();
                extraTransaction().setTag(args == null ? null : args.getString("pagePath"))
                        .loadRootFragment(R.id.delegate_container, root);
            }
        }
    }
}
