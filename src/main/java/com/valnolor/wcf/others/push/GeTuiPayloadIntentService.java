/*
 * Receives the GeTui push SDK callbacks for pass-through messages, client id, online state and
 * command results. For a pass-through message it first sends a feedback receipt for the task and
 * message, then logs the metadata. It then decodes the payload bytes to a string and passes it to
 * showNotification, which parses the JSON into a PushBean and posts a system notification that
 * opens NavigationActivity. Command results are routed by their action code to setTagResult or
 * feedbackResult. Both of those only log, as do the remaining callbacks.
 */
package com.valnolor.wcf.others.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.index.NavigationActivity;

import java.util.List;
import java.util.Random;

import unnamed.JsonParser;
import unnamed.LogUtils;

/**
 * 透传任务的个推接口服务
 */
public class GeTuiPayloadIntentService extends GTIntentService {
    private static final String TAG = "Payload Service";
    /**
     * The channel id is set on the builder and registered with NotificationManager on Android O
     * and later. Both must use the same id for the notification to appear there.
     */
    private static final String PUSH_CHANNEL_ID = "push";
    private static int count;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtils.logDebug(TAG, "onReceiveServicePid -> " + pid);
    }

    /**
     * 处理透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage intent) {
        String appid = intent.getAppid();
        String taskid = intent.getTaskId();
        String messageid = intent.getMessageId();
        byte[] payload = intent.getPayload();
        String pkg = intent.getPkgName();
        String cid = intent.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The receipt is sent before the payload is checked, so messages with a null payload are
        // acknowledged too. A failed send is only logged, and processing continues.
        LogUtils.logDebug(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        LogUtils.logDebug(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid);

        // A message without a payload is logged as an error and produces no notification.
        if (payload == null) {
            LogUtils.logError(TAG, "receiver payload = null");
        } else {
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android,
            // so the sender must encode in UTF-8 for Chinese text to survive.
            String data = new String(payload);
            LogUtils.logDebug(TAG, "receiver payload = " + data);

            // 解析消息并显示通知
            showNotification(data);
        }

        LogUtils.logDebug(TAG, "----------------------------------------------------------------------------------------------");
    }

    /**
     * Builds the notification from the parsed PushBean. For example, {"text":"Hi"} yields a
     * notification with title app_name and content Hi, and tapping it opens NavigationActivity
     * with selectedIndex "0".
     */
    private void showNotification(String data) {
        Context context = getApplicationContext();
        // 解析JSON
        PushBean pushBean = new JsonParser().fromJson(data, PushBean.class);

        Notification.Builder builder = new Notification.Builder(context);
        Notification notification = null;
        builder.setContentText(pushBean.text);
        // TextUtils.isEmpty covers both null and "", so a payload without a title falls back to
        // the app name.
        builder.setContentTitle(TextUtils.isEmpty(pushBean.title) ? getString(R.string.app_name) : pushBean.title);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(App.instance().getResources(), R.drawable.ic_launcher));
        builder.setWhen(System.currentTimeMillis());
        // setChannelId exists only from API 26 (O), hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(PUSH_CHANNEL_ID);
        }

        // 显示通知的Activity
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.putExtra("selectedIndex", "0");
        // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
        // PendingIntent whose extras are replaced by the latest. FLAG_IMMUTABLE is required when
        // targeting Android 12 and later.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);

        // build() arrived in API 16, and getNotification() is the older equivalent for earlier
        // versions.
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        // These fields are set on the built Notification directly. The defaults enable system
        // lights, sound and vibration, which the channel governs instead on API 26 and later.
        // FLAG_AUTO_CANCEL removes the notification once tapped.
        notification.icon = R.drawable.ic_launcher;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created just before notify, so it exists on first use. Creating an id
        // that already exists keeps the existing channel, so repeating this per message does no
        // harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(PUSH_CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A random id keeps each notification from replacing the previous one. The generator is
        // seeded with the current millisecond, so two notifications posted in the same millisecond
        // get the same id and the second replaces the first.
        notificationManager.notify(new Random(System.currentTimeMillis()).nextInt(), notification);
    }

    /**
     * 判断当前应用程序处于前台还是后台
     * 利用它的processName 和packageName比较。当ActivityManager.getRunningAppProcesses()
     * 取的list为空时，我们可以认为应用程序在后台。
     */
    private boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        // The entry whose process name equals the package name, by default the app's main process,
        // decides the result: true only if its importance is IMPORTANCE_FOREGROUND. With no
        // matching entry the method returns false.
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            if (runningAppProcessInfo.processName.equals(context.getPackageName())) {
                return runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils.logError(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtils.logDebug(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogUtils.logDebug(TAG, "onReceiveCommandResult -> " + cmdMessage);

        // The action code decides the concrete message type. 10009 is cast to SetTagCmdMessage and
        // 10006 to FeedbackCmdMessage, and any other action is only logged above.
        int action = cmdMessage.getAction();

        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    /**
     * Turns the set-tag result code into a readable description and logs it with sn and the raw
     * code.
     */
    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        String text = "设置标签失败, 未知异常";
        // Integer.valueOf throws NumberFormatException for a null or non-numeric code. An unlisted
        // code such as 20007 keeps the initial text, which is the same text 20005 gives.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;
            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;
            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;
            case 20003:
                text = "设置标签失败, 标签重复";
                break;
            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;
            case 20005:
                text = "设置标签失败, 未知异常";
                break;
            case 20006:
                text = "设置标签失败, tag 为空";
                break;
            case 20008:
                text = "还未登录成功";
                break;
            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;
            case 20010:
                text = "已存 tag 超过限制";
                break;
            default:
                break;
        }

        LogUtils.logDebug(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    /**
     * Only logs the fields of the feedback receipt, and nothing else uses them.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        LogUtils.logDebug(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = "
                + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }
}
