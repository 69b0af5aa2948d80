/*
 * Carries a graph layout exception inside an unchecked exception, holding it in a private field.
 */
package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.graphlayout.NWGraphLayoutException;

final class LayoutExceptionWrapper extends RuntimeException
{
	private NWGraphLayoutException layoutException = null;

	public LayoutExceptionWrapper(NWGraphLayoutException ex)
	{
		layoutException = ex;
	}
}
