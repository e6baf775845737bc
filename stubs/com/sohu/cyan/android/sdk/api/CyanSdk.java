// A stand-in for the Sohu Cyan comment service SDK, which no registry serves.
// Topics and comments are held in memory for the life of the process.
package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CyanSdk {

	private static final CyanSdk instance = new CyanSdk();

	private final Map<String, Long> topicIds = new HashMap<String, Long>();
	private final Map<Long, List<Comment>> topics = new HashMap<Long, List<Comment>>();
	private long lastCommentId;

	public static CyanSdk getInstance(Context context) {
		return instance;
	}

	/**
	 * Answers the topic of topicSourceId (made on its first load) and its comments, newest first.
	 * Callbacks run later on the main looper, as the service's answers do.
	 */
	public void loadTopic(String topicSourceId, String topicUrl, String topicTitle, String topicCategoryId,
			int pageSize, int hotSize, String orderBy, String subSize, int depth, int subPageSize,
			final CyanRequestListener<TopicLoadResp> listener) {
		// Only topicSourceId and listener are read. pageSize, hotSize, orderBy, subSize, depth and
		// subPageSize, which the Cyan service uses to page and order its answer, have no effect
		// here, so every stored comment comes back in one answer.
		Long id = topicIds.get(topicSourceId);
		if (id == null) {
			id = Long.valueOf(topicIds.size() + 1);
			topicIds.put(topicSourceId, id);
			topics.put(id, new ArrayList<Comment>());
		}
		final TopicLoadResp resp = new TopicLoadResp();
		resp.topic_id = id;
		resp.comments = new ArrayList<Comment>(topics.get(id));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestSucceeded(resp);
			}
		});
	}

	/**
	 * Adds a comment to a loaded topic; a topic never loaded (such as 0) fails.
	 */
	public void submitComment(long topicId, String content, long replyId, String attachment, int from,
			float score, String metadata, final CyanRequestListener<SubmitResp> listener) throws CyanException {
		final List<Comment> comments = topics.get(topicId);
		if (comments != null) {
			Comment comment = new Comment();
			comment.comment_id = ++lastCommentId;
			comment.passport.nickname = "网友";
			comment.content = content;
			comment.score = score;
			comment.create_time = System.currentTimeMillis();
			comments.add(0, comment);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (comments != null) {
					listener.onRequestSucceeded(new SubmitResp());
				} else {
					listener.onRequestFailed(new CyanException("topic not found"));
				}
			}
		});
	}
}
