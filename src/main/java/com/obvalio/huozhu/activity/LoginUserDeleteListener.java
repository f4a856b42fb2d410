/*
 * Deletes one saved user from userDao and from login.users. If that user's name is in the username
 * field, it first clears both fields and hides the list.
 */
package com.obvalio.huozhu.activity;

import android.view.View;

class LoginUserDeleteListener
    implements android.view.View.OnClickListener
{
    final LoginUserAdapter adapter;
    final int position;
    
    @Override
    public void onClick(View v) {
        // Spaces are stripped from the typed text before comparing, so "ab c" matches a stored
        // "abc".
        if(adapter.login.usernameView.getText().toString().replaceAll(" ", "").equals(adapter.login.users.get(position).getUserName())) {
            adapter.login.usernameView.setText("");
            adapter.login.passwordView.setText("");
            adapter.login.nameListView.setVisibility(View.GONE);
            adapter.login.nameListShown = false;
        }
        // The dao delete reads users.get(position) before the remove. After the remove, later rows
        // shift down one, and notifyDataSetChanged rebinds them with their new positions.
        adapter.login.userDao.deleteUser(adapter.login.users.get(position));
        adapter.login.users.remove(position);
        adapter.login.nameListAdapter.notifyDataSetChanged();
    }

    LoginUserDeleteListener(LoginUserAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
        
    }
}
