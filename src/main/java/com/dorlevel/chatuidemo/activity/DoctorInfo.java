/*
 * A switch made of two images shows or hides the row that opens BiaoDaXinYi. Tapping the "on"
 * image opens a custom confirmation dialog: confirming shows the "off" image and hides the row,
 * and cancelling keeps the "on" state. Tapping the "off" image turns it back on with no dialog,
 * and isKaiGuan is set alongside each change.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlevel.tangxun.R;

/*
 * 医生信息
 */
public class DoctorInfo extends Activity {
	private ImageView img_kaiguan1, img_kaiguan2;
	private RelativeLayout rlt_biao_da_xin_yi;
	/**
	 * True matches the "on" image being visible and the row being shown, and every handler sets it
	 * together with those views.
	 */
	private boolean isKaiGuan = true;
	private LayoutInflater li;
	/**
	 * 自定义控件，确定取消text
	 */
	TextView txt_que_ding, txt_qu_xiao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_info);
		li = LayoutInflater.from(this);
		init();
		img_kaiguan1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 自定义一个对话框
				final AlertDialog ad = new AlertDialog.Builder(DoctorInfo.this)
						.create();
				// The AlertDialog is shown before setContentView, because showing it installs its
				// default layout, which would otherwise replace the custom view.
				ad.show();
				View view = li.inflate(R.layout.activity_close_guan_ai_ti_shi,
						null);
				ad.setContentView(view);
				// These fields are reassigned from the new view each time the dialog opens.
				txt_que_ding = (TextView) view
						.findViewById(R.id.txt_que_ding_guan_bi);
				txt_qu_xiao = (TextView) view.findViewById(R.id.txt_qu_xiao);
				txt_que_ding.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						ad.cancel();

						img_kaiguan1.setVisibility(View.INVISIBLE);
						img_kaiguan2.setVisibility(View.VISIBLE);
						isKaiGuan = false;
						rlt_biao_da_xin_yi.setVisibility(View.INVISIBLE);

					}
				});
				txt_qu_xiao.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						ad.cancel();

						img_kaiguan1.setVisibility(View.VISIBLE);
						img_kaiguan2.setVisibility(View.INVISIBLE);
						isKaiGuan = true;
						rlt_biao_da_xin_yi.setVisibility(View.VISIBLE);
					}
				});

				Window window = ad.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();

				window.setGravity(Gravity.CENTER);

				WindowManager manager = DoctorInfo.this.getWindowManager();
				// 获取屏幕
				Display display = manager.getDefaultDisplay();
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				// The width is 90% of the screen width, e.g. 1080 pixels gives 972. The height
				// wraps the content.
				lp.width = (int) (display.getWidth() * 0.9); // 宽度为屏幕的 90%
				window.setAttributes(lp);

			}
		});
		img_kaiguan2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turning the switch back on needs no confirmation.
				img_kaiguan1.setVisibility(View.VISIBLE);
				img_kaiguan2.setVisibility(View.INVISIBLE);
				rlt_biao_da_xin_yi.setVisibility(View.VISIBLE);
				isKaiGuan = true;

			}
		});
		rlt_biao_da_xin_yi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(DoctorInfo.this,
						BiaoDaXinYi.class);
				startActivity(intent);

			}
		});

	}

	public void init() {

		rlt_biao_da_xin_yi = (RelativeLayout) findViewById(R.id.rlt_biao_da_xin_yi);
		img_kaiguan1 = (ImageView) findViewById(R.id.img_guan_ai_guan_xi_kaiguan1);
		img_kaiguan2 = (ImageView) findViewById(R.id.img_guan_ai_guan_xi_kaiguan2);

	}

	public void back(View v) {
		finish();
	}

}
