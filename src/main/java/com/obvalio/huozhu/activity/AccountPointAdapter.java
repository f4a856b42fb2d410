package com.obvalio.huozhu.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.Point;

import java.util.ArrayList;

/**
 * Lists account points, one row per entry of the list given to the constructor.
 */
class AccountPointAdapter extends BaseAdapter
{
    final Account account;
    ArrayList<Point> points = new ArrayList<Point>();

    /**
     * The field's initial empty list is replaced by the caller's list, which the adapter keeps and
     * shares rather than copies.
     */
    public AccountPointAdapter(Account account, ArrayList points)
    {
        this.account = account;
        this.points = points;
    }

    @Override
    public int getCount()
    {
        return points.size();
    }

    @Override
    public Object getItem(int arg0)
    {
        // Returns the position, not the Point.
        return arg0;
    }

    @Override
    public long getItemId(int arg0)
    {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2)
    {
        ItemViewHolder holder = null;
        if (arg1 == null)
        {
            holder = new ItemViewHolder(this);
            arg1 = LayoutInflater.from(account).inflate(R.layout.item_score, null);
            holder.titleView = (TextView) arg1.findViewById(R.id.item_score_title);
            holder.subtitleView = (TextView) arg1.findViewById(R.id.item_score_time);
            holder.valueView = (TextView) arg1.findViewById(R.id.item_score);
            arg1.setTag(holder);
        }
        else
        {
            holder = (ItemViewHolder) arg1.getTag();
        }
        // Row data is read by position on every bind, so recycled rows always show the current
        // item.
        Point p = points.get(arg0);
        holder.titleView.setText(p.getTitle());
        // Shows only the first 16 characters of the date. getDate() must return at least 16
        // characters, or substring throws.
        holder.subtitleView.setText(p.getDate().substring(0, 16));
        holder.valueView.setText(p.getPoint());
        return arg1;
    }
}
