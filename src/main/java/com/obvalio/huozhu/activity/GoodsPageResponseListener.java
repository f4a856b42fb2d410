/*
 * Handles the JSON reply to either a refresh or a further page of the goods list, chosen by
 * GoodsList.isRefreshing. A refresh replaces goodsList with the parsed cargoList, while a further
 * page appends to it, and both notify the existing adapter. A further page that is empty or fails
 * in any way steps pageIndex back by one. stopRefresh runs at the end of every path, including ret
 * -1 and -2 and parse failures.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.Goods;
import com.obvalio.huozhu.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

class GoodsPageResponseListener implements Response.Listener {
	final GoodsList goodsList;
	GoodsPageResponseListener(GoodsList goodslist){
		goodsList = goodslist;
	}
	
	public void handleResponse(JSONObject jsonObject) {
		
		goodsList.progressDialog.dismiss();
		
		 try {
				//-1,-2为错误状态
			 if(!jsonObject.isNull("ret")){
				 
				 if(jsonObject.getInt("ret") == 0){
					 
					 if(StringUtils.isValid(jsonObject.getString("cargoList"))) {
						 
						 String cargoList=jsonObject.getString("cargoList");
						 
						 ArrayList<Goods> tempList = new ArrayList<Goods>();
						 
						 // The TypeToken subclass passes the generic List<Goods> type to Gson.
						 Type listType = new GoodsPageTypeToken(this).getType();
				         
						 tempList = goodsList.gson.fromJson(cargoList, listType);
					 
				    	 // On refresh an empty result shows the empty view but leaves the old
				    	 // items in goodsList.
				    	 if(goodsList.isRefreshing) {
				    		 
					    	 if(tempList.size() ==0 ) {
					    		 
					    		 goodsList.showEmptyView();
					    		 
					    	 } else {
					    		 
								goodsList.goodsList.clear();
					    			
								goodsList.goodsList.addAll(tempList);
						    	
								if(tempList.size()<10)
										 
									goodsList.goodsListView.setPullLoadEnable(false);
								else if(tempList.size() ==10)
										 
									goodsList.goodsListView.setPullLoadEnable(true);
						    	
								// Only the existing adapter is notified, so goodsAdapter must
								// already be the one set over this list by the first load.
								goodsList.goodsAdapter.notifyDataSetChanged();
					    	 }
					    	 
				    	 }else {
				    		 
				    		 // An empty further page means there is no more data, so load-more is
				    		 // turned off and pageIndex goes back one, for example from 3 to 2.
				    		 if(tempList.size() ==0) {
				    		 
								goodsList.goodsListView.setPullLoadEnable(false);
								
								goodsList.pageIndex--;
				    		 } else {
				    			 
				    			goodsList.goodsList.addAll(tempList); 
					    			 
								goodsList.goodsAdapter.notifyDataSetChanged();
								
								// Example: a page of 4 items turns load-more off, and a full page
								// of 10 keeps it on.
								if(tempList.size()<10)
										 
									goodsList.goodsListView.setPullLoadEnable(false);
								else if(tempList.size() ==10)
										 
									goodsList.goodsListView.setPullLoadEnable(true);
				    		 }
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
					 Toast.makeText(goodsList, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					 // On refresh pageIndex stays as it is, and only a failed further page is
					 // rolled back.
					 if(!goodsList.isRefreshing)
							 
						 goodsList.pageIndex--;
				 }
			 }else{
				 Toast.makeText(goodsList, R.string.system_error, Toast.LENGTH_SHORT).show();
				 if(!goodsList.isRefreshing)
										 
						 goodsList.pageIndex--;
			 }
			 
			 goodsList.stopRefresh();
			 
		 } catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(goodsList, R.string.json_exception, Toast.LENGTH_SHORT).show();
			if(!goodsList.isRefreshing)
								 
				goodsList.pageIndex--;
			goodsList.stopRefresh();
		 }
		
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}
}
