/*
 * Opens OrderDetail for a tapped order, passing its waybill id as the "id" extra.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class WaitReviewItemClickListener implements AdapterView.OnItemClickListener {

    final WaitReview review;

    WaitReviewItemClickListener(WaitReview review) {
        this.review = review;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(review, OrderDetail.class);
        // The list has one header row, so position 1 maps to orders[0] and position n maps to
        // orders[n-1].
        intent.putExtra("id", review.orders.get(position - 1).getWaybillId());// header view
        review.startActivity(intent);
    }

}
