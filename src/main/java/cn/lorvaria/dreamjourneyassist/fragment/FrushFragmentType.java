/*
 * Shows a grid of articles for one type id and loads them page by page from the network with
 * Volley. onCreateView reads the type id, finds the views, requests page 1 through initData, and
 * installs a scroll listener that asks for each later page when the last cell comes into view.
 * Each response or error becomes a HandlerMission posted to a handler on the main looper, and that
 * mission changes the shared list, the adapter and the visibility of the views. The flags isStatus
 * and next gate load-more, so load-more requests don't overlap and none is sent once the server
 * reports no further page.
 */
package cn.lorvaria.dreamjourneyassist.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.lorvaria.dreamjourneyassist.MainApplication;
import cn.lorvaria.dreamjourneyassist.NewsDetailActivity;
import cn.lorvaria.dreamjourneyassist.R;
import cn.lorvaria.dreamjourneyassist.adapter.TongYongAdapter;
import cn.lorvaria.dreamjourneyassist.data.NewsRaiders;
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
 * 实用列表
 * 
 */
@SuppressLint("ValidFragment")
public class FrushFragmentType extends Fragment {

	// 实用列表
	private List<NewsRaiders> tongyongList;
	/**
	 * Root inflated in onCreateView; initView looks up every child view inside it.
	 */
	private View view;

	/**
	 * Created only by initData's first-page response; later pages reuse it and call
	 * notifyDataSetChanged.
	 */
	private TongYongAdapter tongyongAdapter;

	// 实用列表展示
	private GridView gridView;

	// 加载更多
	private RelativeLayout loadMoreView;
	private RelativeLayout noResult;
	private View loadingTishi;
	/**
	 * False while a load-more request is pending; both its success and its error path set it back
	 * to true.
	 */
	private boolean isStatus = true;// 是否请求
	private int typeid;

	private Handler messageHandler;

	private RequestQueue mQueue;
	/**
	 * Last "next" flag from the server. When a response lacks it, the JSONException is only
	 * printed and the previous value stays.
	 */
	private boolean next = true;
	/**
	 * Last page number requested; page 1 always comes from initData, so load-more starts at 2.
	 */
	private int pageNo = 1;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.shiyong_list, container, false);

		
		
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		tongyongList = new ArrayList<NewsRaiders>();
		// The fragment must be created with an arguments bundle, or this throws; Bundle.getInt
		// gives 0 when the key is absent.
		typeid = getArguments().getInt("typeid");

		// The views must be found first, because initData's callbacks and initClick use gridView
		// and the layouts.
		initView();
		initData();
		initClick();
		
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Checked only when the scroll state changes, not on every onScroll. Example: with
				// 20 rows loaded, getCount is 20 and a last visible position of 19 qualifies.
				if (view.getLastVisiblePosition() == (view.getCount() - 1) && isStatus && next) {
					// 请求网络刷新数据
					isStatus = false;
					// Incremented before the URL is built, so each qualifying scroll requests the
					// following page number; a failed page is asked for again.
					pageNo = pageNo + 1;
					String url = "http://assistant-api.example/index.php?m=Article&a=lists&pageSize=20&typeid="
							+ typeid + "&page=" + pageNo;
					JsonObjectRequest jor = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(final JSONObject response) {
							try {
								// A missing flag leaves next unchanged, so the rows are still
								// added below.
								next = response.getBoolean("next");
							} catch (JSONException e1) {
								e1.printStackTrace();
							}

							// The list, the adapter and the views are changed only inside missions
							// sent to the main-looper handler, never directly in the Volley
							// callback.
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {
								public void exec() {
									tongyongList.addAll(NetAddress.getTujianData(response));
									if (!next) {
										// Hides the footer once the server says no page follows
										// this one.
										loadMoreView.setVisibility(View.GONE);
									}
									tongyongAdapter.notifyDataSetChanged();// 更新适配器
									isStatus = true;
								}
							};
							messageHandler.sendMessage(message);
						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Undoes the increment so the next qualifying scroll asks for the same
							// page again.
							pageNo--;
							isStatus = true;
							errorLogView();
						}
					}) {
						@Override
						public RetryPolicy getRetryPolicy() {
							// 2000 ms initial timeout with up to 10 retries and a backoff
							// multiplier of 1.0.
							return new DefaultRetryPolicy(2000, 10, 1.0F);
						}
					};
					// Tagged with the outer fragment, not the anonymous listener, so that
					// cancelAll(this) in onDestroy matches it.
					jor.setTag(FrushFragmentType.this);
					jor.setShouldCache(true);
					mQueue.add(jor);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		return view;
	}

	private void initView() {
		loadMoreView = (RelativeLayout) view.findViewById(R.id.layout_loading);
		gridView = (GridView) view.findViewById(R.id.grid_tongyong);
		noResult = (RelativeLayout) view.findViewById(R.id.tongyong_none_result_layout);
		loadingTishi = view.findViewById(R.id.loading_tishi);

	}

	private void initClick() {

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NewsRaiders data = (NewsRaiders) gridView.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
				intent.putExtra("aid", data.getAid());
				intent.putExtra("title", data.getTitle());
				intent.putExtra("litpic", data.getLitpic());
				startActivity(intent);

			}
		});

	}

	public void initData() {
		final String url = "http://assistant-api.example/index.php?m=Article&a=lists&pageSize=20&page=1&typeid="
				+ typeid;
		JsonObjectRequest jor = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject response) {
				try {
					next = response.getBoolean("next");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				Message message = Message.obtain();
				message.obj = new MessageHandler.HandlerMission() {
					public void exec() {
						tongyongList.addAll(NetAddress.getTujianData(response));// 获取json解析之后的数据
						// Built on the shared list itself, so rows that load-more adds later
						// appear after notifyDataSetChanged without a new adapter.
						tongyongAdapter = new TongYongAdapter(getActivity(), tongyongList);
						if (next) {
							loadMoreView.setVisibility(View.VISIBLE);
						}
						// An empty first page shows the no-result layout, and the grid stays
						// hidden.
						if (!tongyongAdapter.isEmpty()) {
							gridView.setAdapter(tongyongAdapter);
							gridView.setVisibility(View.VISIBLE);
							loadingTishi.setVisibility(View.GONE);
							noResult.setVisibility(View.GONE);
						} else {// 加载后无数据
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
				// No page rollback is needed here, since pageNo is still 1.
				errorLogView();
			}
		}) {
			@Override
			public RetryPolicy getRetryPolicy() {
				return new DefaultRetryPolicy(2000, 10, 1.0F);
			}
		};
		jor.setTag(this);
		jor.setShouldCache(true);
		mQueue.add(jor);
	}

	/**
	 * 请求失败时显示无结果
	 */
	public void errorLogView() {
		// Shared by first-page and load-more failures; a failed later page leaves the rows
		// already shown.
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
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels pending requests tagged with this fragment, so their callbacks don't update
		// views after the fragment is gone.
		mQueue.cancelAll(this);
	}

	/**
	 * The page name must match the one in onResume so that the analytics start and end calls pair
	 * up.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd("FrushFragment");
		// 百度统计
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart("FrushFragment");
		// 百度统计
		StatService.onResume(this);
	}
}
