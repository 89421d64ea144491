package com.quatelix.discovery.main;

/**
 * Each non-idle state is its own power of two, so one mask can test several states at once; for
 * example, DP_STATE_SUCCEED | DP_STATE_FAILED is 24.
 */
public class TransferState {
    public static final int STATE_IDLE                 = 0;  //不在传输队列

    //status for download
    public static final int DP_STATE_PENDING           = 1;  //等待下载
    public static final int DP_STATE_PROGRESS          = 2;  //正在下载
    public static final int DP_STATE_PAUSED            = 4;  //暂停或多重因素导致的暂停
    public static final int DP_STATE_SUCCEED           = 8;  //下载成功
    public static final int DP_STATE_FAILED            = 16; //下载失败

    //status for upload
    public static final int UP_STATE_PROGRESS          = 32; //正在上传
    public static final int UP_STATE_SUCCEED           = 64; //上传成功
    public static final int UP_STATE_FAILED            = 128; //上传失败
}
