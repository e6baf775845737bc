// A stand-in for the Sohu Cyan comment service SDK, which no registry serves.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

public class TopicLoadResp {
	public long topic_id;
	public List<Comment> comments;
}
