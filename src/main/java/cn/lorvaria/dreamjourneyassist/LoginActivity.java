/*
 * The login button checks that neither field is empty, then login sends both as URL-encoded query
 * parameters in a GET request through the shared Volley queue. A response with errcode 0 stores
 * the uid and closes the page. Any other errcode shows the server's msg, and a network or parse
 * failure shows a fixed toast.
 */
package cn.lorvaria.dreamjourneyassist;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * Signs in with a name and password and keeps the answered uid in the "dreamassist" preferences,
 * where CommentListActivity looks for it.
 */
public class LoginActivity extends Activity {
	/**
	 * Read again on each tap, so the request always carries what is typed at that moment.
	 */
	private EditText edtName;
	private EditText edtPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		intView();
	}

	private void intView() {
		edtName = (EditText) findViewById(R.id.et_name);
		edtPassword = (EditText) findViewById(R.id.et_password);
		((TextView) findViewById(R.id.tv_title)).setText("登录");
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = edtName.getText().toString();
				String password = edtPassword.getText().toString();
				// Only empty fields are refused; nothing is trimmed, so a password of spaces
				// passes.
				if (name.length() == 0 || password.length() == 0) {
					Toast.makeText(getApplicationContext(), "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					login(name, password);
				}
			}
		});
	}

	private void login(String name, String password) {
		// Uri.encode escapes reserved characters, so a name such as a&b=c stays one parameter
		// value instead of adding parameters.
		String url = "http://content-api.example/index.php?m=user&a=login&username=" + Uri.encode(name)
				+ "&password=" + Uri.encode(password);
		JsonObjectRequest jor = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// A missing errcode defaults to -1, so a response without it is treated as a
				// failure.
				if (response.optInt("errcode", -1) == 0) {
					// optInt gives 0 when uid is absent, and that 0 is what gets stored; commit
					// writes synchronously, before finish runs.
					getSharedPreferences("dreamassist", Context.MODE_PRIVATE).edit()
							.putInt("uid", response.optInt("uid")).commit();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), response.optString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
			}
		});
		// Volley delivers both listeners on the main thread, so they can show toasts and call
		// finish directly.
		MainApplication.queue.add(jor);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginActivity");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
