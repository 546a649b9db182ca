/*
 * Checks ShareView's panel. After show(), it lists one child per ShareItem, and tapping an item
 * hands that item's ShareApi to the click listener. The cancel button hides the panel. The view is
 * measured and laid out by hand at 1080 by 1920 before its children are counted.
 */
package com.lemon.share.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lemon.R;
import com.lemon.share.ShareApi;
import com.lemon.share.activity.ActivityShareHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareViewTest {

    @Test
    public void theShownPanelHandsTheTappedTargetOnAndCancelClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareView shareView = new ShareView(activity);
        activity.setContentView(shareView, new ViewGroup.LayoutParams(1080, 1920));
        // Two handlers of the same class but distinct instances, so the expected list names the
        // second one by its own instance.
        ShareApi system = new ActivityShareHandler(activity);
        ShareApi other = new ActivityShareHandler(activity);
        shareView.setShareItemList(new ArrayList<>(Arrays.asList(
                new ShareItem(R.drawable.bg_share_more, R.string.share_to_more, system),
                new ShareItem(R.drawable.bg_share_wechat, R.string.share_to_wechat, other))));
        final List<ShareApi> tapped = new ArrayList<>();
        shareView.setShareClickListener(new ShareListView.ShareClickListener() {
            @Override
            public void onShareClick(ShareApi api) {
                tapped.add(api);
            }
        });

        shareView.show();
        // Idling a second of main-Looper time lets any showing animation finish before the list is
        // measured.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        shareView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        shareView.layout(0, 0, 1080, 1920);
        ShareListView list = (ShareListView) shareView.findViewById(R.id.share_list);
        assertEquals(2, list.getChildCount());
        // The second child is the WeChat item, whose handler is other.
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList(other), tapped);

        shareView.findViewById(R.id.cancel).performClick();
        // Another second of idling lets any closing work run before the visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, shareView.getVisibility());
    }
}
