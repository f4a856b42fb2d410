/*
 * Handles the JSON reply to a price change from GoodsDetail, closing the progress dialog first. A
 * ret of 0 copies the activity's price into chargeText. A ret of -1 or -2 restarts the app or logs
 * out, and other codes toast the server's msg.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.huozhu.R;

import org.json.JSONObject;

class GoodsDetailResponseListener implements Response.Listener {
	final GoodsDetail goodsDetail;
	GoodsDetailResponseListener(GoodsDetail goodsDetail){
		this.goodsDetail = goodsDetail;
	}

	public void handleResponse(JSONObject jsonObject) {
		
		goodsDetail.progressDialog.dismiss();
		
		try {
			
			if(!jsonObject.isNull("ret")) {
				
				// The new price appears only after the server accepts it. price already holds the
				// text that PriceInputClickListener stored before the request.
				if(jsonObject.getInt("ret") == 0) {
					//修改运价
					goodsDetail.chargeText.setText(goodsDetail.price);
					
				}else if(jsonObject.getInt("ret") == -1) {
					
					goodsDetail.app.restartApp(goodsDetail);
					
				}else if(jsonObject.getInt("ret") == -2) {
					
					goodsDetail.app.forceLogout(goodsDetail);
					
				}else {
					
					Toast.makeText(goodsDetail, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				}
				
			}else
				Toast.makeText(goodsDetail, R.string.system_error, Toast.LENGTH_SHORT).show();
			
		}catch(Exception e) {
			// A non-numeric ret or a missing msg lands here and shows the JSON-error toast.
			e.printStackTrace();
			
			Toast.makeText(goodsDetail, R.string.json_exception, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}
}
