/*
 * Shows the logged-in user's cart as a pull-to-refresh list, with an edit mode for checking items
 * and deleting them on the server. Login is read from the "mobile" entry of UserSession: without
 * it only the login hint is shown and nothing loads. The loader, the HTTP callbacks and the list
 * and retry listeners built here each receive this fragment, and the static helpers give them
 * access to its private state and view switching. The root view is inflated once and reused, and
 * it is detached from its old parent on each onCreateView.
 */
package com.raldevio.rental.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldevio.rental.R;
import com.raldevio.rental.model.CheckList;
import com.raldevio.rental.ui.adapter.CheckedListAdapter;
import com.raldevio.rental.ui.fragment.base.SuperFragment;
import com.raldevio.rental.ui.loader.PageLoader;
import com.raldevio.rental.ui.view.ErrorHintView;
import com.raldevio.rental.utils.StringUtils;
import com.raldevio.rental.utils.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 购物车Fragment (包含列表操作，登录处理)
 */
public class CheckedListFragment extends SuperFragment implements View.OnClickListener {

    private View rootView;

    // Utils
    UserSession session;                           // 用户Session工具
    private ErrorHintView hintView;                         // 提示视图

    // Views
    LinearLayout container;                                 // 填充容器
    PullToRefreshListView listView;                         // 列表视图
    private TextView cancelButton;                          // 取消
    private TextView deleteButton;                          // 编辑、完成

    // Adapter
    CheckedListAdapter adapter;                             // 列表数据适配

    // Task & Call
    private Callback.Cancelable removeCall;                                    // 请求Task
    /**
     * Kept so that onDestroy can cancel a page request that is still running.
     */
    Callback.Cancelable pageCall;                                    // 分页请求Task
    /**
     * Starts at page 0; each loadPage builds the next loader from getPage() + 1.
     */
    PageLoader pageLoader = new LoadPageTask(this, 0, false);        // 当前分页加载

    // Variables
    int page = 1;                                                         // 当前列表页
    Gson gson = new Gson();
    List<CheckList> cartItems = new ArrayList<>();          // 当前列表数据集
    /**
     * Cleared by resetLoading.
     */
    boolean loading = false;                                              // 分页加载锁
    /**
     * A public copy of the edit state, kept equal to inEditMode by onClick.
     */
    public boolean editing = false;                                       // 是否编辑

    // Local
    private Boolean inEditMode = false;
    /**
     * Reset to false when the delete button is pressed, then set by deleteCheckedItems if any item
     * is checked.
     */
    private Boolean hasSelection = false;

    /**
     * Called from both onCreateView and onStart, so each call replaces the three list listeners
     * with new instances.
     */
    private void bindListeners() {
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));
    }


    /**
     * 显示不同状态视图
     * @param state 1 显示列表, 4 加载中, 2/3/5 显示带重试的提示 (5 用于列表为空)
     */
    private void showState(int state) {
        // Both views are hidden first, so each state shows only what its own case turns back on; a
        // state with no case leaves both hidden.
        hintView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        switch (state) {
            case 1:
                hintView.stopAndHide();
                listView.setVisibility(View.VISIBLE);
                break;
            case 2:
                hintView.stopAndHide();
                hintView.showWifiFailure(new ErrorRetryListener(this));
                break;
            case 3:
                hintView.stopAndHide();
                hintView.showNoOrder(new EmptyRetryListener(this));
                break;
            case 4:
                hintView.showLoading();
                break;
            case 5:
                hintView.stopAndHide();
                hintView.showNoOrder(new LoadFailRetryListener(this));
                break;
        }
    }

    // 重置加载标记
    static void resetLoading(CheckedListFragment fragment) {
        fragment.loading = false;
    }

    static void changeState(CheckedListFragment fragment, int state) {
        fragment.showState(state);
    }

    // 从列表中移除已删除的项, 列表为空时显示空提示
    static void removeDeletedItems(CheckedListFragment fragment, Map<Integer, CheckList> deleted) {
        // deleteCheckedItems numbers the entries 0 to n-1, so looping over get(i) for i below size
        // visits every entry. The adapter is set again after each removal so that the list
        // redraws.
        if (deleted != null) {
            for (int i = 0; i < deleted.size(); i++) {
                if (deleted.get(i) != null) {
                    fragment.cartItems.remove(deleted.get(i));
                    fragment.listView.setAdapter(fragment.adapter);
                }
            }
            // Once the last item is gone, state 5 shows the no-order hint, whose retry uses
            // LoadFailRetryListener.
            if (fragment.cartItems.size() == 0) {
                fragment.showState(5);
            }
        }
    }

    static void reload(CheckedListFragment fragment, boolean refresh) {
        fragment.loadPage(refresh);
    }

    // 清除选中item
    private void deleteCheckedItems(Map<Integer, Boolean> map) {
        StringBuilder sb = new StringBuilder();

        // Example: with checks {0:true, 2:false, 3:true} over items with ids 11, 12, 13 and 14,
        // cartMap becomes {0:item 11, 1:item 14} and cartId becomes "11,14".
        int length = adapter.getCount();
        Map<Integer, CheckList> cartMap = new HashMap<>();
        int key = 0;
        for (int i = 0; i < length; i++) {
            // A missing entry and false both mean unchecked.
            if (map.get(i) != null && map.get(i)) {
                CheckList c = (CheckList) adapter.getItem(i);
                Log.i("rental_debug", c.toString());
                cartMap.put(key++, c); // 选中项从0开始重新编号
                hasSelection = true;    // 更新选项状态
            }
        }

        // Joins the ids with commas; the first id is written without a leading comma.
        for (int i = 0; i < cartMap.size(); i++) {
            if (i == 0){
                sb.append(cartMap.get(i).getId());
                continue;
            }
            sb.append("," + cartMap.get(i).getId());
        }

        // onClick clears hasSelection just before calling this method, so it reflects only the
        // checks read in this pass.
        if (hasSelection) {
            // 获取用户数据
            session = new UserSession(getActivity());
            Map userSessionMaps = session.getUserInfo();
            String uid = (String) userSessionMaps.get("uid");
            Log.i("rental_debug", "uid" + uid + " cartId = " + sb.toString());

            //发送请求
            RequestParams cartParams = new RequestParams("http://api.rental.example/rental/v2/api/cart/removeCart");
            cartParams.addBodyParameter("tenantId", uid);
            cartParams.addBodyParameter("cartId", sb.toString());
            // RemoveCartCallback receives cartMap, which is keyed 0 to n-1, the same shape that
            // removeDeletedItems walks.
            removeCall = x.http().get(cartParams, new RemoveCartCallback(this, cartMap));
        } else {  // 未选中任何选项: 取消操作
            // With nothing checked no request is sent; the list only redraws with the checkboxes
            // hidden.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the current loader instead of reusing it; refresh is passed through unchanged.
     */
    private void loadPage(boolean refresh) {
        pageLoader = new LoadPageTask(this, pageLoader.getPage() + 1, refresh);
        pageLoader.execute();
    }

    // 请求购物车分页数据
    static void requestCartPage(CheckedListFragment fragment, boolean refresh) {
        // Requests ten items per page for the uid stored in the session. The refresh flag goes to
        // PagedCartCallback, and the call is kept in pageCall so that it can be cancelled.
        RequestParams params = new RequestParams("http://api.rental.example/rental/v2/api/cart/pagedCart");
        fragment.session = new UserSession(fragment.getActivity());
        params.addBodyParameter("tenantId", fragment.session.getUserInfo().get("uid"));
        params.addBodyParameter("page", "" + fragment.page);
        params.addBodyParameter("size", "10");
        fragment.pageCall = x.http().get(params, new PagedCartCallback(fragment, refresh));
    }


    /**********************************************************************************************
     * callbacks & listeners
     **********************************************************************************************/
    @Override
    public void onClick(View v) {
        // The delete button toggles between two modes: the first press shows the checkboxes and
        // the cancel button, and the second press ("完成") deletes the checked items.
        switch (v.getId()) {
            case R.id.delete: {
                if (inEditMode) {   // 进入删除操作
                    deleteButton.setText("删除");
                    inEditMode = false;
                    editing = false;
                    hasSelection = false;
                    cancelButton.setVisibility(View.GONE);

                    adapter.hideCheckBoxes();
                    Log.i("rental_debug", "isCheckMap = " + adapter.getCheckMap().toString());
                    deleteCheckedItems(adapter.getCheckMap());
                } else {    // 进入编辑操作, SHOW OPTIONS.
                    cancelButton.setVisibility(View.VISIBLE);
                    deleteButton.setText("完成");
                    editing = true;
                    inEditMode = true;

                    adapter.showCheckBoxes();
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.cancel: { //取消当前操作, 还原状态
                cancelButton.setVisibility(View.GONE);
                deleteButton.setText("删除");
                editing = false;
                inEditMode = false;
                adapter.hideCheckBoxes();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The session is read on every call, but the login check below runs only when the view is
        // first inflated.
        session = new UserSession(getActivity());
        Map userSessionMaps = session.getUserInfo();
        String mobile = (String) userSessionMaps.get("mobile");

        // The view and its adapter are built once and reused when the pager creates this page
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_checked_list, container, false);
            hintView = (ErrorHintView) rootView.findViewById(R.id.hintView);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.checked_list_view);
            cancelButton = (TextView) rootView.findViewById(R.id.cancel);
            deleteButton = (TextView) rootView.findViewById(R.id.delete);
            adapter = new CheckedListAdapter(getActivity(), this, cartItems);
            listView.setAdapter(adapter);
            TextView loginButton = (TextView) rootView.findViewById(R.id.load_retry);

            // 检查登录状态, 如果没有登录, 直接显示登录提示, 否则进行页面初始化
            if (StringUtils.isNotEmpty(mobile)) {
                RelativeLayout loginHint = (RelativeLayout) rootView.findViewById(R.id.checked_login_main);
                loginHint.setVisibility(View.GONE);

                // 初始化数据
                cancelButton.setOnClickListener(this);
                deleteButton.setOnClickListener(this);
                showState(4);
                loadPage(true);
                bindListeners();
            } else {
                // While logged out, only the login button is bound. Data loading and the list
                // listeners wait until onStart finds a mobile number.
                loginButton.setOnClickListener(new RetryClickListener(this));  // Bind Listener for LoginButton
            }
        }

        // A view can have only one parent, so the reused root is removed from its old container
        // before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancels requests that are still running, so their callbacks do not run against a
        // destroyed fragment.
        if (removeCall != null && !removeCall.isCancelled()) removeCall.cancel();
        if (pageCall != null && !pageCall.isCancelled()) pageCall.cancel();
        adapter.release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStart also calls loadPage(true), so a start followed by a resume starts two loads.
        // Logged out, the login prompt stays and nothing is loaded (as in onStart).
        if (!StringUtils.isNotEmpty(session.getUserInfo().get("mobile"))) return;
        loadPage(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 检查登录状态, 如果已经登录, 隐藏登录提示并加载数据
        Map userSessionMaps = this.session.getUserInfo();
        String mobile = (String) userSessionMaps.get("mobile");
        if (!StringUtils.isNotEmpty(mobile)) return;
        // Login is checked again on every start, so coming back with a session hides the hint and
        // loads the list.
        RelativeLayout loginHint = (RelativeLayout) rootView.findViewById(R.id.checked_login_main);
        loginHint.setVisibility(View.GONE);

        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        loadPage(true);
        listView.setAdapter(adapter);
        showState(4);
        bindListeners();
    }

}
