/*
 * Renders ZijinList's moneyList entries as rows showing title, trade time, balance, signed amount
 * and an optional order number. Each getView call inflates a new row and fills a fresh
 * MoneyViewHolder that is never stored, so rows are never recycled. Trades from ZijinList's
 * current year, month and day show only the clock time.
 */
package com.obvalio.huozhu.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.Money;
import com.obvalio.huozhu.utils.StringUtils;

class MoneyListAdapter extends BaseAdapter
{

	final ZijinList zijinList;
	private Context context;
	private LayoutInflater inflater;

	public MoneyListAdapter(ZijinList zijinlist, Context context)
	{
		zijinList = zijinlist;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
		return zijinList.moneyList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return zijinList.moneyList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = inflater.inflate(R.layout.l_beanslist, null);

		MoneyViewHolder holder = new MoneyViewHolder(this);
		holder.nameText = (TextView) view.findViewById(R.id.tv_name);
		holder.orderNoText = (TextView) view.findViewById(R.id.tv_orderNo);
		holder.timeText = (TextView) view.findViewById(R.id.tv_time);
		holder.balanceText = (TextView) view.findViewById(R.id.tv_balance);
		holder.amountText = (TextView) view.findViewById(R.id.tv_jiaoyi);
		holder.detailText = (TextView) view.findViewById(R.id.tv_detail);

		Money money = zijinList.moneyList.get(position);

		holder.nameText.setText(money.getTitle());
		// Expects a yyyy-MM-dd HH:mm:ss layout: year at 0-4, month at 5-7, day at 8-10, time at
		// 11-19; shorter strings leave the time text unset.
		if (money.getTradeTime().length() >= 19)
		{
			int year = Integer.parseInt(money.getTradeTime().substring(0, 4));
			int month = Integer.parseInt(money.getTradeTime().substring(5, 7));
			int day = Integer.parseInt(money.getTradeTime().substring(8, 10));
			// A trade on ZijinList's stored day shows HH:mm:ss; any other day shows yyyy-MM-dd.
			if (zijinList.year == year
					&& zijinList.month == month
					&& zijinList.day == day)
			{
				holder.timeText
						.setText(money.getTradeTime().substring(11, 19));
			}
			else
			{
				holder.timeText
						.setText(money.getTradeTime().substring(0, 10));
			}
		}
		holder.balanceText.setText("余额:" + money.getFundAmount());
		holder.amountText.setText(money.getTradeAmount());
		// Only the first character decides the color: a leading + draws green, anything else
		// black.
		if (money.getTradeAmount().substring(0, 1).equals("+"))
		{
			holder.amountText.setTextColor(Color.parseColor("#0bbc2e"));
		}
		else
		{
			holder.amountText.setTextColor(Color.BLACK);
		}
		// The order number line and detail text appear only when StringUtils.isValid accepts the
		// order number, and are removed from layout otherwise.
		if (StringUtils.isValid(money.getOrderNo()))
		{
			holder.orderNoText.setVisibility(View.VISIBLE);
			holder.orderNoText.setText("运单编号:" + money.getOrderNo());
			holder.detailText.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.orderNoText.setVisibility(View.GONE);
			holder.detailText.setVisibility(View.GONE);
		}
		return view;
	}

}
