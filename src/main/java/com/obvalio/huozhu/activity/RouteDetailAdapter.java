/*
 * Lists the strings in the RouteDetail activity's segments array, one row per entry, using the
 * item_route layout. The array is read on every call rather than copied, so the row count and text
 * follow whatever array the activity holds at that moment.
 */
package com.obvalio.huozhu.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvalio.huozhu.R;

class RouteDetailAdapter extends BaseAdapter
{
    /**
     * Serves both as the source of the segments array and as the Context for inflating rows.
     */
    final RouteDetail activity;

    RouteDetailAdapter(RouteDetail activity)
    {
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        return activity.segments.length;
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
        RouteDetailViewHolder holder = null;
        // A recycled row carries its RouteDetailViewHolder as the tag, so the text view is looked
        // up only when a row is first inflated.
        if (convertView == null)
        {
            holder = new RouteDetailViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_route, null);
            holder.text = (TextView) convertView.findViewById(R.id.item_route_text);
            convertView.setTag(holder);
        }
        else
        {
            holder = (RouteDetailViewHolder) convertView.getTag();
        }
        holder.text.setText(activity.segments[position]);
        return convertView;
    }
}
