/*
 * Presents a small menu whose choices are tapping the background, adding a friend by search, or
 * scanning. Tapping the background just closes the menu. The other two start AddContactActivity or
 * CaptureActivity and then finish, so pressing back from the started screen skips this menu.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorlevel.tangxun.CaptureActivity;
import com.dorlevel.tangxun.R;

public class AddFriendsActivity extends Activity implements OnClickListener {

	private LinearLayout addfriends, saoyisao, adddoctor;
	private RelativeLayout rlfather;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friends);
		addfriends = (LinearLayout) findViewById(R.id.addfriends);
		saoyisao = (LinearLayout) findViewById(R.id.saoyisao);
		rlfather = (RelativeLayout) findViewById(R.id.add_friend_rlfather);
		addfriends.setOnClickListener(this);
		saoyisao.setOnClickListener(this);
		rlfather.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Dispatches on the tapped view's id; the three listeners registered in onCreate are the
		// only sources.
		switch (v.getId()) {
		case R.id.add_friend_rlfather:
			finish();
			break;
		case R.id.addfriends:
			intent = new Intent(this, AddContactActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.saoyisao:
			intent = new Intent(this, CaptureActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
