package com.xg.xgrnproductlist.view;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleNumViewTest {

    /** The badge shows its count text and hides while there is none (a count of 0 gives ""). */
    @Test
    public void hiddenWithoutCount() {
        CircleNumView badge = new CircleNumView(RuntimeEnvironment.getApplication());
        assertEquals(View.GONE, badge.getVisibility());
        badge.setText("99+");
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("99+", badge.getText().toString());
        badge.setText("");
        assertEquals(View.GONE, badge.getVisibility());
    }
}
