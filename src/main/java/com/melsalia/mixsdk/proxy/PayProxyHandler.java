/*
 * Wraps an IPay implementation as a proxy invocation handler, so that calls named in payActions
 * are reported to EventReporter before they are forwarded. invoke builds a string map holding the
 * action name. putPayParams then adds the order, product, server and role fields of a PayParams
 * argument. The map is sent, and the same method is called on payListener with the original
 * arguments, whose result is returned.
 */
package com.melsalia.mixsdk.proxy;

import com.melsalia.mixsdk.access.EventReporter;
import com.melsalia.mixsdk.listener.IPay;
import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.utils.Arrays;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class PayProxyHandler implements InvocationHandler {
    // 需要进行日志统计的行为
    private String[] payActions = { "pay" };

    // 具体的IPay实现类
    private IPay payListener;

    public PayProxyHandler(IPay obj) {
        payListener = obj;
    }

    // 设置支付数据参数
    private void putPayParams(HashMap<String, String> data, String method,
            Object[] args) {
        // Only a pay call whose first argument is a PayParams adds fields; any other call reports
        // just the action key. Numeric fields become strings by concatenating them with an empty
        // string.
        if (method.equalsIgnoreCase("pay") && args.length > 0
                && args[0] instanceof PayParams) {
            PayParams params = (PayParams) args[0];

            data.put("orderID", params.getOrderID());
            data.put("productId", params.getProductId());
            data.put("productName", params.getProductName());
            data.put("productDesc", params.getProductDesc());
            data.put("price", params.getPrice() + "");
            data.put("ratio", params.getRatio() + "");
            data.put("buyNum", params.getBuyNum() + "");
            data.put("coinNum", params.getCoinNum() + "");
            data.put("serverID", params.getServerId());
            data.put("serverName", params.getServerName());
            data.put("roleID", params.getRoleId());
            data.put("roleName", params.getRoleName());
            data.put("roleLevel", params.getRoleLevel() + "");
            data.put("vip", params.getVip());
            data.put("cpOrderId", params.getCpOrderId());
            data.put("sdkExtension", params.getSdkExtension());
            data.put("extension", params.getExtension());
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws IllegalAccessException, InvocationTargetException {
        String action = method.getName().trim();
        // Methods not listed are forwarded with no report.
        if (Arrays.contain(payActions, action)) {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("action", action);

            // 为不同的action设置不同的日志统计参数
            putPayParams(data, action, args);

            // The report goes out before the real call, so it is sent even when the forwarded call
            // then fails.
            EventReporter.getInstance().report(data);
        }

        // Method.invoke wraps any exception thrown by the implementation in an
        // InvocationTargetException, which this method rethrows.
        return method.invoke(payListener, args);
    }
}
