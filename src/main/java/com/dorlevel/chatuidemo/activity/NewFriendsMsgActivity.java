/*
 * Lists friend invitations read from InviteMessgeDao, each with the sender, the reason and an
 * agree button. Agreeing accepts the invitation through EMContactManager, marks it agreed in the
 * DAO and rebuilds the list. The row then shows as already agreed and its button is disabled.
 */
package com.dorlevel.chatuidemo.activity;

import java.util.List;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.chatuidemo.db.InviteMessgeDao;
import com.dorlevel.chatuidemo.db.InviteMessgeDao.InviteMessage;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.tangxun.R;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

/** 新的朋友：收到的好友请求和验证信息，可以同意 */
public class NewFriendsMsgActivity extends BaseActivity {

	private ListView listView;
	private InviteMessgeDao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends_msg);
		listView = (ListView) findViewById(R.id.list);
		dao = new InviteMessgeDao(this);
		refresh();
	}

	private void refresh() {
		// Each refresh reads the messages anew and replaces the adapter, so the rows always show
		// what the DAO currently holds.
		List<InviteMessage> messages = dao.getMessagesList();
		listView.setAdapter(new ArrayAdapter<InviteMessage>(this, R.layout.row_invite_msg, messages) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_invite_msg, parent, false);
				}
				final InviteMessage message = getItem(position);
				((TextView) convertView.findViewById(R.id.name)).setText(message.from);
				((TextView) convertView.findViewById(R.id.message)).setText(message.reason);
				Button agree = (Button) convertView.findViewById(R.id.agree);
				agree.setText(message.agreed ? R.string.Has_agreed_to : R.string.agree);
				agree.setEnabled(!message.agreed);
				agree.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// message is final and bound on each getView call, so a recycled row's
						// button accepts the sender that row currently shows.
						accept(message.from);
					}
				});
				return convertView;
			}
		});
	}

	private void accept(String from) {
		try {
			EMContactManager.getInstance().acceptInvitation(from);
			// The message is marked agreed only when the accept call did not throw; a failure
			// shows the error and leaves the row unchanged.
			dao.setAgreed(from);
		} catch (EaseMobException e) {
			CommonUtil.showToast(this, e.getMessage());
		}
		refresh();
	}
}
