/*
 * Drives ShareDialog through Robolectric's shadow alert dialog. The content to share is set, the
 * platform list of four items is shown, and tapping an item shares to that platform. When a
 * ShareListener is set, onStart fires and then onComplete with the platform, a status code and the
 * shared entity. Sharing also works when no listener is set.
 */
package com.lanrelor.umeng.share.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanrelor.umeng.share.Listener.ShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    /**
     * The activity is only created, not resumed, which is enough to host the dialog.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    private final StringBuilder events = new StringBuilder();

    /**
     * Clicks item which in the latest alert dialog, then idles the main looper so listener
     * callbacks posted there run before the asserts.
     */
    private void pick(int which) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksPlatformAndShares() {
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setShareContent("t", "text", "http://x", 7);
        dialog.setShareListener(new ShareListener() {
            @Override
            public void onStart() {
                events.append("start ");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity e) {
                events.append(platform + " " + stCode + " " + e.title + e.text + e.url + e.icon);
            }
        });
        dialog.show();
        assertEquals(4, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        pick(1);
        // Item 1 is WEIXIN_CIRCLE and completes with code 200. The entity holds title t, text, url
        // and icon 7 exactly as passed to setShareContent, concatenated here without separators.
        assertEquals("start WEIXIN_CIRCLE 200 ttexthttp://x7", events.toString());
    }

    @Test
    public void sharesWithoutListener() {
        ShareDialog dialog = new ShareDialog(activity);
        // The test passes if setShareInfo followed by a share with no listener throws nothing.
        dialog.setShareInfo("t", "a", "b", 7);
        dialog.show();
        pick(0);
    }
}
