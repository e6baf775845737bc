/*
 * onCreate sets up the views, and intData then immediately requests the first 20 articles of
 * typeid 7117 through the shared queue. Success and failure both go to show, which posts a
 * HandlerMission to a MessageHandler on the main looper. Its exec hides the spinner, then either
 * sets a zhuboAdapter or reveals the empty text. The list loads once per creation, with no retry,
 * and analytics report the page as "ZhuBoFragment".
 */
package cn.lorvaria.dreamjourneyassist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.adapter.zhuboAdapter;
import cn.lorvaria.dreamjourneyassist.data.NewsRaiders;
import cn.lorvaria.dreamjourneyassist.util.MessageHandler;
import cn.lorvaria.dreamjourneyassist.util.NetAddress;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * 主播: the streamers' articles (typeid 7117). An Activity, whatever its name says.
 */
public class ZhuBoFragment extends BaseActivity {

	private ListView listView;
	private ProgressBar proLoading;
	private TextView tvResult;
	private Handler messageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhubo_list);
		// Created before intData, because a response can call show at any time after the request
		// is queued.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		intView();
		intData();
	}

	private void intView() {
		listView = (ListView) findViewById(R.id.listview);
		proLoading = (ProgressBar) findViewById(R.id.progress_list);
		tvResult = (TextView) findViewById(R.id.tv_result);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void intData() {
		// Fixed query: page 1 only, 20 items, with nothing taken from the intent.
		String url = "http://content-api.example/index.php?m=Article&a=lists&typeid=7117&pageSize=20&page=1";
		MainApplication.queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject response) {
				show(NetAddress.getTujianData(response));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// null takes show's empty branch.
				show(null);
			}
		}));
	}

	/**
	 * Shows the articles, or the empty text when there are none or the request failed.
	 */
	private void show(final List<NewsRaiders> list) {
		// Message.obtain takes a message from the pool instead of allocating a new one.
		Message message = Message.obtain();
		message.obj = new MessageHandler.HandlerMission() {
			@Override
			public void exec() {
				proLoading.setVisibility(View.GONE);
				// With null or an empty list the ListView gets no adapter, and tvResult is shown
				// in its place.
				if (list != null && list.size() > 0) {
					listView.setAdapter(new zhuboAdapter(ZhuBoFragment.this, list, listView, 1));
				} else {
					tvResult.setVisibility(View.VISIBLE);
				}
			}
		};
		messageHandler.sendMessage(message);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ZhuBoFragment");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ZhuBoFragment");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}
}
