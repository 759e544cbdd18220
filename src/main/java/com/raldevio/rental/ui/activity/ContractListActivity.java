/*
 * Lists the logged-in tenant's contracts ten per page in a pull-to-refresh list, and opens a
 * contract's preview or sign screen when a row is tapped. Each load builds a fresh PageLoader and
 * stores it in loader. A clear load starts at page 1 and empties the list, while a load-more asks
 * for the page after the current one. requestContracts reads the page number from that field, and
 * the reply comes back into the loader's onSuccess or onFailure, which fill contracts and switch
 * the view state. Pull-down, reaching the last row, onCreate and onResume start loads; a tap
 * fetches the contract's details and picks the next screen from its sign fields.
 */
package com.raldevio.rental.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldevio.rental.R;
import com.raldevio.rental.model.Contract;
import com.raldevio.rental.model.JsonResult;
import com.raldevio.rental.ui.adapter.ContractAdapter;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.ui.view.ErrorHintView;
import com.raldevio.rental.ui.view.RetryListener;
import com.raldevio.rental.ui.loader.LoaderCallback;
import com.raldevio.rental.ui.loader.PageLoader;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.utils.UserSession;
import com.raldevio.rental.ui.base.ActivityStack;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_contract_list)
public class ContractListActivity extends BaseActivity {

    @ViewInject(R.id.contract_list_view)
    PullToRefreshListView contractListView;
    @ViewInject(R.id.hintView)
    private ErrorHintView hintView;
    @ViewInject(R.id.tv_top_title)
    private TextView topTitleView;
    /**
     * The backing list, shared with the adapter; every change to it is followed by
     * notifyDataSetChanged.
     */
    List<Contract> contracts;
    ContractAdapter adapter;
    UserSession prefs;
    Gson gson;
    Callback.Cancelable listCallback;
    View placeholderView;
    /**
     * The current page loader, replaced on each load. It is never null once onCreate has run,
     * because a load-more reads its page.
     */
    PageLoader loader;
    boolean canLoadMore = true;
    int page = 1;
    boolean loading = false;
    ProgressDialog progressDialog;
    /**
     * The status label of the last tapped row, captured so the detail callback can update that
     * row.
     */
    TextView statusView;
    private Callback.Cancelable detailCallback;
    /**
     * Kept so a clear load can reattach load-more after a short page has taken it off.
     */
    private PullToRefreshBase.OnLastItemVisibleListener loadMoreListener;

    /**
     * Hides both the hint and the list, then shows the state given by the code. The retry actions
     * of states 2, 3 and 5 all reload from page one.
     */
    private void showViewState (int state){
        hintView.setVisibility(View.GONE);
        contractListView.setVisibility(View.GONE);
        switch (state){
            case 1: // 显示列表
                hintView.stopAndHide();
                contractListView.setVisibility(View.VISIBLE);
                break;
            case 2: // 无网络
                hintView.stopAndHide();
                hintView.showWifiFailure(new RetryListener() {
                    @Override
                    public void onRetry() {
                        loadContracts(true);
                    }
                });
                break;
            case 3: // 加载出错
                hintView.stopAndHide();
                hintView.showLoadFailure(new RetryListener() {
                    @Override
                    public void onRetry() {
                        loadContracts(true);
                    }
                });
                break;
            case 4: // 加载中
                hintView.showLoading();
                break;
            case 5: // 无数据
                hintView.stopAndHide();
                hintView.showNoOrder(new RetryListener() {
                    @Override
                    public void onRetry() {
                        loadContracts(true);
                    }
                });
                break;
        }
    }

    /**
     * With clear true it asks for page 1 and replaces the list; with false it asks for the
     * loader's page plus one and appends, so after pages 1 and 2 it asks for 3. The new loader is
     * stored in the field before execute, since requestContracts reads the page from it.
     */
    private void loadContracts(final boolean clear){
        loader = new PageLoader(this,clear ? 1 : loader.getPage() + 1,clear) {
            @Override
            public void onRefresh() {
                if (clear){
                    // Only an empty adapter is reset to the loading state; a filled list stays
                    // visible under the refresh indicator.
                    if (adapter != null && adapter.isEmpty()){
                        contracts.clear();
                        adapter.notifyDataSetChanged();
                        showViewState(4);
                    }
                    contractListView.setRefreshing(true);
                }
                requestContracts();
            }

            @Override
            public void onSuccess(String content) {
                JsonResult result = gson.fromJson(content,JsonResult.class);
                if (result.getStatus().equals("0")){
                    String data = result.getData();
                    List<Contract> contractList = gson.fromJson(data,new com.google.gson.reflect.TypeToken<List<Contract>>() {
                    }.getType());
                    if (clear){
                        contracts.clear();
                        adapter.notifyDataSetChanged();
                        contractListView.setOnLastItemVisibleListener(loadMoreListener); // a short page below takes it off again
                    }
                    if (contractList != null && contractList.size() > 0){
                        // A page holds at most ten rows, the size sent in requestContracts, so a
                        // shorter page is the last one and load-more is switched off. For example,
                        // 23 contracts arrive as 10, 10 and 3.
                        if (contractList.size() < 10){
                            contractListView.setOnLastItemVisibleListener(null);
                        }
                        contracts.addAll(contractList);
                        adapter.notifyDataSetChanged();
                        showViewState(1);
                    } else if (clear) {
                        showViewState(5);
                    }
                } else {
                    // A status other than "0" only shows the server message and leaves the view
                    // state as it was.
                    ToastUtils.showToast(ContractListActivity.this, result.getMsg());
                }
            }

            @Override
            public void onFailure(String failureMsg) {
                ToastUtils.showToast(ContractListActivity.this, failureMsg);
                // Any failure shows the no-network state with a retry.
                showViewState(2);
            }

            @Override
            public void onFinished(final boolean needCallback) {
                // Posted to the UI thread because it touches views. It ends the pull-down
                // indicator only for clear loads, since those are the ones that set it refreshing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (clear){
                            contractListView.onRefreshComplete();
                        }
                        canLoadMore = true;
                    }
                });
            }
        };

        loader.execute();
    }

    private void requestContracts(){
        String uid = prefs.getString("uid");
        // Without a uid it opens login instead of sending the request.
        if (TextUtils.isEmpty(uid)){
            startActivityForResult(new Intent(this, LoginActivity.class), 100);
        } else {
            RequestParams params = new RequestParams("http://api.rental.example/rental/v2/api/contract/contracts");
            params.addBodyParameter("tenantId", uid);
            // The page comes from the loader field, which loadContracts has already replaced with
            // the new loader.
            params.addBodyParameter("page", "" + loader.getPage());
            params.addBodyParameter("size", "10");
            listCallback = x.http().get(params, new LoaderCallback(loader, false)); // the reply goes to the load that asked, not to a newer one
        }
    }

    @Event(R.id.btn_top_back)
    private void onClick(View view){
        ActivityStack.getInstance();
        ActivityStack.finishActivity(ContractListActivity.class);
    }

    /**
     * Fetches the tapped contract's details, then picks the screen from them. A signed contract
     * opens the preview unless its path ends in .pdf. An unsigned one opens signing only at sign
     * status 4; other statuses only label the row or do nothing.
     */
    @Event(type = AdapterView.OnItemClickListener.class,value = R.id.contract_list_view)
    private void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
        // List positions are offset by one from contracts, so row position 1 is contracts.get(0).
        final Contract contract = contracts.get(position - 1);
        statusView = (TextView) view.findViewById(R.id.contract_status);
        // A fresh dialog is made on each tap and kept in the field so onDestroy can close it.
        progressDialog = createProgressDialog(this, "正在打开合同，请稍后...");
        progressDialog.show();
        int contractId = contract.getId();
        RequestParams params = new RequestParams("http://api.rental.example/rental/v2/api/contract/contractView");
        params.addBodyParameter("contractId",String.valueOf(contractId));
        detailCallback = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.cancel();
                }
                JsonResult jsonResult = gson.fromJson(result,JsonResult.class);
                if (jsonResult.getStatus().equals("0")){
                    Contract contract = gson.fromJson(jsonResult.getData(),Contract.class);
                    Intent intent = new Intent();
                    if (contract != null){
                        // The signed file is preferred, and the plain contract path is used when
                        // no signed path is set.
                        String url = contract.getSignedContractPath() == null ? contract.getContractPath() : contract.getSignedContractPath();
                        intent.putExtra("url", url);
                        if (contract.getSigned() == 1){ // 说明已经签名，直接跳转到合同查看页面
                            if (url.endsWith(".pdf")){ // 显示的合同为PDF格式
                                statusView.setVisibility(View.VISIBLE);
                                statusView.setText("审核中");
                                ToastUtils.showToast(ContractListActivity.this, "合同审核中，暂未上传");
                            } else {
                                // The preview starts without a status extra, so its sign button is
                                // hidden.
                                intent.setClass(ContractListActivity.this,ContractPreviewActivity.class);
                                intent.putExtra("contractId",contract.getId());
                                startActivity(intent);
                            }
                        } else {
                            if (contract.getSignStatus() == 3) { // 已经签名成功，但待上传到服务器
                                statusView.setVisibility(View.VISIBLE);
                                statusView.setText("签名上传中");
                                ToastUtils.showToast(ContractListActivity.this, "签名上传中，请稍后");
                            } else if (contract.getSignStatus() == 4) { // 待签名
                                intent.putExtra("contractId",contract.getId());
                                // The sign screen gets the contract url and id; it loads the url
                                // and queries the sign result for that id.
                                intent.setClass(ContractListActivity.this,ContractSignActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(ContractListActivity.this, jsonResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.cancel();
                }
                ToastUtils.showToast(ContractListActivity.this, "打开合同失败，请稍后查看");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topTitleView.setText("");
        prefs = new UserSession(this);
        contracts = new ArrayList<>();
        adapter = new ContractAdapter(this,contracts);
        contractListView.setAdapter(adapter);
        // A placeholder loader with empty callbacks, so loader is not null if a load-more reads
        // its page before any real load has replaced it.
        loader = new PageLoader(this) {
            @Override
            public void onRefresh() {
            }
            @Override
            public void onSuccess(String content) {
            }
            @Override
            public void onFailure(String failureMsg) {
            }
            @Override
            public void onFinished(boolean needCallback) {
            }
        };

        gson = new Gson();

        // Pull-down reloads from page one.
        contractListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                loadContracts(true);
            }
        });

        // The listener is also stored in loadMoreListener so a clear load can put it back after a
        // short page removed it.
        contractListView.setOnLastItemVisibleListener(loadMoreListener = new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadContracts(false);
            }
        });
        // Shows the loading state before the first load.
        showViewState(4);
        loadContracts(true);
    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate, so page one is requested again there. The list is also
        // reloaded whenever the screen returns to the front, for example after a preview or sign
        // screen closes.
        super.onResume();
        loadContracts(true);
    }

    @Override
    protected void onDestroy() {
        // Closes the detail dialog and cancels both pending requests before the adapter is
        // released.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.cancel();
        }
        if (detailCallback != null && !detailCallback.isCancelled()){
            detailCallback.cancel();
        }
        if (listCallback != null && !listCallback.isCancelled()){
            listCallback.cancel();
        }
        adapter.release();
        super.onDestroy();
    }
}
