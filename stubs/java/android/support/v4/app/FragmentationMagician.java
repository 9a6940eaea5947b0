// Stand-in for Fragmentation's FragmentationMagician: reads the fragments a support-library
// FragmentManager holds, in the order they were added (the page stack order).
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentationMagician {

    public static List<Fragment> getActiveFragments(FragmentManager fragmentManager) {
        if (fragmentManager == null) return new ArrayList<>();
        return new ArrayList<>(fragmentManager.getFragments());
    }
}
