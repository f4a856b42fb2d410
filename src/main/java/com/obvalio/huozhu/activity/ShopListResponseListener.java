/*
 * Applies a product-list reply to the Shop grid. Page 0 refreshes the score fields and replaces
 * the list, and later pages append to it. A short page switches the pull-to-load mode off.
 * Failures and bad codes fall back to showEmptyState, while -1 and -2 go to restartApp and
 * forceLogout.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.adapter.ShopAdapter;
import com.obvalio.huozhu.entity.AdShop;
import com.obvalio.huozhu.pulltorefresh.Mode;
import com.obvalio.huozhu.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

class ShopListResponseListener implements Response.Listener<JSONObject> {
    final Shop shop;

    ShopListResponseListener(Shop shop) {
        this.shop = shop;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Both are done before parsing, so the pull indicator and the dialog stop on every path,
        // the catch included.
        shop.lvShop.onRefreshComplete();
        shop.progressDialog.dismiss();
        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) {// 成功
                    if (shop.page == 0) {
                        // Only the first page updates the balance and point; optString gives "0"
                        // when a field is absent.
                        UserSession.getInstance().setFundAmount(response.optString("fundAmount", "0"));
                        UserSession.getInstance().setPoint(response.optString("point", "0"));
                        shop.textViewScore.setText(response.optString("point", "0"));
                    }
                    // getString throws if productList is absent, and the catch turns that into the
                    // empty state plus a json_exception toast.
                    if (StringUtils.isValid(response.getString("productList"))) {
                        ArrayList<AdShop> tmp = shop.gson.fromJson(response.getString("productList"),
                                new ShopListTypeToken(this).getType());
                        // An empty first page means there are no products at all. An empty later
                        // page skips this branch and only disables further loading below.
                        if (shop.page == 0 && tmp.size() == 0) {
                            shop.showEmptyState();
                        } else {
                            if (shop.page == 0) {
                                shop.adList.clear();
                            }
                            // The page size is taken as 10. A page of 7 items disables loading,
                            // while exactly 10 keeps it on; the next pull may then return 0 items,
                            // which disables it.
                            if (tmp.size() < 10) {
                                shop.lvShop.setMode(Mode.DISABLED);
                            }
                            shop.adList.addAll(tmp);
                            // The adapter wraps adList itself, so after the first page a notify is
                            // enough to show the appended items.
                            if (shop.shopAdapter == null) {
                                shop.shopAdapter = new ShopAdapter(
                                        shop, shop.adList, shop.screenWidth, shop.screenHeight);
                                shop.lvShop.setAdapter(shop.shopAdapter);
                            } else {
                                shop.shopAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        shop.showEmptyState();
                    }
                } else if (response.getInt("ret") == -1) {
                    shop.app.restartApp(shop);
                } else if (response.getInt("ret") == -2) {
                    shop.app.forceLogout(shop);
                } else {
                    shop.showEmptyState();
                    Toast.makeText(shop, response.getString("rtmsg"),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                shop.showEmptyState();
                Toast.makeText(shop, R.string.system_error, Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            shop.showEmptyState();
            Toast.makeText(shop, R.string.json_exception, Toast.LENGTH_SHORT).show();
        }
    }

}
