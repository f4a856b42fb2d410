/*
 * On a network error it runs the screen's handleLoadFailure, closes the progress dialog, ends the
 * pull-to-refresh state and shows connection_exception, so a failed pull does not leave the list
 * refreshing.
 */
package com.obvalio.huozhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.huozhu.R;

class WaitReviewErrorListener implements Response.ErrorListener {

    final WaitReview review;

    WaitReviewErrorListener(WaitReview review) {
        this.review = review;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        review.handleLoadFailure();
        review.progressDialog.dismiss();
        review.listView.onRefreshComplete();
        Toast.makeText(review, R.string.connection_exception,
                Toast.LENGTH_SHORT).show();
    }
}
