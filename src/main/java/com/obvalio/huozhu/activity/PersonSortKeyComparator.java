/*
 * Orders Person objects by sort key with a Chinese-locale Collator rather than by raw char values.
 * The FriendList reference is only stored.
 */
package com.obvalio.huozhu.activity;

import com.obvalio.huozhu.entity.Person;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class PersonSortKeyComparator implements Comparator {
	
    final FriendList friendList;

	public PersonSortKeyComparator(FriendList friendList) {
		
		this.friendList=friendList;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		
		Person first = (Person) lhs;
		Person second = (Person) rhs;
		
		// A Collator is fetched on each compare call.
		Collator collator = Collator.getInstance(Locale.CHINA);
		
		return collator.compare(first.getSortKey(), second.getSortKey());
	}
}
