/*
 * Reports account-related calls on an IUser implementation and forwards every call to it. invoke
 * matches the method name against userActions and builds a string map. putUserParams adds role and
 * server details for submitExtraData, or the queried method name for isSupportMethod. The map goes
 * to EventReporter, and then the same method is invoked on userListener.
 */
package com.melsalia.mixsdk.proxy;

import com.melsalia.mixsdk.access.EventReporter;
import com.melsalia.mixsdk.listener.IUser;
import com.melsalia.mixsdk.model.UserExtraData;
import com.melsalia.mixsdk.utils.Arrays;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class UserProxyHandler implements InvocationHandler {
	// 需要进行日志统计的行为
	private String[] userActions = { "login", "logout", "exit", "switchLogin",
			"showAccountCenter", "submitExtraData", "getsdkExtension",
			"isSupportMethod" };

	// 具体的IUser实现类
	private IUser userListener;

	public UserProxyHandler(IUser obj) {
		userListener = obj;
	}

	// 设置账号数据参数
	private void putUserParams(HashMap<String, String> data, String method,
			Object[] args) {
		// Only the first argument is read, and only when its type matches; otherwise nothing
		// beyond what invoke set is added. Numeric getters are turned into strings by
		// concatenating with an empty string.
		if (method.equalsIgnoreCase("submitExtraData") && args.length > 0
				&& args[0] instanceof UserExtraData) {
			UserExtraData extraData = (UserExtraData) args[0];

			data.put("dataType", extraData.getDataType() + "");
			data.put("roleID", extraData.getRoleID());
			data.put("roleName", extraData.getRoleName());
			data.put("roleLevel", extraData.getRoleLevel());
			data.put("roleLevelMTime", extraData.getRoleLevelMTime());
			data.put("serverID", extraData.getServerID() + "");
			data.put("serverName", extraData.getServerName());
			data.put("moneyNum", extraData.getMoneyNum() + "");
			data.put("vipLevel", extraData.getVipLevel() + "");
			data.put("createRoleTime", extraData.getCreateRoleTime() + "");
			data.put("professionId", extraData.getProfessionId() + "");
			data.put("profession", extraData.getProfession());
			data.put("gender", extraData.getGender());
			data.put("power", extraData.getPower() + "");
			data.put("partyid", extraData.getPartyid() + "");
			data.put("partyname", extraData.getPartyname());
			data.put("partyroleid", extraData.getPartyroleid() + "");
			data.put("partyrolename", extraData.getPartyrolename());
			data.put("friend", extraData.getFriendWithJson());
		} else if (method.equalsIgnoreCase("isSupportMethod") && args.length > 0
				&& args[0] instanceof String) {
			data.put("methodName", (String) args[0]);
			// For example, isSupportMethod("pay") is reported with methodName "pay" and action
			// "isSupportMethod_pay".
			data.put("action", "isSupportMethod_" + args[0]);
		}
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws IllegalAccessException, InvocationTargetException {
		String action = method.getName().trim();
		if (Arrays.contain(userActions, action)) {
			HashMap<String, String> data = new HashMap<String, String>();

			// isSupportMethod gets no plain action key here because putUserParams writes a
			// combined one. If that call's argument is not a String, the map is reported with no
			// action key at all.
			if (action.equalsIgnoreCase("isSupportMethod") == false) {
				data.put("action", action);
			}

			// 为不同的action设置不同的日志统计参数
			putUserParams(data, action, args);

			// 发送日志统计
			EventReporter.getInstance().report(data);
		}

		// The report is sent before the forward, so a call that fails in userListener has still
		// been reported.
		return method.invoke(userListener, args);
	}
}
