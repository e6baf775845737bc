/*
 * Lists the apps of one fixed collection and opens a download link for the tapped app. The list is
 * loaded by a single Volley request started from onCreate. The response is parsed into
 * appItemList, then a HandlerMission on the main looper sets a new adapter, shows the list and
 * hides the progress bar. Tapping a row builds a download URL from the item's id and token and
 * passes it to an ACTION_VIEW intent.
 */
package cn.lorvaria.dreamjourneyassist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.adapter.PhoneassistAdatper;
import cn.lorvaria.dreamjourneyassist.data.AppListItemData;
import cn.lorvaria.dreamjourneyassist.util.MessageHandler;
import cn.lorvaria.dreamjourneyassist.util.NetAddress;
import cn.lorvaria.dreamjourneyassist.util.ToastUtils;
import cn.lorvaria.dreamjourneyassist.view.DropDownListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneassistCollection extends Activity {

	private DropDownListView listView;
	private ImageView btn_back;
	private List<AppListItemData> appItemList = new ArrayList<AppListItemData>();
	private TextView tvTitle;
	private RequestQueue mQueue;
	private boolean next = true;
	private boolean isStatus = true;
	private Handler messageHandler;
	private  ProgressBar proLoading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phoneassistcollection);
		
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		
		// findview must run first, because intview sets listeners on the views it finds.
		findview();
		intview();
		intdata();
	}

	/**
	 * 
	 * @function 控件的查找与引用
	 */
	private void findview() {

		listView = (DropDownListView) findViewById(R.id.listview);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		proLoading = (ProgressBar) findViewById(R.id.progress_list);
	}

	/**
	 * 
	 * @function 控件事控制
	 */
	private void intview() {

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's data is read from appItemList by click position.
				AppListItemData data = appItemList.get(position);
				Uri uri = Uri.parse(getDowmloadUrl(data.getId(), data.getToken()));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// The system picks an app that handles ACTION_VIEW for this http URI;
				// startActivity throws ActivityNotFoundException if none does.
				startActivity(intent);
			}
		});
	}
	
	/**
	 * The link is built by concatenation: cid 12 and token "ab" give a URL ending in
	 * "&aid=12&token=ab". The token is inserted as given.
	 */
	public String getDowmloadUrl(int cid, String token) {
		return "http://download-api.example/index.php?m=android&a=download&aid=" + cid + "&token=" + token;
	}

	/**
	 * 
	 * @function 数据的获取与控制
	 */
	private void intdata() {
		getNetData();
	}

	/**
	 * 
	 * @function 通过网络获取数据
	 */
	private void getNetData() {
		// The query pairs are the collection aid and a pagesize of 40. This activity sends this
		// one request and asks for no further page.
		String url = NetAddress.getsubZhuanji(new String[][] { { "aid", "1201241" },
				{ "pagesize", "40" } });
		JsonObjectRequest jor = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// On a JSONException, next keeps its old value.
					next = response.getBoolean("next");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Parsed items are added before the mission is sent, so the adapter built in it
				// sees them.
				appItemList.addAll(NetAddress.getAppList(response, getApplicationContext()));
				Message message = Message.obtain();
				message.obj = new MessageHandler.HandlerMission() {

					@Override
					public void exec() {
						PhoneassistAdatper appListAdapter = new PhoneassistAdatper(
								PhoneassistCollection.this, appItemList);
						listView.setAdapter(appListAdapter);
						listView.setVisibility(View.VISIBLE);
						proLoading.setVisibility(View.GONE);
					}
				};
				messageHandler.sendMessage(message);
			}
		}, new Response.ErrorListener() {

			// On failure the progress bar goes and the user is told to check the network.
			@Override
			public void onErrorResponse(VolleyError error) {
				Message message = Message.obtain();
				message.obj = new MessageHandler.HandlerMission() {

					@Override
					public void exec() {
						proLoading.setVisibility(View.GONE);
						ToastUtils.show(getApplicationContext(), "请检查网络是否连接正常");
					}
				};
				messageHandler.sendMessage(message);
			}
		});
		jor.setTag(this);
		mQueue.add(jor);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancelAll(this) matches the tag set before the request was queued, so no response
		// reaches the views after the activity is gone.
		mQueue.cancelAll(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PhoneassistCollection");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PhoneassistCollection");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	}
