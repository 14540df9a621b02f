/*
 * Sets up a screen that switches between a table panel and a chart panel, and lets the user choose
 * a start date and an end date. The radio group shows one panel, hides the other, and swaps the
 * blue and gray colours of the two tab labels. Each date button records which date it edits in
 * isStartDate. It then messages dateandtimeHandler, which opens the shared date dialog. The chosen
 * day goes into mYear, mMonth and mDay and is written onto the button that opened the dialog.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlevel.tangxun.R;

import java.util.Calendar;

public class SeeGlucose extends Activity {
	private RadioGroup rg;
	private RadioButton btnTable;
	private RadioButton btnChart;
	private FrameLayout tableContent;
	private FrameLayout chartContent;

	TextView tv1;

	TextView tv2;

	private Button startDate = null;
	private Button endDate = null;
	private static final int SHOW_DATAPICK = 0;
	private static final int DATE_DIALOG_ID = 1;
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Set by the button clicked last; onDateSet reads it to decide which button gets the text.
	 */
	private Boolean isStartDate = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_glucose);
		rg = (RadioGroup) findViewById(R.id.rg);
		btnTable = (RadioButton) findViewById(R.id.btntable);
		btnChart = (RadioButton) findViewById(R.id.btnchart);
		tableContent = (FrameLayout) findViewById(R.id.tablecontent);
		chartContent = (FrameLayout) findViewById(R.id.chartcontent);

		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);

		// Only the two known ids change anything; any other id leaves both panels as they are.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.btntable:
					tableContent.setVisibility(View.VISIBLE);
					chartContent.setVisibility(View.GONE);
					 tv1.setBackgroundColor(getResources().getColor(R.color.blue)); 
					 tv2.setBackgroundColor(getResources().getColor(R.color.gray)); 
					break;
				case R.id.btnchart:
					tableContent.setVisibility(View.GONE);
					chartContent.setVisibility(View.VISIBLE);
					 tv1.setBackgroundColor(getResources().getColor(R.color.gray)); 
					 tv2.setBackgroundColor(getResources().getColor(R.color.blue)); 
					 break;
				}
			}
		});
		/* 默认选中表格 */
		btnTable.setChecked(true);
		// tv1 is turned blue here directly as well, so the table tab is highlighted at startup.
		tv1.setBackgroundColor(getResources().getColor(R.color.blue)); 

		initializeViews();

		// 获取当前的年、月、日
		Calendar c = Calendar.getInstance();
		// Both buttons share these fields, so the dialog for either button opens on the last
		// chosen day, or on today before any choice.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	private void initializeViews() {
		startDate = (Button) this.findViewById(R.id.startdate);
		endDate = (Button) this.findViewById(R.id.enddate);

		startDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A fresh Message has what 0, the same value as SHOW_DATAPICK.
				Message msg = new Message();

				if (startDate.equals(v)) {
					msg.what = SHOW_DATAPICK;
				}

				// Must be set before the dialog returns a date, because onDateSet branches on it.
				isStartDate = true;
				dateandtimeHandler.sendMessage(msg);
			}
		});

		endDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = new Message();

				if (endDate.equals(v)) {
					msg.what = SHOW_DATAPICK;
				}

				isStartDate = false;
				dateandtimeHandler.sendMessage(msg);
			}
		});
	}

	Handler dateandtimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				// The dialog is created once through onCreateDialog; each later show passes
				// through onPrepareDialog.
				showDialog(DATE_DIALOG_ID);
				break;

			default:
				break;
			}
		}
	};

	// 更新開始日期
	private void updateStartDate() {
		// Calendar months count from 0, so month index 8 is written as 09; a single-digit day such
		// as 5 becomes 05.
		startDate.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay));
	}

	// 更新結束日期
	private void updateEndDate() {
		endDate.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay));
	}

	// 日期控件的事件
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Saved so that reopening the dialog, for either button, starts from this choice.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			if (isStartDate) {
				updateStartDate();
			} else {
				updateEndDate();
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		// Any id other than DATE_DIALOG_ID gets no dialog.
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		default:
			break;
		}
	}

	public void back(View view) {
		this.finish();
	}
}
