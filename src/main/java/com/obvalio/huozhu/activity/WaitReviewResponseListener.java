/*
 * Turns the waybill reply into the WaitReview list. waybillList is a JSON array of objects whose
 * keys are dates and whose values are order arrays. Each key becomes a ReviewOrder group, and the
 * orders of all groups are also flattened into orders, the list the adapter shows. Page 0 clears
 * both lists first, and later pages append. Empty results, other codes, a missing ret and parse
 * errors call handleLoadFailure.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.adapter.ReviewOrderAdapter;
import com.obvalio.huozhu.entity.Order;
import com.obvalio.huozhu.entity.ReviewOrder;
import com.obvalio.huozhu.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class WaitReviewResponseListener implements Response.Listener<JSONObject> {

    final WaitReview review;

    WaitReviewResponseListener(WaitReview review) {
        this.review = review;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Finished before parsing, so the pull indicator and the dialog stop on every path, the
        // catch included.
        review.listView.onRefreshComplete();
        review.progressDialog.dismiss();
        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) {// 成功
                    if (StringUtils.isValid(response.getString("waybillList"))) {
                        // A first page replaces the rows; a later page (pull up) is added below them.
                        if (review.page == 0) {
                            review.reviewOrders.clear();
                            review.orders.clear();
                        }
                        ArrayList<ReviewOrder> tmp = new ArrayList<ReviewOrder>();
                        Gson gson = new Gson();
                        JSONObject object;
                        Iterator<String> key;
                        // waybillList is read as a string and then parsed again as a JSONArray; a
                        // string that is not an array throws into the catch.
                        JSONArray array = new JSONArray(response.getString("waybillList"));
                        for (int i = 0; i < array.length(); i++) {
                            object = array.getJSONObject(i);
                            key = object.keys();
                            while (key.hasNext()) {
                                // Each key is one date; for example, an element with two keys
                                // yields two groups in tmp.
                                String keyId = String.valueOf(key.next());
                                ArrayList<Order> temp = gson
                                        .fromJson(object.get(keyId).toString(),
                                                new WaitReviewTypeToken(this)
                                                        .getType());
                                ReviewOrder reviewOrder = new ReviewOrder();
                                reviewOrder.setDate(keyId);
                                // get(0) throws on an empty day array, which reaches the catch.
                                // The date check below compares only with groups from earlier
                                // pages, because tmp joins reviewOrders after the loop. On page 0
                                // the list is empty, so every group's first order gets
                                // setState(date).
                                Order o = temp.get(0);
                                // A day that goes on from the page above keeps its one header.
                                if (review.reviewOrders.isEmpty() || !review.reviewOrders
                                        .get(review.reviewOrders.size() - 1).getDate().equals(keyId))
                                    o.setState(keyId);
                                reviewOrder.setList(temp);
                                tmp.add(reviewOrder);
                            }
                        }
                        // Zero groups happens when the array is empty or its objects have no keys;
                        // on page 0 both lists were already cleared by this point.
                        if (tmp.size() == 0) {
                            review.handleLoadFailure();
                        } else {
                            for (int i = 0; i < tmp.size(); i++) {
                                // Groups are flattened in order; for example, groups of 2 and 3
                                // orders add 5 rows to orders.
                                review.orders.addAll(tmp.get(i).getList());
                            }
                            review.reviewOrders.addAll(tmp);
                            // The adapter is made once on the orders list itself, so later pages
                            // only need a notify.
                            if (review.adapter != null) {
                                review.adapter.notifyDataSetChanged();
                            } else {
                                review.adapter = new ReviewOrderAdapter(review.orders, review);
                                review.listView.setAdapter(review.adapter);
                            }
                        }
                    } else {
                        review.handleLoadFailure();
                    }
                } else if (response.getInt("ret") == -1) {
                    review.app.restartApp(review);
                } else if (response.getInt("ret") == -2) {
                    review.app.forceLogout(review);
                } else {
                    review.handleLoadFailure();
                    Toast.makeText(review, response.getString("rtmsg"),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                review.handleLoadFailure();
                Toast.makeText(review, R.string.system_error, Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            review.handleLoadFailure();
            e.printStackTrace();
            Toast.makeText(review, R.string.json_exception, Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
