/*
 * Shows SearchStoreManager's main tile list as a vertical list, with an optional title taken from
 * the launching intent. beforeInitView collects the tiles, title and "from" flag. initView then
 * builds the views and an adapter that is given that flag. afterInitView hands the tiles to the
 * adapter. The screen closes itself when an event with code 1053 arrives on the event bus.
 */
package com.aldenex.remote.multi.activity.search;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.bean.structure.TileBean;
import com.ixsavo.baselibrary.view.CustomTitleView;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;

import app.list.TileAdapter4;
import app.util.Logger;
import app.util.SnackbarHelper;

import account.SearchStoreManager;

import java.util.ArrayList;

import util.coded.StringCodedValue;

public class SearchSeeAllActivity extends BaseActivity {
	private RecyclerView recyclerView;
	private CustomTitleView titleView;

	/**
	 * Replaced by the store's main tile list in beforeInitView; the adapter gets this same
	 * reference in afterInitView.
	 */
	private ArrayList<TileBean> tiles = new ArrayList<>();
	private TileAdapter4 adapter;
	private String title = "";
	/**
	 * Defaults to true when the intent has no "from" extra. It must be set before
	 * initRecyclerView, because TileAdapter4 only receives it in its constructor.
	 */
	private boolean fromSearch = true;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_see_all);
		titleView = findViewById(R.id.see_all_title_view);
		initRecyclerView();
		// getStringExtra gives null when no title was passed; isEmpty treats null and "" alike,
		// leaving the title view's default text.
		if (!TextUtils.isEmpty(title)){
			titleView.setContentTitle(title);
		}
		// Paired with unregisterEventBus in onDestroy; without it onCodeEvent would never see code
		// 1053.
		registerEventBus();
	}

	private void initRecyclerView() {
		recyclerView = findViewById(R.id.see_all_rv);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter = new TileAdapter4(fromSearch);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void beforeInitView() {
		tiles = SearchStoreManager.getInstance().getMainTiles();
		Intent intent = getIntent();
		if (intent != null) {
			title = intent.getStringExtra("title");
			fromSearch = intent.getBooleanExtra("from",true);
		}
	}

	@Override
	protected void afterInitView() {
		adapter.setItems(tiles);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.info("result requestCode:" + requestCode + "resultCode:" + resultCode);
		// Only the pair requestCode 10000 with resultCode 10001 shows the success snackbar; any
		// other result is just logged.
		if (requestCode == 10000 && resultCode == 10001) {
			SnackbarHelper.getInstance().showNormalSnackbar(this, getResources().getString(R.string.success_add_the_code));
		}
	}

	@Override
	protected void onDestroy() {
		unregisterEventBus();
		super.onDestroy();
	}

	@Override
	public void onCodeEvent(StringCodedValue event) {
		super.onCodeEvent(event);
		if (event.code == 1053) {
			finish();
		}
	}
}
