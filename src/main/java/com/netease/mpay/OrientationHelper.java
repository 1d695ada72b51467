/*
 * Requests an activity's screen orientation, but leaves it alone for
 * SCREEN_ORIENTATION_UNSPECIFIED (-1), the value MpayActivity receives when no orientation extra
 * was set.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class OrientationHelper
{

    /** Requests the orientation, unless it is SCREEN_ORIENTATION_UNSPECIFIED. */
    public static void apply(Activity activity, int orientation)
    {
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        {
            activity.setRequestedOrientation(orientation);
        }
    }
}
