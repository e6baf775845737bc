/*
 * Shows a paged list of gift entries fetched from a remote endpoint, with a retry screen when
 * loading fails. onCreateView wires the views and sends the first request for page 1. Each
 * response is parsed into an Object[] holding a list, a has-next flag, an error code and a
 * message, and the view changes are wrapped in HandlerMission messages sent to a main-looper
 * handler. Reaching the end of the list while a next page exists and no page load is running
 * requests the following page and appends it to the same giftDataList behind the existing adapter.
 * Above API 13, requests go through the shared Volley queue tagged with this fragment; otherwise a
 * background thread calls DataGeterImpl.
 */
package cn.lorvaria.dreamjourneyassist.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.dreamjourneyassist.MainApplication;
import cn.lorvaria.dreamjourneyassist.R;
import cn.lorvaria.dreamjourneyassist.adapter.GiftAdapter;
import cn.lorvaria.dreamjourneyassist.data.GiftData;
import cn.lorvaria.dreamjourneyassist.util.AnimationUtil;
import cn.lorvaria.dreamjourneyassist.util.DataTypeMap;
import cn.lorvaria.dreamjourneyassist.util.MessageHandler;
import cn.lorvaria.dreamjourneyassist.util.NetAddress;
import cn.lorvaria.dreamjourneyassist.util.NetTool;
import cn.lorvaria.dreamjourneyassist.webinterface.DataGeterImpl;
import cn.lorvaria.dreamjourneyassist.webinterface.GetDataBackcall;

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

import org.json.JSONObject;

/**
 * 最新礼包
 * 
 */
@SuppressLint("ValidFragment")
public class LatestGiftFragment extends Fragment{

	private ListView lv_gift;
	private GiftAdapter giftAdapter;
	private View loadMoreView;
	/**
	 * Taken from element 1 of each parsed result; it gates the scroll-triggered load and decides
	 * whether the footer is added or removed.
	 */
	private boolean isHaveNextPage = true;
	private boolean isStatus = true;// false while a next page is loading
	/**
	 * Page number sent in the URL; it starts at 1, rises before each scroll load and is lowered
	 * again when that load fails.
	 */
	private int pageNumber = 1;
	private ProgressBar progressBarLoding;
	private TextView tv_noResult;
	private RelativeLayout rl_content;

	/**
	 * brokeView is the refresh icon inside brokenNetView; initBrokenNetView creates both lazily,
	 * so they stay null until the first error.
	 */
	private ImageView brokeView;
	private View brokenNetView;
	/**
	 * Appended to every URL as the keyword parameter; setEncode URL-encodes it in place.
	 */
	private String keywordEncode = "";
	private View gift_loadMoreView;
	
	/**
	 * The first load and each scroll page append to this one list, which the adapter displays.
	 */
	private List<GiftData> giftDataList = new ArrayList<GiftData>();
	private boolean isFirstLoad = true;
	private RequestQueue queue;
	private Handler handler;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.rec_gift_list, container, false);
		// Footer shown while more pages exist; it is inflated without a parent so that it can be
		// passed to addFooterView.
		loadMoreView = inflater.inflate(R.layout.load_more, null);
		gift_loadMoreView = inflater.inflate(R.layout.loadmore_gift, null);
		// View changes are wrapped in HandlerMission messages and sent to this handler on the main
		// looper, because the callbacks can arrive on a worker thread.
		handler = new MessageHandler(Looper.getMainLooper());
		// Application-wide queue; requests are tagged with this fragment so that onDestroy can
		// cancel them.
		queue = MainApplication.queue;
		initView();
		// Must run before getGiftData, because getUrl reads keywordEncode.
		setEncode();
		getGiftData();
		return view;
	}

	private void initView() {
		rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
		lv_gift = (ListView) view.findViewById(R.id.lv_gift);
		progressBarLoding = (ProgressBar) view.findViewById(R.id.progress_gift);
		tv_noResult = (TextView) view.findViewById(R.id.tv_noResult);
		tv_more = (RelativeLayout) gift_loadMoreView.findViewById(R.id.gift_load_more);
		tv_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				getGiftData();
			}
		});
		
		lv_gift.setFadingEdgeLength(0);
		// Hidden until the first non-empty page arrives.
		lv_gift.setVisibility(View.GONE);
		lv_gift.setOnScrollListener(scrollListener);
	}

	private String initEncode(String keyword) {
		String keywordEncode = "";
		try {
			keywordEncode = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("", "");
		}
		return keywordEncode;

	}

	private RelativeLayout tv_more;

	/**
	 * 最新礼包数据请求
	 */
	private void getGiftData() {
		// HONEYCOMB_MR2 is API 13, so Volley is used from API 14 up; older devices fetch on a
		// thread after a connectivity check.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			String url = getUrl();
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,
					null, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							NetAddress.getCardGiftListData(
									getDataBackCall, response);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							showErrorView();

						}

					}) {
				@Override
				public RetryPolicy getRetryPolicy() {
					// 2000 ms initial timeout and up to 10 retries; with a backoff multiplier of
					// 1.0, Volley doubles the timeout on each retry (2000, 4000, 8000 ms and so
					// on).
					return new DefaultRetryPolicy(2000,
							10, 1.0f);
				}
			};
			jsonObjectRequest.setTag(this);
			queue.add(jsonObjectRequest);
		} else {
			initDataOnThread(rl_content);
		}
	}

	/**
	 * Runs off the main thread; without a connection it goes straight to the error view.
	 */
	private void initDataOnThread(RelativeLayout viewSearchResultGift) {
		new Thread() {
			public void run() {
				if (NetTool.isConnecting(getActivity())) {// 有网络时请求数据,否则显示错误界面
					getDataBackCall(getDataBackCall);
				} else {
					showErrorView();
				}
			}
		}.start();
	}

	/**
	 * 网络数据回调
	 * 
	 * @param getDataBackCall
	 *            数据处理
	 */
	private void getDataBackCall(GetDataBackcall getDataBackCall) {
		// Fetches with an empty parameter array and reports to the given callback, so the first
		// load and scroll loads share this path.
		new DataGeterImpl().getCardGiftListDataOther(new String[][] {},
				getDataBackCall, getActivity());
	}

	/**
	 * Handles the first page. Element 0 is the list, 1 the has-next flag, 2 the error code and 3 a
	 * message string.
	 */
	private final GetDataBackcall getDataBackCall = new GetDataBackcall() {
		@Override
		public void backcall(Object result) {
			isHaveNextPage = (Boolean) ((Object[]) result)[1];
			final List<GiftData> list = (List<GiftData>) ((Object[]) result)[0];
			final int errcode = (Integer) ((Object[]) result)[2];
			final String s = (String) ((Object[]) result)[3];

			Message msg = Message.obtain();
			msg.obj = new MessageHandler.HandlerMission() {

				@Override
				public void exec() {
					progressBarLoding.setVisibility(View.GONE);

					tv_noResult.setVisibility(View.GONE);
					
					// -1 and -2 each show a message string in place of the list; any other code is
					// treated as success.
					if (errcode == -1) {
						tv_noResult.setVisibility(View.VISIBLE);
						tv_noResult.setText(R.string.different_time);
						
					} else if (errcode == -2) {
						tv_noResult.setVisibility(View.VISIBLE);
						tv_noResult.setText(R.string.invalid_key);
						
					} else {
						// An empty first page leaves the list hidden and shows the no-result text,
						// and no footer or adapter is set up.
						if (list == null || list.size() == 0) {
							lv_gift.setVisibility(View.GONE);
							tv_noResult.setVisibility(View.VISIBLE); 
							return;
						}
						
						giftDataList.addAll(list);
						// The footer is added before setAdapter, which older ListView versions
						// require.
						if (isHaveNextPage)
							lv_gift.addFooterView(loadMoreView);
						giftAdapter = new GiftAdapter(getActivity(), giftDataList, lv_gift);
						lv_gift.setAdapter(giftAdapter);
						lv_gift.setVisibility(View.VISIBLE);
						
						progressBarLoding.setVisibility(View.GONE);
						
						// On success after an error, this stops the refresh spin and detaches the
						// error view, then clears the flag so a later error can attach it again.
						if (brokeView != null) {
							brokeView.clearAnimation();
							rl_content.removeView(brokenNetView);
							isAddBrokenNetView1 = false;
						}
					}

				}
			};
			handler.sendMessage(msg);
		}

		@Override
		public void errorBackcall(Object error) {
			Message msg = Message.obtain();
			msg.obj = new MessageHandler.HandlerMission() {

				@Override
				public void exec() {
					showErrorView();

				}
			};
			handler.sendMessage(msg);
		}
	};

	/**
	 * 拼接url
	 * 
	 * @return url
	 */
	private String getUrl() {
		// With pageNumber 2 this yields the head URL followed by
		// m=apizhushou&a=lists&kstate=4&pageSize=20&page=2&keyword= and then the encoded keyword.
		StringBuilder sb = new StringBuilder();
		sb.append(DataTypeMap.NetHeadURL.NEW_HEAD_URL())
				.append("m=apizhushou&a=lists&kstate=4&pageSize=20&page=")
				.append(pageNumber).append("&keyword=").append(keywordEncode);
		return sb.toString();
	}

	/**
	 * 编码
	 */
	private void setEncode() {
		try {
			keywordEncode = URLEncoder.encode(keywordEncode, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("", "");
		}
	}

	/**
	 * True while brokenNetView is attached to rl_content; it stops showErrorView from adding the
	 * view twice.
	 */
	private boolean isAddBrokenNetView1 = false;

	/**
	 * 显示 错误界面
	 */
	private void showErrorView() {
		Message msg = Message.obtain();
		msg.obj = new MessageHandler.HandlerMission() {

			@Override
			public void exec() {
				// Any exception thrown while swapping the views is printed rather than propagated.
				try {
					lv_gift.setVisibility(View.GONE);
					progressBarLoding.setVisibility(View.GONE);

					initBrokenNetView();

					if (!isAddBrokenNetView1) {
						// Sized to rl_content's current width and height at the moment of the
						// error.
						rl_content.addView(brokenNetView,
								new ViewGroup.LayoutParams(rl_content.getWidth(), rl_content
										.getHeight()));
						isAddBrokenNetView1 = true;
					}
					Toast.makeText(getActivity(),
							"网络状态不好哦,请检查网络是否正常", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		handler.sendMessage(msg);

	}

	/**
	 * 当网络加载错误时的 加载view 包括加载动画的效果
	 */
	private void initBrokenNetView() {
		// Inflated only once; later errors reuse the same view and click listener.
		if(brokenNetView==null)
		{
			brokenNetView = getActivity().getLayoutInflater().inflate(R.layout.broken_network_view, null);
			brokeView = (ImageView) brokenNetView.findViewById(R.id.broken_net_refresh);
			brokeView.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View view) {
					// The retry starts the rotation animation and requests the same pageNumber
					// again. The error view stays attached until a retry succeeds.
					AnimationUtil.loadanim(brokeView, getActivity(), R.anim.xuanzhuan);
					lv_gift.setVisibility(View.VISIBLE);
					
					getGiftData();
				}
			});
		}
			 
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels every queued request tagged with this fragment, by both the first-load and
		// scroll paths.
		queue.cancelAll(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page tracking for the two analytics libraries; onResume opens the page and onPause
		// closes it.
		MobclickAgent.onPageEnd("LatestGiftFragment");
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LatestGiftFragment");
		StatService.onResume(this);
	}

	/**
	 * Only onScrollStateChanged acts. Because getCount includes the footer, the load fires when
	 * the footer is the last visible row, a next page exists and isStatus shows no page load
	 * running.
	 */
	private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		/**
		 * 滚动状态改变时调用
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// 滚动到底部项时
			if (view.getLastVisiblePosition() == (view.getCount() - 1)
					&& isHaveNextPage && isStatus) {

				// This is incremented before getUrl so the request asks for the following page.
				// For example, after page 1 it asks for page=2. A failed page is asked for again.
				isStatus = false;
				pageNumber++;

				// Same API split as getGiftData, but results go to scrollDataBackCall.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {

					String url = getUrl();
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
							url, null, new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									NetAddress.getCardGiftListData(
											scrollDataBackCall, response);
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									pageNumber--;
									isStatus = true;
									Toast.makeText(getActivity(), "数据访问有异常, 请稍后再试",
											Toast.LENGTH_LONG).show();
								}

							}) {
						@Override
						public RetryPolicy getRetryPolicy() {
							return new DefaultRetryPolicy(2000,
									10, 1.0f);
						}
					};
					jsonObjectRequest.setTag(LatestGiftFragment.this);
					queue.add(jsonObjectRequest);
					
				} else {
					new Thread() {
						public void run() {
							getDataBackCall(scrollDataBackCall);
						}
					}.start();
				}
			}

		}
	};

	/**
	 * Handles later pages by appending to giftDataList and refreshing the adapter the first load
	 * created, rather than building a new one.
	 */
	private final GetDataBackcall scrollDataBackCall = new GetDataBackcall() {
		@Override
		public void backcall(Object result) {
			isHaveNextPage = (Boolean) ((Object[]) result)[1];
			final int errcode = (Integer) ((Object[]) result)[2];
			final String s = (String) ((Object[]) result)[3];

			Message msg = Message.obtain();
			msg.obj = new MessageHandler.HandlerMission() {

				@Override
				public void exec() {
					// Reset first so that every outcome, including -1 and -2, re-enables scroll
					// loading.
					isStatus = true;
					
					if (errcode == -1) {
						Toast.makeText(getActivity(),
								getString(R.string.different_time), Toast.LENGTH_LONG).show();
						
					} else if (errcode == -2) {
						Toast.makeText(getActivity(),
								getString(R.string.invalid_key), Toast.LENGTH_LONG).show();
						
					} else {
						giftDataList.addAll((List<GiftData>) ((Object[]) result)[0]);
						// Once the last page arrives, the footer is removed so the list ends at
						// its final gift row.
						if (!isHaveNextPage)
							lv_gift.removeFooterView(loadMoreView);
						giftAdapter.notifyDataSetChanged();
					}

				}
			};
			handler.sendMessage(msg);
		}

		@Override
		public void errorBackcall(Object error) {
			// Same rollback as the Volley error path, which restores the page number and reopens
			// loading, but without a toast.
			pageNumber--;
			isStatus = true;
		}
	};
}
