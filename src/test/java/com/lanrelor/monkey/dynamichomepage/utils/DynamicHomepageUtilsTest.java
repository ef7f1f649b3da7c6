package com.lanrelor.monkey.dynamichomepage.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.GenericRequest;
import com.lanrelor.monkey.dynamichomepage.R;
import com.lanrelor.monkey.dynamichomepage.model.DynamicFunctionModel;
import com.lanrelor.monkey.dynamichomepage.model.ListItemDynamic;
import com.lanrelor.monkey.dynamichomepage.widget.CatchViewPager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DynamicHomepageUtilsTest {
    private Activity activity;
    private DynamicHomepageUtils utils;
    private final ArrayList<String> actions = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        utils = new DynamicHomepageUtils(activity, (type, action) -> actions.add(type + " " + action));
    }

    /** The url Glide was asked to load into v. */
    private static Object glideUrl(View v) throws Exception {
        Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        return model.get(v.getTag());
    }

    private View create(String method, int count) throws Exception {
        ArrayList<ListItemDynamic> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(new ListItemDynamic(new JSONObject().put("functype", "t" + i).put("action", "a" + i)
                    .put("img", "https://img.example/" + i).put("text", "x" + i)));
        }
        ViewGroup parent = new LinearLayout(activity);
        View view = method.equals("createCarouselView") ? utils.createCarouselView(items, null, parent)
                : (View) DynamicHomepageUtils.class.getMethod(method, ArrayList.class, ViewGroup.class).invoke(utils, items, parent);
        if (view != null) {
            activity.setContentView(view);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view;
    }

    private void assertTap(View target, int i) {
        actions.clear();
        target.performClick();
        assertEquals("[t" + i + " a" + i + "]", actions.toString());
    }

    /** Item i: image in ids[0][i], text in ids[1][i] (unless 0), reported by a tap on ids[2][i]. */
    private void checkBlock(String method, int[]... ids) throws Exception {
        int n = ids[0].length;
        View view = create(method, n);
        for (int i = 0; i < n; i++) {
            assertEquals(method, "https://img.example/" + i, glideUrl(view.findViewById(ids[0][i])));
            if (ids[1][i] != 0) {
                assertEquals(method, "x" + i, ((TextView) view.findViewById(ids[1][i])).getText().toString());
            }
            assertTap(view.findViewById(ids[2][i]), i);
        }
        assertNull(method, create(method, n + 1));
        assertNull(method, create(method, n - 1));
    }

    @Test
    public void blocksShowTheirItemsAndReportTaps() throws Exception {
        int[] none = {0, 0, 0}, lr = {R.id.iv_left_function, R.id.iv_right_function};
        int[] s6 = {R.id.iv_function_1, R.id.iv_function_2}, r1n3 = {R.id.iv_function_1, R.id.iv_function_2, R.id.iv_function_3};
        int[] r2n3p = {R.id.iv_left_function, R.id.iv_right_function_1, R.id.iv_right_function_2};
        checkBlock("createR1n2View", lr, none, lr);
        checkBlock("createS6View", s6, none, s6);
        checkBlock("createR1n2tView", lr, new int[]{R.id.tv_left_title, R.id.tv_right_title}, new int[]{R.id.llyt_left, R.id.llyt_right});
        checkBlock("createR1n3View", r1n3, none, r1n3);
        checkBlock("createR2n3pView", r2n3p, none, r2n3p);
        checkBlock("createR2n3tView", new int[]{R.id.iv_top, R.id.iv_left_function, R.id.iv_right_function},
                new int[]{R.id.tv_top_title, R.id.tv_left_title, R.id.tv_right_title}, new int[]{R.id.rlyt_top, R.id.llyt_left, R.id.llyt_right});
        checkBlock("createR2n3ptView", new int[]{R.id.iv_top_function, R.id.iv_left_function, R.id.iv_right_function},
                new int[]{0, R.id.tv_left_title, R.id.tv_right_title}, new int[]{R.id.iv_top_function, R.id.llyt_left, R.id.llyt_right});

        View single = utils.createSingleFunctionView(new DynamicFunctionModel(new JSONObject(
                "{\"functype\":\"t0\",\"action\":\"a0\",\"img\":\"https://img.example/0\"}")), null);
        assertEquals("https://img.example/0", glideUrl(single.findViewById(R.id.iv_function)));
        assertTap(single, 0);
        assertNull(utils.createSingleFunctionView(null, null));
    }

    @Test
    public void gridsShowEveryItemAndReportTheTappedCell() throws Exception {
        for (String method : new String[]{"createGrid4View", "createGrid3View"}) {
            android.widget.GridView grid = (android.widget.GridView) create(method, 9).findViewById(R.id.slgv);
            assertEquals(method, 9, grid.getChildCount());
            View cell = grid.getChildAt(5);
            assertEquals("x5", ((TextView) cell.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("https://img.example/5", glideUrl(cell.findViewById(R.id.iv_icon)));
            actions.clear();
            grid.performItemClick(cell, 5, 5);
            assertEquals("[t5 a5]", actions.toString());
            assertNull(create(method, 0));
        }
    }

    private static int focusedDot(LinearLayout dots) {
        int focused = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            if (res == R.drawable.bg_dyhp_dot_focused) {
                assertEquals(-1, focused);
                focused = i;
            } else {
                assertEquals(R.drawable.bg_dyhp_dot_normal, res);
            }
        }
        return focused;
    }

    @Test
    public void carouselShowsPagesAndDotsAndMovesOnByItself() throws Exception {
        View view = create("createCarouselView", 3);
        CatchViewPager pager = (CatchViewPager) view.findViewById(R.id.carousel_view_page);
        LinearLayout dots = (LinearLayout) view.findViewById(R.id.carousel_dots);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(0, focusedDot(dots));
        assertEquals("https://img.example/0", glideUrl(pager.getChildAt(0)));
        assertTap(pager.getChildAt(0), 0);
        for (int shown : new int[]{1, 2, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
            assertEquals(shown, pager.getCurrentItem());
            assertEquals(shown, focusedDot(dots));
        }
        assertNull(create("createCarouselView", 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenUtilsGiveTheScreenSizeInPixels() {
        assertEquals(720, ScreenUtils.getScreenWidth(activity));
        assertEquals(1280, ScreenUtils.getScreenHeight(activity));
    }
}
