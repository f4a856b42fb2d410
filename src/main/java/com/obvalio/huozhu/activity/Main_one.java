/*
 * Runs the home tab: four image buttons, an auto-scrolling ad banner and a dialog prompting the
 * user to complete the profile. initViews registers the activity, sets up the shared Volley queue
 * and the views, starts the banner scrolling and posts the ad request. onCreate then loads the
 * auto-login user and either shows the completion dialog or calls giveUpWaybill. Three of the
 * buttons route by the session audit code: "2" opens the feature, "0" opens Checking and "1" opens
 * Information. The fourth opens the phone dialer.
 */
package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.adapter.BannerPagerAdapter;
import com.obvalio.huozhu.banner.AutoScrollViewPager;
import com.obvalio.huozhu.banner.ViewPagerIndicator;
import com.obvalio.huozhu.cache.UserDao;
import com.obvalio.huozhu.entity.AdShop;
import com.obvalio.huozhu.entity.User;
import com.obvalio.huozhu.utils.ActivityStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Main_one extends BaseActivity implements View.OnClickListener {
	
	/**
	 * One queue per activity, used by loadAds and stopped in onDestroy.
	 */
	private RequestQueue requestQueue;

	private ProgressDialog progressDialog;

	private UserDao userDao;
	
	private TextView titleView;
	private ImageView fahuoButton;
	private ImageView dingdanButton;
	private ImageView huoyuanButton;
	private ImageView weituoButton;
	
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	
	/**
	 * Banner
	 */
	List<AdShop> adShops = new ArrayList<AdShop> ();
	/**
	 * Set up and started in initViews before the ad request is queued.
	 */
	AutoScrollViewPager bannerPager;
	LinearLayout indicatorLayout;
	BannerPagerAdapter bannerAdapter;
	ViewPagerIndicator bannerIndicator;
	
	App app;
	
	private RelativeLayout titleBar;
	private User currentUser;
	
	long lastBackPressTime = 0L;
	
	/**
	 * The dialog is centred, wraps its height and closes on an outside touch. "Sure" goes to
	 * OpenInfoClickListener with the dialog, and "cancel" goes to DismissClickListener.
	 */
	private void showCompleteInfoDialog() {
		Display display = getWindowManager().getDefaultDisplay();
		final Dialog d = new Dialog(this, R.style.exit_dialog);
		View view = getLayoutInflater().inflate(R.layout.d_exit, null);
		TextView txtOne = (TextView) view.findViewById(R.id.txt_one);
		TextView txtTwo = (TextView) view.findViewById(R.id.txt_two);
		Button btnSure = (Button) view.findViewById(R.id.btn_sure);
		btnSure.setText("马上完善");
		btnSure.setOnClickListener(new OpenInfoClickListener(this, d));
		Button btnCancle = (Button) view.findViewById(R.id.btn_cancle);
		btnCancle.setText("暂不完善");
		btnCancle.setOnClickListener(new DismissClickListener(this, d));
		txtOne.setText("温馨提示");
		txtTwo.setTextColor(getResources().getColor(R.color.cheng));
		txtTwo.setTextSize(16);
		txtTwo.setText(R.string.lovelytips);
		d.setContentView(view);
		Window dialogWindow = d.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The width is 80% of the display width, truncated to int: a 1080 px display gives 864,
		// and 1079 gives 863.
		lp.width = (int)(display.getWidth() * 0.8);
		dialogWindow.setAttributes(lp);
		d.setCanceledOnTouchOutside(true);
		d.show();
	}
	
	private void initViews() {
		
		// Registered with ActivityStack just as Login is.
		ActivityStack.addActivity(this);
		
		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this);
		
		userDao = new UserDao(this);		
		
		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		
		titleView = (TextView) findViewById(R.id.textview_title);
		titleView.setText("运货平台");
		titleBar = (RelativeLayout) findViewById(R.id.titlebar);
		// The bar is hidden right after its title text is set, so that text does not show.
		titleBar.setVisibility(View.GONE);
		
		fahuoButton = (ImageView) findViewById(R.id.im_fahuo);
		fahuoButton.setOnClickListener(this);
		dingdanButton = (ImageView) findViewById(R.id.im_dingdan);
		dingdanButton.setOnClickListener(this);
		huoyuanButton = (ImageView) findViewById(R.id.im_huoyuan);
		huoyuanButton.setOnClickListener(this);
		weituoButton = (ImageView) findViewById(R.id.im_weituo);
		weituoButton.setOnClickListener(this);
			
		indicatorLayout = (LinearLayout) findViewById(R.id.linearIndicator);
		bannerPager = (AutoScrollViewPager) findViewById(R.id.banner_viewpager);
		bannerPager.setBorderAnimation(false);
		// 5000 ms between automatic page changes.
		bannerPager.setInterval(5000L);
		bannerPager.setAutoScrollDurationFactor(5.0);
		bannerPager.startAutoScroll();
		
		loadAds();
	}
	
	private void loadAds(){
		Map<String, String> postParams = new HashMap<String, String>();
		// Built from an empty map, so the ad request posts an empty JSON object.
		JSONObject jsonRequest = new JSONObject(postParams);
		String url = "http://203.0.113.1:28080/Freight/App/ad";

		MainOneAdRequest request = new MainOneAdRequest(this, Request.Method.POST, url,
				jsonRequest, new AdLoadListener(this),
				new AdErrorListener(this));

		requestQueue.add(request);
	}
	
	@Override
	public void onBackPressed(){
		// Same two-press rule: a second press within 2000 ms of the last toast calls
		// app.exitApp().
		if(System.currentTimeMillis() - lastBackPressTime > 2000){
			Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			app.exitApp();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_fahuo:
			// getAudit() must not be null here, because equals is called on it. Codes other than
			// "0", "1" and "2" open nothing.
			if(UserSession.getInstance().getAudit().equals("2")){
				startActivity(new Intent(Main_one.this, SendGoods.class));
			} else if(UserSession.getInstance().getAudit().equals("0")){
				startActivity(new Intent(Main_one.this, Checking.class));
			} else if(UserSession.getInstance().getAudit().equals("1")){
				startActivity(new Intent(Main_one.this, Information.class));
			}
			break;
		case R.id.im_huoyuan:
			if(UserSession.getInstance().getAudit().equals("2")){
				Intent goodsListIntent = new Intent(Main_one.this, GoodsList.class);
				// The GoodsList screen receives the extra "index" with the value "checked".
				goodsListIntent.putExtra("index", "checked");
				startActivity(goodsListIntent);
			} else if(UserSession.getInstance().getAudit().equals("0")){
				startActivity(new Intent(Main_one.this, Checking.class));
			} else if(UserSession.getInstance().getAudit().equals("1")){
				startActivity(new Intent(Main_one.this, Information.class));
			}
			break;
		case R.id.im_dingdan:
			if(UserSession.getInstance().getAudit().equals("2")){
				startActivity(new Intent(Main_one.this, OrderCenter.class));
			} else if(UserSession.getInstance().getAudit().equals("0")){
				startActivity(new Intent(Main_one.this, Checking.class));
			} else if(UserSession.getInstance().getAudit().equals("1")){
				startActivity(new Intent(Main_one.this, Information.class));
			}			
			break;
		case R.id.im_weituo:
			Uri uri = Uri.parse("tel:4000000000");
			// ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_main);
		initViews();
		// The result is dereferenced right away, so getAutoLoginUser must not return null.
		currentUser = userDao.getAutoLoginUser();
		// A userId of 0 skips both the prompt and giveUpWaybill.
		if(currentUser.getUserId()!=0){
			// user level "0": prompt to complete the profile
			if(currentUser.getUserLevel().equals("0")){
				showCompleteInfoDialog();
			} else if(UserSession.getInstance().getAudit().equals("2")){
				giveUpWaybill();
			}
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only stops the queue; requests still pending at this point are not cancelled first.
		requestQueue.stop();
	}
}
