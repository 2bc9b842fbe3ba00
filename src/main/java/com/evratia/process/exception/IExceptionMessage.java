package com.evratia.process.exception;

import com.evratia.process.message.Message;

/**
 * Contract for exceptions that carry an id for tracing them in logs and a Message meant for the
 * user.
 */
public interface IExceptionMessage
{
	/**
	 * 例外Idを取得する
	 */
	public abstract String getExceptionId();
	
	/**
	 * ユーザーメッセージを取得する
	 */
	public abstract Message getUserMessage();
}
