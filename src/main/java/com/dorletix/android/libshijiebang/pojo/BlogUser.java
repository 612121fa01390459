/*
 * Pairs a travel blog entry with a user, both plain Serializable holders. Their fixed
 * serialVersionUID values keep stored or passed instances readable for as long as those values
 * stay unchanged. toString nests the Blog and User texts.
 */
package com.dorletix.android.libshijiebang.pojo;

import java.io.Serializable;

public class BlogUser implements Serializable {
	private static final long serialVersionUID = 8503541251504372316L;

	public Blog blog;
	public User user;

	@Override
	public String toString() {
		return "BlogUser [blog=" + blog + ", user=" + user + "]";
	}


	public static class User implements Serializable {
		private static final long serialVersionUID = -724897745020351302L;

		public String uid;
		public String nick; //用户昵称
		public String icon; //用户头像
		public String img; //用户头像大图
		public String pic; //用户头像缩略图

		@Override
		public String toString() {
			return "User [uid=" + uid + ", nick=" + nick + ", icon=" + icon + ", img=" + img + ", pic=" + pic + "]";
		}
	}
	
	public static class Blog implements Serializable {
		private static final long serialVersionUID = 7387640827774384671L;

		/**
		 * The blog id is an int, while the counts below are strings, so any numeric use of
		 * like_num or view_num needs parsing.
		 */
		public int bid; //游记ID
		public String title; //游记标题
		public String summary; //游记摘要
		public String like_num; //点赞数
		public String view_num; //游记查看数
		public String url; //游记链接地址
		public String img_url;
		/**
		 * Both timestamps are kept as the raw strings received; this class enforces no format.
		 */
		public String updated_at;
		public String created_at;
		
		@Override
		public String toString() {
			return "Blog [bid=" + bid + ", title=" + title + ", summary=" + summary + ", like_num=" + like_num + ", view_num=" + view_num + ", url=" + url + ", img_url=" + img_url + ", updated_at=" + updated_at + ", created_at=" + created_at + "]";
		}

    }
}
