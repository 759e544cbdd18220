/*
 * Map page for finding homes. It shows a Baidu map, requests communities near a point and draws
 * each one as a labelled marker; tapping a marker opens SearchListActivity. Searches run from
 * moveToStartLocation at the start location, after each finger lift on the map, and on the
 * keyboard's search action, always with the city name from MyApplication. Listeners and location
 * updates start in setUserVisibleHint when the page becomes visible. firstLocate, set back to true
 * on every pause, controls whether the map is centred again. The host must be MainActivity, whose
 * searchText field keeps the search box text.
 */
package com.raldevio.rental.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.raldevio.rental.R;
import com.raldevio.rental.application.MyApplication;
import com.raldevio.rental.ui.activity.MainActivity;
import com.raldevio.rental.ui.activity.SearchListActivity;
import com.raldevio.rental.ui.fragment.base.SuperFragment;
import com.raldevio.rental.utils.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 地图搜索找房 (副页面)
 */
public class FindHouseFragment extends SuperFragment implements View.OnClickListener, TextView.OnEditorActionListener,
        BaiduMap.OnMapTouchListener, BaiduMap.OnMarkerClickListener {
    /**
     * Cached across onCreateView calls; onDestroy clears it so that the next onCreateView builds a
     * new view.
     */
    private View rootView = null;

    // 地图View
    private TextureMapView mapView;
    private EditText searchInput;
    private TextView backButton, clearButton;
    BaiduMap baiduMap;

    // 接口Task/Callback
    private Callback.Cancelable searchCall;

    // 地图坐标
    private LocationClient locationClient = null;
    private BDLocationListener locationListener;
    /**
     * Package-visible start location in bd09ll coordinates. This class only reads these values,
     * and they stay 0 until set from outside.
     */
    double latitude = 0, longitude = 0;
    /**
     * While true, moveToStartLocation centres the map once and searches. onActivityResult clears
     * it when the list screen is cancelled, and onPause sets it again.
     */
    private boolean firstLocate = true;

    Gson gson = new Gson();

    // 主页面监听
    private FindHouseListener listener;

    // 在地图上添加小区标记
    static void addCommunityMarker(FindHouseFragment findHouseFragment, double latitude, double longitude, String commName, int openingCounts, int commId) {
        View view = LayoutInflater.from(findHouseFragment.getActivity()).inflate(R.layout.map_address_paopao, null);
        TextView mapText = (TextView) view.findViewById(R.id.map_text);
        TextView rightText = (TextView) view.findViewById(R.id.right_text);
        TextView leftText = (TextView) view.findViewById(R.id.left_text);
        // Example: name "A" with 3 open units shows "A 3套".
        mapText.setText(commName + " " + openingCounts + "套");

        TextPaint paint = mapText.getPaint();
        String measureText = commName + " " + openingCounts + "占位";
        // The two side views are each set to half the measured text width plus 12 px; a measured
        // width of 200 px gives 112 px each. The measured string ends in "占位" instead of "套".
        int desiredWidth = (int) Layout.getDesiredWidth(measureText, 0, measureText.length(), paint);
        rightText.setWidth(12 + desiredWidth / 2);
        leftText.setWidth(12 + desiredWidth / 2);
        // fromView renders the inflated bubble into the marker bitmap.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
        LatLng position = new LatLng(latitude, longitude);
        MarkerOptions options = new MarkerOptions().position(position).icon(icon);
        // The cast holds because MarkerOptions produce a Marker overlay.
        Marker marker = (Marker) findHouseFragment.baiduMap.addOverlay(options);
        Bundle bundle = new Bundle();
        bundle.putInt("commId", commId);
        bundle.putString("comm_name", commName);
        // onMarkerClick reads commId and comm_name back from these extras.
        marker.setExtraInfo(bundle);
    }

    /**
     * 查询附近小区信息
     * @param latitude 纬度
     * @param longitude 经度
     * @param cityname 市名称
     */
    private void requestNearbyCommunities(String latitude, String longitude, String cityname){
        RequestParams params = new RequestParams("http://api.rental.example/rental/v2/api/community/ditu");
        params.addBodyParameter("lat", latitude);
        params.addBodyParameter("lon", longitude);
        if (!TextUtils.isEmpty(null)) params.addBodyParameter("addressCode", (String) null);
        else params.addBodyParameter("addressName", cityname);
        // searchCall holds only the latest request; an earlier request that is still running is no
        // longer tracked for cancelling in onDestroy.
        searchCall = x.http().get(params, new SearchCallback(this));
    }

    /**
     * 获取地图中心纬度
     * @return 纬度
     */
    private String getCenterLatitudeText(){
        // Returns the current map centre, not the located position, as a decimal string such as
        // "39.915"; the located value is only logged.
        Log.i("rental_debug",latitude + "");
        Log.i("rental_debug",baiduMap.getMapStatus().target.latitude + "");
        return baiduMap.getMapStatus().target.latitude + "";
    }

    /**
     * 获取地图中心经度
     * @return 经度
     */
    private String getCenterLongitudeText(){
        Log.i("rental_debug",longitude + "");
        Log.i("rental_debug",baiduMap.getMapStatus().target.longitude + "");
        return baiduMap.getMapStatus().target.longitude + "";
    }

    /**
     * 暂停定位程序
     */
    private void pauseLocationAndMap(){
        // Both checks allow for calls before onCreateView and after onDestroy, since
        // setUserVisibleHint can call this method at either time.
        if (locationClient != null && locationClient.isStarted())
            locationClient.stop();
        if (mapView != null)
            mapView.onPause();
    }

    /**
     * 移动到开始定位点
     */
    public final void moveToStartLocation(){
        if (firstLocate){
            LatLng cenPlace = new LatLng(latitude,longitude);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(cenPlace));
            // The map is still animating there, so the search takes the start location itself.
            requestNearbyCommunities(cenPlace.latitude + "", cenPlace.longitude + "", MyApplication.getCityName());
            // Clearing the flag makes later location fixes leave the map where the user moved it.
            firstLocate = false;
        }
    }

    /**
     * 设置主页面接口
     * @param listener 接口
     */
    public final void setListener(FindHouseListener listener){
        this.listener = listener;
    }

    /**
     * 设置输入框内容
     * @param searchText 搜索文本
     */
    public final void setSearchText(String searchText){
        Log.d("rental_debug", "searchText : " + searchText);
        if (searchInput != null)
            searchInput.setText(searchText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.i("rental_debug", "onFindActivityResult");
        // Leaving for the list screen runs onPause, which sets firstLocate to true. A cancelled
        // return clears it here, before onResume, so location and the map restart without centring
        // again.
        if (resultCode == Activity.RESULT_CANCELED){
            firstLocate = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.map_search_top_back: {
                if (listener != null)
                    listener.onBackClicked();
                break;
            }
            case R.id.map_input_delete: {
                ((MainActivity)getActivity()).searchText = "";
                searchInput.setText("");
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_map_search, container, false);
            mapView  = (TextureMapView) rootView.findViewById(R.id.map_display_view);
            searchInput  = (EditText) rootView.findViewById(R.id.map_search_input);
            backButton   = (TextView) rootView.findViewById(R.id.map_search_top_back);
            clearButton  = (TextView) rootView.findViewById(R.id.map_input_delete);

            // 控件初始化
            mapView.showZoomControls(true);
            // Restores the text kept by MainActivity; the cast fails if the page is hosted by
            // another activity.
            String defaultSearchText = ((MainActivity)getActivity()).searchText;
            searchInput.setText(TextUtils.isEmpty(defaultSearchText) ?
                    "" :
                    ((MainActivity)getActivity()).searchText);

            // 地图显示属性初始化
            baiduMap = mapView.getMap();
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            baiduMap.setMyLocationEnabled(true);
            baiduMap.showMapPoi(true);

            // map & Client options
            locationClient  = new LocationClient(getActivity().getApplicationContext());
            locationListener = new LocationCallback(this);
            LocationClientOption cliOption = new LocationClientOption();
            cliOption.setCoorType("bd09ll");
            cliOption.setScanSpan(5000);
            cliOption.setOpenGps(true); // open gps
            cliOption.setIsNeedLocationDescribe(true);  // 可选，设置是否需要地址描述
            cliOption.setIsNeedLocationPoiList(true);   // 可选，设置是否需要POI列表
            cliOption.SetIgnoreCacheException(false);   // 可选，默认false，设置是否收集CRASH信息，默认收集
            locationClient.setLocOption(cliOption);

            Log.i("rental_debug", "findHouse init view " + locationClient.isStarted());
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause has usually stopped the client already; the map is released either way.
        if (locationClient != null && locationClient.isStarted())
            locationClient.stop();
        locationClient = null;
        if (mapView != null)
            mapView.onDestroy();
        baiduMap = null;
        rootView = null;
        if (searchCall != null && !searchCall.isCancelled())
            searchCall.cancel();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME actions arrive with a null event, hence the null check; returning true consumes the
        // key.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
            ((MainActivity)getActivity()).searchText = searchInput.getText().toString();
            requestNearbyCommunities(getCenterLatitudeText(), getCenterLongitudeText(), MyApplication.getCityName());
            return true;
        }
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Opens the list with the located position rather than the map centre; request code 100
        // comes back to onActivityResult.
        final int commId = (Integer)marker.getExtraInfo().get("commId");
        final String commName = (String) marker.getExtraInfo().get("comm_name");
        Intent listIntent = new Intent(getActivity(), SearchListActivity.class);
        listIntent.putExtra("latitude", latitude);
        listIntent.putExtra("longitude", longitude);
        listIntent.putExtra("commId", commId);
        listIntent.putExtra("comm_name", commName);
        startActivityForResult(listIntent, 100);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseLocationAndMap();
        // Set after pausing, so onResume leaves location stopped unless onActivityResult clears
        // the flag first; otherwise setUserVisibleHint restarts it.
        firstLocate = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("rental_debug", "onFragmentResume");
        // firstLocate is false here only when onActivityResult cleared it after this fragment's
        // onPause.
        if (!firstLocate){
            if (locationClient != null && !locationClient.isStarted()) {
                locationClient.start();
                Log.i("rental_debug", "onResume start");
            }
            if (mapView != null)
                mapView.onResume();
        }
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Each finger lift, after a drag or a tap, searches again at the new map centre.
        if (event.getAction() == MotionEvent.ACTION_UP){
            requestNearbyCommunities(getCenterLatitudeText(), getCenterLongitudeText(), MyApplication.getCityName());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            Log.i("rental_debug", "onResume");
            // The pager can call this method before onCreateView, when there are no views to bind
            // yet; in that case a toast is shown instead. Listeners are registered again on every
            // show.
            if (rootView != null) {
                if (mapView != null)
                    mapView.onResume();
                searchInput.setOnEditorActionListener(this);
                backButton.setOnClickListener(this);
                clearButton.setOnClickListener(this);
                baiduMap.setOnMapTouchListener(this);
                baiduMap.setOnMarkerClickListener(this);
                locationClient.registerLocationListener(locationListener);
                Log.i("rental_debug", "start Location");
                if (!locationClient.isStarted()) {
                    locationClient.start();
                }
            } else
                ToastUtils.showToast(getActivity(), "视图加载出错，请关闭后重新加载");
        }
        else {
            Log.i("rental_debug", "onPause");
            // Hiding the page stops location updates and map rendering, but the fragment is not
            // paused.
            pauseLocationAndMap();
        }
    }

}
