/*
 * Shows a paged grid of articles for one category, fetched as JSON with Volley through the shared
 * queue in MainApplication and parsed by NetAddress.getTujianData. initData loads page 1 and
 * creates the adapter. A scroll listener requests further pages when the last item is visible,
 * with isStatus limiting it to one pending page and next stopping paging after the last one. Each
 * response or failure becomes a HandlerMission sent to a MessageHandler created on the main
 * looper. All requests are tagged with the fragment so onDestroy can cancel them, and tapping an
 * item opens NewsDetailActivity.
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
 * 文章列表布局
 */
@SuppressLint("ValidFragment")
public class FrushFragment extends Fragment {

	/**
	 * Held false while a page request is pending. next mirrors the server's "next" flag. Once it
	 * is false, scrolling requests no more pages.
	 */
	private boolean isStatus = true;
	/**
	 * Page 1 comes from initData, so the first scroll request asks for page 2. A failed page is
	 * asked for again.
	 */
	private int pageNo = 1;

	/**
	 * Starts true so the first scroll can ask for page 2. If a response lacks a boolean "next",
	 * the JSONException is printed and the previous value stays.
	 */
	private boolean next = true;
	/**
	 * 消息体
	 */
	private Handler messageHandler;

	/**
	 * 队列管理
	 */
	private RequestQueue mQueue;
	/**
	 * 网络加载时的加载视图
	 */
	private View loadingTishi;
	/**
	 * 加载更多视图
	 */
	private RelativeLayout loadMoreView;

	/**
	 * 网格布局
	 */
	private GridView gridView;

	/**
	 * Category id read from the "typeid" argument and sent as arcenumid in every request, so the
	 * fragment needs arguments carrying it.
	 */
	private int typeid;
	/**
	 * 列表适配器
	 */
	private TongYongAdapter tongyongAdapter;
	/**
	 * 列表视图布局
	 */
	private View view;
	/**
	 * 列表数据源集合
	 */
	private List<NewsRaiders> tongyongList;

	/**
	 * 无结果视图
	 */
	private RelativeLayout noResult;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.shiyong_list, container, false);
		// Bound to the main looper, so missions posted from network callbacks change views on the
		// UI thread.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		tongyongList = new ArrayList<NewsRaiders>();
		typeid = getArguments().getInt("typeid");

		// initView has to come first because initData, initClick and the scroll listener all use
		// the views it looks up.
		initView();
		initData();
		initClick();

		// 设置gridview的滚动监听
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Checked only when the scroll state changes. A request starts when the last item
				// is visible, no request is pending and the server reported more pages.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)
						&& isStatus && next == true) {

					isStatus = false;
					// Bumped before the request is sent, e.g. from 2 to 3. The error listener
					// steps it back so the same page is asked for next time.
					pageNo++;

					String url = "http://api.assist.example/index.php?m=Article&a=lists&pageSize=20&arcenumid="
							+ typeid + "&page=" + pageNo;

					JsonObjectRequest jor = new JsonObjectRequest(url, null,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(final JSONObject response) {
									try {
										next = response.getBoolean("next");
									} catch (JSONException e1) {
										e1.printStackTrace();
									}

									Message message = Message.obtain();
									message.obj = new MessageHandler.HandlerMission() {

										@Override
										public void exec() {

											// Appends to the existing list so earlier pages stay,
											// then notifies the adapter built in initData.
											tongyongList
													.addAll(NetAddress
															.getTujianData(response));
											if (next == false) {
												loadMoreView
														.setVisibility(View.GONE);
											}
											tongyongAdapter
													.notifyDataSetChanged();
											// Cleared only after the page is shown, so the next
											// page cannot be requested before this one lands.
											isStatus = true;
										}
									};
									messageHandler.sendMessage(message);
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {

									pageNo--;
									isStatus = true;
									errorLogView();
								}
							}) {
						@Override
						public RetryPolicy getRetryPolicy() {

							// Initial timeout 2000 ms, up to 10 retries, backoff multiplier 1.
							return new DefaultRetryPolicy(
									2000, 10, 1f);
						}

					};
					// FrushFragment.this is the same object initData tags with, so onDestroy's
					// cancelAll(this) also drops pending page requests.
					jor.setTag(FrushFragment.this);
					jor.setShouldCache(true);
					// 将请求加入全局队列中
					mQueue.add(jor);

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		return view;
	}

	private void initView() {
		loadMoreView = (RelativeLayout) view.findViewById(R.id.layout_loading);
		gridView = (GridView) view.findViewById(R.id.grid_tongyong);
		noResult = (RelativeLayout) view
				.findViewById(R.id.tongyong_none_result_layout);
		loadingTishi = view.findViewById(R.id.loading_tishi);
	}

	/**
	 * 点击事件
	 */
	private void initClick() {

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				NewsRaiders data = (NewsRaiders) gridView
						.getItemAtPosition(position);

				Intent intent = new Intent(getActivity(),
						NewsDetailActivity.class);
				intent.putExtra("aid", data.getAid());
				intent.putExtra("title", data.getTitle());
				intent.putExtra("litpic", data.getLitpic());
				startActivity(intent);

			}
		});

	}
    //启动并获取json数据
	public void initData() {
		// Always page 1; later pages come from the scroll listener.
		String url = "http://api.assist.example/index.php?m=Article&a=lists&pageSize=20&page=1&arcenumid="
				+ typeid;

		JsonObjectRequest jor = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {

						try {
							next = response.getBoolean("next");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {

								tongyongList.addAll(NetAddress
										.getTujianData(response));
								// The adapter only exists once the first page has arrived.
								tongyongAdapter = new TongYongAdapter(
										getActivity(), tongyongList);

								// The footer is switched on only here; page responses can only
								// hide it again.
								if (next == true) {
									loadMoreView.setVisibility(View.VISIBLE);
								}

								// An empty first page leaves the grid without an adapter and shows
								// noResult instead.
								if (!(tongyongAdapter.isEmpty())) {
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
					@Override
					public void onErrorResponse(VolleyError error) {

						// A first-page failure leaves pageNo and isStatus untouched.
						errorLogView();
					}
				}) {
			@Override
			public RetryPolicy getRetryPolicy() {

				return new DefaultRetryPolicy(
						2000, 10, 1f);
			}

		};
		jor.setTag(this);
		jor.setShouldCache(true);
		mQueue.add(jor);
	}

	/**
	 * Any failure, including on a later page, hides the loading hint and, while nothing is listed,
	 * shows the no-result view, routed through the same handler as successful responses.
	 */
	public void errorLogView() {

		Message message = Message.obtain();
		message.obj = new MessageHandler.HandlerMission() {
			@Override
			public void exec() {

				loadingTishi.setVisibility(View.GONE);
				// If a later page fails, the items already loaded stay on screen.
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
		// Cancels every request tagged with this fragment, both page 1 and later pages.
		mQueue.cancelAll(this);
	}

	@Override
	public void onPause() {

		super.onPause();
		// Ends Umeng page tracking under the fragment's name and reports the pause to Baidu
		// statistics.
		MobclickAgent.onPageEnd("FrushFragment");
		StatService.onPause(this);
	}

	@Override
	public void onResume() {

		super.onResume();
		// Starts Umeng page tracking and reports the resume to Baidu statistics, mirroring
		// onPause.
		MobclickAgent.onPageStart("FrushFragment");
		StatService.onResume(this);
	}

}
