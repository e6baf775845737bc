/*
 * A search tap trims and UTF-8 encodes the text, shows the spinner and requests the first 20
 * articles whose parameter named by type equals typeid and that match the keyword. The success and
 * failure listeners both end in show. show posts a HandlerMission to a MessageHandler on the main
 * looper; it hides the spinner, sets a fresh adapter and shows the no-result text for a null or
 * empty list. Each search replaces the adapter, so results never accumulate.
 */
package cn.lorvaria.dreamjourneyassist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.adapter.NewsRaidersAdapter;
import cn.lorvaria.dreamjourneyassist.data.NewsRaiders;
import cn.lorvaria.dreamjourneyassist.util.MessageHandler;
import cn.lorvaria.dreamjourneyassist.util.NetAddress;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * Searches the articles of one section: extras "typeid" (the section) and "type" (the query key
 * that carries it, e.g. "typeid").
 */
public class SearchPage extends BaseActivity {

	private EditText etSearch;
	private ListView listView;
	private ProgressBar proLoading;
	private TextView tvResult;
	private Handler messageHandler;
	/**
	 * 0 when the extra is missing.
	 */
	private int typeid;
	/**
	 * Placed as is in the query as a parameter name, so it is not encoded.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_page);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		typeid = getIntent().getIntExtra("typeid", 0);
		type = getIntent().getStringExtra("type");
		intView();
	}

	private void intView() {
		etSearch = (EditText) findViewById(R.id.et_search);
		listView = (ListView) findViewById(R.id.listview);
		proLoading = (ProgressBar) findViewById(R.id.progress_list);
		tvResult = (TextView) findViewById(R.id.tv_result);
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// trim drops surrounding spaces; an empty keyword is still sent.
				search(etSearch.getText().toString().trim());
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void search(String keyword) {
		try {
			// Encodes spaces as + and reserved or non-ASCII characters as %XX, so "a b" becomes
			// "a+b".
			keyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// every Java platform has UTF-8
		}
		// The spinner is hidden only in show, so every outcome of the request has to reach show.
		proLoading.setVisibility(View.VISIBLE);
		// Hides the no-result text left over from an earlier search while this one runs.
		tvResult.setVisibility(View.GONE);
		// For type "typeid", typeid 5 and keyword "a+b", this ends with "&typeid=5&keyword=a+b".
		// Only page 1 is fetched.
		String url = "http://content-api.example/index.php?m=Article&a=lists&pageSize=20&page=1&" + type + "="
				+ typeid + "&keyword=" + keyword;
		MainApplication.queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Whatever list getTujianData builds goes to show, which treats null and empty
				// alike.
				show(NetAddress.getTujianData(response));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// null sends show down its no-result path.
				show(null);
			}
		}));
	}

	/**
	 * Lists the results, or shows the no-result text when there are none or the request failed.
	 */
	private void show(final List<NewsRaiders> list) {
		// Message.obtain takes a message from the pool instead of allocating a new one.
		Message message = Message.obtain();
		message.obj = new MessageHandler.HandlerMission() {
			@Override
			public void exec() {
				proLoading.setVisibility(View.GONE);
				// A new adapter per search replaces the previous results instead of appending to
				// them.
				listView.setAdapter(new NewsRaidersAdapter(SearchPage.this, list, listView, 1));
				tvResult.setVisibility(list != null && list.size() > 0 ? View.GONE : View.VISIBLE);
			}
		};
		messageHandler.sendMessage(message);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchPage");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchPage");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}
}
