/*
 * Runtime exception that gives each instance a generated exception id and a user Message.
 * Constructors without a Message fall back to the default Message from ExceptionHelper. logTrace
 * writes a single error log entry with the id, the request data when a request is given, and the
 * detail message, and passes this exception along for its stack trace.
 */
package com.evratia.process.exception;

import com.evratia.process.message.Message;
import com.evratia.protocol.request.BizRequest;

import org.apache.log4j.Logger;

/**
 * 例外クラス
 *
 */
public class ApplicationException extends RuntimeException implements IExceptionMessage
{
	/** serialVersionUID */
	private static final long serialVersionUID = 4955917318552686196L;
	
	private static Logger log = Logger.getLogger(ApplicationException.class);
	
	private final String exceptionId;
	private final Message message;
	
	public ApplicationException()
	{
		super();
		this.exceptionId = ExceptionHelper.createExceptionId();
		this.message = ExceptionHelper.createDefaultMessage();
	}
	
	public ApplicationException(Throwable cause)
	{
		super(cause);
		this.exceptionId = ExceptionHelper.createExceptionId();
		this.message = ExceptionHelper.createDefaultMessage();
	}
	
	public ApplicationException(String message)
	{
		super(message);
		this.exceptionId = ExceptionHelper.createExceptionId();
		this.message = ExceptionHelper.createDefaultMessage();
	}
	
	public ApplicationException(String message, Throwable cause)
	{
		super(message, cause);
		this.exceptionId = ExceptionHelper.createExceptionId();
		this.message = ExceptionHelper.createDefaultMessage();
	}
	
	public ApplicationException(Message message)
	{
		super();
		this.exceptionId = ExceptionHelper.createExceptionId();
		this.message = message;
	}
	
	public ApplicationException(Message message, Throwable cause)
	{
		super(cause);
		this.exceptionId = ExceptionHelper.createExceptionId();
		this.message = message;
	}
	
	@Override
	public String getExceptionId()
	{
		return this.exceptionId;
	}
	
	@Override
	public Message getUserMessage()
	{
		return this.message;
	}
	
	public void logTrace(BizRequest bizRequest)
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("\nEXCEPTION_ID [")
				.append(this.exceptionId).append("] --------------------------");
		
		if (bizRequest != null)
		{
			// ExceptionHelper can throw here, for example on a null map value or a failing
			// property getter.
			try
			{
				sb.append(ExceptionHelper.getRequestData2String(bizRequest));
			}
			catch (Exception e)
			{
				log.error(e);
				
				// On failure the error is logged on its own and the request's toString is used
				// instead, so the trace entry is still written.
				sb.append("\nRequest [").append(bizRequest).append("]");
			}
		}
		
		// This is the Throwable detail message, not the user Message. It is null for the
		// constructor that takes only a Message, and it is the cause's toString for the Message
		// and cause constructor.
		sb.append("\nMESSAGE [").append(this.getMessage()).append("]");
		
		log.error(sb.toString(), this);
	}
}
