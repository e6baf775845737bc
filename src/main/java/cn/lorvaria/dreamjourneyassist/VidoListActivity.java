/*
 * Shows the video URLs held in the static NewsDetailActivity.videoList as a list; a back button
 * closes the screen, and tapping a row plays that video full screen.
 */
package cn.lorvaria.dreamjourneyassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.lorvaria.dreamjourneyassist.adapter.VideoListAdapter;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class VidoListActivity extends Activity {
	private ListView ls;
	private ImageView bk;


	@Override
	protected void onPause() {
		super.onPause();
		// Uses the same page name as onPageStart in onResume.
		MobclickAgent.onPageEnd("VidoListActivity");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VidoListActivity");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videolist);
		loadview();
		loadlisten();
	}
	
	private void loadview(){
		ls = (ListView)findViewById(R.id.list);
		bk = (ImageView)findViewById(R.id.btn_back);
	}
	private void loadlisten(){
		bk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// No data comes through the intent; the list is whatever NewsDetailActivity left in its
		// static field.
		ls.setAdapter(new VideoListAdapter(getApplicationContext(), NewsDetailActivity.videoList));
		ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped item is cast to String and passed unchanged as the "url" extra to
				// FullScreenVideo.
				String url = (String) ls.getItemAtPosition(position);
				Intent intent = new Intent(getApplicationContext(),
						FullScreenVideo.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
	}
}
