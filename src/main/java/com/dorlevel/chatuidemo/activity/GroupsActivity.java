/*
 * Lists the user's Easemob groups with their member counts. Tapping a group remembers its id and
 * opens the contact picker to add members; the new-group button opens the same picker without an
 * id. onActivityResult passes the picked ids to createGroup or addUsersToGroup according to the
 * request code, then rebuilds the list.
 */
package com.dorlevel.chatuidemo.activity;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.tangxun.R;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

/**
 * 群聊：我所在的群。新建群、给群加人都到 GroupPickContactsActivity 选好友（extra "groupId" 进，"newmembers" 出）
 */
public class GroupsActivity extends BaseActivity {

	private static final int CREATE_GROUP = 1;
	private static final int ADD_MEMBERS = 2;
	private ListView listView;
	private List<EMGroup> groups;
	/**
	 * Id of the group tapped last; onActivityResult reads it for ADD_MEMBERS, so it must still
	 * hold that value when the picker returns.
	 */
	private String groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groups);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// groups and the adapter rows are in the same order, so position picks the group
				// that was shown.
				groupId = groups.get(position).getGroupId();
				startActivityForResult(new Intent(GroupsActivity.this, GroupPickContactsActivity.class)
						.putExtra("groupId", groupId), ADD_MEMBERS);
			}
		});
		refresh();
	}

	private void refresh() {
		// groups is replaced together with the adapter on every refresh, which keeps positions
		// aligned.
		groups = EMGroupManager.getInstance().getAllGroups();
		List<String> names = new ArrayList<String>();
		for (EMGroup group : groups) {
			names.add(group.getGroupName() + "（" + group.getMembers().size() + "人）");
		}
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.row_group, names));
	}

	/** 新建群聊 */
	public void newGroup(View view) {
		startActivityForResult(new Intent(this, GroupPickContactsActivity.class), CREATE_GROUP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns here before data is read.
		if (resultCode != RESULT_OK) {
			return;
		}
		String[] members = data.getStringArrayExtra("newmembers");
		try {
			if (requestCode == CREATE_GROUP) {
				// New groups are named with the group_chat string; both SDK calls run on this
				// thread, and an EaseMobException becomes a toast showing its message.
				EMGroupManager.getInstance().createGroup(getString(R.string.group_chat), members);
			} else if (requestCode == ADD_MEMBERS) {
				EMGroupManager.getInstance().addUsersToGroup(groupId, members);
			}
		} catch (EaseMobException e) {
			CommonUtil.showToast(this, e.getMessage());
		}
		// The refresh runs after success and failure alike.
		refresh();
	}
}
