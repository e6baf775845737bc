/*
 * Lists the articles of one category in a grid. The category id sid and the title come from the
 * launching intent. Pages of 20 are fetched as JSON through the shared Volley queue, and the next
 * page loads when the grid is scrolled to its last row. A text box restarts the list from page 1
 * with a URL-encoded keyword. Every network callback wraps its view changes in a HandlerMission
 * and posts it to a handler on the main looper. The first-page request in initData and the
 * load-more request in the scroll listener share the fields isStatus, next, pageNo and keyword.
 * Both tag their requests with the activity, so a new search or onDestroy can cancel them
 * together.
 */
package cn.lorvaria.dreamjourneyassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.adapter.VideosAdapter;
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

public class VideoPage extends Activity{
	/**
	 * Shown until the first page answers; the success path and errorLogView both hide it.
	 */
	private View loadingTishi;
	/**
	 * Rebuilt by every first-page response in initData; the load-more path only calls
	 * notifyDataSetChanged on whichever instance initData last built.
	 */
	private VideosAdapter tongyongAdapter;
	private RelativeLayout noResult;
	private Handler messageHandler;// 更新界面
	private GridView gridView;
	private RequestQueue mQueue;
	/**
	 * Backing list handed to the adapter. Later pages append to it, and a text change clears it
	 * before page 1 is fetched again.
	 */
	private List<NewsRaiders> tongyongList;
	private ImageView ivBack;
	private RelativeLayout loadMoreView;
	private boolean isStatus = true; // 上拉加载的时刻标记
	private boolean next = true;//判断是否还有下页
	/**
	 * Number of the last page requested. initData always asks for page 1, and the scroll listener
	 * asks for pageNo + 1.
	 */
	private int pageNo = 1;
	private Button btn_search;// 按钮搜索
	private EditText et_search;
	private TextView tv_search;
	private String title;
	/**
	 * URL-encoded search text, kept in a field so that pages 2 and later repeat the same filter as
	 * page 1.
	 */
	private String keyword ="";
	/**
	 * Stays 0 if the intent has no "sid" extra. It is sent as typeid in both URLs and forwarded to
	 * SearchPage.
	 */
	private int sid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongyong_list);
		// Response listeners never touch views directly; they post their work to this handler on
		// the main looper.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		tongyongList = new ArrayList<NewsRaiders>();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			sid = bundle.getInt("sid");
			title = bundle.getString("title");
		}
		initView();
		// initView runs first so the view fields exist by the time any response arrives.
		initData("");
		initClick();
		// 上拉时刻自动加载剩余的数据
				gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// Fires only on a scroll-state change, not on every scroll step. With 20
						// rows, count is 20, so the load starts when position 19 is visible as
						// scrolling starts or stops.
						if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
							// isStatus stays false while a page is pending, which blocks duplicate
							// requests; next turns false once the server reports no further page.
							if (isStatus && next) {
								isStatus = false;
								// pageNo is advanced before the request is sent and is rolled
								// back if the request fails.
								pageNo++;
								String url = "http://appapi.example/index.php?m=Article&a=lists&pageSize=20&typeid="+sid+"&page="+pageNo+"&keyword="+keyword;
								JsonObjectRequest jor = new JsonObjectRequest(url,
										null, new Response.Listener<JSONObject>(){

											@Override
											public void onResponse(final JSONObject response) {
												try {
													// If "next" is missing, the exception leaves next at
													// its previous value.
													next =response.getBoolean("next");
												} catch (JSONException e) {
													e.printStackTrace();
												}
												Message message = Message.obtain();
												message.obj = new MessageHandler.HandlerMission() {
													public void exec() {
														
														 // isStatus is reset only after the rows are added,
														 // so no new load can start before this page is in
														 // the list.
														 tongyongList.addAll(NetAddress.getTujianData(response));
														 if(!next){
															 loadMoreView.setVisibility(View.GONE);
														 }
														 tongyongAdapter.notifyDataSetChanged();
														 isStatus = true;
														
													};
												};
												messageHandler.sendMessage(message);
											}
											
										},new Response.ErrorListener() {
											@Override
											public void onErrorResponse(VolleyError error) {
												pageNo--;
												// Reopening the gate lets the next scroll to the
												// bottom request the same page again.
												isStatus = true;
												errorLogView();
											}
										}){
									@Override
									public RetryPolicy getRetryPolicy() {
										// Failures are retried up to 10 times before the error
										// listener runs.
										return new DefaultRetryPolicy(2000, 10, 1.0f);
									}
								};
								
								// The activity tag lets cancelAll in onTextChanged and onDestroy
								// drop this request.
								jor.setTag(VideoPage.this);
								jor.setShouldCache(true);
								mQueue.add(jor);
								
							}
						}
					}
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {}
				});
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * Shared failure path for both the first-page and load-more requests: hides the loading hint
	 * and, unless rows are already shown, shows the empty-result layout.
	 */
	public void errorLogView() {
		Message message = Message.obtain();
		message.obj = new MessageHandler.HandlerMission() {
			public void exec() {
				loadingTishi.setVisibility(View.GONE);
				if (tongyongList.isEmpty()) {
					noResult.setVisibility(View.VISIBLE);
				}
			};
		};
		messageHandler.sendMessage(message);

	}
	private void initView() {
		loadMoreView = (RelativeLayout) findViewById(R.id.layout_loading);
		gridView = (GridView)findViewById(R.id.grid_tongyong);
		noResult = (RelativeLayout) findViewById(R.id.tongyong_none_result_layout);
		loadingTishi = findViewById(R.id.loading_tishi);
		ivBack = (ImageView) findViewById(R.id.btn_back);
		et_search = (EditText) findViewById(R.id.et_search);
		btn_search = (Button)findViewById(R.id.btn_search);
		tv_search = (TextView)findViewById(R.id.tv_search);// 搜索模块切换
	}
	private void initClick() {
		// 搜索诊游键
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VideoPage.this, SearchPage.class);
				intent.putExtra("typeid", sid);
				intent.putExtra("type", "typeid");
				startActivity(intent);
				
			}
		});
		tv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VideoPage.this, SearchPage.class);
				intent.putExtra("typeid", sid);
				intent.putExtra("type", "typeid");
				startActivity(intent);
				
			}
		});
		// 以下方法是，点击返回键结束当前活动返回主界面
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		// 以下方法是，点击tujian的item跳到详情页面
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The item is an element of tongyongList; its aid, title and litpic go to
						// the detail page.
						NewsRaiders data = (NewsRaiders) gridView
								.getItemAtPosition(position);
						Intent intent = new Intent(VideoPage.this,
								NewsDetailActivity.class);
						intent.putExtra("aid", data.getAid());
						intent.putExtra("title", data.getTitle());
						intent.putExtra("litpic", data.getLitpic());
						startActivity(intent);
						
					}
				});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every keystroke triggers a fresh first-page load.
				String str_search = et_search.getText().toString().trim();
				keyword = str_search;
				try {
					keyword = URLEncoder.encode(keyword,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					Log.e("", "");
				}
				// 新的搜索从第一页开始; answers still pending for the previous text are cancelled
				mQueue.cancelAll(VideoPage.this);
				pageNo = 1;
				// Volley delivers neither a response nor an error for a cancelled request, so a
				// pending load-more would never reset isStatus; it is reset here instead.
				isStatus = true;
				// Both branches clear the list. An empty box reloads the unfiltered category, and
				// otherwise the encoded keyword is sent.
				if(str_search.equals("")){
					tongyongList.clear();
					initData("");
				}else{
					tongyongList.clear();
					initData(keyword);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// 文本改变之前
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// 文本改变之后
			}
		});
	}
	/**
	 * The keyword parameter shadows the field of the same name. On success the list is filled and
	 * the grid is rebuilt; on failure errorLogView runs.
	 */
	public void initData(String keyword) {
		String url = "http://appapi.example/index.php?m=Article&a=lists&pageSize=20&page=1&typeid="
				+ sid+"&keyword="+keyword;
		JsonObjectRequest jor = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						try {
							next =response.getBoolean("next");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {
							public void exec() {
								
								 tongyongList.addAll(NetAddress.getTujianData(response));
								
								// A fresh adapter over the same list is made on every first-page
								// response.
								tongyongAdapter = new VideosAdapter(VideoPage.this, tongyongList);
								// The load-more footer shows while the server reports a next page.
								if(next){
									loadMoreView.setVisibility(View.VISIBLE);
								}else{
									loadMoreView.setVisibility(View.GONE);
								}
								// On an empty result the grid is hidden and the no-result view is
								// shown instead.
								if (tongyongAdapter.isEmpty()) {
									gridView.setVisibility(View.GONE);
									noResult.setVisibility(View.VISIBLE);
									loadingTishi.setVisibility(View.GONE);
								}else{
									gridView.setAdapter(tongyongAdapter);
									gridView.setVisibility(View.VISIBLE);
									loadingTishi.setVisibility(View.GONE);
									noResult.setVisibility(View.GONE);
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
				}){
			@Override
			public RetryPolicy getRetryPolicy() {
				// The timeout is 2000 ms and the backoff multiplier is 1.0, so the timeout does
				// not grow between attempts.
				return new DefaultRetryPolicy(2000, 10, 1.0f);
			}
		};
		jor.setTag(this);
		// Volley may keep this response in its cache.
		jor.setShouldCache(true);
		mQueue.add(jor);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Requests still queued or in flight under this tag are cancelled, so their listeners do
		// not run after the activity is gone.
		mQueue.cancelAll(this);
		AppManager.getAppManager().finishActivity(this);
	}
	
	/***********************
	 * 友盟的回调方法
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Uses the same page name as onPageStart in onResume, so the start and end of the page
		// pair up.
		MobclickAgent.onPageEnd("VideoListPage");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VideoListPage");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}
}
