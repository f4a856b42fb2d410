/*
 * Shows the settings screen: a title bar with a back button and a notification on/off icon.
 * onCreate inflates the layout, then calls initViews, which registers the activity with
 * ActivityStack and sends both buttons' clicks to onClick. A tap on the icon flips an in-memory
 * flag and swaps its picture; the flag lives only in this instance and is not stored anywhere
 * here.
 */
package com.obvalio.huozhu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.ActivityStack;

public class Setting extends Activity implements View.OnClickListener {
    //views
    private ImageButton backButton;
    private TextView titleView;
    private ImageView notificationButton;

    //other variable
    private Boolean notificationEnabled=true;

    /**
     * Must run after setContentView, since findViewById only finds views in the inflated layout.
     */
    private void initViews(){
        ActivityStack.addActivity(this);
        backButton=(ImageButton)findViewById(R.id.btn_title_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView=(TextView)findViewById(R.id.textview_title);
        titleView.setText("软件设置");

        notificationButton=(ImageView)findViewById(R.id.btn_notification);
        notificationButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.btn_notification:
                if(notificationEnabled){
                    notificationEnabled=false;
                    notificationButton.setBackgroundResource(R.mipmap.icon_off);
                }else{
                    notificationEnabled=true;
                    notificationButton.setBackgroundResource(R.mipmap.icon_on);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_setting);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen like the title bar button, and the event is still passed
        // on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
