/*
 * Shows one category's articles in a grid, loaded ten per page from a JSON list endpoint through
 * the shared Volley queue. onCreate reads the category id from the intent extras and looks up the
 * views. It then sends the page-1 request in initData, binds clicks and attaches a scroll listener
 * that asks for later pages. Each successful response updates tongyongList, the next flag and the
 * views inside a mission sent to messageHandler, and failures go through errorLogView. Every
 * request is tagged with the activity so that onDestroy can cancel them all together.
 */
package cn.lorvaria.dreamjourneyassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.adapter.TongYongAdapter;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 攻略专题页面
 *
 *
 */ 
public class SpecialRedersPage extends Activity {
	
	/**
	 * Backing list for the grid. initData and the paging listener only append to it, and the
	 * adapter wraps this same instance.
	 */
	private List<NewsRaiders> tongyongList;
	
	private GridView gridView;
	
	private TongYongAdapter tongyongAdapter; 
	
	private RelativeLayout noResult;
	
	private ProgressBar loadingTishi;
	
	private RequestQueue mQueue;
	
	private ImageView ivBack;
	
	private Handler messageHandler;
	
	private int sid;//分类id
	
	/**
	 * Guards against overlapping page requests. It is cleared when a page request is sent and set
	 * again once that page is added or fails.
	 */
	private boolean isStatus =true;
	
	/**
	 * Copied from the server's next field after each response, and while false the scroll listener
	 * sends nothing. If that field can't be read, the previous value stays.
	 */
	private boolean next = true;
	
	private int pageNo = 1; 
	
	private Button btn_search;
	
	private RelativeLayout loadMoreView;
	
	private String title;
	
	private TextView tv_search;
	
	private String keyword = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_list);	
		// Built on the main looper. Every view change in this class is sent to it as a
		// HandlerMission message.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		tongyongList = new ArrayList<NewsRaiders>();
		Bundle bundle = this.getIntent().getExtras();
		// Without extras, sid stays 0 and title stays null. sid is placed in every request URL and
		// search intent.
		if(bundle != null)
		{
			sid = bundle.getInt("sid");
			title = bundle.getString("title");
		}
		// initView must run first, because initData's missions, initClick and the scroll listener
		// below all use the views it looks up.
		initView();
		initData("");
		initClick();
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires on any scroll state change while the last row is on screen, for example
				// position 9 of 10 rows. It also needs no page request in flight and the server
				// having reported more.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)
						&& isStatus && next) {
					isStatus = false;
					// The first screen is page 1 from initData, so the first scroll request asks
					// for page 2. pageNo is raised before the request is built and lowered again
					// if that request fails.
					pageNo = pageNo+1;
					String url = "http://api.example/index.php?m=Article&a=lists&pageSize=10"+"&typeid="+sid+"&page="+pageNo+"&keyword="+keyword;
					JsonObjectRequest jor = new JsonObjectRequest(url,
							null, new Response.Listener<JSONObject>() {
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
											
											// New rows go onto the list the existing adapter
											// already holds, so notifying it is enough. The footer
											// is hidden once the server reports no further pages.
											tongyongList.addAll(NetAddress.getTujianData(response));
											if(!next)
											{
												loadMoreView.setVisibility(View.GONE);
											}
											tongyongAdapter.notifyDataSetChanged();
											isStatus = true;
										}
									};
									messageHandler.sendMessage(message);
								}
							}, new Response.ErrorListener() {
								public void onErrorResponse(VolleyError error) {
									// A failed later page also ends up here; the rows already
									// shown stay.
									pageNo--;
									isStatus = true;
									errorLogView();
								}
							}) {
						@Override
						public RetryPolicy getRetryPolicy() {
							// The timeout starts at 2 s and, with a backoff multiplier of 1,
							// doubles on each of up to 10 retries (2 s, 4 s, 8 s, and so on). A
							// dead connection can therefore take a long time to reach the error
							// listener.
							return new DefaultRetryPolicy(
									2 * 1000, 10, 1);
						}
					};
					// The flag is held until this page's answer arrives.
					jor.setTag(SpecialRedersPage.this);
					jor.setShouldCache(true);
					mQueue.add(jor);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		AppManager.getAppManager().addActivity(this);
	}
	
	private void initView() {
		loadMoreView = (RelativeLayout) findViewById(R.id.layout_loading);
		gridView = (GridView) findViewById(R.id.grid_tongyong);
		noResult = (RelativeLayout) findViewById(R.id.tongyong_none_result_layout);
		loadingTishi = (ProgressBar) findViewById(R.id.loading_tishi);
		ivBack = (ImageView) findViewById(R.id.btn_back);
		btn_search = (Button) findViewById(R.id.btn_search);
		tv_search = (TextView) findViewById(R.id.tv_search);
	}

	/**
	 * This is shared by the first-load and paging error listeners. The no-result panel shows only
	 * while nothing is listed.
	 */
	public void errorLogView() {
		Message message = Message.obtain();
		message.obj = new MessageHandler.HandlerMission() {
			@Override
			public void exec() {
				loadingTishi.setVisibility(View.GONE);
				if (tongyongList.isEmpty()) {
					noResult.setVisibility(View.VISIBLE);
				}
			}
		};
		messageHandler.sendMessage(message);
	}
	/**
	 * 事件绑定
	 */
	private void initClick() {
		// Both search controls open SearchPage with the same extras: typeid carries sid, and type
		// is the literal string typeid.
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SpecialRedersPage.this,SearchPage.class);
				intent.putExtra("typeid", sid);
				intent.putExtra("type", "typeid");
				startActivity(intent);
			}
		});
		/***
		 * 继续搜索
		 */
		tv_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SpecialRedersPage.this,SearchPage.class);
				intent.putExtra("typeid", sid);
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
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The grid's adapter returns NewsRaiders rows. The row's aid, title and litpic are
				// passed to NewsDetailActivity.
				NewsRaiders data = (NewsRaiders) gridView.getItemAtPosition(position);
				Intent intent = new Intent(SpecialRedersPage.this, NewsDetailActivity.class);
				intent.putExtra("aid", data.getAid());
				intent.putExtra("title", data.getTitle()); 
				intent.putExtra("litpic", data.getLitpic());
				startActivity(intent);
			}
		});
	}
/**
 * 分类数据
 */
	public void initData(String keyword) {
		// Always asks for page 1. Later pages come only from the scroll listener, which counts up
		// from pageNo's starting value of 1.
		String url = "http://api.example/index.php?m=Article&a=lists&pageSize=10&page=1&typeid="+sid+"&keyword="+keyword;
		JsonObjectRequest jor = new JsonObjectRequest(url,
				null, new Response.Listener<JSONObject>() {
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
								// A new adapter is made over the same list, and the grid receives
								// it only when it has rows. With an empty first page, the
								// no-result panel shows instead.
								tongyongAdapter = new TongYongAdapter(SpecialRedersPage.this,tongyongList);
								if(next)
								{
									// The loading footer appears only when the server says more
									// pages exist.
									loadMoreView.setVisibility(View.VISIBLE);
								}
								if (!tongyongAdapter.isEmpty()) {
									gridView.setAdapter(tongyongAdapter);
									gridView.setVisibility(View.VISIBLE);
									loadingTishi.setVisibility(View.GONE);
									noResult.setVisibility(View.GONE);
								} else {
									noResult.setVisibility(View.VISIBLE);
									loadingTishi.setVisibility(View.GONE);
								}
							}
						};
						messageHandler.sendMessage(message);
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						errorLogView();
					}
				}) {
			@Override
			public RetryPolicy getRetryPolicy() {
				// Same retry policy as the paging request: 2 s initial timeout, up to 10 retries,
				// doubling each time.
				return new DefaultRetryPolicy(2 * 1000, 10,
						1);
			}
		};
		// Tagged with the activity, like the paging requests, so onDestroy's cancelAll(this) drops
		// both kinds.
		jor.setTag(this);
		jor.setShouldCache(true);
		mQueue.add(jor);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every queued or running request tagged with this activity, so their listeners
		// are not called after this point.
		mQueue.cancelAll(this);
		// Paired with the addActivity call at the end of onCreate.
		AppManager.getAppManager().finishActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Page tracking is paired: the same page name is started in onResume and ended here,
		// alongside the matching pause and resume calls for both analytics services.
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
