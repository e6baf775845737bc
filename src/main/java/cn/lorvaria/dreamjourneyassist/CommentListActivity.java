/*
 * Shows and posts comments for one item through the Cyan comments SDK, keyed by the aid and title
 * passed in the launching intent. Every resume calls loadSDk, which fetches the topic, keeps only
 * comments with no nested replies, and binds them to an AppCommentAdapter. Posting checks length
 * in the send button, then a saved uid, connectivity and the SDK call in CommitCommentSdk; a
 * success reloads the topic so the new comment appears. Comments are posted to the topic id from
 * the last successful load.
 */
package cn.lorvaria.dreamjourneyassist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.dreamjourneyassist.adapter.AppCommentAdapter;
import cn.lorvaria.dreamjourneyassist.util.NetAddress;
import cn.lorvaria.dreamjourneyassist.util.NetTool;

import com.android.volley.RequestQueue;
import com.baidu.mobstat.StatService;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CommentListActivity extends Activity {
	private ListView listComment;
	private EditText edtCommentContent;
	private Button btnCommit;
	private ImageView btn_back;
	private TextView show;
	private ProgressBar barComment;
	private RequestQueue queue;
	private CyanSdk sdk;
	private String appId;
	private String title;
	private ProgressDialog mProDialog;
	private int intScote;
	/**
	 * Formats each comment's create_time as year-month-day hours:minutes in the default time zone
	 * and locale.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	/**
	 * Row maps for the current topic; reused across loads and cleared on each successful one.
	 */
	private final List<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	private View empeyView;
	/**
	 * The topic of the article on screen, once its load succeeded. CommitCommentSdk submits to
	 * this value; every load clears it first, so no other article's topic is left in it.
	 */
	public static long topicId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_detail_comment_page);
		queue = MainApplication.queue;
		sdk = CyanSdk.getInstance(this);
		appId = getIntent().getStringExtra("aid");
		title = getIntent().getStringExtra("title");
		findView();
		intView();
	}

	/**
	 * 绑定适配器
	 */
	private void loadSDk() {
		topicId = 0;
		// Offline, no request is made; the list is shown as it stands and the spinner is hidden.
		boolean isConnect = NetTool.isConnecting(getApplicationContext());
		if (isConnect) {
			// The first argument is appId, followed by the value NetAddress.getComment builds from
			// the same aid and by the title; the remaining arguments are fixed.
			sdk.loadTopic(appId,
					NetAddress.getComment(new String[][] { { "aid", appId } }),
					title, null, 50, 1, null, "", 1, 5, new CyanRequestListener<TopicLoadResp>() {
						// On failure topicId stays 0 and the list keeps whatever it showed before.
						public void onRequestFailed(CyanException e) {
								listComment.setVisibility(View.VISIBLE);
								barComment.setVisibility(View.GONE);
						}
						public void onRequestSucceeded(TopicLoadResp response) {
							topicId = response.topic_id;
							barComment.setVisibility(View.GONE);
							List<Comment> latest = response.comments;
							listData.clear();
							HashMap<String, Object> data;
							// A null comment list is treated like an empty one.
							if (latest != null) {
								for (Comment comment : latest) {
									data = getListItemData(comment);
									if (data != null) {
										listData.add(getListItemData(comment));
									}
								}
							}
							// With no rows to show, the empty view is attached and no new adapter
							// is built.
							if (listData == null || listData.size() == 0) {
								listComment.setEmptyView(empeyView);
								return;
							}
							AppCommentAdapter appListAdapter = new AppCommentAdapter(
									CommentListActivity.this, listData, listComment,appId,topicId);
							listComment.setAdapter(appListAdapter);
							listComment.setVisibility(View.VISIBLE);
							barComment.setVisibility(View.GONE);
						}

					});
		} else {
			listComment.setVisibility(View.VISIBLE);
			barComment.setVisibility(View.GONE);
		}
		
	}
	/**
	 * 评论内容
	 */
	private HashMap<String, Object> getListItemData(Comment comment) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Only comments whose own comments list is empty become rows; any other returns null,
		// which the load loop skips. Both id and commendid carry comment_id.
		if (comment.comments.size() == 0) {
			map.put("usericon", comment.passport.img_url);
			map.put("id", comment.comment_id);
			map.put("nickname", comment.passport.nickname);
			map.put("score", comment.score);
			map.put("commendid", comment.comment_id);
			map.put("count", comment.support_count);
			map.put("time", sdf.format(new Date(comment.create_time)));
			map.put("content", comment.content);
			map.put("from", comment.ip_location);
			map.put("reply_count", comment.reply_count);
		} else {
			map = null;
		}
		return map;
	}

	private void findView() {
		listComment = (ListView) findViewById(R.id.app_comment_list);
		barComment=(ProgressBar)findViewById(R.id.loading_tishi);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		edtCommentContent = (EditText) findViewById(R.id.et_comment_content);
		btnCommit = (Button) findViewById(R.id.btn_send);
		
	}
	
	private void intView() {
		empeyView = findViewById(R.id.emety);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Length counts every character, spaces included, with no trim: four characters
				// are refused with a toast, five go on to CommitCommentSdk.
				if (edtCommentContent.getText().toString().length()<5) {
					Toast.makeText(getApplicationContext(), "评论最少5个字哦", Toast.LENGTH_SHORT).show();
				}else{
				CommitCommentSdk();
				}
				// The empty view is attached after every press, whichever branch ran.
				listComment.setEmptyView(empeyView);
			}
		});
	}
	
	
	//发表评论
	private void CommitCommentSdk() {
		// Every path below dismisses this dialog, and the user can also cancel it with back or by
		// touching outside.
		mProDialog = ProgressDialog.show(CommentListActivity.this, null,
				"正在发送,请稍等...", true, true);
		mProDialog.setCancelable(true);
		// 点击外面消失
		mProDialog.setCanceledOnTouchOutside(true);
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtCommentContent.getWindowToken(), 0);
		SharedPreferences sharedPreferences = getSharedPreferences("dreamassist", Context.MODE_PRIVATE);
		// No uid in the dreamassist preferences reads as -1 and is treated as no saved user, which
		// opens LoginActivity instead of posting.
		int id = sharedPreferences.getInt("uid", -1);
		if(id != -1){
			try {
				boolean isConnect = NetTool.isConnecting(getApplicationContext());
				if (isConnect) {
					// Posts to topicId, the value from the last successful load; the text is sent
					// untrimmed.
					sdk.submitComment(topicId, edtCommentContent
							.getText().toString(), 0L, "", 42, 5.0F, "metadata",
							new CyanRequestListener<SubmitResp>() {
								@Override
								public void onRequestSucceeded(SubmitResp data) {
									mProDialog.dismiss();
									Toast.makeText(CommentListActivity.this, "评论成功",Toast.LENGTH_SHORT).show();
									// Reloading the topic shows the new comment, then the input is
									// cleared.
									loadSDk();
									edtCommentContent.setText("");
								}
	
								@Override
								public void onRequestFailed(CyanException e) {
									mProDialog.dismiss();
									Toast.makeText(getApplicationContext(), "评论失败",Toast.LENGTH_SHORT).show();
								}
							});
					} else {
						mProDialog.dismiss();
						Toast.makeText(getApplicationContext(), "网络断开啦",Toast.LENGTH_SHORT).show();
				}
				
			} catch (CyanException e) {
				mProDialog.dismiss();
				Toast.makeText(this, "请检查手机时间和时区是否正确",Toast.LENGTH_SHORT).show();
			}
		}else {
			mProDialog.dismiss();
			startActivity(new Intent(getApplicationContext(),LoginActivity.class));
		}
	}
	
	@Override
	public void onStop(){
		super.onStop();
		// Cancels queued Volley requests tagged with this activity when it leaves the screen.
		queue.cancelAll(this);
	}
	
	private void showData(){
		loadSDk();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Comments are fetched again on every resume, including the first.
		showData();
		MobclickAgent.onPageStart( "CommentListActivity" );
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CommentListActivity");
		StatService.onPause(this);
	}
	
}
