/*
 * Shows a paged news list for one category. The fragment arguments supply a query parameter name
 * and id, a Volley GET fetches one page of 20, and the result is applied to the drop-down list
 * through a main-looper handler. A pull-down refresh resets to page 1 and rebuilds the adapter,
 * while a tap on the list bottom appends the next page. Both kinds of load go through GetDataTask,
 * which shares pageNo, next and newsList with the fragment. Requests are tagged with the fragment
 * so that onDestroy can cancel any that are still pending.
 */
package cn.lorvaria.dreamjourneyassist.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.lorvaria.dreamjourneyassist.MainApplication;
import cn.lorvaria.dreamjourneyassist.R;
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

/**
 * 新闻列表Fragment
 */
public class NewsListFragment extends Fragment
{
	private DropDownListView listView;// ListView
	private RequestQueue mQueue;
	private List<NewsRaiders> newsList;// 数据List
	/**
	 * Page that getUrl asks for next. A refresh resets it to 1, and it is incremented only after a
	 * non-empty page arrives while more remain, so a refresh followed by a bottom tap requests
	 * page 1 and then page 2.
	 */
	private int pageNo = 1;// 页数
	private View view;
	private ProgressBar proLoading;// 滚轮
	private Handler messageHandler;// 信息处理器
	/**
	 * Written by the response listener from the parsed data and read later inside the posted
	 * mission, so it holds the value from the latest response.
	 */
	private boolean next = false;// 是否还有更多数据
	/**
	 * Value sent under the parameter named by type; both are read from getArguments, so arguments
	 * must be set before onCreateView.
	 */
	private int typeid;
	private RelativeLayout layoutNoresult;// 为空的view
	private NewsRaidersAdapter newsRaidersAdapter;// 适配器
	private String type;// 请求参数名
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		
		view = inflater.inflate(R.layout.fragment_news_list, null);
		view.findViewById(R.id.title).setVisibility(View.GONE);
		// UI changes from the Volley callbacks are wrapped as HandlerMission objects and sent as
		// messages to this handler on the main looper.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		newsList = new ArrayList<NewsRaiders>();
		// 获取传递过来的信息
		typeid = getArguments().getInt("typeid");
		type = getArguments().getString("type");
		intView();// 初始化控件
		intData();// 初始化Listiview
		// The first load counts as a refresh, so it builds the adapter and the bottom listener the
		// same way a pull-down does.
		new GetDataTask(true).execute();// 开始获取数据
		return view;
	}

	private void intView()
	{
		listView = (DropDownListView) view.findViewById(R.id.listview);
		proLoading = (ProgressBar) view.findViewById(R.id.progress_list);
		layoutNoresult = (RelativeLayout) view
				.findViewById(R.id.news_none_result_layout);

	}

	private void intData()
	{
		// listview下拉操作监听
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener()
		{
			@Override
			public void onDropDown()
			{
				// 刷新操作恢复初始值
				pageNo = 1;
				new GetDataTask(true).execute();

			}
		});

	}

	/**
	 * 根据type和typeid拼接列表URL
	 */
	private String getUrl(int id)
	{
		// Page size is fixed at 20. type is the query parameter name and id its value, e.g.
		// pageNo 2, type "typeid", id 5 gives "...page=2&typeid=5".
		return "http://api.news-host.example/index.php?m=Article&a=lists&pageSize=20&page=" + pageNo
				+ "&" + type + "=" + id;
	}

	/**
	 * 多线程获取数据
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<NewsRaiders>>
	{
		/**
		 * True for a refresh, which replaces the list and builds a new adapter; false for a
		 * bottom-tap load, which appends to newsList.
		 */
		private boolean isDropDown;// 是否下拉刷新

		public GetDataTask(boolean isDropDown)
		{
			this.isDropDown = isDropDown;

		}

		/**
		 * Only builds and queues the request; the returned list is not used, and the UI is updated
		 * later from the Volley listeners.
		 */
		@Override
		protected List<NewsRaiders> doInBackground(Void... params)
		{
			String raidersURL = getUrl(typeid);
			JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET,
					raidersURL, (JSONObject) null, new Response.Listener<JSONObject>()
					{

						@Override
						public void onResponse(JSONObject response)
						{
							// 使用getNewsRaidersData方法解析，用next来标记是否还有更多数据
							final Object data[] = NetAddress
									.getNewsRaidersData(response);
							// data[0] tells whether more pages remain, and data[1] holds this
							// page's items, which may be null or empty.
							next = (Boolean) data[0];
							Message msg = Message.obtain();
							msg.obj = new MessageHandler.HandlerMission()
							{
								@Override
								public void exec()
								{
									if (next)
									{
										// 判断数据是否为空
										if ((data[1] == null)
												|| (((List<NewsRaiders>) data[1])
														.size() <= 0))
										{
											// An empty page while more were promised turns off
											// bottom loading and shows the empty layout.
											listView.setHasMore(false);
											listView.onBottomComplete();
											if (isDropDown)
											{
												listView.onDropDownComplete();
											}
											// 显示没有数据
											layoutNoresult
													.setVisibility(View.VISIBLE);
										} else
										{
											layoutNoresult.setVisibility(View.GONE);
											// Advanced before the bottom listener can run, so the
											// next tap requests the following page.
											pageNo++;
											if (isDropDown)
											{
												
												listView.setDropDownStyle(true);
												listView.setOnBottomStyle(true);
												// Each bottom tap starts a non-refresh task that
												// requests the current pageNo.
												listView.setOnBottomListener(new View.OnClickListener()
												{
													
													@Override
													public void onClick(View v)
													{
														new GetDataTask(false).execute();
													}
												});
												
												
												// A refresh drops earlier pages by taking the new
												// list and wrapping it in a fresh adapter.
												newsList = (List<NewsRaiders>) data[1];

												newsRaidersAdapter = new NewsRaidersAdapter(
														getActivity(),
														newsList, listView, 0);
												listView.setAdapter(newsRaidersAdapter);
												SimpleDateFormat format = new SimpleDateFormat(
														"MM-dd HH:mm:ss");
												listView.onDropDownComplete("更新于"
														+ format.format(new Date()));
											} else
											{
												
												// 上拉加载更多操作
												newsList
														.addAll((List<NewsRaiders>) data[1]);

												// The adapter already wraps newsList, so appending
												// and notifying is enough here.
												newsRaidersAdapter
														.notifyDataSetChanged();
												listView.onBottomComplete();
											}
										}
									} else
									{
										// 数据不够一页显示的数据处理; a refresh replaces the list
										if (isDropDown)
										{
											// On the last page, a refresh empties the list first
											// and a bottom load keeps earlier pages; either way
											// the adapter is rebuilt and bottom loading is
											// switched off.
											newsList.clear();
											layoutNoresult.setVisibility(View.GONE);
											listView.onDropDownComplete("更新于"
													+ new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
										}
										newsList
												.addAll((List<NewsRaiders>) data[1]);
										newsRaidersAdapter = new NewsRaidersAdapter(
												getActivity(), newsList,
												listView, 0);
										listView.setAdapter(newsRaidersAdapter);
										listView.setHasMore(false);
										listView.onBottomComplete();

									}
									proLoading.setVisibility(View.GONE);
								}
							};
							messageHandler.sendMessage(msg);

						}
					}, new Response.ErrorListener()
					{
						@Override
						public void onErrorResponse(VolleyError error)
						{
							Message msg = Message.obtain();
							msg.obj = new MessageHandler.HandlerMission()
							{
								@Override
								public void exec()
								{
									// On failure pageNo is left unchanged, so the next attempt
									// asks for the same page again; the empty layout is shown even
									// if earlier pages are still listed.
									proLoading.setVisibility(View.GONE);
									if (isDropDown)
									{
										listView.onDropDownComplete();
									}
									layoutNoresult.setVisibility(View.VISIBLE);
									ToastUtils.show(
											getActivity(),
											"请检查网络是否连接正常");
								}
							};
							messageHandler.sendMessage(msg);
						}
					})
			{
				@Override
				public RetryPolicy getRetryPolicy()
				{
					// Timeout starts at 2000 ms with up to 10 retries after the first try; with
					// multiplier 1.0, Volley adds the current timeout to itself on each retry:
					// 2000, 4000, 8000 ms and so on.
					return new DefaultRetryPolicy(2000, 10,
							1.0f);
				}

			};
			// The fragment tag lets onDestroy cancel every request this fragment queued.
			jrequest.setTag(NewsListFragment.this);
			jrequest.setShouldCache(true);
			mQueue.add(jrequest);
			return newsList;
		}

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mQueue.cancelAll(this);
	}

	// 友盟及百度统计页面开始
	@Override
	public void onResume()
	{
		super.onResume();
		StatService.onResume(this);
		// Paired with onPageEnd in onPause, so each visible period is counted as one page view.
		MobclickAgent.onPageStart("NewsListFragment");
		MobclickAgent.onResume(getActivity());

	}

	// 友盟及百度统计页面结束
	@Override
	public void onPause()
	{
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPageEnd("NewsListFragment");
		MobclickAgent.onPause(getActivity());

	}
}
