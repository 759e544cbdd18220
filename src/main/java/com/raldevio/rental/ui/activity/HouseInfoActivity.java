/*
 * Shows one rental room's details. onCreate reads the room id from the launching intent and starts
 * a GET for the room. The static helpers showRoomInfo, initBanner and initLocation each take the
 * activity as an argument and fill its views, picture carousel, map marker and location client
 * from the fields room, roomPictures and community. initBanner reads the pictures that
 * showRoomInfo stores, so it must run after it. A single onClick handles every button, and the
 * lifecycle methods pass pause, resume and destroy to the map view, stop or restart location
 * updates, and cancel dialogs and pending requests.
 */
package com.raldevio.rental.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.raldevio.rental.R;
import com.raldevio.rental.model.Community;
import com.raldevio.rental.model.Room;
import com.raldevio.rental.model.RoomDevice;
import com.raldevio.rental.model.RoomPicture;
import com.raldevio.rental.ui.base.ActivityStack;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.ui.base.BaseHandler;
import com.raldevio.rental.ui.view.ErrorHintView;
import com.raldevio.rental.ui.view.ViewFactory;
import com.raldevio.rental.ui.view.pager.CycleViewPager;
import com.raldevio.rental.utils.PriceUtils;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 房源详细信息页面
 */
@ContentView(R.layout.activity_house_info)
public class HouseInfoActivity extends BaseActivity {

	/**
	 * 自定义页面标题
	 */
	@ViewInject(R.id.tv_top_title)
	private TextView topTitle;

	/**
	 * 自定义百度地图MapView
	 */
	@ViewInject(R.id.map_View)
	private TextureMapView mapView;

	/**
	 * 地图子控件对象
	 */
	private View mapChildView;

	/**
	 * BaiduMap对象
	 */
	BaiduMap baiduMap;

	/**
	 * 用户信息
	 */
	private UserSession userPrefs;

	/**
	 * 房源详细信息
	 */
	@ViewInject(R.id.room_name)
	TextView roomNameView;

	/**
	 * Shows the room's address, not its name; showRoomInfo writes an empty string when the address
	 * is null.
	 */
	@ViewInject(R.id.room_name_map)
	TextView roomNameMapView;

	@ViewInject(R.id.price)
	TextView priceView;

	@ViewInject(R.id.size)
	TextView sizeView;

	@ViewInject(R.id.floor)
	TextView floorView;

	@ViewInject(R.id.kind)
	TextView kindView;

	@ViewInject(R.id.orient)
	TextView orientView;

	/**
	 * 房源配置RoomDevices
	 */
	@ViewInject(R.id.house_config_0)
	TextView bedConfigView; // 床

	@ViewInject(R.id.house_config_1)
	TextView wardrobeConfigView; // 衣柜

	@ViewInject(R.id.house_config_2)
	TextView airConditionerView; // 空调

	@ViewInject(R.id.house_config_3)
	TextView tvConfigView; // tv

	@ViewInject(R.id.house_config_4)
	TextView gasRangeView; // 燃气灶

	@ViewInject(R.id.house_config_5)
	TextView microwaveView; // 微波炉

	@ViewInject(R.id.house_config_6)
	TextView refrigeratorView; // 冰箱

	@ViewInject(R.id.house_config_7)
	TextView showerView; // 热水器

	@ViewInject(R.id.house_config_8)
	TextView washerView; // 洗衣机

	/**
	 * 出租状态
	 */
	@ViewInject(R.id.house_info_val_5)
	TextView rentStatusView;

	/**
	 * 小区地址
	 */
	@ViewInject(R.id.house_info_val_6)
	TextView addressView;

	/**
	 * 分享按钮
	 */
	@ViewInject(R.id.house_top_share)
	TextView shareView;

	/**
	 * 房源id
	 */
	@ViewInject(R.id.house_info_val_4)
	TextView roomIdView;

	/**
	 * 详情滚动区域
	 */
	@ViewInject(R.id.main_view_scroll)
	ScrollView scrollView;

	/**
	 * 底部按钮区域
	 */
	@ViewInject(R.id.buttom_button)
	LinearLayout bottomButtonLayout;

	/**
	 * 房源图片轮播
	 */
	CycleViewPager cycleViewPager;

	/**
	 * 图片轮播的Banner
	 */
	List<ImageView> bannerViews = new ArrayList<ImageView>();

	/**
	 * 页面数据加载错误提示错误
	 */
	@ViewInject(R.id.hintView)
	ErrorHintView errorHintView;

	/**
	 * 微信api
	 */
	IWXAPI wxApi;
	/**
	 * 微信分享消息
	 */
	WXMediaMessage shareMessage;

	/**
	 * 小区信息
	 */
	Community community;

	/**
	 * 房间实体类
	 */
	Room room;

	/**
	 * 房源图片资料
	 */
	List<RoomPicture> roomPictures;

	/**
	 * 房源配置信息
	 */
	UserSession roomDevicePrefs;

	/**
	 * 百度地图 - 定位客户端
	 */
	LocationClient locationClient = null;

	/**
	 * 百度地图 - 定位监听器
	 */
	BDLocationListener locationListener = null;

	/**
	 * 百度地图定位
	 */
	BDLocation location;
	/**
	 * Gson
	 */
	Gson gson = new Gson();

	/**
	 * 异步请求
	 */
	private Callback.Cancelable detailRequest; // 房源详情请求
	/**
	 * Kept so onDestroy can cancel the favourite request if it is still running; each favourite
	 * tap replaces it.
	 */
	private Callback.Cancelable favoriteRequest; // 加入收藏请求
	/**
	 * The contract status query sent by the pay button; onDestroy cancels it if it is still
	 * pending.
	 */
	private Callback.Cancelable payRequest; // 查询房源合同状态

	/**
	 * 消息
	 */
	BaseHandler handler = new ActivityHandler(this);

	/**
	 * Room id from the intent's "roomId" extra; it builds the detail URL and is sent as roomId by
	 * the pay button.
	 */
	private String roomId;

	/**
	 * A new share chooser is built on each share tap, and onDestroy cancels it if it is still
	 * showing.
	 */
	AlertDialog shareDialog;

	/**
	 * 按钮点击事件
	 * 
	 * @param view
	 *            所操作的按钮对象
	 */
	@Event(value = { R.id.btn_top_back, R.id.btn_house_pay, R.id.btn_contact_manager, R.id.btn_add_favorite, R.id.house_top_share, R.id.btn_navigation })
	private void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.btn_top_back:
			// 关闭当前页面
			ActivityStack.getInstance();
			// Closes this instance through the shared activity stack rather than calling finish()
			// directly.
			ActivityStack.finishActivity(HouseInfoActivity.this);
			break;
		case R.id.house_top_share:
			// The dialog is shown before setContentView, so the custom layout replaces the alert's
			// default content; the share buttons can only be found after that call.
			shareDialog = new AlertDialog.Builder(view.getContext()).create();
			shareDialog.show();
			shareDialog.setContentView(R.layout.dialog_choose_shared);

			Button friendButton = (Button) shareDialog.findViewById(R.id.btn_friend_shared_1);
			Button momentsButton = (Button) shareDialog.findViewById(R.id.btn_friend_shared_2);
			friendButton.setOnClickListener(new ShareWechatClickListener(this));
			momentsButton.setOnClickListener(new ShareMomentsClickListener(this));
			break;

		// 百度地图
		case R.id.btn_navigation:
			// Navigation work is passed to the handler as message code 2 instead of running here.
			handler.sendEmptyMessage(2);

			break;
		// 收藏房源
		case R.id.btn_add_favorite:
			// The uid comes from the stored user-info map; an empty or missing value means the
			// user is not logged in.
			String uid = userPrefs.getUserInfo().get("uid");

			if (!TextUtils.isEmpty(uid)) {
				RequestParams favoriteParams = new RequestParams("http://api.rental.example/rental/v2/api/cart/joinCart");
				favoriteParams.addBodyParameter("tenantId", uid);
				// Uses the id of the loaded room, so this tap depends on the detail response
				// having set room first.
				favoriteParams.addBodyParameter("roomId", room.getId());
				favoriteRequest = x.http().get(favoriteParams, new FavoriteCallback(this));
			} else {
				intent = new Intent();
				intent.setClass(HouseInfoActivity.this, LoginActivity.class);
				// Request code 100 is the same one the pay button uses for login.
				startActivityForResult(intent, 100);
			}
			break;
		// 联系管家
		case R.id.btn_contact_manager:
			// ACTION_CALL dials immediately, so CALL_PHONE must be granted before startActivity.
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
			if (ActivityCompat.checkSelfPermission(HouseInfoActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
				startActivity(callIntent);
			} else {
				// When the permission is not granted, only the prompt appears, with request code
				// 1; this tap places no call.
				ActivityCompat.requestPermissions(HouseInfoActivity.this, new String[] { Manifest.permission.CALL_PHONE }, 1);
			}

			break;
		// 线上支付租金
		case R.id.btn_house_pay:
			// Reads uid through getString, not through the user-info map the favourite button
			// uses; an empty value sends the user to login and returns before any dialog or
			// request.
			if(TextUtils.isEmpty(userPrefs.getString("uid"))){
				startActivityForResult(new Intent(HouseInfoActivity.this, LoginActivity.class), 100);
				return;
			}
			// The progress dialog stays up while the status request runs, and onDestroy cancels it
			// if it is still showing.
			progressDialog = createProgressDialog(HouseInfoActivity.this, "正在跳转...");
			progressDialog.show();
			RequestParams statusParams = new RequestParams("http://api.rental.example/rental/v2/api/contract/statusList");
			statusParams.addBodyParameter("tenantId", userPrefs.getString("uid"));
			// Sends the id from the intent rather than room.getId(), so this does not need the
			// details to have loaded.
			statusParams.addBodyParameter("roomId", roomId + "");
			payRequest = x.http().get(statusParams, new PayStatusCallback(this));
			break;
		}
	}

	/**
	 * Shared by the pay flow and onDestroy; it stays null until the pay button is tapped with a
	 * uid present.
	 */
	ProgressDialog progressDialog;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 页面初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent() != null) {
			// A missing extra leaves roomId null, which the emptiness check below treats like an
			// empty id.
			roomId = getIntent().getStringExtra("roomId");
		}

		// 设置标题
		topTitle.setText("房源详情");

		// 禁用缩放控件
		mapView.showZoomControls(false);

		// 获取地图子控件对象
		mapChildView = mapView.getChildAt(0);

		// 获得地图对象
		baiduMap = mapView.getMap();

		userPrefs = new UserSession(this);

		// A second UserSession over the "RoomDevices" store; showRoomInfo uses it to turn the
		// room's device list into names.
		roomDevicePrefs = new UserSession(this, "RoomDevices");

		// 地图触摸事件
		mapChildView.setOnTouchListener(new MapTouchListener(this));

		// Hidden at start so the details area is what shows while the request runs.
		errorHintView.setVisibility(View.GONE);
		errorHintView.stopAndHide();

		if (!TextUtils.isEmpty(roomId)) {
			// 获取房源详情请求地址
			String url = "http://api.rental.example/rental/v2/api/room/" + roomId;
			RequestParams requestParams = new RequestParams(url);
			// The handle is kept so onDestroy can cancel the request if the page closes first.
			detailRequest = x.http().get(requestParams, new DetailCallback(this));
		} else {
			// Without an id no request is made, so the page keeps its empty views.
			ToastUtils.showToast(this, "获取房源详情失败，请重试！");
		}
	}

	@Override
	protected void onDestroy() {
		if (mapView != null) {
			// The TextureMapView must receive the activity's lifecycle calls; destroy releases its
			// map resources.
			mapView.onDestroy();
		}
		// Only the reference is dropped here; onPause has already stopped location updates if the
		// client existed.
		locationClient = null;

		// Open dialogs are cancelled before the window goes away.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.cancel();
		}

		// Any request still running is cancelled; a null handle means that request was never sent.
		if (favoriteRequest != null && !favoriteRequest.isCancelled()) {
			favoriteRequest.cancel();
		}
		if (payRequest != null && !payRequest.isCancelled()) {
			payRequest.cancel();
		}

		if (detailRequest != null && !detailRequest.isCancelled()) {
			detailRequest.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}

		// Location stops while the page is hidden and restarts in onResume. Before initLocation
		// runs, locationClient is null and this step is skipped.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}

		// Restarts only a client that initLocation has created and onPause stopped.
		if (locationClient != null && !locationClient.isStarted()) {
			locationClient.start();
		}

	}

	/**
	 * 在传入字符串后追加当前时间戳
	 */
	static String appendTimestamp(String text) {
		// For text "a" at a clock reading of 1234 ms, the result is "a1234".
		return text + System.currentTimeMillis();
	}

	/**
	 * 显示房源详细信息，并在地图上标记小区位置
	 */
	static void showRoomInfo(HouseInfoActivity activity) {
		// Reads and writes the activity's fields directly and needs activity.room to be non-null;
		// these plain room fields are set even when the community check below fails.
		activity.roomIdView.setText(String.valueOf(activity.room.getId()));
		activity.rentStatusView.setText(activity.room.getRentStatus());
		activity.roomNameMapView.setText(activity.room.getAddress() == null ? "" : activity.room.getAddress());
		// The price goes through Double.valueOf before PriceUtils formats it.
		activity.priceView.setText(PriceUtils.format(Double.valueOf(activity.room.getPrice())));
		activity.sizeView.setText(String.valueOf(activity.room.getSize()) + "㎡");
		activity.kindView.setText(activity.room.getOccupancy() == null ? "" : activity.room.getOccupancy());
		activity.floorView.setText(activity.room.getFloor() == null ? "" : activity.room.getFloor());
		activity.orientView.setText(activity.room.getOrient() == null ? "" : activity.room.getOrient());
		Community community = activity.room.getCommunity();
		// With no community, the title, address, device labels, pictures and map are all left
		// untouched.
		if (community == null) {
			ToastUtils.showToast(activity, "获取房源详情失败，请重试！");
		} else {
			activity.community = community;
			String roomTitle;
			// The room name is used only when the community has a name; otherwise the title starts
			// empty and may hold only the layout counts.
			if (!TextUtils.isEmpty(community.getName())) {
				roomTitle = "" + activity.room.getName();
			} else {
				roomTitle = "";
			}
			List roomDevices = activity.room.getRoomDevices();
			// 配置名称与roomDevices按下标一一对应
			List<String> deviceNames = activity.roomDevicePrefs.getDeviceNames(roomDevices);
			// Because names match roomDevices by index, index advances for every name, including
			// names no case handles, so roomDevices.get(index) reads the device that produced the
			// name.
			if (deviceNames.size() > 0) {
				String roomCount = "";
				String hallCount = "";
				String toiletCount = "";
				String kitchenCount = "";
				int index = 0;
				for (String deviceName : deviceNames) {
					switch (deviceName) {
					// Appliance names only restyle their label; a name that appears twice restyles
					// it again with the same result.
					case "床":
						activity.setLabelDrawable(activity.bedConfigView, R.drawable.details_page_bed);
						break;
					case "衣柜":
						activity.setLabelDrawable(activity.wardrobeConfigView, R.drawable.details_page_wardrobe);
						break;
					case "空调":
						activity.setLabelDrawable(activity.airConditionerView, R.drawable.details_page_air_conditioning);
						break;
					case "电视":
						activity.setLabelDrawable(activity.tvConfigView, R.drawable.details_page_tv);
						break;
					case "燃气灶":
						activity.setLabelDrawable(activity.gasRangeView, R.drawable.details_page_gas_ranges);
						break;
					case "微波炉":
						activity.setLabelDrawable(activity.microwaveView, R.drawable.details_page_microwave_oven);
						break;
					case "冰箱":
						activity.setLabelDrawable(activity.refrigeratorView, R.drawable.details_page_refrigerator);
						break;
					case "热水器":
						activity.setLabelDrawable(activity.showerView, R.drawable.details_page_shower);
						break;
					case "洗衣机":
						activity.setLabelDrawable(activity.washerView, R.drawable.details_page_washer);
						break;
					case "室":
						// Layout entries use the device's amount: amounts 2 for 室 and 1 for 厅 give
						// "2室" and "1厅"; a repeated name keeps the last amount.
						roomCount = ((RoomDevice) roomDevices.get(index)).getAmount() + "室";
						break;
					case "厅":
						hallCount = ((RoomDevice) roomDevices.get(index)).getAmount() + "厅";
						break;
					case "卫":
						toiletCount = ((RoomDevice) roomDevices.get(index)).getAmount() + "卫";
						break;
					case "厨":
						kitchenCount = ((RoomDevice) roomDevices.get(index)).getAmount() + "厨";
						break;
					default:
						break;
					}
					index++;
				}
				// Counts join in a fixed order after a space: name "A" with 2室, 1厅, 1卫 and no 厨
				// gives "A 2室1厅1卫". When no names come back, the title is only the name.
				roomTitle = roomTitle + " " + roomCount + hallCount + toiletCount + kitchenCount;
			}
			// Every "." in the title becomes "·", so a name "A.1" shows as "A·1".
			activity.roomNameView.setText(roomTitle.replace(".", "·"));
			activity.addressView.setText(community.getAddress() == null ? "" : community.getAddress());
			// Stored for initBanner, which must run after this method to see the pictures.
			activity.roomPictures = activity.room.getRoomPictures();
			activity.baiduMap.setMapType(1);
			// The map is centred on the community's latitude and longitude, and a location marker
			// is added there.
			LatLng point = new LatLng(community.getLatitude(), community.getLongitude());
			activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_page_location);
			MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
			activity.baiduMap.addOverlay(option);
		}
	}

	/**
	 * 初始化房源图片轮播
	 */
	static void initBanner(HouseInfoActivity activity) {
		// The carousel is a fragment in the layout, found through the platform fragment manager.
		activity.cycleViewPager = (CycleViewPager) activity.getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		// For pictures P0, P1 and P2 the list becomes P2, P0, P1, P2, P0; the copies at each end
		// let the pager loop past the last or first picture.
		if (activity.roomPictures != null && activity.roomPictures.size() > 0) {
			// 首尾各多加一张图片，用于循环轮播
			activity.bannerViews.add(ViewFactory.getImageView(activity.getApplicationContext(),
					activity.roomPictures.get(activity.roomPictures.size() - 1).getUrl()));
			for (int i = 0; i < activity.roomPictures.size(); i++) {
				activity.bannerViews.add(ViewFactory.getImageView(activity.getApplicationContext(),
						activity.roomPictures.get(i).getUrl()));
			}
			activity.bannerViews.add(ViewFactory.getImageView(activity.getApplicationContext(), activity.roomPictures.get(0).getUrl()));
			activity.cycleViewPager.setCycle(true);
		} else {
			// With no pictures, one placeholder from view_banner is shown and cycling is turned
			// off.
			activity.bannerViews.add((ImageView) LayoutInflater.from(activity.getApplicationContext())
					.inflate(R.layout.view_banner, null));
			activity.cycleViewPager.setCycle(false);
		}
		// Data is set with start position 0 before the pager is started and its indicator shown.
		activity.cycleViewPager.setData(activity.bannerViews, new BannerCycleListener(activity), 0);
		activity.cycleViewPager.start();
		activity.cycleViewPager.showIndicator();
		activity.cycleViewPager.refresh();
	}

	/**
	 * 初始化百度定位
	 */
	static void initLocation(HouseInfoActivity activity) {
		// The listener is registered before the options are set and the client started, so the
		// first fix reaches it.
		activity.locationListener = new RoomLocationListener(activity);
		activity.locationClient = new LocationClient(activity.getApplicationContext());
		activity.locationClient.registerLocationListener(activity.locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// Asks for address, description and POI list on top of the position, with GPS allowed.
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		activity.locationClient.setLocOption(option);
		// From here on locationClient is non-null, which is what onPause and onResume check.
		if (!activity.locationClient.isStarted()) {
			activity.locationClient.start();
		}
	}

	/**
	 * Marks a device as present. setCompoundDrawables uses the drawable's own bounds, so they are
	 * set to its minimum size first or it would not show; the background is then cleared and the
	 * text recoloured.
	 */
	private void setLabelDrawable(TextView label, int drawableId) {
		Drawable drawable = ContextCompat.getDrawable(this, drawableId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		label.setCompoundDrawables(drawable, null, null, null);
		label.setBackgroundResource(0);
		label.setTextColor(ContextCompat.getColor(this, R.color.room_configure_label));

	}

}
