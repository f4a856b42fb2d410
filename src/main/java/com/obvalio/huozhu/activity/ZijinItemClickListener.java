package com.obvalio.huozhu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvalio.huozhu.utils.StringUtils;

class ZijinItemClickListener implements AdapterView.OnItemClickListener {
    final ZijinList zijinList;

    ZijinItemClickListener(ZijinList zijinList) {
        this.zijinList = zijinList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (StringUtils.isValid(zijinList.moneyList.get(i - 1).getOrderNo())) {
            Intent intent = new Intent(zijinList, OrderDetail.class);
            intent.putExtra("id", zijinList.moneyList.get(i - 1).getOrderNo());
            zijinList.startActivity(intent);
        }
    }
}
