/*
 * Checks how ShareTargetScanner picks share targets from the activities that answer a text/plain
 * ACTION_SEND. scan registers (package, activity) pairs with the package manager and then runs the
 * scanner on a freshly prepared ShareManager. Types 0 to 2 are the named targets, and type 3 is
 * available even when nothing is installed.
 */
package com.ixmeza.mobileplayer.helpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import com.ixmeza.mobileplayer.TestDevice;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTargetRulesTest {
    private static ShareManager scan(String... targets) throws Exception {
        Application app = TestDevice.prepare(false);
        // Arguments come in pairs, package name then activity class name, so an odd count would
        // throw on targets[i + 1].
        for (int i = 0; i < targets.length; i += 2) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new android.content.pm.ActivityInfo();
            info.activityInfo.packageName = targets[i];
            info.activityInfo.name = targets[i + 1];
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        }
        ShareManager manager = ShareManager.getInstance(app);
        // run() is called on this thread, so the targets are set when it returns and no wait is
        // needed.
        new ShareTargetScanner(manager).run();
        return manager;
    }

    @Test
    public void namesPickTheTargets() throws Exception {
        // each non-match follows the match it would overwrite
        ShareManager m = scan("com.twitter.android", "com.twitter.Compose", "com.twitter.android", "com.twitter.DM",
                "com.facebook.katana", "com.facebook.Share", "com.facebook.orca", "com.facebook.messenger.Share",
                "com.google.android.apps.plus", "com.google.social.Plus");
        // The index is the target type: the name expected for each type is the match, not the
        // entry from the same package family registered after it.
        String[] names = {"com.facebook.Share", "com.twitter.Compose", "com.google.social.Plus"};
        for (int type = 0; type < 3; type++) {
            assertTrue(m.isTargetAvailable(type));
            assertEquals(names[type], m.shareTargets.get(type).name);
        }
    }

    @Test
    public void withoutTargetsOnlyTheChooser() throws Exception {
        ShareManager m = scan();
        for (int type = 0; type < 4; type++) {
            assertEquals(type == 3, m.isTargetAvailable(type));
        }
    }
}
