/*
 * Builds the dynamic home screen from a list of function blocks, drawing a cached copy first and
 * then the server's PatientHPV2 response. loadCachedData renders the cache through onLoadFinish
 * and then calls requestFunctions with the cache's last time. The parser in requestFunctions saves
 * non-empty responses and turns each entry into a DynamicFunctionModel, which onLoadFinish maps by
 * type to views built by DynamicHomepageUtils. Failed requests and empty results go to
 * showEmptyState. The header's news button reflects the static newsTime and, depending on the
 * stored token, opens either login or the news list.
 */
package com.lanrelor.monkey.rubikapp.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestPagerBuilder;
import com.lanbevo.lanrelor.httpclient.inter.RequestHttpException;
import com.lanbevo.lanrelor.httpclient.request.AbsAppHttpRequest;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.httpclient.widget.HttpExceptionView;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanrelor.monkey.dynamichomepage.adapter.ListItemCarouselAdapter;
import com.lanrelor.monkey.dynamichomepage.model.DynamicFunctionModel;
import com.lanrelor.monkey.dynamichomepage.model.ListItemDynamic;
import com.lanrelor.monkey.dynamichomepage.utils.DynamicHomepageUtils;
import com.lanrelor.monkey.dynamichomepage.utils.ParseUtils;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.a.UserConfig;
import com.lanrelor.monkey.rubikapp.city.AppHospitalListActivity;
import com.lanrelor.monkey.rubikapp.user.activity.UserLoginActivty;
import com.lanrelor.monkey.rubikapp.utils.HomePageParamsUtils;
import com.lanrelor.monkey.rubikapp.utils.RouteUtils;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class HomeFirstPageActivity extends BaseLoadingActivity<ArrayList<DynamicFunctionModel>> {
    /**
     * Static, so all instances share this title text; initViews and reloadHeader both read it when
     * setting the header.
     */
    public static String headerTitle;
    public static String subTitle;
    /**
     * Static flag: only the very first resume in the process skips the news refresh, even when a
     * new instance of this activity is created later.
     */
    public static Boolean isFirstResume = true;

    private ImageButton newsButton;
    private TextView titleView;
    private ImageView logoView;

    /**
     * Built in initViews; every block action it reports is passed on to RouteUtils.route.
     */
    DynamicHomepageUtils homepageUtils;
    ListItemCarouselAdapter carouselAdapter;

    private LinearLayout contentLayout;

    /**
     * Holds the cached function list loaded in loadCachedData; showEmptyState treats it as the
     * data already on screen.
     */
    private ArrayList<DynamicFunctionModel> functionModels = null;
    /**
     * The last value passed to updateNewsState; a value greater than 0 selects the unread icon.
     */
    public static long newsTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_dyhp_main);

        initViews();
        loadCachedData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();

        // The first resume follows onCreate, which has just reset the news state, so refreshing
        // starts from the second resume and happens only for a logged-in user.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            if (UserUtils.isLogin(this)) {
                refreshNews();
            }
        }
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.header_title);
        logoView = (ImageView) findViewById(R.id.header_logo);
        newsButton = (ImageButton) findViewById(R.id.ibtn_right_small);
        findViewById(R.id.llyt_main).setBackgroundColor(getResources().getColor(R.color.background));

        // A logoFlag of 0 hides the logo; any other value shows it.
        logoView.setVisibility(UserConfig.logoFlag == 0 ? View.GONE : View.VISIBLE);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HomeFirstPageActivity.class);
                // Tapping the title opens hospital selection only in multi-hospital mode;
                // otherwise it does nothing.
                if (UserConfig.multiHospital) {
                    startActivity(new Intent(HomeFirstPageActivity.this, AppHospitalListActivity.class));
                }
            }
        });
        titleView.setText(headerTitle);
        contentLayout = (LinearLayout) findViewById(R.id.llyt_content);
        homepageUtils = new DynamicHomepageUtils(this, new DynamicHomepageUtils.DynamicHomepageListener() {
            @Override
            public void onAction(String route, String params) {
                RouteUtils.route(HomeFirstPageActivity.this, route, params);
            }
        });
    }

    private void loadCachedData() {
        HomePageParamsUtils.DynamicModel dynamicModel = HomePageParamsUtils.loadDynamicModel(this);
        functionModels = dynamicModel.functions;

        // A non-empty cache is drawn at once and showLoading, inherited from the base activity, is
        // cleared. With an empty cache nothing is drawn until the request returns.
        if (!functionModels.isEmpty()) {
            onLoadFinish(functionModels);
            showLoading = false;
        }

        updateNewsState(0);
        // The cache's lastTime is sent as LT, while the retry path in showEmptyState sends 0
        // instead.
        requestFunctions(dynamicModel.lastTime);
    }

    public void requestFunctions(final long lt) {
        new RequestPagerBuilder(this).param("LT", lt).api("PatientHPV2").setParser(new RequestPagerBuilder.RequestPagerParse() {
            @Override
            public ArrayList<Object> parse(JSONObject json) {
                ArrayList<Object> list = new ArrayList<>();

                JSONArray array = json.optJSONArray("list");
                // Only a response with at least one entry overwrites the cached model, so an empty
                // reply keeps the previous cache for the next launch.
                if (array != null && array.length() != 0) {
                    HomePageParamsUtils.saveDynamicModel(getApplicationContext(), json);
                }

                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        String type = object.optString("type");
                        // S1 entries are built from the object alone. Every other type also parses
                        // its detail_list array into ListItemDynamic items stored in listItems,
                        // which onLoadFinish passes to the view builders.
                        if ("S1".equals(type)) {
                            list.add(new DynamicFunctionModel(object));
                        } else {
                            DynamicFunctionModel dynamicFunctionModel = new DynamicFunctionModel(object);
                            JSONArray detailArray = object.optJSONArray("detail_list");
                            ArrayList<Object> detailList = new ArrayList<>();
                            ParseUtils.parseList(detailList, detailArray, ListItemDynamic.class);
                            dynamicFunctionModel.listItems = (ArrayList) detailList;
                            list.add(dynamicFunctionModel);
                        }
                    }
                }

                return list;
            }
        }).setHttpException(new RequestHttpException() {
            @Override
            public void onException(Activity activity, AbsAppHttpRequest request) {
                // A failure passes null, and showEmptyState uses that null to choose the offline
                // toast when data is already on screen.
                showEmptyState(null);
            }
        }).request();
    }

    private void refreshNews() {
        updateNewsState(UserUtils.getNewsCount(this));
    }

    /**
     * The empty view appears only when neither the cache nor the new list has items. Otherwise,
     * including a missing empty view, the offline toast shows when the request failed (list null).
     */
    private void showEmptyState(ArrayList<? extends Object> list) {

        View emptyView = findViewById(R.id.llyt_empty);
        // With an empty cache and a null list after a failure, the empty view shows. With 3 cached
        // models and a null list, only the toast shows. With 3 cached models and an empty list,
        // nothing is shown.
        Boolean showEmpty = (functionModels == null || functionModels.isEmpty()) &&
                (list == null || list.isEmpty());

        if (emptyView != null && showEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            // Retrying requests again with LT 0 and hides the empty view.
            new HttpExceptionView(this, new HttpExceptionView.HttpExceptionInterface() {
                @Override
                public void onRetry() {
                    requestFunctions(0);
                    emptyView.setVisibility(View.GONE);
                }
            });
        } else if (list == null) {
            Toaster.showResource(this, R.string.http_outline);
        }
    }

    /**
     * Switches to the read icon and records the read state through UserUtils, leaving newsTime
     * unchanged.
     */
    public void markNewsRead() {
        newsButton.setImageResource(R.drawable.ico_home_page_news_read);
        UserUtils.setNewsRead(this);
    }

    /**
     * Refreshes the title from the static headerTitle, resets the news icon and runs the
     * cache-then-network load again.
     */
    public void reloadHeader(Intent data) {
        titleView.setText(headerTitle);
        reloadData();
        loadCachedData();
    }

    public void reloadData() {
        updateNewsState(0);
    }

    @Override
    public void onLoadFinish(ArrayList<DynamicFunctionModel> list) {

        // An empty server list does not clear the views already shown; it only reaches
        // showEmptyState, where a non-null list never shows the toast.
        if(list.isEmpty()) {
            showEmptyState(list);
        }else {

            // Existing blocks are removed first, so a network result replaces the cached rendering
            // instead of adding to it.
            if (contentLayout != null && contentLayout.getChildCount() != 0) {
                contentLayout.removeAllViews();
            }

            for (int i = 0; i < list.size(); i++) {
                // Blocks keep their list order and each type string maps to one builder, while
                // unknown types are skipped. A builder that returns null adds nothing, because
                // addFunctionView ignores null.
                switch (list.get(i).type) {
                    case "S1":
                        addFunctionView(homepageUtils.createSingleFunctionView(list.get(i), contentLayout));
                        break;
                    case "S2":
                        addFunctionView(homepageUtils.createR1n2View(list.get(i).listItems, contentLayout));
                        break;
                    case "S3":
                        addFunctionView(homepageUtils.createR1n2tView(list.get(i).listItems, contentLayout));
                        break;
                    case "S4":
                        addFunctionView(homepageUtils.createGrid4View(list.get(i).listItems, contentLayout));
                        break;
                    case "S5":
                        addFunctionView(homepageUtils.createGrid3View(list.get(i).listItems, contentLayout));
                        break;
                    case "S6":
                        addFunctionView(homepageUtils.createS6View(list.get(i).listItems, contentLayout));
                        break;
                    case "S7":
                        addFunctionView(homepageUtils.createR2n3pView(list.get(i).listItems, contentLayout));
                        break;
                    case "S8":
                        addFunctionView(homepageUtils.createR1n3View(list.get(i).listItems, contentLayout));
                        break;
                    case "S9":
                        addFunctionView(homepageUtils.createR2n3tView(list.get(i).listItems, contentLayout));
                        break;
                    case "S10":
                        addFunctionView(homepageUtils.createR2n3ptView(list.get(i).listItems, contentLayout));
                        break;
                    case "slider":
                        addFunctionView(homepageUtils.createCarouselView(list.get(i).listItems, carouselAdapter, contentLayout));
                        break;
                    default:
                        break;
                }
            }
        }
    }
    public void addFunctionView(View view) {
        if (view != null) {
            contentLayout.addView(view);
        }
    }

    private void updateNewsState(long time) {
        newsTime = time;
        // A time of 0, as passed on load and reload, shows the read icon; refreshNews passes the
        // stored news count instead.
        if(newsTime > 0) {
            newsButton.setImageResource(R.drawable.ico_home_page_news);
        } else {
            newsButton.setImageResource(R.drawable.ico_home_page_news_read);
        }
        ViewUtils.setInvisible(newsButton, false);
        // The listener is replaced on every call. A null or blank token shows a toast and sends
        // the user to login instead of opening the news list.
        newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HomeFirstPageActivity.class);
                if((UserUtils.getToken(HomeFirstPageActivity.this) == null) || (UserUtils.getToken(HomeFirstPageActivity.this).trim().length() <=0)) {
                    Toaster.show(HomeFirstPageActivity.this,"请先登录");
                    startActivity(new Intent(HomeFirstPageActivity.this, UserLoginActivty.class));
                }else {
                    startActivity(new Intent(HomeFirstPageActivity.this, HomeNewsClassActivity.class));
                }
            }
        });
    }
}
