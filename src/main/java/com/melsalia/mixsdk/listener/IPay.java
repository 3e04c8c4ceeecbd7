/*
 * Pay plugin contract: pay takes one PayParams, and isSupportMethod answers by method name.
 */
package com.melsalia.mixsdk.listener;

import com.melsalia.mixsdk.model.PayParams;

/**
 * 支付插件（插件类型 2）
 */
public interface IPay {
    void pay(PayParams data);

    boolean isSupportMethod(String methodName);
}
