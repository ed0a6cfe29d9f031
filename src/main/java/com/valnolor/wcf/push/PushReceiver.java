/*
 * Receives push broadcasts from the push SDK and branches on the command in the extras. A message
 * command sends a receipt back to the SDK and, when a payload is present, shows it as a
 * notification titled with the app name. A client-id command forwards the new id to the server as
 * the device token through saveDeviceToken, which other code can also call with its own callback.
 */
package com.valnolor.wcf.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushConsts;
import com.igexin.sdk.PushManager;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * 消息推送接收器
 */

public class PushReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		// Assumes the broadcast carries extras; a null bundle would throw here.
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt(PushConsts.CMD_ACTION)) {

        case PushConsts.GET_MSG_DATA:
            byte[] payload = bundle.getByteArray("payload");
            String taskid = bundle.getString("taskid");
            String messageid = bundle.getString("messageid");
            // The feedback result is only logged; the notification is shown either way.
            boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
            System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
            if (payload != null) {
                // Decodes with the platform default charset.
                String data = new String(payload);
                Notifier alarmer = new Notifier(context);
                alarmer.notify(context.getString(R.string.app_name), data);
            }
            break;
        case PushConsts.GET_CLIENTID:
        	saveDeviceToken(null, "",bundle.getString("clientid"));
            break;
        default:
            break;
		}
	}

	public static void saveDeviceToken(CallbackHolder.NetCallback callback,String uniId,String token){
		CallbackHolder callbackHolder = new CallbackHolder(callback);
		
		HashMap<String,String> param = App.instance().getBaseHashMap();

		// operationType goes both into the parameters and in as the request's own argument.
		param.put("operationType",RequestInfo.SAVE_DEVICE_TOKEN.getOperationType());
		param.put("token",token);

		callbackHolder.sendRequest(App.instance().getString(R.string.service_platform),
				RequestInfo.SAVE_DEVICE_TOKEN.getOperationType(),
                param, BaseRes.class, uniId);
	}
}
