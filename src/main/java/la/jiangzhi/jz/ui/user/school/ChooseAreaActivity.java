/*
 * Drives a three-level location picker: type 1 lists provinces, type 2 the cities of provinceId,
 * and type 3 the areas of provinceId and cityId. Picking a province, or a city that has areas,
 * starts another instance of this activity for a result, passing ids, names and the next type as
 * extras. Picking an area, or a city without areas, finishes this level and opens
 * ChooseSchoolActivity with the chosen ids and names. When a child level returns RESULT_OK, a
 * province or city level also finishes with RESULT_OK, so the stack unwinds.
 */
package la.jiangzhi.jz.ui.user.school;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.AreaDataSource;
import la.jiangzhi.jz.data.entity.AreaEntity;
import la.jiangzhi.jz.ui.BaseActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnStickyHeaderOffsetChangedListener;

public class ChooseAreaActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener,
        StickyListHeadersListView.OnStickyHeaderChangedListener, OnStickyHeaderOffsetChangedListener {
    /**
     * Keys for extras and saved state; ChooseSchoolActivity reads the same keys from its intent.
     */
    public static final String KEY_PROVINCE_ID = "province_id";
    public static final String KEY_PROVINCE_NAME = "province_name";
    public static final String KEY_CITY_ID = "city_id";
    public static final String KEY_CITY_NAME = "city_name";
    public static final String KEY_AREA_ID = "area_id";
    public static final String KEY_AREA_NAME = "area_name";
    public static final String KEY_TYPE = "type";

    private int provinceId;
    private int cityId;
    private String provinceName;
    private String cityName;
    /**
     * Level of this instance: 1 province, 2 city, 3 area. It selects the title, the data and the
     * click behavior.
     */
    private int type;
    private StickyListHeadersListView listView;
    private AreaAdapter adapter;

    protected void scrollToTop() {
        if (listView != null)
            listView.setSelection(0);
    }

    /**
     * Reads the rows for the current level from AreaDataSource; any type other than 1, 2 or 3
     * leaves the result null.
     */
    public List<AreaEntity> getData() {
        List<AreaEntity> data = null;

        switch (type) {
        case 1:
            data = AreaDataSource.getProvinces();
            break;
        case 2:
            data = AreaDataSource.getCities(provinceId);
            break;
        case 3:
            data = AreaDataSource.getAreas(provinceId, cityId);
            break;
        }

        return data;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only province and city levels unwind on a child's RESULT_OK. An area level never starts
        // a child for a result, because its clicks go straight to the school screen.
        if (RESULT_OK == resultCode
                && (type == 2 || type == 1)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restored state takes priority over the launch extras; missing int values read as 0.
        if (savedInstanceState != null) {
            provinceId = savedInstanceState.getInt(KEY_PROVINCE_ID);
            cityId = savedInstanceState.getInt(KEY_CITY_ID);
            type = savedInstanceState.getInt(KEY_TYPE);

            provinceName = savedInstanceState.getString(KEY_PROVINCE_NAME);
            cityName = savedInstanceState.getString(KEY_CITY_NAME);
        } else {
            provinceId = getIntent().getIntExtra(KEY_PROVINCE_ID, 0);
            cityId = getIntent().getIntExtra(KEY_CITY_ID, 0);
            type = getIntent().getIntExtra(KEY_TYPE, 0);

            provinceName = getIntent().getStringExtra(KEY_PROVINCE_NAME);
            cityName = getIntent().getStringExtra(KEY_CITY_NAME);
        }

        // Levels that need parent ids close at once without them: the city level needs a province,
        // and the area level needs both a province and a city.
        if (provinceId == 0 && type == 2) {
            finish();
            return;
        }
        
        if ((provinceId == 0 || cityId == 0) && type == 3) {
            finish();
            return;
        }

        setContentView(R.layout.activity_choose_area);

        switch (type) {
        case 1:
            setTitleText(R.string.choose_prov_title);
            break;
        case 2:
            setTitleText(R.string.choose_city_title);
            break;
        case 3:
            setTitleText(R.string.choose_area_title);
            break;
        }

        listView = (StickyListHeadersListView) findViewById(R.id.listview);
        // The casts only select which listener interface each setter receives; this activity
        // implements all four.
        listView.setOnItemClickListener((AdapterView.OnItemClickListener) this);
        listView.setOnHeaderClickListener((StickyListHeadersListView.OnHeaderClickListener) this);
        listView.setOnStickyHeaderChangedListener((StickyListHeadersListView.OnStickyHeaderChangedListener) this);
        listView.setOnStickyHeaderOffsetChangedListener((OnStickyHeaderOffsetChangedListener) this);
        listView.setAreHeadersSticky(true);

        adapter = new AreaAdapter(this, getData());
        listView.setAdapter(adapter);
    }

    /**
     * Header taps are ignored; the sticky-header callbacks below are likewise empty and exist
     * because this activity registers itself for them.
     */
    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header,
            int itemPosition, long headerId, boolean currentlySticky) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        AreaEntity entity = adapter.getArea(position);

        // Each level maps the tapped entity to the next step. Request codes 10000 and 10001 are
        // not checked in onActivityResult, which reacts to any RESULT_OK.
        switch (type) {
        case 1:
            Intent intent = new Intent(this, ChooseAreaActivity.class);
            intent.putExtra(KEY_PROVINCE_ID, entity.getId());
            intent.putExtra(KEY_PROVINCE_NAME, entity.getName());
            intent.putExtra(KEY_TYPE, 2);
            startActivityForResult(intent, 10000);
            break;
        case 2:
            // A city with no areas skips the area level and goes straight to schools with area id
            // 0 and an empty area name. This level finishes before the school screen starts,
            // without setting a result.
            if (AreaDataSource.countAreas(entity.getParentId(), entity.getId()) > 0) {
                Intent areaIntent = new Intent(this, ChooseAreaActivity.class);
                areaIntent.putExtra(KEY_PROVINCE_ID, entity.getParentId());
                areaIntent.putExtra(KEY_PROVINCE_NAME, provinceName);
                areaIntent.putExtra(KEY_CITY_ID, entity.getId());
                areaIntent.putExtra(KEY_CITY_NAME, entity.getName());
                areaIntent.putExtra(KEY_TYPE, 3);
                startActivityForResult(areaIntent, 10001);
            } else {
                Intent schoolIntent = new Intent(this, ChooseSchoolActivity.class);
                schoolIntent.putExtra(KEY_PROVINCE_ID, entity.getParentId());
                schoolIntent.putExtra(KEY_PROVINCE_NAME, provinceName);
                schoolIntent.putExtra(KEY_CITY_ID, entity.getGrandParentId());
                schoolIntent.putExtra(KEY_CITY_NAME, entity.getName());
                schoolIntent.putExtra(KEY_AREA_ID, 0);
                schoolIntent.putExtra(KEY_AREA_NAME, "");
                finish();
                startActivity(schoolIntent);
            }
            break;
        case 3:
            // The area level takes the province and city ids from the area entity's parent and
            // grandparent ids, and the city name from its own extras.
            Intent schoolIntent = new Intent(this, ChooseSchoolActivity.class);
            schoolIntent.putExtra(KEY_PROVINCE_ID, entity.getParentId());
            schoolIntent.putExtra(KEY_PROVINCE_NAME, provinceName);
            schoolIntent.putExtra(KEY_CITY_ID, entity.getGrandParentId());
            schoolIntent.putExtra(KEY_CITY_NAME, cityName);
            schoolIntent.putExtra(KEY_AREA_ID, entity.getId());
            schoolIntent.putExtra(KEY_AREA_NAME, entity.getName());
            finish();
            startActivity(schoolIntent);
            break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the same fields that onCreate restores. Names are written only when non-null, and
        // a missing key reads back as null, so the round trip keeps them unchanged.
        outState.putInt(KEY_PROVINCE_ID, provinceId);
        outState.putInt(KEY_CITY_ID, cityId);
        outState.putInt(KEY_TYPE, type);

        if (provinceName != null)
            outState.putString(KEY_PROVINCE_NAME, provinceName);

        if (cityName != null)
            outState.putString(KEY_CITY_NAME, cityName);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header,
            int itemPosition, long headerId) {

    }

    @TargetApi(11)
    @Override
    public void onStickyHeaderOffsetChanged(
            StickyListHeadersListView l, View header, int offset) {
    }
}
