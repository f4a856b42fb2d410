/*
 * Binds a list of Point entries to list rows, one row per entry, inflating the item_score layout
 * and keeping its three text views in an ItemViewHolder stored as the row's tag. The constructor
 * keeps the list it is given rather than a copy, so rows show whatever that list holds when the
 * view next asks. getItem and getItemId both return the position itself.
 */
package com.obvalio.huozhu.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.Point;

import java.util.ArrayList;

class AccountPointAdapter extends BaseAdapter
{
    /**
     * Used as the Context that inflates each row.
     */
    final Account account;
    /**
     * The constructor replaces this list. Each element is read as a Point in getView, so the list
     * passed in must hold only Point objects.
     */
    ArrayList<Point> points = new ArrayList<Point>();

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
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ItemViewHolder holder = null;
        // A null convertView means no recycled row is available. A fresh row is inflated and its
        // views are looked up once; recycled rows reuse the holder from their tag.
        if (convertView == null)
        {
            holder = new ItemViewHolder(this);
            convertView = LayoutInflater.from(account).inflate(R.layout.item_score, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_score_title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.item_score_time);
            holder.valueView = (TextView) convertView.findViewById(R.id.item_score);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ItemViewHolder) convertView.getTag();
        }
        Point p = points.get(position);
        holder.titleView.setText(p.getTitle());
        // substring(0, 16) keeps the first 16 characters of the date string. A date shorter than
        // 16 characters throws StringIndexOutOfBoundsException here.
        holder.subtitleView.setText(p.getDate().substring(0, 16));
        holder.valueView.setText(p.getPoint());
        return convertView;
    }
}
