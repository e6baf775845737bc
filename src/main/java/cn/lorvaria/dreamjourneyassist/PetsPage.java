/*
 * Shows a grid of article items for the sid passed in the extras, ten per page, with a search box
 * that filters by keyword. initData loads page 1 and builds a new adapter over the shared
 * tongyongList. When the last cell is visible, a scroll listener appends further pages. It is
 * guarded by isStatus, so one page load runs at a time, and by next, the server's flag for more
 * pages. Every edit of the search text cancels pending requests, clears the list and reloads page
 * 1. Volley callbacks post their view changes to a handler on the main looper.
 */
package cn.lorvaria.dreamjourneyassist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.lorvaria.dreamjourneyassist.adapter.PetsAdapter;
import cn.lorvaria.dreamjourneyassist.data.NewsRaiders;
import cn.lorvaria.dreamjourneyassist.util.AppManager;
import cn.lorvaria.dreamjourneyassist.util.MessageHandler;
import cn.lorvaria.dreamjourneyassist.util.NetAddress;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PetsPage extends Activity {
	private ImageView ivBack;
	private EditText et_search;
	private RequestQueue mQueue;
	/**
	 * Holds the server's "next" flag from the latest response. It keeps its old value when the key
	 * is missing.
	 */
	private boolean next = true;
	/**
	 * This is false while a next-page request is in flight, so the scroll listener sends no other.
	 * It is set back to true on that request's success or error, and by a new search.
	 */
	private boolean isStatus = true;
	private List<NewsRaiders> tongyongList;// 资源对象
	private int pageNo = 1;

	private GridView gridView;
	private RelativeLayout loadMoreView;

	private PetsAdapter tongyongAdapter;
	private RelativeLayout noResult;
	private View loadingTishi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pets_list);

		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;

		tongyongList = new ArrayList<NewsRaiders>();

		// getInt gives 0 for a missing sid. The extras must be read before initView, which builds
		// the search hint from title.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			sid = bundle.getInt("sid");
			title = bundle.getString("title");
		}
		// initView must run before initData, because initData's callbacks use the views that
		// initView finds.
		initView(); // 初始化View
		initData(""); // 初始化后台数据
		initClick();// 相关控件点击事件

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// This fires on any scroll-state change while the last cell is visible. The
				// isStatus and next checks then decide whether a request is sent.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					if (isStatus && next) {
						isStatus = false;
						// pageNo is bumped before the request is sent, so this call asks for page
						// 2 right after a first-page load. A failed page is asked for again.
						pageNo++;
						String url = "http://content-api.example/index.php?m=Article&a=lists&pageSize=10&"
								+ "typeid=" + sid + "&page=" + pageNo + "&keyword=" + keyword;
						JsonObjectRequest jor = new JsonObjectRequest(url, null,
								new Response.Listener<JSONObject>() {

									@Override
									public void onResponse(final JSONObject response) {
										try {
											next = response.getBoolean("next");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										Message message = Message.obtain();
										message.obj = new MessageHandler.HandlerMission() {

											@Override
											public void exec() {
												// Rows are appended and the adapter is only
												// notified, so the adapter must already exist from
												// initData.
												tongyongList.addAll(NetAddress
														.getTujianData(response));
												if (!next) {
													loadMoreView.setVisibility(View.GONE);
												}
												tongyongAdapter.notifyDataSetChanged();
												isStatus = true;

											}
										};
										messageHandler.sendMessage(message);

									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										// This undoes the early increment made before the request
										// was sent.
										pageNo--;
										isStatus = true;
										errorLogView();

									}
								}) {
							@Override
							public RetryPolicy getRetryPolicy() {
								return new DefaultRetryPolicy(2000, 10, 1.0f);
							}
						};
						jor.setTag(PetsPage.this);
						jor.setShouldCache(true);
						mQueue.add(jor);
					}

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

			}
		});
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * @function 初始化View
	 * 
	 */
	private void initView() {

		loadMoreView = (RelativeLayout) findViewById(R.id.layout_loading);
		gridView = (GridView) findViewById(R.id.grid_tongyong);
		noResult = (RelativeLayout) findViewById(R.id.tongyong_none_result_layout);
		loadingTishi = findViewById(R.id.loading_tishi);
		ivBack = (ImageView) findViewById(R.id.btn_back);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setHint("请输入" + title + "关键字");
	}

	/**
	 * Both first-page and next-page failures go through here. The view changes run on the main
	 * looper.
	 */
	public void errorLogView() {
		Message message = Message.obtain();
		message.obj = new MessageHandler.HandlerMission() {

			@Override
			public void exec() {

				loadingTishi.setVisibility(View.GONE);
				// a failed later page leaves the rows already shown
				if (tongyongList.isEmpty()) {
					noResult.setVisibility(View.VISIBLE);
				}
			}
		};
		messageHandler.sendMessage(message);
	}

	/**
	 * @function 相关控件点击事件
	 * 
	 */
	private void initClick() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The soft keyboard opened by the search box is hidden before the page closes.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				finish();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked cell's NewsRaiders supplies aid, title and litpic to
				// NewsDetailActivity.
				NewsRaiders data = (NewsRaiders) gridView.getItemAtPosition(position);
				Intent intent = new Intent(PetsPage.this, NewsDetailActivity.class);
				intent.putExtra("aid", data.getAid());
				intent.putExtra("title", data.getTitle());
				intent.putExtra("litpic", data.getLitpic());
				startActivity(intent);
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This runs on every edit. The trimmed text is URL-encoded as UTF-8 before it is
				// stored: typing " a b " stores "a+b", and an empty field stores "".
				String str_search = et_search.getText().toString().trim();
				keyword = str_search;
				try {
					keyword = URLEncoder.encode(keyword, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					Log.e("", "");
				}
				// a new search starts again from the first page; answers still pending for the
				// previous text are cancelled, so they are never mixed in
				mQueue.cancelAll(PetsPage.this);
				pageNo = 1;
				isStatus = true;
				// Either way the list is emptied before page 1 is requested, because initData
				// appends. Empty text reloads the unfiltered list.
				if (str_search.equals("")) {
					tongyongList.clear();
					initData("");
				} else {
					tongyongList.clear();
					initData(keyword);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * @function 获取网络资源数据
	 */
	public void initData(String keyword) {
		// This always asks for page 1, and the keyword must already be URL-encoded. The response
		// is appended to tongyongList, so callers clear it first.
		String url = "http://content-api.example/index.php?m=Article&a=lists&pageSize=10&page=1&typeid="
				+ sid + "&keyword=" + keyword;
		JsonObjectRequest jor = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(final JSONObject response) {
						try {
							next = response.getBoolean("next");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {

							@Override
							public void exec() {
								tongyongList.addAll(NetAddress.getTujianData(response));
								// A new adapter over the shared list is built for each first-page
								// load. Scroll loads only notify it.
								tongyongAdapter = new PetsAdapter(PetsPage.this, tongyongList);
								// The bottom loading row shows only while the server reports more
								// pages.
								if (next) {
									loadMoreView.setVisibility(View.VISIBLE);
								} else {
									loadMoreView.setVisibility(View.GONE);
								}
								if (!tongyongAdapter.isEmpty()) {
									gridView.setAdapter(tongyongAdapter);
									gridView.setVisibility(View.VISIBLE);
									loadingTishi.setVisibility(View.GONE);
									noResult.setVisibility(View.GONE);
								} else {
									gridView.setVisibility(View.GONE);
									noResult.setVisibility(View.VISIBLE);
									loadingTishi.setVisibility(View.GONE);
								}

							}
						};
						messageHandler.sendMessage(message);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						errorLogView();
					}
				}) {
			@Override
			public RetryPolicy getRetryPolicy() {
				return new DefaultRetryPolicy(2000, 10, 1.0f);
			}
		};
		jor.setTag(this);
		jor.setShouldCache(true);
		mQueue.add(jor);
	}

	/**
	 * Holds the URL-encoded search text that the scroll loads reuse.
	 */
	private String keyword = "";
	private int sid;
	private Handler messageHandler;
	private String title;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This cancels this activity's pending requests so no callback reaches its views. It also
		// removes the activity from AppManager, matching addActivity in onCreate.
		mQueue.cancelAll(this);
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The same page name is used for start and end so the analytics tools can pair them.
		MobclickAgent.onPageEnd("TujianListPage");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TujianListPage");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}
}
