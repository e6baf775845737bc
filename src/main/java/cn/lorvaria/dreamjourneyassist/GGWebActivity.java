/*
 * Fills a title bar with a back button that finishes the activity, and a WebView that runs
 * JavaScript. onResume and onPause report the page under the name "GGWebActivity" to both
 * analytics services, and the start and end calls must stay paired.
 */
package cn.lorvaria.dreamjourneyassist;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

/**
 * A web page inside the app: the "webtitle" extra above the page of the "weburl" extra.
 */
public class GGWebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gg_web);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("webtitle"));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes followed links load inside this WebView instead of being
		// handed to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("weburl"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GGWebActivity");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GGWebActivity");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
