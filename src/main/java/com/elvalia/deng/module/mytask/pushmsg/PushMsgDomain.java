/*
 * Holds one push message as the server sent it and turns its read state into display values. Plain
 * getters and setters carry the fields. getPushStateImage and getPushMessageColorInt derive an
 * icon and a text colour from push_state alone. It implements Serializable, so the whole object
 * can be written with Java serialization.
 */
package com.elvalia.deng.module.mytask.pushmsg;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.elvalia.deng.R;

import java.io.Serializable;

public class PushMsgDomain implements Serializable {
	private static final long serialVersionUID = -2651776092395960956L;

	/**
	 * These are the push_state values. ALL (0) matches neither switch below and falls to their
	 * default branches.
	 */
	public static final int ALL = 0;
	public static final int NOT_READ = 1;
	public static final int HAS_READ = 2;

	public static final int NOT_READ_COLOR = 10;
	public static final int HAS_READ_COLOR = 11;

	public static final int PUSH_TYPE_7 = 7;

	private String id;
	private String push_message;
	private int push_state;
	private int push_message_color;
	private String push_task_id;

	private int push_type;

	private String push_user_id;
	private String push_executor_id;

	public PushMsgDomain() {
		super();
	}

	/**
	 * Leaves push_type, push_user_id and push_executor_id unset; PushMsgMsg fills them through the
	 * setters right after.
	 */
	public PushMsgDomain(String id, String push_message, int push_state,String push_task_id) {
		super();
		this.id = id;
		this.push_message = push_message;
		this.push_state = push_state;

		this.push_task_id = push_task_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPush_message() {
		return push_message;
	}

	public void setPush_message(String push_message) {
		this.push_message = push_message;
	}

	public int getPush_state() {
		return push_state;
	}

	/**
	 * Only NOT_READ maps to an icon. Any other state returns null, which leaves the adapter's
	 * ImageView without a drawable.
	 */
	public Drawable getPushStateImage(Context c) {
		Drawable d = null;
		int id = 0;

		switch (push_state) {
		case NOT_READ:
			id = R.drawable.push_msg_not_read;
			break;
		default:
			break;
		}
		if (id != 0) {
			d = c.getResources().getDrawable(id);
		}
		return d;
	}

	/**
	 * This colour is computed from push_state on every call and is independent of the stored
	 * push_message_color.
	 */
	public int getPushMessageColorInt() {
		int color = 0;

		switch (push_state) {
		case NOT_READ:
			color = 0xff000000;
			break;
		case HAS_READ:
			// -0x777778 is the int 0xFF888888, an opaque grey in ARGB.
			color = -0x777778;
			break;
		// Any other state gives 0, which in ARGB is fully transparent.
		default:
			break;
		}

		return color;
	}

	public void setPush_state(int push_state) {
		this.push_state = push_state;
	}

	public int getPush_message_color() {
		return push_message_color;
	}

	public void setPush_message_color(int push_message_color) {
		this.push_message_color = push_message_color;
	}

	public String getPush_task_id() {
		return push_task_id;
	}

	public void setPush_task_id(String push_task_id) {
		this.push_task_id = push_task_id;
	}

	public int getPush_type() {
		return push_type;
	}

	public void setPush_type(int push_type) {
		this.push_type = push_type;
	}

	public String getPush_user_id() {
		return push_user_id;
	}

	public void setPush_user_id(String push_user_id) {
		this.push_user_id = push_user_id;
	}

	public String getPush_executor_id() {
		return push_executor_id;
	}

	public void setPush_executor_id(String push_executor_id) {
		this.push_executor_id = push_executor_id;
	}

}
