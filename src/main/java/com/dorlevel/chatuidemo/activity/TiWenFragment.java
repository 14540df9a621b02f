/*
 * Shows the user's question history as a paged list and lets them start a new question. Every
 * request is a NetTask that carries a message from this fragment's handler, and the reply comes
 * back as that message. The message code picks the branch that parses the reply: 1 is the first
 * page, 2 a refresh, 3 the next page, 4 the list fetched before opening TiWenActivity, and 5 the
 * unanswered count. pageNo and recordcount hold the paging state, which loadData, fillListData and
 * the handler share. A first page that has items triggers the count request, and the count is then
 * passed to the handler given to the constructor.
 */
package com.dorlevel.chatuidemo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.reflect.TypeToken;
import com.dorlevel.chatuidemo.adapter.HistoryQuestionAdapter;
import com.dorlevel.chatuidemo.entity.HistoryQuestionsResult;
import com.dorlevel.chatuidemo.entity.LovingsResult;
import com.dorlevel.chatuidemo.entity.UnansweredResult;
import com.dorlevel.chatuidemo.utils.CommonUtils;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.refreshlistview.RefreshListView;
import com.dorlevel.tangxun.QuestionAnswerActivity;
import com.dorlevel.tangxun.R;
import com.dorlevel.tangxun.TiWenActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("Instantiatable")
public class TiWenFragment extends Fragment implements RefreshListView.RefreshListViewListener,AdapterView.OnItemClickListener , View.OnClickListener{
	/**
	 * Set in onAttach, which the platform calls before onCreateView. Toasts, preferences and
	 * intents all use it.
	 */
	private Activity activity;
	private RefreshListView tiwen;
	private HistoryQuestionAdapter adapter;
	/**
	 * The next page to request, counted from 1. loadData increments it after writing it into the
	 * request, and the handler corrects it once the reply arrives.
	 */
	private int pageNo = 1;
	private int pagesize = 10;
	private String token;
	private String uid;
	private String userName;
	private String url;
	private TextView text_tiwen;
	private Button btn_tiwen;
	private LinearLayout lay_biaoshi;
	SharedPreferences sp;
	private String unanswered_num;
	List<HistoryQuestionsResult> historyQuestion;
	/**
	 * The total number of questions the server reports. Pull-to-load stays enabled only while the
	 * list holds fewer items than this.
	 */
	private int recordcount;
	/**
	 * Receives the unanswered-question count as message code 2, with the number in arg1.
	 */
	public Handler countHandler;
	/**
	 * Every request in this fragment carries a message from this handler, so all replies are
	 * handled on the thread the handler belongs to.
	 */
	public MyHandler handler = new MyHandler(this);

	class MyHandler extends Handler {  
        WeakReference<TiWenFragment> mFragment;  
        public MyHandler(TiWenFragment tiWenFragment) {  
            mFragment= new WeakReference<TiWenFragment>(tiWenFragment);  
        }  
        @Override  
        public void handleMessage(Message msg) {  
        	// When the fragment has been collected, get() returns null and the message is dropped.
        	TiWenFragment fragment = mFragment.get();  
            if(fragment != null){
	        	// NetTask puts a Base in obj, holding the HTTP status and the raw body.
	        	Base baseResult = (Base) msg.obj;
	    		switch (msg.what) {
	    		// 获取提问列表
	    		case 1:
	    			if (baseResult.responseCode == HttpURLConnection.HTTP_OK) {// 请求成功
	    				if (!TextUtils.isEmpty(baseResult.content)) {// 服务器返回的消息不为空
	    					// A body that does not start with {" is taken as a non-JSON page, so a
	    					// toast is shown and nothing is parsed.
	    					if(!baseResult.content.substring(0, 2).equals("{\"")){
	    						CommonUtil.showToast(fragment.activity, "该网络不可用");
	    						System.out.println("该网络不可用");
	    						return;
	    					}
	    					Return ret = CommonUtil.gson.fromJson(baseResult.content,
	    							Return.class);
	    					// If data is JSON null, the failure toast is shown. A result other
	    					// than "1", "0" or "2" is ignored without any message.
	    					if (ret != null && !JsonNull.INSTANCE.equals(ret.data)) {// 服务器返回信息不为空
	    						if ("1".equals(ret.result)) {// 成功
	    							Type listType = new TypeToken<List<HistoryQuestionsResult>>() {
											}.getType();
	    							historyQuestion = CommonUtil.gson.fromJson(ret
	    									.data, listType);
	    							// 下一次加载更多取第 2 页
	    							pageNo = 2;
	    							// If 10 items come back and recordcount is 25, pull-to-load is
	    							// enabled. If 10 come back and it is 10, pull-to-load is
	    							// disabled.
	    							recordcount = Integer.parseInt(ret.recordcount);
	    							tiwen.setPullLoadEnable(historyQuestion != null && historyQuestion.size() < recordcount);
	    							// 暂无历史提问列表
	    							if(historyQuestion == null||historyQuestion.isEmpty()){
	    								// The "no questions yet" marker is
	    								// shown, and the adapter is left as it was.
	    								lay_biaoshi.setVisibility(View.VISIBLE);
	    							}else{
	    								lay_biaoshi.setVisibility(View.GONE);
	    								// Each first-page reply builds a new adapter over the
	    								// parsed list, replacing whatever was shown.
	    								adapter = new HistoryQuestionAdapter(fragment.activity, historyQuestion);
		    							fragment.tiwen.setAdapter(adapter);
		    							//获取未回答总数
		    							ClientParams countParams = new ClientParams();
		    							// The count is only requested when the first page has
		    							// items. The reply comes back as code 5.
		    							countParams.params = "jsondata={\"command\":\"unanswerquestioncount\",\"data\":{\"uid\":\""
		    												+uid+"\",\"token\":\""+token+"\",\"type\":\"1\"}}";
		    							new NetTask(fragment.handler.obtainMessage(5), countParams).execute();
	    							}
	    						} else if ("0".equals(ret.result)) {// 结果为“0”，获取失败
	    							CommonUtil.showToast(fragment.activity,ret.resultMessage);
	    						} else if ("2".equals(ret.result)) {
	    							CommonUtil.showToast(fragment.activity,ret.resultMessage);
	    						}
	    					} else {
	    						CommonUtil.showToast(fragment.activity, "获取历史提问列表失败");
	    						System.out.println("解析的数据为空");
	    					}
	    				} else {
	    					CommonUtil.showToast(fragment.activity, "获取历史提问列表失败");
	    					System.out.println("服务器返回数据为空");
	    				}
	    			} else {
	    				CommonUtil.showToast(fragment.activity, "获取历史提问列表失败");
	    				System.out.println("网络返回码错误");
	    			}
	    			break;
	    		case 2:
	    			// 回复到了，无论成败都结束刷新，列表才能再次刷新、加载
	    			fragment.tiwen.stopRefresh();
	    			if (baseResult.responseCode == HttpURLConnection.HTTP_OK) {// 请求成功
	    				if (!TextUtils.isEmpty(baseResult.content)) {// 服务器返回的消息不为空
	    					if(!baseResult.content.substring(0, 2).equals("{\"")){
	    						CommonUtil.showToast(fragment.activity, "该网络不可用");
	    						System.out.println("该网络不可用");
	    						return;
	    					}
	    					Return ret = CommonUtil.gson.fromJson(baseResult.content,
	    							Return.class);
	    					if (ret != null && !JsonNull.INSTANCE.equals(ret.data)) {// 服务器返回信息不为空
	    						if ("1".equals(ret.result)) {// 成功
	    							Type listType = new TypeToken<List<HistoryQuestionsResult>>() {
											}.getType();
	    							historyQuestion = CommonUtil.gson.fromJson(ret
	    									.data, listType);
	    							recordcount = Integer.parseInt(ret.recordcount);
	    							if(historyQuestion != null && !historyQuestion.isEmpty()){
	    								// The adapter can still be null here when the first load
	    								// came back empty. A fresh empty adapter lets fillListData
	    								// append to it.
	    								if (fragment.adapter == null) {// 第一页为空时还没有 adapter
	    									fragment.adapter = new HistoryQuestionAdapter(fragment.activity, new ArrayList<HistoryQuestionsResult>());
	    									fragment.tiwen.setAdapter(fragment.adapter);
	    									lay_biaoshi.setVisibility(View.GONE);
	    								}
	    								// The old items are cleared first so that page 1 replaces
	    								// them. An empty refreshed page skips this block and
	    								// leaves the current list on screen.
	    								fragment.adapter.getList().clear();
	    								fragment.fillListData(historyQuestion);
	    								fragment.adapter.notifyDataSetChanged();
	    							}
	    						} else if ("0".equals(ret.result)) {// 结果为“0”，获取失败
	    							CommonUtil.showToast(fragment.activity,ret.resultMessage);
	    						} else if ("2".equals(ret.result)) {
	    							CommonUtil.showToast(fragment.activity,ret.resultMessage);
	    						}
	    					} else {
	    						CommonUtil.showToast(fragment.activity, "获取历史提问列表失败");
	    						System.out.println("解析的数据为空");
	    					}
	    				} else {
	    					CommonUtil.showToast(fragment.activity, "获取历史提问列表失败");
	    					System.out.println("服务器返回数据为空");
	    				}
	    			} else {
	    				CommonUtil.showToast(fragment.activity, "获取历史提问列表失败");
	    				System.out.println("网络返回码错误");
	    			}
	    			break;
	    		case 3:
	    			fragment.tiwen.stopRefresh();
	    			// 请求时已翻到下一页；这一页取到了才算翻过去，没取到下次再取它
	    			pageNo--;
	    			if (baseResult.responseCode == HttpURLConnection.HTTP_OK) {// 请求成功
	    				if (!TextUtils.isEmpty(baseResult.content)) {// 服务器返回的消息不为空
	    					if(!baseResult.content.substring(0, 2).equals("{\"")){
	    						CommonUtil.showToast(fragment.activity, "该网络不可用");
	    						System.out.println("该网络不可用");
	    						return;
	    					}
	    					Return ret = CommonUtil.gson.fromJson(baseResult.content,
	    							Return.class);
	    					if (ret != null && !JsonNull.INSTANCE.equals(ret.data)) {// 服务器返回信息不为空
	    						if ("1".equals(ret.result)) {// 成功
	    							Type listType = new TypeToken<List<HistoryQuestionsResult>>() {
											}.getType();
	    							historyQuestion = CommonUtil.gson.fromJson(ret
	    									.data, listType);
	    							// For example, asking for page 2 leaves pageNo at 3. Entry to
	    							// this case drops it to 2, and success here brings it back to
	    							// 3.
	    							pageNo++;
	    							if(historyQuestion != null && !historyQuestion.isEmpty()){
	    								// This needs an adapter, which case 1 or case 2 creates
	    								// once a non-empty page has arrived.
	    								fragment.fillListData(historyQuestion);
	    								fragment.adapter.notifyDataSetChanged();
	    							}
	    						} else if ("0".equals(ret.result)) {// 结果为“0”，获取失败
	    							CommonUtil.showToast(fragment.activity,ret.resultMessage);
	    						} else if ("2".equals(ret.result)) {
	    							CommonUtil.showToast(fragment.activity,ret.resultMessage);
	    						}
	    					} else {
	    						CommonUtil.showToast(fragment.activity, "获取历史提问列表失败");
	    						System.out.println("解析的数据为空");
	    					}
	    				} else {
	    					CommonUtil.showToast(fragment.activity, "获取历史提问列表失败");
	    					System.out.println("服务器返回数据为空");
	    				}
	    			} else {
	    				CommonUtil.showToast(fragment.activity, "获取历史提问列表失败");
	    				System.out.println("网络返回码错误");
	    			}
	    			break;
	    		// 跳至提问页面
	    		case 4:
	    			// Unlike cases 1 to 3, this case skips the {" prefix check before parsing.
	    			if (baseResult.responseCode == HttpURLConnection.HTTP_OK) {// 请求成功
	    				if (!TextUtils.isEmpty(baseResult.content)) {// 服务器返回的消息不为空
	    					Return ret = CommonUtil.gson.fromJson(baseResult.content,
	    							Return.class);
	    					if(ret != null && !JsonNull.INSTANCE.equals(ret.data)){
	    						if("1".equals(ret.result)){
	    							Type listType = new TypeToken<List<LovingsResult>>() {
	    									}.getType();
	    							List<LovingsResult> list = CommonUtil.gson.fromJson(ret.data, listType);
	    							if(list != null && !list.isEmpty()){
	    								//跳至提问页面
	    								Intent intent = new Intent(fragment.activity,TiWenActivity.class);
	    								Bundle bundle = new Bundle();
	    								// The list goes under the key "list", so its elements must
	    								// be serializable for the Bundle to carry them.
	    								bundle.putSerializable("list", (Serializable) list);
	    								intent.putExtras(bundle);
	    								fragment.startActivity(intent);
	    							}else {
	    								CommonUtil.showToast(fragment.activity,"暂无关爱人，请先添加关爱人");
	    							}
	    						}else if("0".equals(ret.result)){
	    							CommonUtil.showToast(fragment.activity, ret.resultMessage);
	    						}else if("2".equals(ret.result)){
	    							CommonUtil.showToast(fragment.activity, ret.resultMessage);
	    						}
	    					}else {
	    						CommonUtil.showToast(fragment.activity, "问题提问失败");
								System.out.println("解析的数据为空");
							}
	    				}else{
	    					CommonUtil.showToast(fragment.activity, "问题提问失败");
							System.out.println("服务器返回数据为空");
	    				}
	    			}else {
						CommonUtil.showToast(fragment.activity, "问题提问失败");
						System.out.println("网络返回码错误");
					}
	    			break;
	    		// 获取未回答总数
	    		case 5:
	    			if (baseResult.responseCode == HttpURLConnection.HTTP_OK) {// 请求成功
	    				if (!TextUtils.isEmpty(baseResult.content)) {// 服务器返回的消息不为空
	    					Return ret = CommonUtil.gson.fromJson(baseResult.content,
	    							Return.class);
	    					if(ret != null && !JsonNull.INSTANCE.equals(ret.data)){
	    						if("1".equals(ret.result)){
	    							UnansweredResult ur = CommonUtil.gson.fromJson(ret.data, UnansweredResult.class);
	    							// The count is forwarded to countHandler as message code 2, with
	    							// the number in arg1. countHandler must therefore be set, and the
	    							// count must parse as an int.
	    							unanswered_num = ur.count;
	    							countHandler.obtainMessage(2, Integer.parseInt(unanswered_num),0).sendToTarget();
	    						}else if("0".equals(ret.result)){
	    							CommonUtil.showToast(fragment.activity, ret.resultMessage);
	    						}else if("2".equals(ret.result)){
	    							CommonUtil.showToast(fragment.activity, ret.resultMessage);
	    						}
	    					}else {
	    						CommonUtil.showToast(fragment.activity, "获取未回答总数失败");
								System.out.println("解析的数据为空");
							}
	    				}else{
	    					CommonUtil.showToast(fragment.activity, "获取未回答总数失败");
							System.out.println("服务器返回数据为空");
	    				}
	    			}else{
	    				CommonUtil.showToast(fragment.activity, "获取未回答总数失败");
						System.out.println("网络返回码错误");
	    			}
	    			break;
	    		}
            }
		}
	}
	
	/**
	 * The handler passed in is the one case 5 reports the unanswered count to.
	 */
	public TiWenFragment(Handler handler) {
		countHandler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_ti_wen_fragment, container,false);
		tiwen = (RefreshListView) v.findViewById(R.id.tiwen);
		text_tiwen = (TextView) v.findViewById(R.id.text_tiwen);
		text_tiwen.setOnClickListener(this);
		lay_biaoshi = (LinearLayout) v.findViewById(R.id.lay_biaoshi);
		btn_tiwen = (Button) v.findViewById(R.id.btn_tiwen);
		btn_tiwen.setOnClickListener(this);
		
		
		// uid and token are sent with every request. onResume reads them again, so a change saved
		// while the fragment was paused is picked up.
		sp = activity.getSharedPreferences("User", Context.MODE_PRIVATE);
		uid = sp.getString("uid", "");
		token = sp.getString("token", "");
		userName = sp.getString("currentUsername", "");
		url = sp.getString("headpath", "");

		// Only this first load checks for a connection. onResume, which runs right after, requests
		// page 1 again without checking, so the code 1 handling can run twice.
		if (CommonUtils.isNetWorkConnected(activity)) {
			// 获取提问列表
			ClientParams param = new ClientParams();
			param.params = "jsondata={\"command\":\"getquestions\",\"data\":{\"uid\":\""+uid+"\",\"token\":\""+token+""
					+"\",\"type\":\"1\",\"pageNO\":\""+pageNo+"\",\"pageSize\":\""+pagesize+"\"}}";
			System.out.println("获取提问列表--"+param);
			new NetTask(handler.obtainMessage(1), param).execute();
		}
		tiwen.setOnRefreshListViewListener(this);
		tiwen.setOnItemClickListener(this);
		
		return v;
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes loadData request page 1 and choose reply code 2.
		pageNo = 1;
		loadData(handler.obtainMessage(2));
	}

	@Override
	public void onLoadMore() {
		// pageNo is already the next page here, because case 1 or a previous reply has set it.
		loadData(handler.obtainMessage(3));
	}
	
	// 获取提问列表下拉刷新和上拉加载
	private void loadData(Message msg) {
		// Shows the list's loading display before the request goes out.
		tiwen.startLoadMoreDisplay();
		ClientParams param = new ClientParams();
		// pageNo++ writes the current page into the request and then moves to the next one. For
		// example, a refresh sends pageNO "1" and leaves pageNo at 2.
		param.params = "jsondata={\"command\":\"getquestions\",\"data\":{\"uid\":\""+uid+"\",\"token\":\""+token+""
				+"\",\"type\":\"1\",\"pageNO\":\""+pageNo++ +"\",\"pageSize\":\""+pagesize+"\"}}";
		System.out.println("获取提问列表--"+param);
		// The reply code is chosen from the page just requested. Page 1 leaves pageNo at 2 and
		// gets code 2, which replaces the list. Any later page gets code 3, which appends.
		if (pageNo == 2) {
			new NetTask(handler.obtainMessage(2), param).execute();
		} else {
			new NetTask(handler.obtainMessage(3), param).execute();
		}
	}
	//提问列表
	private void fillListData(List<HistoryQuestionsResult> list) {
		// New items are appended to the adapter's own list. With 20 shown, 5 added and recordcount
		// 25, pull-to-load is switched off.
		List<HistoryQuestionsResult> oldlist = adapter.getList();
		oldlist.addAll(list);
		if (oldlist.size() >= recordcount){
			tiwen.setPullLoadEnable(false);
		}else {
			tiwen.setPullLoadEnable(true);
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Runs on every return to the fragment. It resets paging and requests page 1 as code 1,
		// which rebuilds the adapter.
		sp = activity.getSharedPreferences("User", Context.MODE_PRIVATE);
		uid = sp.getString("uid", "");
		token = sp.getString("token", "");
		pageNo = 1;
		// 获取提问列表
		ClientParams param = new ClientParams();
		param.params = "jsondata={\"command\":\"getquestions\",\"data\":{\"uid\":\""+uid+"\",\"token\":\""+token+""
				+"\",\"type\":\"1\",\"pageNO\":\""+pageNo+"\",\"pageSize\":\""+pagesize+"\"}}";
		System.out.println("获取提问列表--"+param);
		new NetTask(handler.obtainMessage(1), param).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, QuestionAnswerActivity.class);
		// The cast requires the adapter to return the question id as a String for each position.
		String questionid = (String) parent.getItemAtPosition(position);
		intent.putExtra("questionid", questionid);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Both the text and the button send the same request. Code 4 then either opens the
		// question screen or asks the user to add someone first.
		switch (v.getId()) {
		case R.id.text_tiwen:
			//获取所有关爱人请求参数
			ClientParams param1 = new ClientParams();
			param1.params = "jsondata={\"command\":\"getlovings\",\"data\":{\"uid\":\""+uid+"\",\"token\":\""+token+"\"}}";
			new NetTask(handler.obtainMessage(4), param1).execute();
			break;
		case R.id.btn_tiwen:
			//获取所有关爱人请求参数
			ClientParams param2 = new ClientParams();
			param2.params = "jsondata={\"command\":\"getlovings\",\"data\":{\"uid\":\""+uid+"\",\"token\":\""+token+"\"}}";
			new NetTask(handler.obtainMessage(4), param2).execute();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the host activity for later use as a Context.
		this.activity = activity;
	}
}
