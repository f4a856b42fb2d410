/*
 * Handles the JSON reply to the first goods-list load. A ret of 0 with a valid cargoList string is
 * parsed by Gson into Goods. These replace the contents of GoodsList's goodsList and get a new
 * GoodsAdapter, while an empty result shows the empty view instead. A ret of -1 or -2 restarts the
 * app or logs out. Other codes, a missing ret and parse failures all show a toast plus the empty
 * view.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.adapter.GoodsAdapter;
import com.obvalio.huozhu.entity.Goods;
import com.obvalio.huozhu.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

class GoodsListResponseListener implements Response.Listener {
	final GoodsList goodsList;
	
	GoodsListResponseListener(GoodsList goodslist){
		goodsList =goodslist;
	}
	
	public void handleResponse(JSONObject jsonObject) {
		
		goodsList.progressDialog.dismiss();
		
		 try {
				//-1,-2为错误状态
			 if(!jsonObject.isNull("ret")){
				 if(jsonObject.getInt("ret") == 0){
					 // If cargoList fails StringUtils.isValid, nothing changes beyond the progress
					 // dialog already being closed.
					 if(StringUtils.isValid(jsonObject.getString("cargoList"))) {
						 
						 String cargoList=jsonObject.getString("cargoList");
						 
						 ArrayList<Goods> tempList = new ArrayList<Goods>();
						 
						 // The TypeToken subclass carries the generic List<Goods> type to Gson at
						 // runtime.
						 Type listType = new GoodsListTypeToken(this).getType();
				         
						 tempList = goodsList.gson.fromJson(cargoList, listType);
					 
				    	 //判断当前的数据长度
				    	 if(tempList.size() ==0 ) {
				    		 
				    		 goodsList.showEmptyView();
				    		 
				    	 } else {
				    		 
							// The list is cleared and refilled in place, and the new adapter below
							// is built over this same list object.
							goodsList.goodsList.clear();
				    			
							// Ten items count as a full page. Example: 7 items turn load-more off
							// and exactly 10 turn it on, while a count above 10 leaves the setting
							// unchanged.
							goodsList.goodsList.addAll(tempList);
					    	 
							 //进行更新页面
							 
							 if(tempList.size()<10)
									 
								goodsList.goodsListView.setPullLoadEnable(false);
							 else if(tempList.size() ==10)
									 
								goodsList.goodsListView.setPullLoadEnable(true);
					    	
							 // A fresh adapter is set here, whereas GoodsPageResponseListener only
							 // notifies goodsAdapter. The paging listener therefore depends on
							 // this assignment.
							 goodsList.goodsAdapter = new GoodsAdapter(goodsList, goodsList.goodsList);
								
							 goodsList.goodsListView.setAdapter(goodsList.goodsAdapter);
				    	 }
							 
				     }
					 
				 }
				 else if(jsonObject.getInt("ret") == -1){
					  goodsList.app.restartApp(goodsList);
			  	}
			  	else if(jsonObject.getInt("ret") == -2){
					goodsList.app.forceLogout(goodsList);
			  	}
			  	else{
					 // Any other ret code shows the server's msg and the empty view.
					 Toast.makeText(goodsList, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					 goodsList.showEmptyView();
				 }
			 }else{
				 Toast.makeText(goodsList, R.string.system_error, Toast.LENGTH_SHORT).show();
				 goodsList.showEmptyView();
			 }
		 } catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(goodsList, R.string.json_exception, Toast.LENGTH_SHORT).show();
			goodsList.showEmptyView();
		 }
		
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}
}
