package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part for the tabbed launcher: Robolectric's own shadows fake TabActivity and its
 * TabHost, which then start no tab. These empty shadows let the real classes and the real
 * LocalActivityManager run, and tell the platform that no tab is an SDK sandbox activity.
 */
public final class TabHosting
{
    /**
     * Robolectric gets this whole set. A class left out keeps Robolectric's own shadow, and that
     * shadow starts no tab.
     */
    public static final Class<?>[] SHADOWS = {RealTabHost.class, RealTabSpec.class, RealActivityGroup.class, RealTabActivity.class,
            NoSandbox.class};

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup
    {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec
    {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity
    {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity
    {
    }

    @Implements(SdkSandboxActivityAuthority.class)
    public static class NoSandbox
    {
        /**
         * This always returns false, so each tab's intent starts as an ordinary activity and never
         * as an SDK sandbox one.
         */
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent)
        {
            return false;
        }
    }
}
