/*
 * Fetches the signed-in user's mood counts from a server and shows them as a pie chart, three
 * weighted colour bars and a summary sentence. onAttach stores the activity, and onCreateView and
 * the handler both use it. onCreateView inflates the layout, reads uid and token from the "User"
 * preferences and, if a network is available, starts a NetTask with the statisticalmood command.
 * onResume sends the same request again. Each reply comes back as message 0, which the handler
 * checks in stages before drawing.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.dorlevel.bingxingtu.PieChart;
import com.dorlevel.bingxingtu.TitleValueColorEntity;
import com.dorlevel.chatuidemo.entity.XinQinResult;
import com.dorlevel.chatuidemo.utils.CommonUtils;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.tangxun.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class XinQingFragment extends Fragment {
    // 饼状图的视图类
    private PieChart xinQingTu;
    //饼状图文字描述
    private TextView txt_xinqing;

    // view表示一个组件、2D图形，activity是android活动友好的显示包
    private View view;
    /**
     * Set in onAttach, which runs before onCreateView, and used for preferences, toasts and colour
     * lookups.
     */
    private Activity activity;
    //饼状图格式
    private RelativeLayout rel_red,rel_green,rel_white;
    //情绪总和
    private float sum,red,green,white;
    SharedPreferences preferences;
    /**
     * Read from preferences before each request and placed as plain text into the jsondata string;
     * a missing key gives an empty string.
     */
    private String uid,token;
    //1、整体在创建时就已经加载当前的视图
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflate用来组合布局等，view表示当前已组合生成的界面cake_surface
        view = inflater.inflate(R.layout.cake_surface, container, false);
        //2、更改饼状图格式
        rel_red=(RelativeLayout)view.findViewById(R.id.ral_red);
        rel_green=(RelativeLayout)view.findViewById(R.id.ral_green);
        rel_white=(RelativeLayout)view.findViewById(R.id.ral_white);
        txt_xinqing=(TextView)view.findViewById(R.id.txt_xinqing);

        // Private store named "User"; onResume reuses this same handle, so onCreateView must have
        // run first.
        preferences = activity.getSharedPreferences("User", Activity.MODE_PRIVATE);
        uid = preferences.getString("uid","");
        token = preferences.getString("token","");
        System.out.println("用户uid-----"+uid);
        // Without a connection only a toast is shown and no request is sent, so the chart keeps
        // its layout defaults.
        if(!CommonUtils.isNetWorkConnected(activity)){
            Toast.makeText(activity,"当前网络不可用，请检查网络设置",Toast.LENGTH_SHORT).show();
        }else {
            ClientParams params=new ClientParams();
            // Request body is a form field named jsondata holding JSON with the command name and a
            // data object carrying uid and token.
            params.params="jsondata={\"command\":\"statisticalmood\",\"data\":{\"uid\":\""+uid+"\",\"token\":\""+token+"\"}}";
            System.out.println("params----"+params);
            // The task gets a message from handler with what=0; handleMessage casts its obj to
            // Base to read the response code and body.
            new NetTask(handler.obtainMessage(0), params).execute();
        }
        return view;
    }
    /**
     * Runs on the thread that created the fragment. Each check that fails shows a toast, prints a
     * reason and breaks out of case 0 before any view is touched.
     */
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            Base base = (Base) msg.obj;
            switch (msg.what){
                case 0:
                    if(base.responseCode!=200){
                        CommonUtil.showToast(activity,"获取用户详情失败");
                        System.out.println("网络返回码错误");
                        break;
                    }
                    if(TextUtils.isEmpty(base.content)){
                        CommonUtil.showToast(activity,"获取用户详情失败");
                        System.out.println("服务器返回数据为空");
                        break;
                    }
                    // Parses only bodies that begin with an opening brace and a quote, the start
                    // of a JSON object; anything else is reported as the network being
                    // unavailable.
                    if(!base.content.substring(0, 2).equals("{\"")){
                        CommonUtil.showToast(activity, "该网络不可用");
                        System.out.println("该网络不可用");
                        break;
                    }
                    Return response= CommonUtil.gson.fromJson(base.content,Return.class);
                    // Stops on both a failed parse and a data field that is JSON null.
                    if(response==null||JsonNull.INSTANCE.equals(response.data)){
                        CommonUtil.showToast(activity,"获取用户详情失败");
                        System.out.println("解析的数据为空");
                        break;
                    }
                    // Result "1" means success; "0" and "2" show the server's resultMessage; any
                    // other value reaches the final break with no message.
                    if("1".equals(response.result)){
                        XinQinResult xinQinResult = CommonUtil.gson.fromJson(response.data, XinQinResult.class);
                        // With no moods recorded, a default chart is drawn: one full slice in the
                        // happy colour labelled 100%, plus two empty slices.
                        if(xinQinResult.moodCount==null||"0".equals(xinQinResult.moodCount)){
                            //则显示默认图
                            xinQingTu =(PieChart) view.findViewById(R.id.cakeSurfaceView);
                            xinQingTu.invalidate();

                            // 关于饼形图的信息集合
                            List<TitleValueColorEntity> cakeValues = new ArrayList<TitleValueColorEntity>();
                            cakeValues.add(new TitleValueColorEntity("0%", 0,activity.getResources().getColor(R.color.xinqing_bukaixin)));
                            cakeValues.add(new TitleValueColorEntity("100%", 1f, activity.getResources().getColor(R.color.xinqing_kaixin)));
                            cakeValues.add(new TitleValueColorEntity("0%", 0, activity.getResources().getColor(R.color.xinqing_yiban)));
                            // 设置视图类中的饼状图
                            xinQingTu.setData(cakeValues);
                            // Each bar has width 0, so LinearLayout splits the row by weight;
                            // weights 0, 1 and 0 give the green bar the whole row.
                            rel_red.setLayoutParams(new LinearLayout.LayoutParams(0,
                                    LinearLayout.LayoutParams.WRAP_CONTENT, 0));
                            rel_green.setLayoutParams(new LinearLayout.LayoutParams(0,
                                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                            rel_white.setLayoutParams(new LinearLayout.LayoutParams(0,
                                    LinearLayout.LayoutParams.WRAP_CONTENT, 0));
                            txt_xinqing.setText("您还没有选取心情值哦，赶紧选择一下此时的心情吧");
                            break;
                        }else{
                            // Counts arrive as numeric strings, for example sad "2", happy "5",
                            // general "3" and total "10", giving red 2, green 5, white 3 and sum
                            // 10.
                            red=Float.parseFloat(xinQinResult.sadCount);//难过
                            green=Float.parseFloat(xinQinResult.happyCount);//开心
                            white=Float.parseFloat(xinQinResult.generalCount);//普通
                            sum=Float.parseFloat(xinQinResult.moodCount);//总情绪值
                            // 格式
                            NumberFormat nfp = NumberFormat.getPercentInstance();
                            // Percent format with at most zero fraction digits by default, so a
                            // share of 0.2 prints as 20%.
                            nfp.setMinimumFractionDigits(0);
                            //显示真实值
                            xinQingTu=(PieChart)view.findViewById(R.id.cakeSurfaceView);
                            xinQingTu.invalidate();

                            // 关于饼形图的信息集合
                            List<TitleValueColorEntity> cakeValues = new ArrayList<TitleValueColorEntity>();
                            // Each slice value is its count divided by sum; with 2, 5 and 3 of 10
                            // the slices are 0.2, 0.5 and 0.3, labelled 20%, 50% and 30%.
                            cakeValues.add(new TitleValueColorEntity(nfp.format(red/sum), red/sum,activity.getResources().getColor(R.color.xinqing_bukaixin)));
                            cakeValues.add(new TitleValueColorEntity(nfp.format(green/sum), green/sum, activity.getResources().getColor(R.color.xinqing_kaixin)));
                            // The label is one minus the other two shares, so the three labels add
                            // up to the whole. The slice size still uses white/sum; in the example
                            // both are 0.3.
                            cakeValues.add(new TitleValueColorEntity(nfp.format(1-red/sum-green/sum), white/sum, activity.getResources().getColor(R.color.xinqing_yiban)));
                            // 设置视图类中的饼状图
                            xinQingTu.setData(cakeValues);
                            // Bar weights reuse the same shares, so in the example the bars split
                            // the row 20:50:30.
                            rel_red.setLayoutParams(new LinearLayout.LayoutParams(0,
                                    LinearLayout.LayoutParams.WRAP_CONTENT, red/sum));
                            rel_green.setLayoutParams(new LinearLayout.LayoutParams(0,
                                    LinearLayout.LayoutParams.WRAP_CONTENT, green/sum));
                            rel_white.setLayoutParams(new LinearLayout.LayoutParams(0,
                                    LinearLayout.LayoutParams.WRAP_CONTENT, white/sum));
                            // The message is picked by the largest share, checked in the order
                            // red, green, white. A tie goes to the earlier check, so equal red and
                            // green shares give the red message.
                            if(
                                    (((red/sum)>(green/sum))||((red/sum)==(green/sum)))&&
                                            (((red/sum)>(white/sum))||((red/sum)==(white/sum)))
                                    ){
                                txt_xinqing.setText("目前您的心情指数为"+nfp.format(red/sum)+"生气，"+nfp.format(green/sum)+"开心，"+nfp.format(1-red/sum-green/sum)+"一般" + "，您应该适度调节心情，有益糖尿病的治疗与控制");
                                break;
                            }
                            //如果是green最大的话
                            if(
                                    (((green/sum)>(red/sum)||((green/sum)==(red/sum)))&&
                                            (((green/sum)>(white/sum)||((green/sum)==(white/sum)))))
                                    ){
                                txt_xinqing.setText("目前您的心情指数为"+nfp.format(red/sum)+"生气，"+nfp.format(green/sum)+"开心，"+nfp.format(1-red/sum-green/sum)+"一般" + "，要经常保持这样的好心情哦，可以对糖尿病有很好的控制");
                                break;
                            }
                            //如果是white最大
                            if(
                                    (((white/sum)>(green/sum)||((white/sum)==(green/sum)))&&
                                            (((white/sum)>(red/sum))||((white/sum)==(red/sum))))
                                    ){
                                txt_xinqing.setText("目前您的心情指数为"+nfp.format(red/sum)+"生气，"+nfp.format(green/sum)+"开心，"+nfp.format(1-red/sum-green/sum)+"一般" + "，尽量放松心情哦，这样更有益于控制糖尿病");
                                break;
                            }
                        }
                    }else if("0".equals(response.result)){
                        CommonUtil.showToast(activity,response.resultMessage);
                        break;
                    }else if("2".equals(response.result)){
                        CommonUtil.showToast(activity,response.resultMessage);
                        break;
                    }

                    // Closes case 0 for result values other than 0, 1 and 2, and for a success
                    // reply where none of the three share checks matched.
                    break;
            }
        }
    };
@Override
    public void onResume() {
        super.onResume();
    // Re-reads uid and token so the current login is used, then sends the same statisticalmood
    // request on every resume without the network check; the reply follows the same handler path.
    uid = preferences.getString("uid","");
    token = preferences.getString("token","");
    ClientParams pa=new ClientParams();
    pa.params="jsondata={\"command\":\"statisticalmood\",\"data\":{\"uid\":\""+uid+"\",\"token\":\""+token+"\"}}";
    System.out.println("params----"+pa);
    new NetTask(handler.obtainMessage(0), pa).execute();
}
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the Context for preferences, toasts and resources, because onCreateView and the
        // handler need it.
        this.activity = activity;
    }
}
