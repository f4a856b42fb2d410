/*
 * Shows one route's details, all passed in the starting Intent: total time, distance, destination
 * address and a '#'-separated list of steps. onCreate reads the extras and splits the step string
 * before calling initViews. initViews writes the texts into the views and hands this activity to
 * RouteDetailAdapter for the CustomListView. The back button uses RouteDetailCloseListener, which
 * is also given this activity.
 */
package com.obvalio.huozhu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.ActivityStack;
import com.obvalio.huozhu.utils.StringUtils;
import com.obvalio.huozhu.widget.CustomListView;

import java.util.ArrayList;

public class RouteDetail extends BaseActivity {

	private App app;

	private ImageButton backButton;
	private TextView titleText;

	private TextView timeText;
	private TextView distanceText;
	private TextView endText;
	private CustomListView routeList;

	private ArrayList<String> routeItems = new ArrayList<String>();
	// 下面为收到的数据
	private String routeStr = "";
	private String timeStr = "";
	private String distanceStr = "";
	private String addressStr = "";
	/**
	 * Package-visible and empty until onCreate splits routeStr; it stays a zero-length array when
	 * the route string is missing or StringUtils.isValid rejects it.
	 */
	String[] segments = new String[0];

	private void initViews() {
		ActivityStack.addActivity(this);
		app = (App) getApplication();

		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new RouteDetailCloseListener(this));

		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("路线详情");

		timeText = (TextView) findViewById(R.id.route_text_time);
		distanceText = (TextView) findViewById(R.id.route_text_distance);
		endText = (TextView) findViewById(R.id.route_text_end);

		// An absent extra leaves null here, which a TextView shows as empty text.
		timeText.setText(timeStr);
		distanceText.setText(distanceStr);
		endText.setText(addressStr);

		routeList = (CustomListView) findViewById(R.id.route_list);

		// The adapter receives the activity itself rather than a list of items.
		routeList.setAdapter(new RouteDetailAdapter(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_route_detail);
		// The extras must be read before initViews, which copies them into the views only once;
		// read later, the screen would show the empty defaults.
		routeStr = getIntent().getStringExtra("routeStr");
		timeStr = getIntent().getStringExtra("timeStr");
		distanceStr = getIntent().getStringExtra("distanceStr");
		addressStr = getIntent().getStringExtra("addressStr");

		if (StringUtils.isValid(routeStr)) {
			// For example, "Go north#Turn left#Arrive" gives 3 segments; String.split drops
			// trailing empty strings, so "A#B#" gives 2.
			segments = routeStr.split("#");
		}
		initViews();
	}
}
