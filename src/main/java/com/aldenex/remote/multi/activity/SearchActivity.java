/*
 * Runs the search screen, with a recommendation list, debounced hot-word suggestions and search
 * submission. On start it reads the launch extras and registers itself with the SearchManager
 * singleton as its view. It then shows a progress dialog and requests recommendations.
 * SearchManager answers through the SearchView callbacks below, which switch between the
 * recommendation list, the hot-word overlay, the loading layout and the empty hint. A non-empty
 * search result opens the result screen. Closing the screen through finish or onDestroy
 * unregisters the event bus and clears the manager's view reference.
 */
package com.aldenex.remote.multi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.bean.structure.ColumnBean;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.search.ResultListBean;
import com.aldenex.remote.multi.bean.search.SearchRecommendBean;
import com.aldenex.remote.multi.view.SearchTitleView;

import app.dialog.HotSearchList;
import app.list.SearchRecommendAdapter;
import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.RecyclerUtils;
import app.util.SnackbarHelper;

import app.search.SearchView;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import java.util.ArrayList;
import java.util.List;

import account.ActivityLauncher;
import account.SearchManager;

public class SearchActivity extends BaseActivity implements SearchView, SearchTitleView.SearchListener {

    private LinearLayout guideLayout;

    private LinearLayout loadingLayout;

    private TextView emptyHintText;

    private TextView recommendTitle;
    private RecyclerView resultRecycler;
    private SearchRecommendAdapter resultAdapter;
    private SearchTitleView searchTitleView;
    private LinearLayout themeLayout;
    private HotSearchList stubHelper;


    // Handler 延时操作，延时搜索
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String searchWords = (String) msg.obj;
            SearchManager.getInstance().getHotWords(1, SearchActivity.this, searchWords);
        }
    };

    private String info = "";
    private String folderId = "";
    private String folderName = "";

    /**
     * Every message uses what 1000 so cancelPendingSearch and onDestroy can remove it. For
     * example, typing "a" then "ab" within one second cancels the "a" message before posting "ab",
     * so only "ab" is requested, 1000 ms after the last keystroke.
     */
    private void postSearchDelayed(String content) {
        if (messageHandler != null) {
            Message message = new Message();
            message.what = 1000;
            message.obj = content;
            messageHandler.sendMessageDelayed(message, 1_000);
        }
    }


    private void hideLoadingView() {
        loadingLayout.setVisibility(View.GONE);
    }

    private void hideKeyboard(Context context, View currentFocus) {

        //  收起输入法
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (currentFocus != null && imm != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Removes only messages with what 1000, which postSearchDelayed is the only code here to post.
     */
    private void cancelPendingSearch() {
        if (messageHandler != null && messageHandler.hasMessages(1000))
            messageHandler.removeMessages(1000);
    }

    /**
     * Hides the hot-word overlay, the result list and the hint so that only the loading layout is
     * visible; it is used when a search fails.
     */
    private void showLoadingView() {
        loadingLayout.setVisibility(View.VISIBLE);
        stubHelper.setVisible(false);
        resultRecycler.setVisibility(View.GONE);
        emptyHintText.setVisibility(View.GONE);
    }

    @Override
    public void onHotWordsLoaded(ArrayList<ResultListBean> result, String content) {
        // Hot words are shown only if the field still has text and the loading layout is hidden,
        // so a response arriving after the field was cleared or after a failed search is dropped.
        if (!TextUtils.isEmpty(searchTitleView.getText()) &&
                loadingLayout.getVisibility() == View.GONE) {
            resultRecycler.setVisibility(View.GONE);
            stubHelper.setVisible(true);
            stubHelper.setResults(result, content);
        }
    }

    @Override
    public void onMoreHotWordsLoaded(ArrayList<ResultListBean> result) {
        // Adds to the overlay's current list instead of replacing it.
        stubHelper.appendResults(result);
    }

    @Override
    public void onSearchTextChanged(String content) {
        // 将正在搜索中需要取消掉
        cancelPendingSearch();
        // 取消Loading
        hideLoadingView();
        // Cleared input brings back the recommendation list; the hint is shown only when the
        // adapter already holds data. Non-empty input hides both and schedules a hot-word request.
        if (TextUtils.isEmpty(content)) {
            resultRecycler.setVisibility(View.VISIBLE);
            if (resultAdapter != null) {
                if (!CollectionUtil.isEmptyList(resultAdapter.getData())) {
                    emptyHintText.setVisibility(View.VISIBLE);
                }
            }
            stubHelper.setVisible(false);
        } else {
            emptyHintText.setVisibility(View.GONE);
            resultRecycler.setVisibility(View.GONE);
            // 获取热词
            postSearchDelayed(content);
        }
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    /**
     * Unregisters and detaches from SearchManager so later manager callbacks no longer target this
     * screen; onDestroy does the same.
     */
    @Override
    public void finish() {
        super.finish();
        unregisterEventBus();
        SearchManager.getInstance().setMainView(null);
    }

    @Override
    public void onLoadFailed(String state) {
        // Only the three listed states change the UI; any other value is ignored.
        switch (state) {
            // 搜索热词
            case "hotword":
                stubHelper.setVisible(false);
                break;
            case "recommend":
                DialogHelper.dismissDialog();
                break;
            case "search":
                // 隐藏热词
                DialogHelper.dismissDialog();
                showLoadingView();
                break;
        }
    }

    @Override
    public void onSearchSubmit(String content, boolean isManual) {
        // A non-manual submit, such as a hot-word tap, first writes the word into the input field.
        if (!isManual) {
            searchTitleView.setInputEdit(content);
        }

        // Empty text stops here, before any progress dialog is opened.
        if (TextUtils.isEmpty(content)) {
            Logger.log("content is null ");
            return;
        }
        hideLoadingView();
        DialogHelper.showProgressMessage(
                this, getString(R.string.progress_dialog_msg_search_str));

        // The progress dialog is closed by onSearchResult on a non-empty result or by
        // onLoadFailed("search").
        SearchManager.getInstance().search(
                this, content, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.error("devtest", "requestCode:" + requestCode + "resultCode:" + resultCode);
        // A snackbar is shown only when request code 10000 returns result code 10001.
        if (requestCode == 10000
                && resultCode == 10001) {
            SnackbarHelper.getInstance().showNormalSnackbar(this,
                    getResources().getString(R.string.clean_history_success));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is set to null only when a debounce message was still pending; the null
        // checks in postSearchDelayed and cancelPendingSearch allow for this.
        if (messageHandler != null && messageHandler.hasMessages(1000)) {
            messageHandler.removeMessages(1000);
            messageHandler = null;
        }
        unregisterEventBus();
        SearchManager.getInstance().setMainView(null);
    }

    @Override
    public void onRecommendLoaded(List<SearchRecommendBean> data, String sourceTag) {

        // Closes the progress dialog opened in initView.
        DialogHelper.dismissDialog();

        if (TextUtils.isEmpty(searchTitleView.getText())) {
            emptyHintText.setVisibility(View.VISIBLE);
        }

        resultAdapter.setSourceTag(sourceTag);
        // The list is cast to ArrayList, so the manager must deliver an ArrayList here.
        resultAdapter.setItems((ArrayList<SearchRecommendBean>) data);

        // 点击引导提示框后，不再显示
        if (PrefsUtils.getBoolean2(context, "APP_GUIDE_4", true)) {

            if (!CollectionUtil.isEmptyList(data)) {
                recommendTitle.setText(data.get(0).getTitle());
            }
            guideLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initView() {

        Intent intent = getIntent();
        if (null != intent) {
            // getStringExtra returns null for an absent extra, so these fields can be null even
            // when an intent exists.
            info = intent.getStringExtra("info");
            folderId = intent.getStringExtra("folderId");
            folderName = intent.getStringExtra("folderName");
        } else {
            info = "";
            folderId = "";
            folderName = "";
        }

        // Registered before the views are built; finish and onDestroy undo this.
        registerEventBus();
        setContentView(R.layout.activity_search);

        recommendTitle = findViewById(R.id.recommendTitle);
        guideLayout = findViewById(R.id.guideLayout);
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsUtils.putBoolean(context, "APP_GUIDE_4", false);
                guideLayout.setVisibility(View.INVISIBLE);
            }
        });

        themeLayout = findViewById(R.id.themeLayout);
        // The search background is picked from the locale check.
        boolean domesticChannel = LocaleChannels.isDomesticLocale();
        themeLayout.setBackgroundResource(
                domesticChannel ? R.drawable.background_search_chinese : R.drawable.background_search_english);
        resultRecycler = findViewById(R.id.resultRecycler);
        searchTitleView = findViewById(R.id.searchTitleView);
        loadingLayout = findViewById(R.id.loadingLayout);
        emptyHintText = findViewById(R.id.emptyHintText);
        RecyclerUtils.createLinearLayoutManager(resultRecycler, RecyclerView.VERTICAL);

        // When opened from favorites, the adapter receives the target folder id and name.
        if (!TextUtils.isEmpty(info) &&
                "FROM_FAVORITE_ACTIVITY".equals(info)) {
            resultAdapter = new SearchRecommendAdapter(folderId, folderName);
        } else {
            resultAdapter = new SearchRecommendAdapter();
        }

        resultRecycler.setAdapter(resultAdapter);
        // Registered before getRecommend below so that its callbacks reach this activity.
        SearchManager.getInstance().setMainView(this);
        searchTitleView.setListener(this);

        stubHelper = new HotSearchList();
        // Must run before any hot-word callback, since onHotWordsLoaded and onLoadFailed use
        // stubHelper without null checks.
        stubHelper.inflateView(findViewById(R.id.hotWordsStub));

        // 设置item点击回调
        stubHelper.setItemSelectListener(new HotSearchList.ItemSelectListener() {
            @Override
            public void onItemSelected(Object item, int pos) {
                // Items are cast to ResultListBean, and their word is submitted with isManual
                // false so it also fills the input.
                onSearchSubmit(((ResultListBean) item).getWordName(), false);
            }
        });

        emptyHintText.setVisibility(View.GONE);


        // 进入页面后都会显示加载中
        DialogHelper.showProgressMessage(this,
                getString(R.string.progress_dialog_msg_search_str));

        // 获取推荐词数据
        SearchManager.getInstance().getRecommend(this);
        // 默认进入页面时，隐藏输入键盘
        hideKeyboard(this, searchTitleView);
    }

    @Override
    public void onSearchResult(ArrayList<ColumnBean> columnBeans, String content) {
        // Results are passed on by reopening through ActivityLauncher with the same origin extras,
        // not by handing over columnBeans.
        if (!CollectionUtil.isEmptyList(columnBeans)) {
            Logger.info("SearchActivity", "searchResult1: " + true);
            Logger.debug("searchResult ===>", columnBeans.toString());
            DialogHelper.dismissDialog();
            ActivityLauncher.openSearchResult(this, content,
                    info, folderId, folderName);
        } else {
            // 无结果 ===> 重新搜索
            SearchManager.getInstance().search(this, content, false, true);
        }
    }

    @Override
    public void onTypeEvent(IntegerCodedValue value) {
        super.onTypeEvent(value);
        if (value != null) {
            // Event code 1030 closes the screen through finish, so the cleanup there runs.
            if (value.getCode() == 1030) {
                finish();
            }
        }
    }

    @Override
    public void onCodeEvent(StringCodedValue codedValue) {
        super.onCodeEvent(codedValue);
        // String-coded event 1053 closes the screen the same way.
        if (codedValue.code == 1053) {
            finish();
        }
    }

}
