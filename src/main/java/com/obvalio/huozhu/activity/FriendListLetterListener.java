/*
 * Scrolls the friend list to the first row for a touched letter, using the indexMap the response
 * listener fills.
 */
package com.obvalio.huozhu.activity;

import com.obvalio.huozhu.widget.LetterTouchListener;

/**
 * letterListView手势触摸监听 根据不同手势滚动显示联系人列表
 */
class FriendListLetterListener implements LetterTouchListener {

    final FriendList activity;

    FriendListLetterListener(FriendList friendList) {
        this.activity = friendList;
    }

    @Override
    public void scrollToLetter(String key) {
        // A letter with no entry in indexMap, or a map not yet set, leaves the list where it is.
        if (activity.indexMap != null && activity.indexMap.get(key) != null) {
            activity.listView.setSelection(activity.indexMap.get(key));
        }
    }
}
