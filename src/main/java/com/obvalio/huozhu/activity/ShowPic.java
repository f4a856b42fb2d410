/*
 * Full-screen viewer that loads the image path passed in the "path" intent extra into a zoomable
 * PhotoView, titled as a signed-receipt photo, with closing handled by ShowPicCloseListener.
 */
package com.obvalio.huozhu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.zoom.PhotoView;

/**
 * 放大查看图片
 */
public class ShowPic extends BaseActivity {

	private ImageButton btnColse;
	private TextView title;
	private PhotoView photoView;
	private String path;

	public void initViews() {
		btnColse = (ImageButton) findViewById(R.id.btn_title_left);
		btnColse.setVisibility(View.VISIBLE);
		btnColse.setOnClickListener(new ShowPicCloseListener(this));
		
		title = (TextView) findViewById(R.id.textview_title);
		title.setText("签收单照片");
		photoView = (PhotoView) findViewById(R.id.gallery01);
		// Glide is tied to the application context rather than this activity.
		Glide.with(getApplicationContext()).load(path).placeholder(R.mipmap.banner_default)
				.into(photoView);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_showpic);
		
		// Read before initViews, which hands it to Glide.
		path = getIntent().getStringExtra("path");

		initViews();
	
	}

}
