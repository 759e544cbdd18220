/*
 * Shows a paged list of rooms for one community and lets the user re-sort and filter it. Sort,
 * filter and price choices from the two drop-down panels are written into the shared pageParams,
 * and sort changes or the submit button then start a fresh loader through loadNextPage.
 * requestRoomPage turns pageParams into an HTTP GET whose callback result goes into the rooms
 * list. showViewState switches between the list and the hint view. onCreate must set up pageLoader
 * and pageParams before any handler runs, and onDestroy cancels the request still in flight.
 */
package com.raldevio.rental.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldevio.rental.R;
import com.raldevio.rental.model.Room;
import com.raldevio.rental.model.page.RoomPageParams;
import com.raldevio.rental.ui.adapter.RoomListAdapter;
import com.raldevio.rental.ui.base.ActivityStack;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.ui.loader.PageLoader;
import com.raldevio.rental.ui.view.ErrorHintView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 筛选排序功能以及分页显示
 */
@ContentView(R.layout.activity_search_list)
public class SearchListActivity extends BaseActivity {

    /**
     * 顶部控制标签
     */
    @ViewInject(R.id.sort_house_btn)
    private TextView sortHouseBtn;

    /**
     * Tab that opens and closes the filter panel, styled the same way as the sort tab.
     */
    @ViewInject(R.id.chose_house_btn)
    private TextView choseHouseBtn;

    /**
     * Shows the community name passed in the intent, or nothing when absent.
     */
    @ViewInject(R.id.tv_top_title)
    private TextView topTitle;

    /**
     * 排序下拉区域
     */
    @ViewInject(R.id.sort_btn_list)
    private LinearLayout sortBtnList;

    /**
     * 筛选下拉面板
     */
    @ViewInject(R.id.chose_btn_list)
    private LinearLayout choseBtnList;

    /**
     * 排序下拉按钮
     */
    @ViewInject(R.id.sort_group)
    private RadioGroup sortGroup;

    /**
     * 筛选查询按钮区
     */
    @ViewInject(R.id.search_btn_div)
    private LinearLayout searchBtnDiv;

    /**
     * Starts as the injected sort_lab_0 button and is then moved to whichever sort button is
     * checked, so the old one can be restyled before the new one is marked.
     */
    @ViewInject(R.id.sort_lab_0)
    private RadioButton selectedSortButton;

    /**
     * 筛选房型RadioGroup
     */
    @ViewInject(R.id.chose_room_group)
    private RadioGroup choseRoomGroup;

    /**
     * 选择入住时间RadioGroup
     */
    @ViewInject(R.id.chose_time_group)
    private RadioGroup choseTimeGroup;

    /**
     * 筛选价格EditView
     */
    @ViewInject(R.id.house_min_pirce)
    private EditText minPriceEdit;

    /**
     * Upper price bound; an empty field is read as "10000" on submit.
     */
    @ViewInject(R.id.house_max_pirce)
    private EditText maxPriceEdit;

    /**
     * 房源列表控件
     */
    @ViewInject(R.id.search_room_list)
    PullToRefreshListView roomListView;

    /**
     * Takes the place of the list while loading, on failure or when empty; its listeners let the
     * user act from there.
     */
    @ViewInject(R.id.search_room_hint)
    private ErrorHintView roomHintView;

    /**
     * 切换查询条件控件
     */
    LinearLayout filterPanel;

    /**
     * 小区名称
     */
    private String commName;

    /**
     * Created in onCreate; nothing in this class reads it.
     */
    Gson gson;
    /**
     * 当前页数据
     */
    List<Room> rooms;

    /**
     * 分页加载器
     */
    protected PageLoader pageLoader;

    /**
     * 分页参数
     */
    RoomPageParams pageParams;

    /**
     * 传入的经纬度
     */
    private LatLng location;


    /**
     * Wraps the same rooms list object, so changes to that list are what the adapter shows.
     */
    RoomListAdapter roomAdapter;

    /**
     * Kept so that onDestroy can cancel the GET sent by requestRoomPage.
     */
    Callback.Cancelable pendingRequest;

    // 是否闲置
    boolean idle = true;

    /**
     * Hides both views first so that each state only has to show what it needs; 4 loading, 1 list,
     * 2 network failure, 5 load failure, 3 empty, and any other value leaves both hidden.
     */
    void showViewState(int state) {
        roomHintView.setVisibility(View.GONE);
        roomListView.setVisibility(View.GONE);
        switch (state) {
            case 4: // 加载中
                roomHintView.showLoading();
                break;
            case 1: // 显示列表
                roomHintView.stopAndHide();
                roomListView.setVisibility(View.VISIBLE);
                break;
            case 2: // 网络错误
                roomHintView.stopAndHide();
                roomHintView.showWifiFailure(new RetryHintListener(this));
                break;
            case 5: // 加载出错
                roomHintView.stopAndHide();
                roomHintView.showLoadFailure(new ErrorHintListener(this));
                break;
            case 3: // 列表为空
                roomHintView.stopAndHide();
                roomHintView.showNoOrder(new EmptyHintListener(this));
                break;
            default:
                break;
        }
    }

    /**
     * Sets the drawable's bounds from its minimum size because setCompoundDrawables uses existing
     * bounds rather than intrinsic ones. A textColorResId of -1 keeps the current text color.
     */
    private void updateTabStyle(TextView tabBtn, int iconResId, int textColorResId) {
        Drawable drawable = ContextCompat.getDrawable(this, iconResId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tabBtn.setCompoundDrawables(null, null, drawable, null);
        if (textColorResId != -1) {
            tabBtn.setTextColor(ContextCompat.getColor(this, textColorResId));
        }
    }

    /**
     * 加载 下页
     *
     * @param showLoading
     */
    void loadNextPage(boolean showLoading) {
        // The next page number comes from the loader being replaced, so a new loader always asks
        // for one page past the previous one.
        int nextPage = pageLoader.getPage() + 1;
        pageLoader = new PagedRoomLoader(this, nextPage, showLoading);
        pageLoader.execute();
    }

    /**
     * 按分页参数请求房源列表
     */
    void requestRoomPage(boolean showLoading, RoomPageParams params) {
        // A commId of 0 shows the empty state and sends nothing, which is what happens when the
        // intent had no "commId" extra.
        RequestParams requestParams = new RequestParams("http://api.example/rental/v2/api/room/paged");
        if (params.getCommId() == 0) {
            showViewState(3);
        } else {
            requestParams.addBodyParameter("commId", "" + params.getCommId());
            // Only the first set sort flag in this order is sent; clearSortParams keeps at most
            // one set, and distance sorting also sends the stored lat and lon.
            if (params.getOntimeDesc() == 1) {
                requestParams.addBodyParameter("ontimeDesc", "1");
            } else if (params.getDistanceAsc() == 1) {
                requestParams.addBodyParameter("distanceAsc", "1");
                requestParams.addBodyParameter("lat", "" + params.getLat());
                requestParams.addBodyParameter("lon", "" + params.getLon());
            } else if (params.getPriceAsc() == 1) {
                requestParams.addBodyParameter("priceAsc", "1");
            } else if (params.getPriceeDesc() == 1) {
                requestParams.addBodyParameter("priceDesc", "1");
            } else if (params.getSizeDesc() == 1) {
                requestParams.addBodyParameter("sizeDesc", "1");
            }
            // Type and move-in time are sent only when nonzero, so type 0 from the first room
            // option means no type filter.
            if (params.getType() != 0) {
                requestParams.addBodyParameter("type", "" + params.getType());
            }
            if (params.getInTime() != 0) {
                requestParams.addBodyParameter("inTime", "" + params.getInTime());
            }
            // An address code wins over an address name, and the fixed code is sent when both are
            // empty.
            if (!TextUtils.isEmpty(params.getAddressCode())) {
                requestParams.addBodyParameter("addressCode", params.getAddressCode());
            } else if (!TextUtils.isEmpty(params.getAddressName())) {
                requestParams.addBodyParameter("addressName", params.getAddressName());
            } else {
                requestParams.addBodyParameter("addressCode", "330100");
            }
            // Prices are sent as the strings stored by the submit button, exactly as typed.
            requestParams.addBodyParameter("minPrice", params.getMinPrice());
            requestParams.addBodyParameter("maxPrice", params.getMaxPrice());
            requestParams.addBodyParameter("page", "" + params.getPage());
            requestParams.addBodyParameter("size", "" + params.getSize());
            Log.i("roomsearch", params.toString());
            Log.i("roomsearch", requestParams.toString());
            // The GET result is delivered to RoomListCallback along with the showLoading flag.
            pendingRequest = x.http().get(requestParams, new RoomListCallback(this, showLoading));
        }
    }

    /**
     * Clears every sort flag so that the priority chain in requestRoomPage sees only the one set
     * afterwards.
     */
    private void clearSortParams() {
        pageParams.setOntimeDesc(0);
        pageParams.setDistanceAsc(0);
        pageParams.setPriceAsc(0);
        pageParams.setPriceeDesc(0);
        pageParams.setSizeDesc(0);
    }

    /**
     * searchBtnDiv is shared by both panels, so collapsing either one hides it.
     */
    private void collapseSortPanel() {
        sortBtnList.setVisibility(View.GONE);
        searchBtnDiv.setVisibility(View.GONE);
        updateTabStyle(sortHouseBtn, R.drawable.search_housing_page_g_arrow_up, R.color.main_txetcolor);
        sortPanelShown = false;
    }

    private void collapseChoosePanel() {
        choseBtnList.setVisibility(View.GONE);
        searchBtnDiv.setVisibility(View.GONE);
        updateTabStyle(choseHouseBtn, R.drawable.search_housing_page_g_arrow_up, R.color.main_txetcolor);
        choosePanelShown = false;
    }

    /**
     * Opening one panel collapses the other first, so at most one of these is true.
     */
    boolean sortPanelShown = false;
    boolean choosePanelShown = false;


    /**
     * The three groups are handled differently: room type and move-in time only update pageParams
     * and wait for the submit button, while a sort change reloads at once.
     */
    @Event(type = RadioGroup.OnCheckedChangeListener.class,
            value = {R.id.chose_room_group, R.id.chose_time_group, R.id.sort_group})
    private void onCheckedChanged(final RadioGroup radioGroup, int id) {
        switch (radioGroup.getId()) {
            case R.id.chose_room_group: {
                Log.i("roomsearch", "chose_room_group");

                switch (choseRoomGroup.getCheckedRadioButtonId()) {
                    case R.id.chose_room_option_0: {
                        pageParams.setType(0);
                        break;
                    }
                    case R.id.chose_room_option_1: {
                        pageParams.setType(1);
                        break;
                    }
                    case R.id.chose_room_option_2: {
                        pageParams.setType(2);
                        break;
                    }
                    case R.id.chose_room_option_3: {
                        pageParams.setType(3);
                        break;
                    }
                    case R.id.chose_room_option_4: {
                        // The fifth room option maps to 10 rather than 4.
                        pageParams.setType(10);
                        break;
                    }
                    default:
                        break;
                }
            }
            break;
            case R.id.chose_time_group: {
                Log.i("roomsearch", "chose_time_group");
                switch (choseTimeGroup.getCheckedRadioButtonId()) {
                    case R.id.chose_time_option_0: {
                        // Every move-in option maps to a nonzero value, so once one is checked
                        // inTime is always sent.
                        pageParams.setInTime(7);
                        break;
                    }
                    case R.id.chose_time_option_1: {
                        pageParams.setInTime(15);
                        break;
                    }
                    case R.id.chose_time_option_2: {
                        pageParams.setInTime(30);
                        break;
                    }
                    case R.id.chose_time_option_3: {
                        pageParams.setInTime(31);
                        break;
                    }
                    default:
                        break;
                }

            }
            break;
            case R.id.sort_group: {
                Log.i("roomsearch", "sort_group");

                // Resets the previous sort button's style before selectedSortButton is moved to
                // the newly checked one.
                this.selectedSortButton.setTextAppearance(getApplicationContext(), R.style.RadiobuttonStyle);
                this.selectedSortButton.setCompoundDrawables(null, null, null, null);

                this.selectedSortButton = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
                this.selectedSortButton.setTextAppearance(getApplicationContext(), R.style.RadiobuttonStyleChecked);
                updateTabStyle(this.selectedSortButton, R.drawable.search_housing_page_check, -1);

                // Each case clears all flags first and then sets its own; sort_lab_0 leaves none
                // set, so no sort parameter is sent.
                switch (sortGroup.getCheckedRadioButtonId()) {
                    case R.id.sort_lab_0: {
                        clearSortParams();
                        break;
                    }
                    case R.id.sort_lab_1: {
                        clearSortParams();
                        pageParams.setOntimeDesc(1);
                        break;
                    }
                    case R.id.sort_lab_2: {
                        clearSortParams();
                        pageParams.setDistanceAsc(1);
                        break;
                    }
                    case R.id.sort_lab_3: {
                        clearSortParams();
                        pageParams.setPriceAsc(1);
                        break;
                    }
                    case R.id.sort_lab_4: {
                        clearSortParams();
                        pageParams.setPriceeDesc(1);
                        break;
                    }
                    case R.id.sort_lab_5: {
                        clearSortParams();
                        pageParams.setSizeDesc(1);
                        break;
                    }
                    default:
                        break;
                }
                ;
                // Reloads with the new sort and then collapses the panel, restoring the tab's
                // arrow and color.
                loadNextPage(true);
                collapseSortPanel();
            }
            break;
            default:
                break;
        }
    }

    @Event({R.id.btn_top_back, R.id.sort_house_btn, R.id.chose_house_btn,
            R.id.search_reset_btn, R.id.search_sumbit_btn})
    private void onClick(View view) {
        switch (view.getId()) {
            // Finishes through ActivityStack with RESULT_CANCELED, matching onBackPressed.
            case R.id.btn_top_back:
                setResult(RESULT_CANCELED);
                ActivityStack.getInstance();
                ActivityStack.finishActivity(this);
                break;
            case R.id.sort_house_btn: {
                // Toggles the sort panel; opening it closes an open filter panel and swaps in the
                // down arrow and highlight color.
                if (!sortPanelShown) {
                    if (choosePanelShown) {
                        collapseChoosePanel();
                    }
                    sortBtnList.setVisibility(View.VISIBLE);
                    searchBtnDiv.setVisibility(View.VISIBLE);
                    updateTabStyle(sortHouseBtn, R.drawable.search_housing_page_o_arrow_down, R.color.main_footerbar_txetcolor);
                    sortPanelShown = true;
                } else {
                    collapseSortPanel();
                }
            }
            break;

            case R.id.chose_house_btn: {
                if (!choosePanelShown) {
                    if (sortPanelShown) {
                        collapseSortPanel();
                    }
                    choseBtnList.setVisibility(View.VISIBLE);
                    searchBtnDiv.setVisibility(View.VISIBLE);
                    updateTabStyle(choseHouseBtn, R.drawable.search_housing_page_o_arrow_down, R.color.main_footerbar_txetcolor);
                    choosePanelShown = true;
                } else {
                    collapseChoosePanel();
                }
            }
            break;

            // Checking the default buttons fires onCheckedChanged, which sets type 0 and inTime 31
            // in pageParams. The price fields are only reset as text, and pageParams prices change
            // only on submit.
            case R.id.search_reset_btn:
                RadioButton defaultTypeButton = (RadioButton) findViewById(R.id.chose_room_option_0);
                defaultTypeButton.setChecked(true);

                RadioButton defaultTimeButton = (RadioButton) findViewById(R.id.chose_time_option_3);
                defaultTimeButton.setChecked(true);

                minPriceEdit.setText("0");
                maxPriceEdit.setText("10000");
                break;
            // Empty price fields fall back to "0" and "10000", the same values the reset button
            // writes.
            case R.id.search_sumbit_btn: {
                //点确定后就提交查询参数
                String minPrice = TextUtils.isEmpty(minPriceEdit.getText().toString()) ? "0" : minPriceEdit.getText().toString();
                String maxPrice = TextUtils.isEmpty(maxPriceEdit.getText().toString()) ? "10000" :  maxPriceEdit.getText().toString();
                pageParams.setMinPrice(minPrice);
                pageParams.setMaxPrice(maxPrice);
                collapseChoosePanel();
                loadNextPage(true);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Marks the result as cancelled before the default back handling finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rooms = new ArrayList<>();
        // The first loader supplies the starting page number that loadNextPage adds one to.
        pageLoader = new InitialRoomLoader(this);
        pageParams = new RoomPageParams();

        if (getIntent() != null) {
            // Missing extras give commId 0 and coordinates 0,0; the coordinates feed both distance
            // sorting and the adapter.
            pageParams.setCommId(getIntent().getIntExtra("commId", 0));
            commName = getIntent().getStringExtra("comm_name");
            double lat = getIntent().getDoubleExtra("latitude", 0);
            double lon = getIntent().getDoubleExtra("longitude", 0);
            Log.i("roomsearch", "latitude = " + lat + " longitude = " + lon);
            location = new LatLng(lat, lon);
            pageParams.setLat(lat);
            pageParams.setLon(lon);
        }
        topTitle.setText(TextUtils.isEmpty(commName) ? "" : commName);

        roomAdapter = new RoomListAdapter(this, rooms, location);
        roomListView.setAdapter(roomAdapter);


        gson = new Gson();

        roomListView.setOnRefreshListener(new RoomRefreshListener(this));
        roomListView.setOnItemClickListener(new RoomItemClickListener(this));
        roomListView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));

        // Shows the loading state before the first load is started.
        showViewState(4);
        loadNextPage(true);
    }

    @Override
    protected void onDestroy() {
        // pageParams is dropped and the in-flight request is cancelled so that its callback does
        // not work on a destroyed screen.
        this.idle = true;
        this.pageParams = null;
        if (pendingRequest != null && !pendingRequest.isCancelled()) {
            pendingRequest.cancel();
        }
        roomAdapter.release();
        super.onDestroy();
    }

}
