/*
 * Shows one question picture on its own screen: the path passed in the "Picpath" extra is loaded
 * into the ImageView with xUtils BitmapUtils, and tapping the surrounding layout closes the
 * screen.
 */
package com.dorlevel.tangxun;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;

/**
 * 用来显示问题的图片
 *
 */
public class TiWen_PicActivity extends Activity implements View.OnClickListener {

	private RelativeLayout image_shower;
	private ImageView imageView;
	private String Picpath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ti_wen__pic);
		imageView=(ImageView) findViewById(R.id.image_show);
		image_shower=(RelativeLayout) findViewById(R.id.image_shower);
		// The whole layout is the close target; the image itself gets no listener.
		image_shower.setOnClickListener(this);
		//获取传递过来的路径地址
		Picpath=getIntent().getStringExtra("Picpath");
		//加载图片
		BitmapUtils bitmapUtils=new BitmapUtils(TiWen_PicActivity.this);
		bitmapUtils.display(imageView, Picpath);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.image_shower:
			finish();
			break;
		}
		
	}

}
