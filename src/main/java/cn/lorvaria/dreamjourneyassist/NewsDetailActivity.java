/*
 * onCreate reads the extras, empties the shared videoList, wires the buttons and requests the
 * article detail. The response replaces the title, sets pubdate, renders the HTML body and fills
 * videoList. The video button opens VidoListActivity on whatever the static list holds at that
 * moment, so a tap before the response arrives finds it empty. A favourite saved before the
 * response is stored with pubdate still null.
 */
package cn.lorvaria.dreamjourneyassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.dreamjourneyassist.data.CollectData;
import cn.lorvaria.dreamjourneyassist.sqlite.CollectDao;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One article, by the "aid", "title" and "litpic" extras: its title and body, and the way to its
 * comments, its videos and the favourites.
 */
public class NewsDetailActivity extends Activity {

	/** The video URLs of the article shown last; VidoListActivity lists them. */
	public static List<String> videoList = new ArrayList<String>();

	private String aid;
	private String title;
	private String litpic;
	/**
	 * Set only by the detail response.
	 */
	private String pubdate;
	private TextView tvTitle;
	private TextView tvBody;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		aid = getIntent().getStringExtra("aid");
		title = getIntent().getStringExtra("title");
		litpic = getIntent().getStringExtra("litpic");
		// The list is static, so without this it would still hold the previous article's videos.
		videoList.clear();
		intView();
		getData();
	}

	private void intView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvBody = (TextView) findViewById(R.id.tv_body);
		tvTitle.setText(title);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsDetailActivity.this, CommentListActivity.class);
				intent.putExtra("aid", aid);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_video).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NewsDetailActivity.this, VidoListActivity.class));
			}
		});
		findViewById(R.id.btn_collect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CollectData data = new CollectData();
				data.setAid(aid);
				data.setTitle(title);
				data.setLitpic(litpic);
				data.setPubdate(pubdate);
				// The boolean from addCollect picks the toast: true is reported as newly saved,
				// false as already saved.
				boolean added = CollectDao.getInstance(NewsDetailActivity.this).addCollect(data);
				Toast.makeText(getApplicationContext(), added ? "收藏成功" : "已收藏", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void getData() {
		String url = "http://content-api.example/index.php?m=Article&a=detail&aid=" + aid;
		JsonObjectRequest jor = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Keeps the title from the extras when the response has no title.
				title = response.optString("title", title);
				pubdate = response.optString("pubdate");
				tvTitle.setText(title);
				// Html.fromHtml turns the body's markup into styled text for the TextView.
				tvBody.setText(Html.fromHtml(response.optString("body")));
				JSONArray videos = response.optJSONArray("videos");
				// The null test inside the loop condition skips a response that has no videos
				// array.
				for (int i = 0; videos != null && i < videos.length(); i++) {
					videoList.add(videos.optString(i));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		MainApplication.queue.add(jor);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NewsDetailActivity");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsDetailActivity");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
