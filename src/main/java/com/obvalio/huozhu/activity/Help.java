/*
 * Offers a call-support entry and a suggestion form. Tapping the help row opens the dialer with a
 * fixed number. Submitting strips spaces from the text and, when the result is non-empty and the
 * device is online, posts it as content while a progress dialog blocks input. Back must be pressed
 * twice within two seconds to exit the whole app through App.exitApp.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.utils.ActivityStack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Help extends BaseActivity implements View.OnClickListener {

    TextView titleText;
    LinearLayout callLayout;
    EditText contentEdit;
    Button submitButton;

    App app;
    private RequestQueue requestQueue;
    ProgressDialog progressDialog;

    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows it.
     */
    long lastBackTime = 0;

    private void initViews() {
        ActivityStack.addActivity(this);

        app = (App) getApplication();
        requestQueue = Volley.newRequestQueue(this);

        progressDialog = new ProgressDialog(this, R.style.loading_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        titleText = (TextView) findViewById(R.id.textview_title);
        titleText.setText("帮助");;
        callLayout = (LinearLayout) findViewById(R.id.ll_help);
        callLayout.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.et_content);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Example: a press at t shows the hint and records t. Another press at t+1500 exits, while
        // one at t+2500 shows the hint again and records the new time.
        if(System.currentTimeMillis() - lastBackTime > 2000) {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            lastBackTime = System.currentTimeMillis();
        } else {
            app.exitApp();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_help: {
                // 呼叫客服
                Uri uri = Uri.parse("tel:4000000000");
                // ACTION_DIAL only fills in the dialer and leaves placing the call to the user, so
                // no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                break;
            }

            case R.id.btn_submit: {
                // Only the space character is removed, including spaces between words, so "a b" is
                // submitted as "ab"; tabs and newlines are kept.
                String content = contentEdit.getText().toString().replaceAll(" ", "");
                // Blank or all-space input stops here with a prompt and sends nothing.
                if(content.equals("")) {
                    Toast.makeText(this, "请输入建议内容", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (app.getNetworkMng().isConnected()) {
                    progressDialog.show();
                    // Must follow show, because ProgressDialog installs its own layout when first
                    // created and would replace this one.
                    progressDialog.setContentView(R.layout.d_progressbar);

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("content", content);
                    JSONObject jsonObject = new JSONObject(params);

                    String url = "http://203.0.113.10:28080/Cargo/App/suggest";
                    HelpRequest helpRequest = new HelpRequest(this,
                            Request.Method.POST,
                            url,
                            jsonObject,
                            new HelpSubmitListener(this),
                            new HelpErrorListener(this));

                    requestQueue.add(helpRequest);
                } else {
                    Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_help);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling all requests keeps the submit listeners from running after the activity is
        // destroyed; dismissing the dialog avoids leaking its window.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
