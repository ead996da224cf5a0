package la.jiangzhi.jz.ui.user.school;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppInterface;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.command.CommandIds;
import la.jiangzhi.jz.data.AreaCache;
import la.jiangzhi.jz.loader.DataLoader;
import la.jiangzhi.jz.loader.DataLoaderImpl;
import la.jiangzhi.jz.loader.query.SchoolQuery;
import la.jiangzhi.jz.protocol.model.school.SchoolItem;
import la.jiangzhi.jz.protocol.model.user.UserInfoRequest;
import la.jiangzhi.jz.service.CommandService;
import la.jiangzhi.jz.service.UserInfoManager;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;

/**
 * Paged list of schools for a location. Picking one saves it as the user's school and closes the
 * screen.
 */
public class ChooseSchoolActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, SchoolSelectListener {
    private UserInfoManager userInfoManager;
    private PagingListView listView;
    private SchoolAdapter adapter;
    private SchoolHeaderView headerView;

    int provinceId;
    int cityId;
    int areaId;
    private String provinceName;
    private String cityName;
    private String areaName;
    private SchoolQuery schoolQuery;
    private DataLoader<SchoolItem> schoolLoader;
    /**
     * 1 means the first page. onNewIntent resets it, so the next page result replaces the list
     * instead of appending to it.
     */
    int pageNo = 1;

    private UserInfoRequest moreInfoRequest;
    private String selectedSchool;

    /**
     * Requests pages of 40. The result comes back through the handler as message 3 (loaded) or 4
     * (failed).
     */
    final void loadSchools(int province, int city, int area) {
        schoolQuery.setLocation(province, city, area);
        schoolLoader.load(pageNo, 40, schoolQuery, new SchoolLoadListener(
                getHandler()));
    }

    private void updateSchool(String school) {
        // Kept until message 1 confirms the save, so the local user info changes only after the
        // command succeeds.
        selectedSchool = school;

        if (moreInfoRequest == null) {
            moreInfoRequest = new UserInfoRequest();
        }

        moreInfoRequest.field = "stUserMoreInfo.SCHOOL";
        moreInfoRequest.value = school;

        getProgressTip().show("");

        AppInterface app = (AppInterface) App.getApp().getAppInterface();
        CommandService service = (CommandService) app
                .getService("cmd");
        service.sendCommand(CommandIds.CMD_SET_USER_INFO, moreInfoRequest,
                true, false, new UserInfoUpdateListener(this));
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
        case 3:
            // a page of schools loaded
            hideLoadingView();
            @SuppressWarnings("unchecked")
            List<SchoolItem> objs = (List<SchoolItem>) msg.obj;
            if (adapter != null) {
                if (pageNo == 1)
                    adapter.clear();

                listView.setData(msg.arg1 == 1, objs);
            }

            // An empty result hides the header and shows the no-content view (type 1).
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

    @Override
    protected void scrollToTop() {
        super.scrollToTop();
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userInfoManager = (UserInfoManager) ((AppInterface) App.getApp()
                .getAppInterface()).getService("user_info");

        setContentView(R.layout.activity_choose_school);
        setTitleText(R.string.choose_school_title);

        listView = (PagingListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listView.setOnPageListener(new PagingScrollListener(this));

        headerView = new SchoolHeaderView(this, this);
        // Added as non-selectable, which shifts list positions by one relative to the adapter.
        listView.addHeaderView(headerView, null, false);

        adapter = new SchoolAdapter(this, null);
        listView.setAdapter(adapter);

        schoolLoader = new DataLoaderImpl<>();
        schoolQuery = new SchoolQuery();

        showLoadingView();
    }

    @Override
    protected void onDestroy() {
        // The area cache lives only as long as this screen.
        AreaCache.clear();

        super.onDestroy();
    }

    @Override
    public void onGetLocation(String location, String[] ids) {
        headerView.setLocation(location);

        // A query runs only with a non-null location and at least three ids, on the thread pool
        // rather than the UI thread. The header shows the location either way.
        if (location != null && ids.length >= 3) {
            App.getApp().getThreadPool()
                    .execute(new LocationQueryTask(this, ids));
        }
    }

    @Override
    public void onGetLocationFail() {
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

        // Loading needs both province and city. Area may be 0.
        if (provinceId > 0 && cityId > 0) {
            pageNo = 1;
            showLoadingView(200L);

            loadSchools(provinceId, cityId, areaId);
        }

        String name = "";
        if (provinceName != null) {
            name += provinceName;
        }

        // The city name is added only when it differs from the province name, so a province and
        // city both named "A" give "A", not "AA". It is also dropped when the province name is
        // null.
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
     * 2 shows the no-network view and 1 the no-content view. Other values leave the empty view
     * unchanged.
     */
    @Override
    public void setEmptyType(int type) {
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
