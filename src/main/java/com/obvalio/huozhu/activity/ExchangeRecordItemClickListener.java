/*
 * Opens the exchange-detail screen for the tapped order record.
 */
package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 兑换记录明细点击进入兑换订单详情
 */
class ExchangeRecordItemClickListener implements AdapterView.OnItemClickListener {

    final ExchangeRecord activity;

    ExchangeRecordItemClickListener(ExchangeRecord exchangeRecord) {
        this.activity = exchangeRecord;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // 打开兑换订单详情界面
        Intent intent = new Intent(activity, ExchangeDetail.class);
        // List positions run one ahead of the exchangeInfos indexes, so position 1 reads element
        // 0.
        intent.putExtra("orderId", activity.exchangeInfos.get(position - 1).getOrderId()); // 订单ID
        // This screen always sends state as "1".
        intent.putExtra("state", "1");
        activity.startActivity(intent);
    }
}
