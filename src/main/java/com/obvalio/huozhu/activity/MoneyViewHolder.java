/*
 * Groups the six text views of one money row so MoneyListAdapter can fill each after a single
 * lookup.
 */
package com.obvalio.huozhu.activity;

import android.widget.TextView;

class MoneyViewHolder
{

	public TextView nameText;
	public TextView orderNoText;
	public TextView timeText;
	public TextView balanceText;
	public TextView amountText;
	public TextView detailText;

	final MoneyListAdapter adapter;

	MoneyViewHolder(MoneyListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
