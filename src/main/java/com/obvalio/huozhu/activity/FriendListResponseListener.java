/*
 * Builds the recommended-friend list. On ret 0 it turns each entry of recommendFriendList into a
 * Person with a one-character sort key, then sorts the people with PersonSortKeyComparator. It
 * records in indexMap the first row of each key for the letter bar, then installs a new adapter.
 * An empty array shows a no-friends message instead. ret -1 restarts the app, ret -2 forces
 * logout, and other failures toast and show the empty view.
 */
package com.obvalio.huozhu.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.Person;
import com.obvalio.huozhu.utils.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看推荐好友操作界面获取联系人列表信息监听
 */
class FriendListResponseListener implements Response.Listener {

    final FriendList activity;

    FriendListResponseListener(FriendList friendList) {
        this.activity = friendList;
    }

    public void showRecommendFriends(JSONObject response) {
        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) { // 请求成功
                    // A missing or null recommendFriendList skips all view changes; only the
                    // dialog is closed below.
                    if (!response.isNull("recommendFriendList")) {
                        JSONArray jsonArray = response.getJSONArray("recommendFriendList");
                        ArrayList<Person> tempList = new ArrayList<Person>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject rigisterPerson = jsonArray.getJSONObject(i);
                            String firstPinYin;
                            Person person = new Person();
                            // A missing name, cellPhone or flag becomes an empty string instead of
                            // throwing.
                            person.setName(rigisterPerson.optString("name", ""));
                            person.setPhone(rigisterPerson.optString("cellPhone", ""));
                            person.setIsInvite(rigisterPerson.optString("flag", ""));
                            // An empty name, which is also the default when name is missing, sorts
                            // under "#".
                            firstPinYin = (person.getName() + "#").substring(0, 1)
                                    .toUpperCase();
                            // A first character in the basic CJK ideograph range is replaced by
                            // PinyinUtil.toPinyin of that character, and the result's first
                            // character becomes the key.
                            if (Pattern.compile("[\u4e00-\u9fa5]").matcher(
                                    firstPinYin).matches()) // 是中文字符
                            {
                                firstPinYin = PinyinUtil.toPinyin(person.getName().charAt(0));
                            } else if (!activity.letters.contains(firstPinYin)) { // 第一个字不是英文字符
                                firstPinYin = "#";
                            }
                            // Only the first character is kept, so a longer pinyin result still
                            // gives a one-character key.
                            person.setSortKey(firstPinYin.substring(0, 1));
                            tempList.add(person);
                        }
                        if (tempList.size() != 0) {
                            activity.listView.setVisibility(View.VISIBLE);
                            activity.letterView.setVisibility(View.VISIBLE);
                            activity.noPeopleText.setVisibility(View.GONE);
                            activity.bottomBar.setVisibility(View.VISIBLE);
                            // The old list is emptied before people is pointed at a copy of the
                            // new entries, which is then sorted in place.
                            activity.people.clear();
                            activity.people = (ArrayList<Person>) tempList.clone();
                            PersonSortKeyComparator keyComparator = new PersonSortKeyComparator(activity);
                            Collections.sort(activity.people, keyComparator);
                            String keyValue = "";
                            // A new indexMap entry is made whenever a row's key differs from the
                            // previous row's. For example, sorted keys A, A, B store A→0 and B→2.
                            // Entries are only added or overwritten here, never removed.
                            for (int i = 0; i < activity.people.size(); i++) {
                                if (!activity.people.get(i).getSortKey().equals(keyValue)) {
                                    activity.indexMap.put(activity.people.get(i).getSortKey(),
                                            i);
                                    keyValue = activity.people.get(i).getSortKey();
                                }
                            }
                            // A fresh adapter is set on each load, over the activity that now
                            // holds the sorted people.
                            activity.friendAdapter = new FriendListAdapter(activity, activity);
                            activity.listView.setAdapter(activity.friendAdapter);
                            // A flag of "0" marks someone not yet invited. If nobody has that
                            // flag, select-all is disabled. An empty flag from a missing value
                            // does not count as "0".
                            boolean allInvited = true;
                            for (int i = 0; i < activity.people.size(); i++) {
                                if (activity.people.get(i).getIsInvite().equals("0")) {
                                    allInvited = false;
                                    break;
                                }
                            }
                            if (allInvited) // 全部邀请
                            {
                                activity.selectAllBox.setEnabled(false);
                            }
                        } else {
                            // With no entries, the list, the letter bar and the bottom bar are
                            // hidden and a message takes their place.
                            activity.listView.setVisibility(View.GONE);
                            activity.letterView.setVisibility(View.GONE);
                            activity.noPeopleText.setVisibility(View.VISIBLE);
                            activity.noPeopleText.setText("默默地表示：\n您的好友都是示例平台会员！");
                            activity.bottomBar.setVisibility(View.GONE);
                        }
                    }
                } else if (response.getInt("ret") == -1) {
                    activity.app.restartApp(activity);
                } else if (response.getInt("ret") == -2) {
                    activity.app.forceLogout(activity);
                } else {
                    Toast.makeText(activity, response.getString("rtmsg"),Toast.LENGTH_SHORT).show();
                    activity.showEmptyView();
                }
            } else {
                Toast.makeText(activity, R.string.system_error, Toast.LENGTH_SHORT).show();
                activity.showEmptyView();
            }
            // Every path that does not throw closes the dialog here, including ret -1 and -2. The
            // catch closes it itself.
            activity.progressDialog.dismiss(); // 关闭进度条

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.json_exception, Toast.LENGTH_SHORT).show();
            activity.progressDialog.dismiss();
            activity.showEmptyView();
        }
    }

    @Override
    public void onResponse(Object response) {
        showRecommendFriends((JSONObject) response);
    }
}
