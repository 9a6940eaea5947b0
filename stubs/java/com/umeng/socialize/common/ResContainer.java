// Stand-in for UMeng share's ResContainer (UMeng's share SDK is not served): looks up the app's
// resources by type and name.
package com.umeng.socialize.common;

import android.content.Context;

public class ResContainer {

    /** The id of the app's resource, 0 when there is none by that name. */
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
