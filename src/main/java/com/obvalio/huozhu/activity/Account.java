/*
 * Paged list of points records that requests one page per call and shows a progress dialog while
 * it waits. initViews must run before loadPoints, since loadPoints uses the application, request
 * queue, dialog and list view that initViews sets up. Pulling up from the end of the list goes to
 * LoadMoreListener. Each response goes to AccountPointsListener or AccountErrorListener, which
 * receive this activity and can reach its pageId, points, pointAdapter and gson. The title-bar
 * shop link appears only when the intent's "flag" extra is true, and it opens the shop or a prompt
 * depending on the session's audit state.
 */
package com.obvalio.huozhu.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.entity.Point;
import com.obvalio.huozhu.pulltorefresh.Mode;
import com.obvalio.huozhu.pulltorefresh.PullToRefreshListView;
import com.obvalio.huozhu.utils.ActivityStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 积分明细
 * flag: true 从"我的"进入, 标题栏右侧显示"积分商城"; false 从积分商城进入, 不显示
 */
public class Account extends BaseActivity implements View.OnClickListener {

	App app;
	private RequestQueue requestQueue;
	ProgressDialog progressDialog;

	private ImageButton backButton;
	private TextView titleText;
	private TextView shopText;

	/** 积分列表 */
	PullToRefreshListView listView;
	ArrayList<Point> points = new ArrayList<Point>();
	AccountPointAdapter pointAdapter;
	Gson gson = new Gson();
	/** 当前页码 */
	int pageId = 0;

	private void initViews() {
		ActivityStack.addActivity(this);
		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this);

		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("积分明细");
		shopText = (TextView) findViewById(R.id.tv_right);
		if (getIntent().getBooleanExtra("flag", false)) {
			shopText.setText("积分商城");
			shopText.setVisibility(View.VISIBLE);
			shopText.setOnClickListener(this);
		}

		listView = (PullToRefreshListView) findViewById(R.id.list_point);
		listView.setMode(Mode.PULL_FROM_END); // 上拉加载下一页
		listView.setOnRefreshListener(new LoadMoreListener(this));
	}

	/**
	 * 加载第pageId页积分明细
	 */
	final void loadPoints() {
		if (app.getNetworkMng().isNetworkAvailable()) {
			// The dialog is shown before its layout is set because ProgressDialog builds its own
			// content on first show, and the custom layout has to replace that content afterwards.
			progressDialog.show();
			progressDialog.setContentView(R.layout.d_progressbar);
			Map<String, String> params = new HashMap<String, String>();
			params.put("pid", "" + pageId);
			JSONObject jsonObject = new JSONObject(params);
			AccountCookieRequest request = new AccountCookieRequest(this, Request.Method.POST,
					"http://203.0.113.1:28080/FaGang/App/pointList", jsonObject, // 积分明细
					new AccountPointsListener(this), new AccountErrorListener(this));
			requestQueue.add(request);
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			listView.onRefreshComplete();
			// Without a network no request is sent, and pageId steps back one but never below
			// zero, so 3 becomes 2 and 0 stays 0.
			if (pageId > 0) {
				pageId--;
			}
		}
	}

	/**
	 * 资料未审核时进入商城的提示
	 */
	private void showCompleteInfoDialog() {
		Display d = getWindowManager().getDefaultDisplay();
		Dialog dialog = new Dialog(this, R.style.exit_dialog);
		View v = getLayoutInflater().inflate(R.layout.d_exit, null);
		TextView txtOne = (TextView) v.findViewById(R.id.txt_one);
		TextView txtTwo = (TextView) v.findViewById(R.id.txt_two);
		Button btnSure = (Button) v.findViewById(R.id.btn_sure);
		btnSure.setText("马上完善");
		btnSure.setOnClickListener(new AccountInfoClickListener(this, dialog));
		Button btnCancle = (Button) v.findViewById(R.id.btn_cancle);
		btnCancle.setText("暂不完善");
		btnCancle.setOnClickListener(new AccountDismissListener(this, dialog));
		txtOne.setText("温馨提示");
		txtTwo.setTextColor(getResources().getColor(R.color.cheng));
		txtTwo.setTextSize(16);
		txtTwo.setText(R.string.lovelytips);
		dialog.setContentView(v);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The dialog is 80 percent of the display width, truncated to an int: a 1080 pixel wide
		// screen gives 864.
		lp.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕的80%
		dialogWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.tv_right:
			// Only audit state "2" opens Shop; any other value, including null, shows the prompt.
			// This case is reached only when flag was true, since the click listener on tv_right
			// is set only then.
			if ("2".equals(UserSession.getInstance().getAudit())) {
				startActivity(new Intent(this, Shop.class));
			} else {
				showCompleteInfoDialog();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_account);
		initViews();
		loadPoints();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatchers. The progress dialog is dismissed if a request
		// was still pending, so it does not outlive the activity's window.
		requestQueue.stop();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
