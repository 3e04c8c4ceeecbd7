/*
 * Result of an auth call: it holds the user and token fields from the server's data object, or an
 * error message, plus a success flag. JoyVerify.parseAuthResult sets the flag only after filling
 * the fields from a code-0 reply.
 */
package com.melsalia.mixsdk.verify;

/**
 * 从joy服务器获取的用户令牌信息
 * 
 * 
 */
public class JoyToken {
	private String sdkUserId;
	private String userId;
	private String userName;
	private String sdkUserName;
	private String token;
	private String extend;

	private String errorMsg;
	/**
	 * Every constructor leaves this false, including the six-argument one, which does not assign
	 * it; only setSuccess(true) turns it on.
	 */
	private boolean success = false;
	
	public JoyToken(){
		this.success = false;
	}
	
	/**
	 * Failure result carrying the server's or parser's message.
	 */
	public JoyToken(String message){
		this.errorMsg = message;
		this.success = false;
	}
	public JoyToken(String userId, String sdkUserId, String userName, String sdkUserName, String token, String extend) {
		this.userId = userId;
		this.sdkUserId = sdkUserId;
		this.userName = userName;
		this.sdkUserName = sdkUserName;
		this.token = token;
		this.extend = extend;
	}
	/**
	 * Null for successful results and for the no-argument failure token that JoyVerify.auth
	 * returns on an exception.
	 */
	public String getErrorMsg() {
		return errorMsg;
	}

	public String getExtend() {
		return extend;
	}

	public String getSdkUserId() {
		return sdkUserId;
	}

	public String getSdkUserName() {
		return sdkUserName;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}


	public String getUserName() {
		return userName;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public void setSdkUserId(String sdkUserId) {
		this.sdkUserId = sdkUserId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSdkUserName(String sdkUserName) {
		this.sdkUserName = sdkUserName;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String toString() {
		return "JoyToken [success=" + success + ", userId=" + userId + ", sdkUserId=" + sdkUserId + ", userName="
				+ userName + ", sdkUserName=" + sdkUserName + ", token=" + token + ", extend=" + extend + ", errorMsg="
				+ errorMsg + "]";
	}

	
}
