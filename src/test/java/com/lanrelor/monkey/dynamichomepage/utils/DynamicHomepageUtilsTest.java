/*
 * Drives DynamicHomepageUtils block, grid and carousel builders with generated items and checks
 * three things. Each image slot gets the matching item's image URL through Glide. A tap reports
 * that item's functype and action to the callback. An item count that does not fit makes the
 * builder return null. The helpers create, glideUrl and check are shared by the tests: create
 * builds and attaches a view, and check reads the Glide model and clicks. The carousel test also
 * follows its timed auto-advance and dot highlighting on the main looper.
 */
package com.lanrelor.monkey.dynamichomepage.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.bumptech.glide.request.GenericRequest;
import com.lanrelor.monkey.dynamichomepage.model.*;
import com.lanrelor.monkey.dynamichomepage.widget.CatchViewPager;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import static com.lanrelor.monkey.dynamichomepage.R.id.*;
import static com.lanrelor.monkey.dynamichomepage.R.drawable.*;

@RunWith(RobolectricTestRunner.class)
public class DynamicHomepageUtilsTest {
    private Activity activity;
    private DynamicHomepageUtils utils;
    /**
     * Collects one "functype action" string per tap from the callback given in setUp, and is
     * cleared before each tap it checks.
     */
    private final ArrayList<String> actions = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        utils = new DynamicHomepageUtils(activity, (type, action) -> actions.add(type + " " + action));
    }

    /**
     * Item i gets functype "t"+i, action "a"+i, img "u:"+i and text "x"+i, so each assertion can
     * tell which item a view shows. For example, item 2 gives "t2 a2" and "u:2".
     */
    private View create(String method, int count) throws Exception {
        ArrayList<ListItemDynamic> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(new ListItemDynamic(new JSONObject().put("functype", "t" + i).put("action", "a" + i)
                    .put("img", "u:" + i).put("text", "x" + i)));
        }
        ViewGroup parent = new LinearLayout(activity);
        // "slider" goes through createCarouselView with null as its second argument. Every other
        // name is looked up by reflection as a method taking (ArrayList, ViewGroup).
        View view = method.equals("slider") ? utils.createCarouselView(items, null, parent)
                : (View) DynamicHomepageUtils.class.getMethod(method, ArrayList.class, ViewGroup.class).invoke(utils, items, parent);
        // Only a built view is attached and the main looper idled, so posted layout and image work
        // has run before the test reads it.
        if (view != null) {
            activity.setContentView(view);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view;
    }

    /** The image Glide was asked to load into v. */
    private static Object glideUrl(View v) throws Exception {
        // Glide keeps its request as the view's tag, and the private model field of GenericRequest
        // holds what was passed to load, here the "u:i" string.
        Field f = GenericRequest.class.getDeclaredField("model");
        f.setAccessible(true);
        return f.get(v.getTag());
    }

    /** v shows item i's image; a tap on it (or its frame) reports item i. */
    private void check(View v, int i) throws Exception {
        assertEquals("u:" + i, glideUrl(v));
        actions.clear();
        // Some slots are not clickable themselves, and then the tap goes to the enclosing frame,
        // which must report the same item.
        if (!v.performClick()) {
            ((View) v.getParent()).performClick();
        }
        assertEquals("[t" + i + " a" + i + "]", actions.toString());
    }

    /** Item i's image is in images[i]; one item more gives null. */
    private void checkBlock(String method, int... images) throws Exception {
        View view = create(method, images.length);
        for (int i = 0; i < images.length; i++) {
            check(view.findViewById(images[i]), i);
        }
        // Each block takes exactly images.length items, so one more must make the builder return
        // null.
        assertNull(method, create(method, images.length + 1));
    }

    @Test
    public void blocksShowItemsAndReportTaps() throws Exception {
        checkBlock("createR1n2View", iv_left_function, iv_right_function);
        checkBlock("createR1n2tView", iv_left_function, iv_right_function);
        checkBlock("createS6View", iv_function_1, iv_function_2);
        checkBlock("createR1n3View", iv_function_1, iv_function_2, iv_function_3);
        checkBlock("createR2n3pView", iv_left_function, iv_right_function_1, iv_right_function_2);
        checkBlock("createR2n3tView", iv_top, iv_left_function, iv_right_function);
        checkBlock("createR2n3ptView", iv_top_function, iv_left_function, iv_right_function);
        View single = utils.createSingleFunctionView(new DynamicFunctionModel(new JSONObject(
                "{\"functype\":\"t0\",\"action\":\"a0\",\"img\":\"u:0\"}")), null);
        check(single.findViewById(iv_function), 0);
        assertNull(utils.createSingleFunctionView(null, null));
    }

    @Test
    public void gridsShowAllItems() throws Exception {
        for (String method : new String[]{"createGrid4View", "createGrid3View"}) {
            // The 9 items make 9 children, which shows the grid view lays out every item rather
            // than a fixed page of them.
            GridView grid = (GridView) create(method, 9).findViewById(slgv);
            assertEquals(9, grid.getChildCount());
            View cell = grid.getChildAt(5);
            assertEquals("x5", ((TextView) cell.findViewById(tv_title)).getText().toString());
            assertEquals("u:5", glideUrl(cell.findViewById(iv_icon)));
            actions.clear();
            // Grid taps go through the item-click path with position 5, and they must report item
            // 5's functype and action.
            grid.performItemClick(cell, 5, 5);
            assertEquals("[t5 a5]", actions.toString());
            // An empty list gives no grid at all.
            assertNull(create(method, 0));
        }
    }

    @Test
    public void carouselMovesOnWithItsDot() throws Exception {
        View view = create("slider", 3);
        CatchViewPager pager = (CatchViewPager) view.findViewById(carousel_view_page);
        LinearLayout dots = (LinearLayout) view.findViewById(carousel_dots);
        assertEquals(3, dots.getChildCount());
        check(pager.getChildAt(0), 0);
        // Each 4000 ms idle advances one page, and after the last page the pager wraps to 0. The
        // focused dot drawable must follow the current page while the other dots use the normal
        // drawable.
        for (int shown : new int[]{0, 1, 2, 0}) {
            assertEquals(shown, pager.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
                assertEquals(i == shown ? bg_dyhp_dot_focused : bg_dyhp_dot_normal, res);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        }
        // After the loop the pager is on page 1. A down followed by a cancel must leave the
        // auto-advance running, so the next 4000 ms brings it to page 2.
        pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(2, pager.getCurrentItem());
        assertNull(create("slider", 0));
    }

    @Test
    public void screenSize() {
        // The expected size is the default display size of the Robolectric environment.
        assertEquals(320, ScreenUtils.getScreenWidth(activity));
        assertEquals(470, ScreenUtils.getScreenHeight(activity));
    }
}
