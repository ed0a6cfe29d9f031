/*
 * Stand-in for the push SDK's callback service (not served by any registry): it hands the client
 * id that PushManager made to onReceiveClientId; the other callbacks wait for messages that no
 * push server sends here.
 */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.getIntExtra(PushConsts.CMD_ACTION, 0) == PushConsts.GET_CLIENTID) {
            onReceiveServicePid(this, android.os.Process.myPid());
            onReceiveClientId(this, intent.getStringExtra("clientid"));
            onReceiveOnlineState(this, false);
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
