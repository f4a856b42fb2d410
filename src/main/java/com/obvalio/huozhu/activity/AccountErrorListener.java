/*
 * Volley error callback for the Account screen. On a failed request it shows the
 * connection-failure toast, ends the list's refresh state, closes the progress dialog and rolls
 * the page counter back.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class AccountErrorListener implements ErrorListener {
    final Account account;
    
    AccountErrorListener(Account account) {
        
        this.account = account;
        
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(account, R.string.connection_exception,Toast.LENGTH_SHORT ).show();
        account.listView.onRefreshComplete();
        account.progressDialog.dismiss();
        // Steps pageId back by one but never below zero: 3 becomes 2, and 0 stays 0.
        if(account.pageId > 0) {
            account.pageId --;
        }
    }
}
