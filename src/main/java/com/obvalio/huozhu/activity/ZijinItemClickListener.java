/*
 * Opens OrderDetail for a tapped ZijinList row and passes the row's order number as the id extra.
 * Rows whose order number fails StringUtils.isValid do nothing.
 */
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the clicked position, so position 1 reads moneyList entry 0.
        if (StringUtils.isValid(zijinList.moneyList.get(position - 1).getOrderNo())) {
            Intent intent = new Intent(zijinList, OrderDetail.class);
            intent.putExtra("id", zijinList.moneyList.get(position - 1).getOrderNo());
            zijinList.startActivity(intent);
        }
    }
}
