/* Stand-in for the push SDK's receipt result (not served by any registry). */
package com.igexin.sdk.message;

/**
 * A receipt's result, held as fields set once by the constructor, with the fixed action code
 * 10006.
 */
public class FeedbackCmdMessage extends GTCmdMessage {
    private final String appid, taskId, actionId, result, clientId;
    private final long timeStamp;

    public FeedbackCmdMessage(String appid, String taskId, String actionId, String result, long timeStamp, String clientId) {
        super(10006);
        this.appid = appid;
        this.taskId = taskId;
        this.actionId = actionId;
        this.result = result;
        this.timeStamp = timeStamp;
        this.clientId = clientId;
    }

    public String getAppid() { return appid; }

    public String getTaskId() { return taskId; }

    public String getActionId() { return actionId; }

    public String getResult() { return result; }

    public long getTimeStamp() { return timeStamp; }

    public String getClientId() { return clientId; }
}
