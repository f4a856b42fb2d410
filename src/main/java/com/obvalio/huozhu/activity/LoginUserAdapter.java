/*
 * List adapter for the Login screen's saved users. It reads login.users directly rather than
 * keeping a copy, so changes to that list appear after notifyDataSetChanged. Each row shows a user
 * name and a delete icon handled by LoginUserDeleteListener.
 */
package com.obvalio.huozhu.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.User;

class LoginUserAdapter extends BaseAdapter
{
    /**
     * The Login screen owns users; LoginUserDeleteListener removes entries from it through this
     * reference.
     */
    final Login login;      private LayoutInflater inflater;

    public LoginUserAdapter(Login login, Context context) {
        super();
        this.login = login;
        inflater = LayoutInflater.from(context);
        
    }

    @Override
    public int getCount() {
        return login.users.size();
    }

    @Override
    public Object getItem(int position) {
        return login.users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id is simply the position, so ids shift when a user is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final User user = login.users.get(position);
        final LoginUserViewHolder holder;
        // A row is inflated only once. Its views are cached in a LoginUserViewHolder stored as the
        // tag and reused when the row is recycled.
        if (convertView == null) {
        convertView = inflater.inflate(R.layout.l_loginitem, null);
        holder = new LoginUserViewHolder(this);
        holder.nameView = (TextView)convertView.findViewById(R.id.txt_username);
        holder.deleteView = (ImageView)convertView.findViewById(R.id.img_detele);
        convertView.setTag(holder);
        } else {
        holder = (LoginUserViewHolder)convertView.getTag();
        }
        holder.nameView.setText(user.getUserName());
        
        // A fresh listener is attached on every bind, so a recycled row's icon always deletes the
        // user at its current position.
        holder.deleteView.setOnClickListener(new LoginUserDeleteListener(this, position));
        
        return convertView;
    }

}
