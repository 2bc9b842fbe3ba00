/*
 * Holds a message id and optional format arguments, but not the text itself. Callers supply a
 * pattern, and getMessage fills the arguments into it with MessageFormat.
 */
package com.evratia.process.message;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.List;

public class Message implements Serializable
{
	/** serialVersionUID */
	private static final long serialVersionUID = -6344693834674489499L;

	private String messageId;
	
	private Object[] arguments;
	
	public Message()
	{
	}
	
	public Message(String messageId)
	{
		this.messageId = messageId;
	}
	
	public Message(String messageId, Object... arguments)
	{
		this.messageId = messageId;
		this.arguments = arguments;
	}
	
	public Message(String messageId, List<Object> arguments)
	{
		this.messageId = messageId;
		// The list must be non-null. Its elements are copied into a new array, so later changes to
		// the list do not show here.
		this.arguments = arguments.toArray();
	}
	
	/**
	 * @return the messageId
	 */
	public String getMessageId()
	{
		return messageId;
	}
	
	/**
	 * @param messageId the messageId to set
	 */
	public void setMessageId(String messageId)
	{
		this.messageId = messageId;
	}
	
	/**
	 * @return the arguments
	 */
	public Object[] getArguments()
	{
		return arguments;
	}
	
	/**
	 * @param arguments the arguments to set
	 */
	public void setArguments(Object... arguments)
	{
		this.arguments = arguments;
	}
	
	public String getMessage(String pattern)
	{
		// The pattern "Item {0} missing" with argument "A" yields "Item A missing". When no
		// arguments are set, placeholders such as {0} stay in the text unchanged.
		return MessageFormat.format(pattern, this.arguments);
	}
}
