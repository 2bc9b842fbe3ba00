package com.evratia.protocol.response;

import java.io.Serializable;
import java.util.Map;

/**
 * View名とModelを保持するレスポンス
 */
public class BizResponse implements Serializable
{
	/** serialVersionUID */
	private static final long serialVersionUID = 4506449384301876755L;
	
	/** 逻辑View视图名 */
	private Object view;
	
	/** 数据Map */
	private ModelMap model;
	
	/**
	 * Set only by clear(). wasCleared also requires the response to still be empty.
	 */
	private boolean cleared = false;

	/**
	 * Create a new BizResponse.
	 * A view name can be set using the {@link #setViewName} method.
	 * Alternatively, exposed attributes can be populated through the
	 * {@link #getModelMap()} method.
	 * @see #setViewName
	 * @see #getModel()
	 */
	public BizResponse()
	{
	}

	/**
	 * Create a new BizResponse for the given view name.
	 * @param viewName name of the View to render
	 */
	public BizResponse(String viewName)
	{
		this.view = viewName;
	}

	/**
	 * Create a new BizResponse for the given view name
	 * and model.
	 * @param viewName name of the View to render
	 * @param model Map with name Strings as keys and corresponding model
	 * objects as values (Map can also be {@code null} in which case the
	 * "model" will effectively be empty)
	 */
	public BizResponse(String viewName, Map<String, ?> model)
	{
		this.view = viewName;

		// A null model leaves the map uncreated.
		if (model != null)
			getModelMap().addAllAttributes(model);
	}

	/**
	 * Create a new BizResponse with the supplied ViewName and a single model attribute.
	 * @param viewName  name of the View to render
	 * @param modelName the name of the single model attribute
	 * @param modelObject the single model object
	 */
	public BizResponse(String viewName, String modelName, Object modelObject)
	{
		this.view = viewName;
		addObject(modelName, modelObject);
	}

	/**
	 * Set a view name for the BizResponse. Will override any pre-existing view name
	 * or view.
	 */
	public void setViewName(String viewName)
	{
		this.view = viewName;
	}

	/**
	 * Return the view name, or {@code null} if the view is not a name.
	 */
	public String getViewName()
	{
		// The view is held as Object, and only a String counts as a name.
		return (this.view instanceof String ? (String)this.view : null);
	}
	
	public boolean hasView()
	{
		return (this.view != null);
	}
	
	/**
	 * Return whether the view is specified as a view name.
	 */
	public boolean isReference()
	{
		return (this.view instanceof String);
	}

	/**
	 * Return the internal ModelMap to be exposed to the view.
	 */
	protected Map<String, Object> getModelInternal()
	{
		// May return null, unlike getModelMap, which creates the map on demand.
		return model;
	}

	/**
	 * Return the internal ModelMap to be exposed to the view.
	 * Provides programmatic access to the ModelMap managed by this BizResponse.
	 */
	public ModelMap getModelMap()
	{
		// Created on first access. From then on, isEmpty depends on the map's contents.
		if(model == null)
			model = new ModelMap();
		
		return model;
	}

	/**
	 * Return the model map. Never returns {@code null}.
	 * To be called by application code for modifying the model.
	 */
	public Map<String, Object> getModel()
	{
		return getModelMap();
	}
	
	public BizResponse addObject(String attributeName, Object attributeValue)
	{
		getModelMap().addAttribute(attributeName, attributeValue);
		return this;
	}
	
	public Object getObject(String attributeName)
	{
		return getModelMap().get(attributeName);
	}

	/**
	 * Add multiple objects to the model.
	 * @param modelMap the {@link Map} of objects to add
	 */
	public BizResponse addAllObjects(Map<String, ?> modelMap)
	{
		getModelMap().addAllAttributes(modelMap);
		return this;
	}
	
	/**
	 * Clear the entire BizResponse.
	 * After calling this method, {@link #wasCleared()} will return {@code true}
	 * <em>if</em> the {@link #isEmpty()} method also returns {@code true}.
	 * @see #wasCleared()
	 */
	public void clear()
	{
		this.view = null;
		// The next getModelMap call starts a new empty map.
		this.model = null;
		this.cleared = true;
	}
	
	/**
	 * Determine whether neither a view nor a non-empty model is set.
	 * @see #getModel()
	 */
	public boolean isEmpty()
	{
		// A model that exists but is empty still counts as empty.
		return (this.view == null && (this.model == null || this.model.isEmpty()));
	}

	/**
	 * Return whether {@link #clear()} has been invoked
	 * <em>and</em> {@link #isEmpty()} reflects an empty response.
	 * @see #clear()
	 */
	public boolean wasCleared()
	{
		// Setting a view or adding an attribute after clear makes this false.
		return (this.cleared && isEmpty());
	}

	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder("BizResponse: ");

		// A non-String view, or no view, is printed through the second branch.
		if (isReference())
			result.append("reference to view with name '").append(this.view).append("'");
		else
			result.append("materialized View is [").append(this.view).append(']');

		result.append("; model is ").append(this.model);
		return result.toString();
	}
}
