// A stand-in for the Sohu Cyan comment service SDK, which no registry serves.
package com.sohu.cyan.android.sdk.entity;

import java.util.ArrayList;
import java.util.List;

public class Comment {

	public static class Passport {
		public String img_url = "";
		public String nickname;
	}

	public Passport passport = new Passport();
	public long comment_id;
	public float score;
	public int support_count;
	/** Milliseconds since the epoch. */
	public long create_time;
	public String content;
	public String ip_location = "";
	public int reply_count;
	/** The replies to this comment. */
	public List<Comment> comments = new ArrayList<Comment>();
}
