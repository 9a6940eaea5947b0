package com.xg.xgrnproductlist.view;

import android.app.Application;

import com.xg.xgrnproductlist.constants.HelperEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SortBarViewTest {

    @Test
    public void ruleDefaultsAndSelection() {
        SortBarView bar = new SortBarView(RuntimeEnvironment.getApplication());
        bar.setSortRule(1);
        assertEquals(HelperEnum.SortType.SALES, bar.getDefaultSortType());
        assertEquals(HelperEnum.SortOrder.DESC, bar.getDefaultSortOrder());
        bar.setSortRule(0);
        assertEquals(HelperEnum.SortType.values()[0], bar.getDefaultSortType());

        bar.resetSelected("PRICE", "ASC");
        assertEquals(HelperEnum.SortType.PRICE, bar.getMTargetSortType());
        assertEquals(HelperEnum.SortOrder.ASC, bar.getMTargetSortOrder());
        // Unknown or missing names fall back to the rule's defaults.
        bar.resetSelected("NOPE", null);
        assertEquals(bar.getDefaultSortType(), bar.getMTargetSortType());
        assertEquals(HelperEnum.SortOrder.DESC, bar.getMTargetSortOrder());
    }

    @Test
    public void tapsSwitchTypeOrTurnOrderRound() {
        SortBarView bar = new SortBarView(RuntimeEnvironment.getApplication());
        bar.setSortRule(1);
        bar.resetSelected(null, null);
        List<String> reported = new ArrayList<>();
        bar.setOnSortClickListener((type, order) -> reported.add(type + " " + order));
        int price = HelperEnum.SortType.PRICE.ordinal();
        int sales = HelperEnum.SortType.SALES.ordinal();

        bar.getChildAt(price).performClick();   // another tab: that type, descending
        bar.getChildAt(price).performClick();   // the same tab: order turns round
        bar.getChildAt(price).performClick();   // and back
        bar.getChildAt(price).performClick();
        bar.getChildAt(sales).performClick();   // another tab starts descending again

        assertEquals(Arrays.asList("PRICE DESC", "PRICE ASC", "PRICE DESC", "PRICE ASC", "SALES DESC"), reported);
        assertEquals(HelperEnum.SortType.SALES, bar.getMTargetSortType());
        assertEquals(HelperEnum.SortOrder.DESC, bar.getMTargetSortOrder());
    }
}
