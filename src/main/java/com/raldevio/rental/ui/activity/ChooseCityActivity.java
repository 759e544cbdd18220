/*
 * City picker fed from a local "Cities" UserSession store. onCreate turns each stored
 * "name,pinyin" value into a SortModel with a section letter, sorts the list with PinyinComparator
 * and shows it in CityAdapter. The side bar and search box appear only when the store has cities.
 * filterData narrows the list from the search text, and a tap stores the city in MyApplication and
 * returns RESULT_OK.
 */
package com.raldevio.rental.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldevio.rental.R;
import com.raldevio.rental.application.MyApplication;
import com.raldevio.rental.model.SortModel;
import com.raldevio.rental.ui.adapter.CityAdapter;
import com.raldevio.rental.ui.base.ActivityStack;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.ui.widget.SideBar;
import com.raldevio.rental.utils.PinyinComparator;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.utils.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择城市界面
 * 
 */

@ContentView(R.layout.activity_choose_city)
public class ChooseCityActivity extends BaseActivity {

	@ViewInject(R.id.tv_current_city)
	private TextView currentCityText;

	@ViewInject(R.id.tv_top_title)
	private TextView titleText;

	@ViewInject(R.id.dialog)
	private TextView dialogText;

	@ViewInject(R.id.filter_edit)
	private EditText searchEdit;

	@ViewInject(R.id.country_lvcountry)
	ListView cityListView;

	@ViewInject(R.id.sidrbar)
	private SideBar sideBar;

	/**
	 * Injected from the same filter_edit view as searchEdit, so both fields point at one EditText.
	 */
	@ViewInject(R.id.filter_edit)
	private EditText filterEdit;

	CityAdapter adapter;

	PinyinComparator pinyinComparator;

	/**
	 * Each entry is one cached value split on commas: index 0 is the city name and index 1 its
	 * pinyin.
	 */
	List<String[]> rawCities;

	private UserSession cityCache;

	List<SortModel> sortModels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pinyinComparator = new PinyinComparator();

		cityCache = new UserSession(this, "Cities");

		sideBar.setTextView(dialogText);
		
		titleText.setText("选择城市");
		currentCityText.setText(MyApplication.getCityName());

		int count = cityCache.getInt("count");
		Log.i("applog", "count = " + count);
		cityCache.sync();

		if (count > 0) {
			Object[] rawItems = cityCache.getValues();
			rawCities = new ArrayList<String[]>();
			for (Object item : rawItems) {
				// A value with no comma gives a one-element array, and buildSortModels then fails
				// when it reads index 1.
				String[] parts = ((String) item).split(",");
				rawCities.add(parts);
			}
			cityCache.setCount(count);

			sortModels = buildSortModels(rawCities);
			
			sideBar.setVisibility(View.VISIBLE);
			searchEdit.setVisibility(View.VISIBLE);

			Collections.sort(sortModels, pinyinComparator);// 根据a-z进行排序源数据

			// 设置适配器
			adapter = new CityAdapter(this, sortModels);
			cityListView.setAdapter(adapter);
		} else {
			// In this branch adapter and sortModels stay null.
			sideBar.setVisibility(View.GONE);
			searchEdit.setVisibility(View.GONE);
			
			ToastUtils.showToast(this, "没有获取到城市数据，请检查网络后重新打开软件");
		}

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBarListener(this));

		filterEdit.addTextChangedListener(new SearchWatcher(this));
	}

	/**
	 * The chosen name becomes MyApplication's city, which RoomPageParams reads when it is
	 * constructed.
	 */
	@Event(type = AdapterView.OnItemClickListener.class, value = R.id.country_lvcountry)
	private void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 这里要利用adapter.getItem(position)来获取当前position所对应的对象
		MyApplication.setCityName(((SortModel) adapter.getItem(position))
				.getName());
		// 返回结果并关闭界面
		Intent intent = new Intent();
		// The caller gets RESULT_OK with extra "result" set to "city"; the name itself travels
		// through MyApplication, not the intent.
		intent.putExtra("result", "city");
		setResult(RESULT_OK, intent);
		ActivityStack.getInstance();
		ActivityStack.finishActivity(this);
	}

	@Event(value = R.id.btn_top_back)
	private void back(View view) {
		setResult(RESULT_CANCELED);
		ActivityStack.getInstance();
		ActivityStack.finishActivity(ChooseCityActivity.class);
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	// 按名称或拼音前缀过滤城市列表，并刷新列表
	static void filterData(ChooseCityActivity activity, String filterStr) {
		List<SortModel> filterList = new ArrayList<SortModel>();

		// Empty text shows the full list again; it is the same sortModels instance, so the sort
		// below reorders it in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterList = activity.sortModels;
		} else {
			filterList.clear();
			for (SortModel sortModel : activity.sortModels) {
				String name = sortModel.getName();
				String pinyin = sortModel.getPinyin();
				Log.i("applog", "sourceDateList size "
						+ activity.sortModels.size() + " mListData size "
						+ activity.rawCities.size() + "name = " + name
						+ " pinyin = " + pinyin);
				// A city stays if filterStr appears anywhere in its name or begins its pinyin,
				// ignoring case. For example, pinyin "abcd" stays for "AB" but not for "bc".
				if (name.indexOf(filterStr) == -1
						&& !pinyin.toLowerCase().startsWith(
								filterStr.toLowerCase())) {
					continue;
				}
				filterList.add(sortModel);
			}
		}

		Collections.sort(filterList, activity.pinyinComparator);
		activity.adapter.updateListView(filterList);
	}

	/**
	 * Builds one SortModel per raw pair, taking the section letter from the first pinyin
	 * character.
	 */
	private static List<SortModel> buildSortModels(List<String[]> rawItems) {
		List<SortModel> sortList = new ArrayList<SortModel>();

		for (int i = 0; i < rawItems.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(rawItems.get(i)[0]);
			sortModel.setPinyin(rawItems.get(i)[1]);

			String pinyin = rawItems.get(i)[1];
			String sortLetters = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortLetters.matches("[A-Z]")) {
				sortModel.setSortLetters(sortLetters.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			sortList.add(sortModel);
		}

		return sortList;
	}

}
