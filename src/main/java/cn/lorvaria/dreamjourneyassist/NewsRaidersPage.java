/*
 * Shows a paged list of articles for the typeid passed in the launching intent, ten per page,
 * fetched with Volley. Each load is a GetDataTask whose background step only enqueues the request.
 * The Volley callbacks wrap their view work in a HandlerMission sent to a handler on the main
 * looper, and newsList, the adapter and the list view are changed there. A refresh (the first load
 * and every pull-down) replaces the list with page 1. A tap on the list's bottom appends the next
 * page.
 */
package cn.lorvaria.dreamjourneyassist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.adapter.NewsRaidersAdapter;
import cn.lorvaria.dreamjourneyassist.data.NewsRaiders;
import cn.lorvaria.dreamjourneyassist.util.MessageHandler;
import cn.lorvaria.dreamjourneyassist.util.NetAddress;
import cn.lorvaria.dreamjourneyassist.util.ToastUtils;
import cn.lorvaria.dreamjourneyassist.view.DropDownListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class NewsRaidersPage extends BaseActivity {

	public int moreDataCount = 0;
	public static final int MORE_DATA_MAX_COUNT = 3;
	private DropDownListView listview;
	private NewsRaidersAdapter newsRaidersAdapter;
	private ProgressBar pbLoading;
	private RequestQueue mQueue;
	/**
	 * The last page appended. It starts at 1, is reset to 1 by a pull-down and only rises when a
	 * load-more succeeds. After a refresh the next load-more asks for page 2; on success pageNo
	 * becomes 2, so the following tap asks for page 3.
	 */
	private int pageNo = 1;
	private boolean next = false;
	private ImageView ivBack;
	private List<NewsRaiders> newsList = new ArrayList<NewsRaiders>();
	private Handler messageHandler;
	/**
	 * This is 0 when the intent carries no "typeid" extra. It is sent as the typeid query
	 * parameter and passed on to the search page.
	 */
	private int typeid = 0;
	private String title = "";
	private Button btn_search;
	private TextView tv_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frushperson);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		Intent intent = getIntent();
		if (intent != null) {
			typeid = getIntent().getIntExtra("typeid", 0);
			title = getIntent().getStringExtra("title");
		}
		intView();
		intData();
		// The first load takes the refresh path, so it installs the adapter and the bottom
		// listener that later load-more taps rely on.
		new GetDataTask(true).execute();
	}

	private void intView() {

		listview = (DropDownListView) findViewById(R.id.frushpersonlist);
		pbLoading = (ProgressBar) findViewById(R.id.progress_frushlist);
		ivBack = (ImageView) findViewById(R.id.btn_back_frushperson);
		btn_search = (Button) findViewById(R.id.btn_search);
		tv_search = (TextView) findViewById(R.id.tv_search);

	}

	private void intData() {
		// The search button and the search text both open SearchPage with the same extras: this
		// page's typeid and a "type" of "typeid".
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsRaidersPage.this, SearchPage.class);
				intent.putExtra("typeid", typeid);
				intent.putExtra("type", "typeid");
				startActivity(intent);
			}
		});
		tv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsRaidersPage.this, SearchPage.class);
				intent.putExtra("typeid", typeid);
				intent.putExtra("type", "typeid");
				startActivity(intent);
			}
		});
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

			@Override
			public void onDropDown() {
				pageNo = 1;
				new GetDataTask(true).execute();
			}
		});
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		private boolean isDropDown;

		public GetDataTask(boolean isDropDown) {
			this.isDropDown = isDropDown;
		}

		@Override
		protected String[] doInBackground(Void... params) {

			// loading more asks for the page after the last one loaded
			String raidersURL = "http://content-api.example/index.php?m=Article&a=lists&typeid=" + typeid
					+ "&pageSize=10&page=" + (isDropDown ? pageNo : pageNo + 1);

			JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET, raidersURL, (JSONObject) null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {

							// The parsed result is positional. result[0] must be a Boolean and
							// result[1] a List, otherwise the cast here or below throws.
							final Object[] result = NetAddress.getNewsRaidersData(response);
							next = (Boolean) result[0];

							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {

								@SuppressLint("SimpleDateFormat")
								@Override
								public void exec() {

									// A null or empty page, whether from a refresh or a load-more,
									// turns hasMore off and leaves the current list untouched; the
									// spinner and a pending refresh end either way.
									if (result[1] != null && ((List) result[1]).size() > 0) {
										pbLoading.setVisibility(View.GONE);
										if (isDropDown) {
											newsList.clear();
											newsList.addAll((List) result[1]);
											// Each refresh that returns rows enables pull-down and
											// the bottom load-more control. It also sets the
											// bottom listener again so that a tap starts a
											// load-more task.
											listview.setDropDownStyle(true);
											listview.setOnBottomStyle(true);
											listview.setOnBottomListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													new GetDataTask(false).execute();
												}
											});

											// A fresh adapter over the same newsList is built on
											// every refresh. A load-more only notifies the
											// existing one, so a refresh with rows must have run
											// first.
											newsRaidersAdapter = new NewsRaidersAdapter(NewsRaidersPage.this, newsList,
													listview, 1);
											listview.setAdapter(newsRaidersAdapter);

											SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
											// The footer shows 更新于 followed by the local time as
											// month-day hour:minute:second.
											listview.onDropDownComplete("更新于" + format.format(new Date()));
										} else {
											newsList.addAll((List) result[1]);
											// pageNo is advanced only here, after the appended
											// rows have arrived. A failed or empty load-more
											// therefore leaves it alone, and the next tap asks for
											// the same page.
											pageNo++;
											newsRaidersAdapter.notifyDataSetChanged();
											listview.onBottomComplete();
										}
									} else {
										pbLoading.setVisibility(View.GONE);
										if (isDropDown) {
											listview.onDropDownComplete();
										}
										listview.setHasMore(false);
										listview.onBottomComplete();
										ToastUtils.show(getApplicationContext(), "没有更多新闻资讯");
									}

								}
							};
							messageHandler.sendMessage(message);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// A failed request hides the spinner, closes any pending refresh and
							// the bottom loading state, and shows the same toast as an empty page.
							// Unlike the empty-page branch, it does not change hasMore.
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {

								@Override
								public void exec() {
									pbLoading.setVisibility(View.GONE);
									if (isDropDown) {
										listview.onDropDownComplete();
									}
									listview.onBottomComplete();
									ToastUtils.show(getApplicationContext(), "没有更多新闻资讯");
								}
							};
							messageHandler.sendMessage(message);
						}
					}) {
				@Override
				public RetryPolicy getRetryPolicy() {
					// Volley starts with a 2000 ms timeout and, with multiplier 1.0, adds the
					// current timeout on each retry. The waits are 2000, 4000, 8000 ms and so on,
					// for up to 10 retries.
					return new DefaultRetryPolicy(2000, 10, 1.0f);
				}
			};
			jrequest.setTag(NewsRaidersPage.this);
			jrequest.setShouldCache(true);
			mQueue.add(jrequest);
			return null;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This cancels every request tagged with this activity, as in setTag above, so Volley
		// delivers no callback that touches views after the activity is gone.
		mQueue.cancelAll(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsRaidersPage");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NewsRaidersPage");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

}
