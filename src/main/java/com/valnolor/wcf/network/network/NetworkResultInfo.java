package com.valnolor.wcf.network.network;

/**
 * Result codes that the server puts in head.code of every reply.
 */
public enum NetworkResultInfo {
    /** 请求成功 */
    SUCCESS(200),
    /** 登录超时 */
    SESSION_TIMEOUT(1800),
    /** 系统停机公告 */
    SHUTDOWN(1002),
    /** 产品已下架 */
    SHELVED(1089);

    private final int value;

    NetworkResultInfo(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
