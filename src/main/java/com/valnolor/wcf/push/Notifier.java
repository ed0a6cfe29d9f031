/*
 * Posts a status-bar notification with a given title and text. It uses the app icon and default
 * lights, sound and vibration, clears itself when tapped, and opens NotifierActivity. Each call
 * uses a random id, so notifications stack instead of replacing one another.
 */
package com.valnolor.wcf.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.valnolor.wcf.R;

import java.util.Random;

/**
 * 消息推送Notifier
 */

public class Notifier {
	private final Random random = new Random(System.currentTimeMillis());
	private Context context;
	private NotificationManager notificationManager;

	public Notifier(Context context) {
		super();
		this.context = context;
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void notify(String title, String message) {
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		// Plain assignment resets any defaults before the sound and vibration bits are ORed in.
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_SOUND; // 设置为默认的声音
		notification.defaults |= Notification.DEFAULT_VIBRATE; // 设置为默认的震动
        notification.flags |= Notification.FLAG_AUTO_CANCEL;//在通知栏上点击此通知后自动清除此通知
        notification.when = System.currentTimeMillis();
		Intent intent = new Intent();
		intent.setClass(context,NotifierActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent; the
		// intent carries no extras, so the update changes nothing visible.
		PendingIntent contentIntent = PendingIntent.getActivity(
				context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context,title, message, contentIntent);
		// Two calls that draw the same random id would replace each other.
		notificationManager.notify(random.nextInt(), notification);
	}
}
