/*
 * Shows a horizontal carousel of items parsed from the "info" intent extra, with a row of dots
 * marking the centred item. initView picks a layout by physical screen size, sets up the carousel,
 * registers for EventBus and parses the JSON. Only a bean whose page is "CSPGuide" fills the
 * carousel. In the domestic locale the items are reversed, and in every locale one extra duplicate
 * slot is added at one end. Centring that extra slot, or tapping the switch button, builds a
 * "NetflixGuide" selection and opens the guide screen. Coded events show or dismiss a confirm
 * dialog and can finish the Activity.
 */
package com.aldenex.remote.multi.mfte.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mig35.carousellayoutmanager.CarouselLayoutManager;
import com.mig35.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.mig35.carousellayoutmanager.CenterScrollListener;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multicomm.sdk.fte.FteBleManager;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBase;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBeanData;

import app.dialog.ConfirmDialog;
import app.list.CarouselAdapter;
import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.ViewUtils;
import app.common.JsonUtils;

import account.ActivityLauncher;

import org.greenrobot.eventbus.EventBus;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import java.util.ArrayList;
import java.util.List;

public class FTESet26CSPActivity extends BaseActivity {

	/**
	 * The raw JSON from the "info" intent extra. It stays empty when the extra is absent, and then
	 * parsing does nothing.
	 */
	private String infoJson = "";

	/**
	 * Holds the real items without the extra slot. In the domestic locale they are appended in
	 * reverse order; otherwise the field is replaced by the parsed list.
	 */
	private List<FteMqttBase> cspList = new ArrayList<>();
	private ImageView switchButton;
	private LinearLayout indicatorLayout;

	private RecyclerView cspRecycler;
	private CarouselAdapter cspAdapter;
	private ConfirmDialog exitDialog;

	/**
	 * The centre listener reads the cspList field each time it fires, so the list set later in
	 * parseCspInfo is the one used.
	 */
	private void setupCarousel() {
		CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL);

		layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());

		layoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {
			@Override
			public void onCenterItemChanged(int adapterPosition) {
				Logger.error("test!!!", "adapterPosition:" + adapterPosition);
				onItemSelected(LocaleChannels.isDomesticLocale(), cspList, adapterPosition, cspAdapter);
			}
		});

		cspRecycler.setLayoutManager(layoutManager);
		cspRecycler.addOnScrollListener(new CenterScrollListener());
		cspRecycler.setHasFixedSize(true);
		cspRecycler.setAdapter(cspAdapter);

		cspAdapter.setSelectListener(new CarouselAdapter.OnCarouselSelectListener() {
		});
		cspAdapter.setSelectedChangeListener(new CarouselAdapter.OnSelectedChangeListener() {
			@Override
			public void onSelectedChanged(boolean isSelected) {
				// The switch button is shown only while the adapter reports a selection.
				switchButton.setVisibility(isSelected ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * Computes the physical diagonal in inches from pixels divided by dpi. For example, 1200x1920
	 * at 240dpi gives 5 and 8 inches and √(25+64) ≈ 9.4, which counts as large. A dpi of 0, or a
	 * screen height of 892px or less, returns false without checking the diagonal.
	 */
	private boolean isLargeScreen(Context context) {
		boolean flag = false;
		if (context != null) {
			WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
			if (wm != null) {
				Display defaultDisplay = wm.getDefaultDisplay();
				DisplayMetrics dm = new DisplayMetrics();
				defaultDisplay.getMetrics(dm);
				double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
				double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
				float dpi = dm.xdpi; // physical density
				float dpi1 = dm.ydpi; // physical density
				int h = ViewUtils.getScreenHeight(context);
				if (dpi != 0 && dpi1 != 0 && h > 892) {
					double diagonal = Math.sqrt(x + y); // 屏幕尺寸
					if (diagonal >= 7) {
						flag = true;
					}
				}
			}
		}
		return flag;
	}

	private void updateIndicator(int position) {
		if (indicatorLayout != null) {
			int childCount = indicatorLayout.getChildCount();
			for (int i = 0; i < childCount; i++) {
				// The dot at position gets the selected image and all others the unselected one. A
				// position outside 0..childCount−1 leaves every dot unselected.
				if (i != position) {
					((ImageView) indicatorLayout.getChildAt(i)).setImageResource(2131165353);
				} else {
					((ImageView) indicatorLayout.getChildAt(i)).setImageResource(2131165352);
				}
			}
		}
	}

	private void showExitDialog() {
		// Prevents stacking a second dialog when several events arrive.
		if (exitDialog != null && exitDialog.isShowing()) {
			return;
		}
		exitDialog = new ConfirmDialog(context);
		exitDialog.setContent(getResources().getString(2131624402), getResources().getString(2131624399), 2131493142, getResources().getString(2131624400), getResources().getString(2131624401));
		exitDialog.setPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The positive choice shows a progress message and asks the BLE manager to
				// connect. The progress message is later dismissed by codes 1009, 1066 or 1048 in
				// onTypeEvent.
				DialogHelper.showProgressMessage(context, context.getString(2131624734));
				FteBleManager.getInstance(context).connectTvAndRecord();
				exitDialog.dismiss();
			}
		});
		exitDialog.setNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 1064 comes back through EventBus to onTypeEvent, which finishes this
				// Activity.
				EventBus.getDefault().post(new IntegerCodedValue(1064));
				exitDialog.dismiss();
			}
		});
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The back key is consumed and the dialog cannot be cancelled or closed by an
				// outside touch, so one of the two buttons must be chosen.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		exitDialog.setCancelable(false);
		exitDialog.show();
	}

	/**
	 * Builds a fixed two-entry action list, fteGuideHome then fteGuideTv, and passes it to the
	 * guide screen as Gson JSON.
	 */
	protected void sendGuideSelection() {
		FteMqttBean bean = new FteMqttBean();
		bean.setPage("NetflixGuide");
		bean.setAction("select");
		FteMqttBeanData data = new FteMqttBeanData();
		ArrayList<FteMqttBase> list = new ArrayList<>();
		FteMqttBase fteMqttBase = new FteMqttBase();
		fteMqttBase.setId("fteGuideHome");
		fteMqttBase.setName(getResources().getString(2131624411));
		list.add(fteMqttBase);
		fteMqttBase = new FteMqttBase();
		fteMqttBase.setId("fteGuideTv");
		fteMqttBase.setName(getResources().getString(2131623958));
		list.add(fteMqttBase);
		data.setActionList(list);
		bean.setData(data);
		ActivityLauncher.openFteGuide(context, new Gson().toJson(bean), true);
	}

	protected void parseCspInfo(String info, CarouselAdapter cspAdapter) {
		// Empty JSON, a parse failure, missing data or any page other than "CSPGuide" leaves the
		// carousel empty.
		if (!TextUtils.isEmpty(info)) {
			FteMqttBean fteMqttBean = JsonUtils.fromJson(info, FteMqttBean.class);
			if (fteMqttBean != null && fteMqttBean.getData() != null) {
				if (!TextUtils.isEmpty(fteMqttBean.getPage()) && fteMqttBean.getPage().equals("CSPGuide")) {
					if (LocaleChannels.isDomesticLocale()) {
						List<FteMqttBase> tempList = fteMqttBean.getData().getCspList();
						if (tempList != null && tempList.size() >= 0) {
							// Walking backwards while appending reverses the order, so [A,B,C]
							// becomes [C,B,A].
							for (int i = tempList.size() - 1; i >= 0; i--) {
								cspList.add(tempList.get(i));
							}
						}
					} else {
						cspList = fteMqttBean.getData().getCspList();
					}
					// Gets the field, which may be null in other locales if the bean has no list.
					// In that case loadCspItems adds nothing.
					loadCspItems(cspList, cspAdapter);
				}
			}
		}
	}

	/**
	 * Puts an extra copy at one end. Domestic [C,B,A] becomes [C,C,B,A]; other locales turn
	 * [A,B,C] into [A,B,C,C]. One dot is made per real item, not per slot.
	 */
	protected void loadCspItems(List<FteMqttBase> list, CarouselAdapter cspAdapter) {
		if (!CollectionUtil.isEmptyList(list)) {
			ArrayList<FteMqttBase> tempList = new ArrayList<>();
			List<FteMqttBase> addList = new ArrayList<>();
			if (LocaleChannels.isDomesticLocale()) {
				addList.add(list.get(0));
				tempList.addAll(addList);
				tempList.addAll(addList.size(), list);
			} else {
				addList.add(list.get(list.size() - 1));
				tempList.addAll(list);
				tempList.addAll(list.size(), addList);
			}
			cspAdapter.setItems(tempList);

			List<ImageView> indicatorViews = new ArrayList<>();
			int listSize = list.size();
			for (int i = 0; i < listSize; i++) {
				ImageView indicatorView = new ImageView(this);
				indicatorView.setImageResource(2131165353);
				// Each dot is a 6dp square with a 4dp end margin.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 6.0F), ViewUtils.dpToPx(context, 6.0F));
				layoutParams.setMarginEnd(ViewUtils.dpToPx(context, 4.0F));
				indicatorView.setLayoutParams(layoutParams);
				indicatorViews.add(indicatorView);
				indicatorLayout.addView(indicatorView);
			}
			// The domestic locale starts on slot list.size(), the last real item. For three items
			// that is slot 3, which maps to dot 3 − 3 = 0. Other locales start on slot 0.
			if (LocaleChannels.isDomesticLocale()) {
				cspAdapter.setSelectedPosition(list.size());
				cspRecycler.scrollToPosition(list.size());
			} else {
				cspAdapter.setSelectedPosition(0);
			}
		}
	}

	protected void onItemSelected(boolean isChinese, List<FteMqttBase> list, int adapterPosition, CarouselAdapter cspAdapter) {
		if (CollectionUtil.isEmptyList(list)) {
			return;
		}
		// In the domestic locale, dots are numbered from the right so they follow the parsed
		// order: dot = size − adapterPosition. For example, slot 1 of 3 maps to dot 2.
		if (isChinese) {
			int cspSize = list.size();
			// Slot 0 is the extra copy. Selection moves to slot 1, dot size−1 is lit and the guide
			// selection is sent.
			if (adapterPosition == 0) {
				cspAdapter.setSelectedPosition(1);
				updateIndicator(cspSize - 1);
				sendGuideSelection();
			} else {
				cspAdapter.setSelectedPosition(adapterPosition);
				updateIndicator(cspSize - adapterPosition);
			}
		} else {
			// In other locales the extra slot is the last one, at list.size(). For size 3 it
			// selects slot 2 and indicator 2.
			if (list.size() == adapterPosition) {
				cspAdapter.setSelectedPosition(list.size() - 1);
				updateIndicator(list.size() - 1);
				sendGuideSelection();
			} else {
				cspAdapter.setSelectedPosition(adapterPosition);
				updateIndicator(adapterPosition);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerEventBus in initView.
		unregisterEventBus();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void initView() {
		// Uses the alternative layout only when isLargeScreen passes both the height check and the
		// diagonal check.
		int mLayoutId = 2131427483;
		if (isLargeScreen(FTESet26CSPActivity.this)) {
			mLayoutId = 2131427484;
		}
		setContentView(mLayoutId);
		indicatorLayout = findViewById(2131230944);
		cspRecycler = findViewById(2131231322);
		cspAdapter = new CarouselAdapter(this);
		setupCarousel();

		switchButton = findViewById(2131230812);
		// The button image depends on the locale; a tap always sends the guide selection.
		switchButton.setImageResource(LocaleChannels.isDomesticLocale() ? 2131493100 : 2131493101);
		switchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendGuideSelection();
			}
		});

		registerEventBus();
		infoJson = getIntent().getStringExtra("info");
		parseCspInfo(infoJson, cspAdapter);
	}

	@Override
	public void onTypeEvent(IntegerCodedValue integerCodedValue) {
		Logger.info("type == " + integerCodedValue.getCode());
		// 1009 and 1066 dismiss the progress message before showing the dialog, 1048 dismisses
		// both, 1064 finishes the Activity, and 1008 and 1082 only show the dialog. Any other code
		// is ignored.
		switch (integerCodedValue.getCode()) {
			case 1009:
			case 1066:
				DialogHelper.dismissDialog();
				showExitDialog();
				break;
			case 1048:
				DialogHelper.dismissDialog();
				if (exitDialog != null && exitDialog.isShowing()) {
					exitDialog.dismiss();
				}
				break;
			case 1064:
				Logger.info("MFTE_INFO_BLUE", "type == " + integerCodedValue.getCode());
				finish();
				break;
			case 1008:
			case 1082:
				showExitDialog();
				break;
		}
	}

	@Override
	public void onCodeEvent(StringCodedValue stringCodedValue) {
		// The base class handles the event first. Codes 1049 and 1050 then finish this screen when
		// the JSON page is "Finish" or "NetflixGuide".
		super.onCodeEvent(stringCodedValue);
		int code = stringCodedValue.code;
		switch (code) {
			case 1049:
			case 1050:
				FteMqttBean fteMqttBean = JsonUtils.fromJson(stringCodedValue.getValue(), FteMqttBean.class);
				if (fteMqttBean != null && !TextUtils.isEmpty(fteMqttBean.getPage())) {
					if (fteMqttBean.getPage().equals("Finish") || fteMqttBean.getPage().equals("NetflixGuide")) {
						finish();
					}
				}
				break;
		}
	}
}
