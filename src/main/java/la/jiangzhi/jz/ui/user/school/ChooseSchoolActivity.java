/*
 * Shows a paged list of schools for a chosen location and saves the tapped school to the user's
 * profile. The location arrives either from the area picker through onNewIntent, or from the
 * header view's onGetLocation callback, which runs a LocationQueryTask on the app thread pool.
 * Loading, saving and location lookup all report back as handler messages to onHandleMessage: 3
 * and 4 for a school page, 5 to reload with the current ids, and 1 and 2 for the profile update.
 * The empty view and the loading spinner are created lazily over the content and toggled from
 * those messages.
 */
package la.jiangzhi.jz.ui.user.school;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import account.CommandService;
import account.UserInfoManager;
import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppInterface;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.f.a.account.KeyValuePair;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.data.AreaCache;
import la.jiangzhi.jz.loader.DataLoader;
import la.jiangzhi.jz.loader.DataLoaderImpl;
import la.jiangzhi.jz.loader.query.SchoolQuery;
import la.jiangzhi.jz.protocol.model.school.SchoolItem;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;

public class ChooseSchoolActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, SchoolSelectListener {
    private UserInfoManager userInfoManager;
    private PagingListView listView;
    private SchoolAdapter adapter;
    private SchoolHeaderView headerView;

    /**
     * Location of the current list, written by onNewIntent before each load; message 5 reloads
     * using these fields.
     */
    int provinceId;
    int cityId;
    int areaId;
    private String provinceName;
    private String cityName;
    private String areaName;
    private SchoolQuery schoolQuery;
    private DataLoader<SchoolItem> schoolLoader;
    /**
     * Page to request. onNewIntent resets it to 1, and a page-1 result clears the adapter first.
     */
    int pageNo = 1;

    private KeyValuePair moreInfoRequest;
    private String selectedSchool;
    private TextView emptyView;
    private ProgressBar loadingView;
    private ShowViewRunnable showLoadingRunnable;

    final void loadSchools(int province, int city, int area) {
        schoolQuery.setLocation(province, city, area);
        // Requests 40 schools per page for pageNo; the results come back as message 3 or 4 through
        // the handler.
        schoolLoader.load(pageNo, 40, schoolQuery, new SchoolLoadListener(
                getHandler()));
    }

    private void updateSchool(String school) {
        // Kept so that, once the server confirms, message 1 can store the same name in
        // userInfoManager.
        selectedSchool = school;

        if (moreInfoRequest == null) {
            // The request object is created once and reused for every later pick, with its key and
            // value overwritten each time.
            moreInfoRequest = new KeyValuePair();
        }

        moreInfoRequest.key = "stUserMoreInfo.SCHOOL";
        moreInfoRequest.value = school;

        getProgressTip().show("");

        AppInterface app = (AppInterface) App.getApp().getAppInterface();
        CommandService service = (CommandService) app
                .getComponent("cmd");
        service.sendCmdSecure(Command.CMD_SET_USER_INFO, moreInfoRequest,
                true, false, new UserInfoUpdateListener(this));
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
        case 3:
            // a page of schools loaded
            hideLoadingView();
            @SuppressWarnings("unchecked")
            List<SchoolItem> objs = (List<SchoolItem>) msg.obj;
            if (adapter != null) {
                // A first page replaces the list, and later pages are appended by setData; whether
                // arg1 equals 1 is passed to it as its flag.
                if (pageNo == 1)
                    adapter.clear();

                listView.setData(msg.arg1 == 1, objs);
            }

            // After each page, the header shows only when the list has rows; an empty list shows
            // the no-schools message instead.
            if (adapter.getCount() == 0) {
                headerView.setVisible(false);
                bindEmptyView();
                setEmptyType(1);
                showEmptyView();
            } else {
                hideEmptyView();
                headerView.setVisible(true);
            }
            break;

        case 4:
            // loading schools failed
            hideLoadingView();
            bindEmptyView();
            setEmptyType(2);
            showEmptyView();

            headerView.setVisible(false);
            break;
        case 5:
            // location resolved to area ids
            loadSchools(provinceId, cityId, areaId);
            break;
        case 1:
            // school saved to user info
            getProgressTip().hide();
            getToastTip().show(R.string.suc_userinfo_change);
            // The local profile copy changes only after the server has accepted the update, and
            // then the screen closes.
            userInfoManager.setSchool(selectedSchool);
            finish();
            break;
        case 2:
            // saving school failed
            getProgressTip().hide();
            getToastTip().show(R.string.error_userinfo_change);
            break;
        default:
            break;
        }
    }

    protected void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userInfoManager = (UserInfoManager) ((AppInterface) App.getApp()
                .getAppInterface()).getComponent("user_info");

        setContentView(R.layout.activity_choose_school);
        setTitleText(R.string.choose_school_title);

        listView = (PagingListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listView.setOnPageListener(new PagingScrollListener(this));

        headerView = new SchoolHeaderView(this, this);
        // The header is added before setAdapter and is not selectable, so list positions are
        // shifted by one in onItemClick.
        listView.addHeaderView(headerView, null, false);

        adapter = new SchoolAdapter(this, null);
        listView.setAdapter(adapter);

        schoolLoader = new DataLoaderImpl<>();
        schoolQuery = new SchoolQuery();

        // The spinner is shown with no delay until a location arrives; no load starts here.
        showLoadingView();
    }

    @Override
    protected void onDestroy() {
        AreaCache.clear();

        super.onDestroy();
    }

    @Override
    public void onGetLocation(String location, String[] ids) {
        // The header shows the location text even when it is null. A query starts only for a
        // non-null location with at least three ids.
        headerView.setLocation(location);

        if (location != null && ids.length >= 3) {
            App.getApp().getThreadPoolExecutor()
                    .execute(new LocationQueryTask(this, ids));
        }
    }

    @Override
    public void onGetLocationFail() {
        // A location failure uses the network empty view; unlike message 4, it leaves the header
        // visible.
        hideLoadingView();
        bindEmptyView();
        setEmptyType(2);
        showEmptyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position 0 is the header view
        if (position >= 1 && position < adapter.getCount() + 1)
            updateSchool(adapter.getSchool(position - 1).name);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        int provinceId = intent.getIntExtra(ChooseAreaActivity.KEY_PROVINCE_ID,
                0);
        int cityId = intent.getIntExtra(ChooseAreaActivity.KEY_CITY_ID, 0);
        int areaId = intent.getIntExtra(ChooseAreaActivity.KEY_AREA_ID, 0);

        this.provinceId = provinceId;
        this.cityId = cityId;
        this.areaId = areaId;

        provinceName = intent.getStringExtra(ChooseAreaActivity.KEY_PROVINCE_NAME);
        cityName = intent.getStringExtra(ChooseAreaActivity.KEY_CITY_NAME);
        areaName = intent.getStringExtra(ChooseAreaActivity.KEY_AREA_NAME);

        hideEmptyView();

        // Schools are loaded only when both the province and city ids are positive; otherwise only
        // the header text changes.
        if (provinceId > 0 && cityId > 0) {
            pageNo = 1;
            // A 200 ms delay means that a load which answers quickly never shows the spinner.
            showLoadingView(200L);

            loadSchools(provinceId, cityId, areaId);
        }

        String name = "";
        if (provinceName != null) {
            name += provinceName;
        }

        // Builds the header text as province + city + area, skipping the city when it equals the
        // province. Example: province "P", city "P" and area "X" give "PX". The empty area name
        // from the city-level path adds nothing.
        if (cityName != null && provinceName != null
                && !cityName.equals(provinceName)) {
            name += cityName;
        }

        if (areaName != null) {
            name += areaName;
        }

        headerView.setLocation(name);
    }

    /**
     * Adds the empty view over the list once; it stays hidden until showEmptyView.
     */
    final void bindEmptyView() {
        // Full size within the content frame, with centered text, so it covers the list.
        if (emptyView == null) {
            emptyView = new TextView(this);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setTextColor(0xFF999999);
            emptyView.setVisibility(View.GONE);
            ((ViewGroup) findViewById(android.R.id.content)).addView(emptyView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * This and the text and image setters do nothing until bindEmptyView has run, which is why
     * callers bind first.
     */
    final void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    final void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    final void setEmptyText(String text) {
        if (emptyView != null) {
            emptyView.setText(text);
        }
    }

    final void setEmptyImage(int resId) {
        if (emptyView != null) {
            // Places the image above the text.
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        }
    }

    final void showLoadingView() {
        showLoadingView(0L);
    }

    /**
     * The spinner appears only after delay ms, so a quick load does not flash it.
     */
    final void showLoadingView(long delay) {
        if (loadingView == null) {
            loadingView = new ProgressBar(this);
            loadingView.setVisibility(View.GONE);
            ((ViewGroup) findViewById(android.R.id.content)).addView(loadingView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            showLoadingRunnable = new ShowViewRunnable(loadingView);
        }
        // Removing any pending show first makes repeated calls restart the delay instead of
        // stacking runnables.
        loadingView.removeCallbacks(showLoadingRunnable);
        loadingView.postDelayed(showLoadingRunnable, delay);
    }

    final void hideLoadingView() {
        if (loadingView != null) {
            // Removing the pending runnable stops a delayed spinner from appearing after the data
            // is already shown.
            loadingView.removeCallbacks(showLoadingRunnable);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEmptyType(int type) {
        // Type 2 means a network failure and type 1 an empty result; any other value leaves the
        // view as it was.
        switch (type) {
        case 2:
            setEmptyText(getString(R.string.error_no_network));
            setEmptyImage(R.drawable.bg_no_network);
            break;
        case 1:
            setEmptyText(getString(R.string.school_empty));
            setEmptyImage(R.drawable.bg_no_content);
            break;
        default:
            break;
        }
    }

}
