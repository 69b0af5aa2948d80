package com.neusoft.views.graphlayout;

import com.neusoft.views.NWPoint;
import com.neusoft.views.NWRect;
import com.neusoft.views.event.NWListenerList;
import com.neusoft.views.graphlayout.internalutil.LayoutUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Stack;

/**
 * Base model that layouts work on. Subgraph models are created on demand and cached as object
 * properties on the root model under subgraphKey. A model whose getRootModel() is null is itself
 * the root.
 */
public abstract class NWGraphModel {
    /**
     * A list containing this subject's registered listeners.
     * Initialized upon first use. 
     */
    private transient NWListenerList listenerList;
    
    /**
     * The event that gets fired by this model.  
     */
    private GraphModelEvent modelEvent;
    
    /**
     * A table for storing property-value pairs, associated with model elements (nodes or links).
     */
    private Hashtable objectProperties;
    
    /**
     * A table for storing property-value pairs, associated with the model itself.
     */
    private PropertyTable modelProperties;

    /**
     * The root model associated with this model, or <b>null</b> if the model does not have an associated root model.
     */
    private NWGraphModel rootModel;
    
    /** @see getNodeDegree() */
    private Hashtable visitedNeighbors;
    
    /**
     * A number used to count instances of this class.
     * One is assigned to this model upon initialization.
     * @see instanceId
     */
    private static int instanceCounter = -1;

    /**
     * A number associated with this model.
     */
    private int instanceId;
    
    /** @see setLinkCheckEnabled() */
    private boolean linkCheckEnabled;
    
    /** @see setConnectionPointCheckEnabled() */
    private boolean connectionPointCheckEnabled;
    
    /** @see boundingBox() */
    private NWRect cachedBoundingBox;
    
    /** @see boundingBox() */
    private boolean boundingBoxStale;
    
    /** @see performLayoutRecursive() */
    private boolean layoutInProgress;
        
    /** @see dispose() */
    private boolean disposed;
    
    /**
     * The property key under which the subgraph models are stored on the subgraph objects.
     */
    final String subgraphKey = makeUniqueKey("__SubgraphModel");
    
    /**
     * Cached class object, used as the lock when assigning instance ids.
     */
    static Class graphModelClass;	
    /**
     * Ids are handed out under a lock on the class object, so models created on different threads
     * get distinct ids. The counter starts at -1, so the first model gets 0.
     */
    private void assignInstanceId() {	//生成id
        Class c = graphModelClass;
	if(c == null) {
		try {
			c = Class.forName("com.neusoft.views.graphlayout.NWGraphModel");
		} catch(ClassNotFoundException exception) {
			throw new NoClassDefFoundError(exception.getMessage());
		}
		graphModelClass = c;
	}
        synchronized(c) {
            instanceCounter++;
            instanceId = instanceCounter;
        }
    }
    
    /**
     * Generates a string that identifies
     * the specified string(name) and the current instanceId.
     */
    final String makeUniqueKey(String name) {	//唯一的
        // The result is interned so keys can be compared by identity, as the property tables'
        // remove() does. For the name "key" and instanceId 3 this returns "key3".
        return (new StringBuffer(String.valueOf(name))).append(instanceId).toString().intern();
    }
    
    /**
     * Creates a new graph model.
     */
    public NWGraphModel() {
        // The box starts stale so the first boundingBox() call computes it. Both checks stay on
        // until turned off.
        modelEvent = new GraphModelEvent(this);
        linkCheckEnabled = true;
        connectionPointCheckEnabled = true;
        cachedBoundingBox = new NWRect();
        boundingBoxStale = true;
        assignInstanceId();
    }
    	
    /**
     * Releases all resources of this graph model, disposes the models of its subgraphs
     * and detaches the layouts attached to this model.
     */
    public synchronized void dispose() {
    	// Subgraphs are disposed first. releaseResources() sets disposed, after which
    	// disposeSubgraphs() returns at once, and it also clears the property tables that hold the
    	// subgraph models.
    	if (!disposed) {
    		this.disposeSubgraphs();    		
    		this.releaseResources();
    	}
    }
    
    /**
     * @see dispose()
     */
    void releaseResources() {
    	if (disposed) {
    		return;
    	}
    	// Set before any detaching, so a second call reached during detachLayouts() or
    	// detachFromParent() returns here.
    	disposed = true;
    	// Must run before listenerList is cleared below, since it reads the layouts from that
    	// list.
    	this.detachLayouts();
    	this.detachFromParent();
    	listenerList = null;
    	modelEvent = null;    	
    	objectProperties = null;
    	modelProperties = null;
    	rootModel = null;
    	visitedNeighbors = null;
    	cachedBoundingBox = null;
    }

    /**
     * Detaches this subgraph from its parent.
     * @see dispose()
     * @see releaseResources()
     */
    void detachFromParent() {
        // Subgraph models are stored as properties on the root model, so the entry is removed
        // there; a root model has nothing to detach from. Every subgraph object of the parent that
        // maps to this model is cleared.
        NWGraphModel rm = this.getRootModel();
    	if (rm == null) {
    		return; // this is the root model
    	}
    	NWGraphModel pm = this.getParentModel();
    	if (pm == null) {
    		return;
    	}
		for (Enumeration e = pm.getSubgraphs(); e.hasMoreElements();) {
			Object subgraph = e.nextElement();
			if (rm.getSubgraph(subgraph) == this) {
				rm.removeSubgraph(subgraph);
			}
		}
    }
    
	 /**
     * Detaches all listeners of this model that are layouts attached to this model.
     * @see dispose()
     * @see releaseResources()
     */
    private final void detachLayouts() {
    	if (listenerList == null || listenerList.getListenerCount() == 0) {
    		return; // empty listener list
    	}
        // The first count entries are copied so the loop runs over a fixed array even if detach()
        // changes the listener list. Only layouts whose model is this one are detached.
        int count = listenerList.getListenerCount();
        Object[] rawListeners = listenerList.getListenerList();
        Object[] listeners = new Object[count];
        System.arraycopy(rawListeners, 0, listeners, 0, count);
        for (int i = 0; i < count; ++i) {
            if (listeners[i] instanceof NWGraphLayout) {
                NWGraphLayout l = ((NWGraphLayout)listeners[i]);
                if (l.getGraphModel() == this) {
                	l.detach();
                }
            }
        }
    }

    /**
     * Recursively disposes all models associated with the subgraphs of this model.
     * @see dispose()
     * @see releaseResources()
     */
    final void disposeSubgraphs() {
    	if (disposed) {
    		return;
    	}
        // Lookups go through the root's cache. The subgraph property is cleared even when no model
        // had been created for that subgraph.
        NWGraphModel rootModel = (this.getRootModel() == null ? this : this.getRootModel());
        for (Enumeration e = this.getSubgraphs(); e.hasMoreElements();) {
            Object subgraph = e.nextElement();
            NWGraphModel subgraphModel = rootModel.getSubgraph(subgraph);
            if (subgraphModel != null) {
                subgraphModel.dispose();
            }
            rootModel.removeSubgraph(subgraph);            
        }
    }

    /**
     * @return true if and only if dispose() has been called on this model
     * @see dispose()
     */
    final boolean isDisposed() {
    	return disposed;
    }
    
	/**
     * Notifies the graph model that the specified layout is associated with this model.
     * Does nothing by default.
     */
	void attachLayout(NWGraphLayout layout) {
	}

	/**
     * Returns the number assigned to this instance when it was created.
     */
    public final int getInstanceId() {
        return instanceId;
    }
    

// subgraphs -------------------------------------------------------------------------------------------
    
    /**
     * Returns the model that is directly containing
     * this subgraph model, or null for the root model.
     * @see getSubgraph()
     * @see getGraphModel()
     */
    public abstract NWGraphModel getParentModel();

    /**
     * Maintains a crossreference.
     */
    private void setRootModel(NWGraphModel rootModel) {
    	this.rootModel = rootModel;
    }
    
    /**
     * Returns the root model, or null if this is the root model.
     */
    public NWGraphModel getRootModel() {
    	return rootModel;
    }
    
    /**
     * Sets the subgraph model into the subgraph property, using the subgraphKey.
     * Also makes this model the root model of the subgraph model.
     * @see getSubgraph()
     */
    private void setSubgraph(Object subgraph, NWGraphModel model) {
    	// A model may not be its own subgraph, which would also make it its own root. A null model
    	// removes the property instead of storing it.
    	if (model == this) {
    		throw new IllegalArgumentException("The root model cannot be reused for subgraphs");
    	}
        this.setProperty(subgraph, subgraphKey, model);
    	if (model != null) {
    		model.setRootModel(this);
    	}
    }

    /**
     * Removes the subgraph property of the subgraph object.
     * @see setSubgraph()
     * @see dispose()
     */
    private void removeSubgraph(Object subgraph) {
        this.setProperty(subgraph, subgraphKey, null);
    }
    
    /**
     * Gets the subgraph model contained in the subgraph property, using the subgraphKey.
     * @see setSubgraph()
     */
    private NWGraphModel getSubgraph(Object subgraph) {
        return (NWGraphModel)this.getProperty(subgraph, subgraphKey);
    }

    /**
     * Returns the graph model for a subgraph referenced by the given object.
     * If a subgraph model has already been constructed for this subgraph,
     * then it is returned instead; otherwise a new graph model is created and cached in the subgraph property.
     * If there is no graph model for the given subgraph object, this method returns null.
     * @param subgraph the object that represents a subgraph in this model
     * @return a graph model for the specified subgraph object or null
     * @see getParentModel() 
     */
    public NWGraphModel getGraphModel(Object subgraph) {
        if (subgraph == null) {
            throw new IllegalArgumentException("subgraph cannot be null");
        }
        // Only the root caches subgraph models, so a subgraph model forwards the request. Every
        // model in the tree then returns the same instance for a given subgraph object.
        if (this.getRootModel() != null) {
    		return this.getRootModel().getGraphModel(subgraph);	//返回兄弟子图模型
    	}
        //查看此对象的子图模型是否存在,不存在就new一个
        NWGraphModel gm = getSubgraph(subgraph);	
        if (gm != null) {
            return gm;
        }
        // Created once and cached on the root. If createGraphModel() returns null, setSubgraph()
        // stores nothing and null is returned, so creation is tried again on the next call.
        gm = createGraphModel(subgraph);
        // A created model must name a parent in which the subgraph object is a node; otherwise
        // nothing is cached and IllegalArgumentException is thrown.
        if (gm != null
        && gm.getParentModel() != null
        && gm.getParentModel().isNode(subgraph) == false) {	//使父子图的关系正确建立
            throw new IllegalArgumentException("The subgraph must be a node in the parent graph model");
        }
        setSubgraph(subgraph, gm);
        return gm;
    }

    /**
     * Creates the graph model for a specified subgraph of this.
     */
    protected abstract NWGraphModel createGraphModel(Object subgraph);
    
    

// layouts ---------------------------------------------------------------------------------------------  

    /**
     * @param layoutProvider not null
     * @param recursive traverse subgraph models to retrieve all layout instances assigned to this model and its subgraphs
     * @return an enumeration of the layouts assigned to this model
     */
    public Enumeration getLayouts(final NWLayoutProvider layoutProvider, boolean recursive) {
    	if (layoutProvider == null) {
    		throw new IllegalArgumentException("layoutProvider cannot be null");
    	}
    	final NWGraphModel layoutProviderOwner = this; // save this in a local variable
    	final NWLayoutProvider layoutProviderIn = layoutProvider;
    	final NWGraphModel rootOrSelf = (this.getRootModel() == null ? this : this.getRootModel());
    	// Both branches walk this model and every subgraph model below it; recursive only picks
    	// the order. When true, each model is yielded before its subgraphs; when false, after
    	// them. Example with this model O, subgraphs A and B, and A1 under A: true gives O, A, A1,
    	// B; false gives A1, A, B, O. Models for which the provider returns no layout are skipped.
    	if (recursive) {
    		return new Enumeration()
    		{
    			// Holds the partly consumed getSubgraphs() enumerations of the models above
    			// currentModel; the top one belongs to currentModel's parent.
    			Stack pendingEnumerations = new Stack();
    			NWGraphModel currentModel = layoutProviderOwner;
    			NWGraphModel root = rootOrSelf;
    			NWGraphLayout nextLayout;
    			NWLayoutProvider provider = layoutProviderIn;
    			
    			{
    				// Primes the lookahead so hasMoreElements() is correct before the first
    				// nextElement() call.
    				nextLayout = null;
	    			fetchNextLayout();
    			}

    			public boolean hasMoreElements() {
    				return nextLayout != null;
    			}

    			public Object nextElement() {
    		    	if (nextLayout == null) {
    		    		throw new NoSuchElementException("getLayoutsEnumeration");
    		    	}
    		    	NWGraphLayout ret = nextLayout;
    		    	advance();
    				fetchNextLayout();
    				return ret;
    			}

    			// Stops on the first model that has a layout. currentModel becomes null once the
    			// tree is exhausted, which ends the enumeration.
    			private void fetchNextLayout() {
    				if (currentModel != null) {
    					nextLayout = provider.getGraphLayout(currentModel);
    				} else {
    					nextLayout = null;
    				}
    				// process all models in the tree (currentModel's become null after all models are exhausted)
    				while (nextLayout == null && currentModel != null) {
		    			advance();
		    			if (currentModel != null) {
		    				nextLayout = provider.getGraphLayout(currentModel);
		    			}
    				}
    			}
    			
    			// Moves into the first subgraph if there is one. Otherwise it pops back up to the
    			// nearest ancestor enumeration with elements left and moves to that next sibling.
    			// The enumeration is pushed back because it may still hold more siblings.
    			private void advance() {
					Enumeration e = currentModel.getSubgraphs();
					if (!e.hasMoreElements()) {
						do {
							if (pendingEnumerations.empty()) {
								currentModel = null;
								return;
							}
							e = (Enumeration)pendingEnumerations.pop();
						} while (!e.hasMoreElements());
		    			// it is not empty now;
						currentModel = root.getGraphModel(e.nextElement());
	    				pendingEnumerations.push(e);
					} else {
						currentModel = root.getGraphModel(e.nextElement());
	    				pendingEnumerations.push(e);
					}
    			}
    		};
    	} else {
	    	return new Enumeration() {
	    		// models holds the chain from the owner down to its deepest first subgraph; the
	    		// top of the stack is always the next model to yield.
	    		Stack pendingEnumerations = new Stack();
	    		Stack models = new Stack();
	    		NWGraphModel root = rootOrSelf;
	    		NWGraphLayout nextLayout;
	    		NWLayoutProvider provider = layoutProviderIn;

	    		{
	    			nextLayout = null;
	    			this.pushModel(layoutProviderOwner);
	    			fetchNextLayout();
	    		}
	    		
	    		public boolean hasMoreElements() {
	    			return nextLayout != null;
	    		}

	    		public Object nextElement() {
	    			if (nextLayout == null) {
	    				throw new NoSuchElementException("getLayoutsEnumeration");
	    			}
	    			NWGraphLayout ret = nextLayout;
					fetchNextLayout();
					return ret;
	    		}
	    		
	    		private void fetchNextLayout() {
	    			if (!models.empty()) {
	    				nextLayout = provider.getGraphLayout(this.popModel());
	    			} else {
	    				nextLayout = null;
	    			}
    				// process all models in the parent stack of this parents enumeration
	    			while (nextLayout == null && !models.empty()) {
		    			nextLayout = provider.getGraphLayout(this.popModel());
	    			}
	    		}
	    		
	    		// Before the top model is returned, the next sibling from its parent's enumeration
	    		// is pushed together with its first-subgraph chain, so the following pop yields
	    		// that sibling's deepest model. An exhausted enumeration is dropped, which makes
	    		// the parent the next model.
	    		private NWGraphModel popModel() {
	    			NWGraphModel currentModel = (NWGraphModel)models.pop();
	    			if (!pendingEnumerations.empty()) {
	    				Enumeration e = (Enumeration)pendingEnumerations.pop();
	    				NWGraphModel next = this.nextModel(e);
	    				if (next != null) {
	    					pendingEnumerations.push(e);
	    					this.pushModel(next);
	    				}
	    			}
					return currentModel;
	    		}
	    		
	    		// Pushes the model and then its first subgraph recursively, so the deepest first
	    		// descendant ends up on top.
	    		private void pushModel(NWGraphModel model) {
	    			models.push(model);
	    			Enumeration e = model.getSubgraphs();
	    			NWGraphModel first = this.nextModel(e);
	    			if (first != null) {
	    				pendingEnumerations.push(e);
	    				this.pushModel(first);
	    			}
	    		}

	    		// Returns the next subgraph model of the enumeration, skipping subgraph objects
	    		// without a model, or null when none is left.
	    		private NWGraphModel nextModel(Enumeration e) {
	    			while (e.hasMoreElements()) {
	    				NWGraphModel m = root.getGraphModel(e.nextElement());
	    				if (m != null) {
	    					return m;
	    				}
	    			}
	    			return null;
	    		}
	    	};
    	}
    }
    
	/**
	 * Performs the layout assigned to this model, and, when recursive is true,
	 * the layouts assigned to its subgraphs first.
	 * 
     * @param forceLayout when true, the layout must be performed regardless of its up-to-date status.
     * @param animateIn when true, the layout is performed in animation mode.
     * @param recursive when true, this method performs a recursive layout on all subgraphs of this model
     * @return the layout status code
     * @exception NWGraphLayoutException if an exception occurred during the layout execution.
     */
    public int performLayout(NWLayoutProvider layoutProvider, boolean forceLayout, boolean animateIn, boolean recursive)
    throws NWGraphLayoutException {
    	if (layoutProvider == null) {
    		throw new IllegalArgumentException("layoutProvider cannot be null");
    	}
    	// The root, or this model when it is the root, is passed down so every subgraph lookup in
    	// the recursion uses the single cache held by the root. animateIn is also passed as
    	// animateOut, so nested layouts can animate only when the top-level call asks for
    	// animation.
    	return this.performLayoutRecursive(
    		layoutProvider,
    		(this.getRootModel() == null ? this : this.getRootModel()),
    		forceLayout,
    		animateIn,
    		animateIn, // on first level only
    		recursive);
    }
    
    /** 
     * The recursive method that processes all subgraph models of this graph model.
     * @param animateOut when true, a layout that supports animation and is set to animate is performed in animation mode
     */
    final int performLayoutRecursive(
    		NWLayoutProvider layoutProvider,
    		final NWGraphModel rootOrSelf, 
            boolean forceIn, 
            boolean animateIn,
            boolean animateOut,
            boolean recursive) throws NWGraphLayoutException {
    	// Guards against re-entry on the same model. The flag and setLayoutInProgress() are reset
    	// in finally, even when a layout throws.
    	if (this.layoutInProgress) {
    		throw new NWGraphLayoutException("A recursive layout has been already started for " + this);
    	}
    	this.layoutInProgress = true;
    	this.setLayoutInProgress(true);
    	try {
	        // Status codes are combined by keeping the largest. For example, a subgraph returning
	        // 5 and this model's layout returning 4 yield 5. The start value 4 is the result when
	        // nothing runs.
	        int ret = 4;	//整数值表示各种布局需要，如不需要布局，布局失败等
	        
	        // Process all subgraph models first (only when recursive is true).
			if (recursive) {	//处理所有子图模型
		        Enumeration subgraphs = this.getSubgraphs(); //遍历所有子图，并且做布局  
	            this.startSubgraphLayout();
	            try {	
		            while (subgraphs.hasMoreElements()) {
		                // Subgraph models are looked up through the root so they come from its
		                // cache; a subgraph object without a model is skipped.
		                NWGraphModel subgraphModel = rootOrSelf.getGraphModel(subgraphs.nextElement()); // 这里要获取兄弟模型，To do：有待改进  	            
		                if (subgraphModel == null) { 
		                	continue;
		                }
		                // Subgraphs always get animateIn false. Whether they animate depends only
		                // on animateOut and the layout's own animation flags.
		                int rval = this.performSubgraphLayout
		                	(subgraphModel, layoutProvider, rootOrSelf, forceIn, false, animateOut);	// 可能递归调用
		                if (ret < rval) {
		                	ret = rval;
		                }
		                // 7 and 10 end the loop at once and this model's own layout is then not
		                // run. The finally blocks still call endSubgraphLayout() and reset the
		                // progress flag.
		                if (ret == 7 || ret == 10) {
		                	return ret;	// stop processing the rest of subgraphs
		                }
		            }
	            } finally {
	                this.endSubgraphLayout(); // always execute 
	            }
			}
			
			NWGraphLayout layout = layoutProvider.getGraphLayout(this);
			if (layout != null) {	//对当前父图做布局
	            // Animation is turned on here only when the caller passed animateOut and the
	            // layout both supports and requests animation.
	            if (animateIn == false && animateOut && layout.supportsAnimation() && layout.isAnimate()) {
	            	animateIn = true; 
	            }
	            int rval = layout.performLayout(forceIn, animateIn, false);
	            // "translate" layout returns to those in this method
	            if (rval > 10) {	// Unknown layout return value
	            	rval = 7;
	            }
	            // A layout that was stopped immediately raises the status to at least 7, even when
	            // performLayout() returned less.
	            if (layout.isStoppedImmediately() && ret < 7) {
		            ret = 7;
				}
	
	            if (ret < rval) {
	            	ret = rval;
	            }
			}
	        return ret;
		} finally {
	    	this.layoutInProgress = false;
	    	this.setLayoutInProgress(false);
		}
    }
    
    /**
     * Extension point for subgraph model instances.
     * Performs a layout on a subgraph instance called by the performLayoutRecursive() method.
     */
    int performSubgraphLayout(
    		NWGraphModel subgraphInstance,
            NWLayoutProvider layoutProvider, 
    		final NWGraphModel rootOrSelf, 
            boolean forceIn, 
            boolean animateIn,
            boolean animateOut) throws NWGraphLayoutException {
		return subgraphInstance.performLayoutRecursive(
    		layoutProvider,
    		rootOrSelf,
    		forceIn,
    		animateIn,
    		animateOut,
    		true);		
	}

	/**
     * Extension point for subgraph model instances.
     * This method is called by the performLayoutRecursive() method right before the start of recursive layout on the
     * subgraphs of this model. Does nothing by default.
     */
    void startSubgraphLayout() {
	}

	/**
     * Extension point for subgraph model instances.
     * This method is called by the performLayoutRecursive() method right after the recursive layout on the
     * subgraphs of this model, also when it ended with an exception or was stopped early.
     * Does nothing by default.
     */
    void endSubgraphLayout() {
    }

    /**
     * This is an extension point for vendors implementing layout recognition independent of the built-in mechanism. 
     * @return true when layout is needed
     */
    public boolean isLayoutNeeded(NWGraphLayout layout) {
    	// A layout is needed as soon as any one of structure, geometry or parameters is out of
    	// date.
    	if (     layout.isStructureUpToDate() 
				&& layout.isGeometryUpToDate() 
				&& layout.isParametersUpToDate()) {
			return false;
		} else {
			return true;
		}
    }
    
    /**
     * This is an extension point for vendors implementing custom layouts.
     * Removes the layout from the listeners of this model.
     */
    public void beforeLayout(NWGraphLayout layout, boolean animate) {
        // While removed, the layout gets no events fired by this model. afterLayout() adds it
        // back, and because the registered flag was cleared here the layout can be added again.
        this.removeGraphModelListener(layout);
    }

    /**
     * This is an extension point for vendors implementing custom layouts.
     * Adds the layout back to the listeners of this model.
     */
    public void afterLayout(NWGraphLayout layout, NWGraphLayoutReport layoutReport, boolean animate) {
        this.addGraphModelListener(layout);
    }

	/**
	 * This is an extension point for animated layouts to be called before a step in the layout process.
     * Does nothing by default.
	 */
	public void beforeAnimationStep() {
	}

	/** 
	 * Notifies the model that a layout has started or ended on it. Does nothing by default.
	 */
    void setLayoutInProgress(boolean layoutInProgress) {	
	}

	/**
     * This is an extension point for animated layouts to be called after a step in the layout process.
     * Does nothing by default.
	 */
	public void afterAnimationStep() {
	}

// nodes ---------------------------------------------------------------------------------------------
	
	/**
	 * Provides a mixed enumeration of graphical objects: nodes and links.
     * @return non-null, possibly empty enumeration of <code>Object</code>s.
     */
    public Enumeration getNodesAndLinks() {
    	Enumeration nodes = this.getNodes();
    	Enumeration links = this.getLinks();
    	
    	// A null or empty enumeration is left out. When only one side has elements it is returned
    	// as is, and when neither has any an empty enumeration is returned, never null.
    	if (nodes == null || nodes.hasMoreElements() == false) {
    		if (links != null && links.hasMoreElements()) {
				return links;
    		} else {
    			return LayoutUtil.GetVoidEnumeration();
    		}
    	}
    	
    	if (links == null || links.hasMoreElements() == false) {
    		return nodes;
    	}
    	
    	// Both enumerations are non-null and non-empty, so chain them up: 
    	return new Enumeration() {
    		
    		private Enumeration nodeEnum;
    		private Enumeration linkEnum;
    		
    		// initialization block //
			{
				if (nodes == null || links == null) {
					throw new IllegalArgumentException("null enumeration");
				}
				nodeEnum = nodes;
				linkEnum = links;
			}
			
			public boolean hasMoreElements() {
				if ((nodeEnum.hasMoreElements()) || (linkEnum.hasMoreElements())) {
					return true;
				}				
				return false;
			}

			// Nodes are returned first, then links.
			public Object nextElement() {
				if (nodeEnum.hasMoreElements()) {
					return nodeEnum.nextElement();
				}
				return linkEnum.nextElement();
			}
		};
    }
    
    /**
     * Returns an enumeration of the nodes in this model.
     */
    public abstract Enumeration getNodes();

    /**
     * Returns the total number of nodes in this model.
     * A decorator that wraps the getNodes() method and counts its elements.
     * This operation may be expensive.
     */
    public int getNodesCount() {
    	return LayoutUtil.GetEnumerationCount(this.getNodes());
    }
    
// links ---------------------------------------------------------------------------------------------

    /**
     * Returns an enumeration of links in this model.
     */
    public abstract Enumeration getLinks();

    /**
     * Returns the total number of links in this model.
     * A decorator that wraps the getLinks() method and counts its elements.
     * This operation may be expensive.
     */
    public int getLinksCount() {	
    	return LayoutUtil.GetEnumerationCount(this.getLinks());
    }

// subgraphs -------------------------------------------------------------------------------------------

    /**
     * Returns an enumeration of the objects that represent the subgraphs of this model.
     */
    public abstract Enumeration getSubgraphs();

    /**
     * Returns the total number of subgraphs in this model.
     * A decorator that wraps the getSubgraphs() method and counts its elements.
     * This operation may be expensive.
     */
    public int getSubgraphsCount() {
    	return LayoutUtil.GetEnumerationCount(this.getSubgraphs());
    }
 
// inter-graph links -----------------------------------------------------------------------------------

    /**
     * @return an enumeration of the inter-graph links of this model.
     */
    public abstract Enumeration getInterGraphLinks();
    
    /**
     * Returns the total number of intergraph links in this model.
     * A decorator that wraps the getInterGraphLinks() method and counts its elements.
     * This operation may be expensive.
     */
    public int getInterGraphLinksCount() {
    	return LayoutUtil.GetEnumerationCount(this.getInterGraphLinks());
    }

// links with nodes ------------------------------------------------------------------------------------

	/**
     * Return the links originating from <code>node</code> that are represented by this model.
     * @param node the object associated with a node in this model
     * @return a possibly empty enumeration.
     */
    public abstract Enumeration getLinksFrom(Object node);

    /**
     * Returns the total number of links originating from a given node.
     * A decorator that wraps the getLinksFrom() method and counts its elements.
     * This operation may be expensive.
     */
    public int getLinksFromCount(Object node) {
    	return LayoutUtil.GetEnumerationCount(this.getLinksFrom(node));
    }
    
    /**
     * Return the links terminated by <code>node</code> that are represented by this model.
     * @param node the object associated with a node in this model
     * @return a possibly empty enumeration.
     */
    public abstract Enumeration getLinksTo(Object node);
    
    /**
     * Returns the total number of links terminating at a given node.
     * A decorator that wraps the getLinksTo() method and counts its elements.
     * This operation may be expensive.
     */
    public int getLinksToCount(Object node) {
    	return LayoutUtil.GetEnumerationCount(this.getLinksTo(node));
    }
    
       
    /**
     * Return all links associated with the node (links from and to).
     * The links from getLinksFrom() are enumerated first, then those from getLinksTo().
     * Duplicates are not removed.
     */
    public Enumeration getLinks(Object node) {
    	Enumeration from = this.getLinksFrom(node);
    	Enumeration to = this.getLinksTo(node);
    	
    	// Same rules as getNodesAndLinks(), with links from the node returned before links to it.
    	if (from == null || from.hasMoreElements() == false) {
    		if (to != null && to.hasMoreElements()) {
    			return to;
    		} else {
    			return LayoutUtil.GetVoidEnumeration();
    		}
    	}
    	if (to == null || to.hasMoreElements() == false) {
    		return from;
    	}
    	
    	// Both enumerations are non-null and non-empty, so chain them up: 
    	return new Enumeration() {
    		private Enumeration fromLinks;
    		private Enumeration toLinks;
    		
    		// initialization block //
    		{
    			if (from == null || to == null) {
    				throw new IllegalArgumentException("null enumeration");
    			}
    			fromLinks = from;
    			toLinks = to;
    		}
			public boolean hasMoreElements() {
				if (fromLinks.hasMoreElements() || toLinks.hasMoreElements()) {
					return true;
				}
				return false;
			}

			public Object nextElement() {
				if (fromLinks.hasMoreElements()) {
					return fromLinks.nextElement();
				}
				return toLinks.nextElement();
			}
    		
    	};
    }


    /**
     * @return the total count of links originating from or terminated by the given node
     * @see getLinks()
     */
    public int getLinksCount(Object node) {
    	return LayoutUtil.GetEnumerationCount(this.getLinks(node));
    }
    

    /**
     * Returns an enumeration of the neighbors of node.
     * A neighbor is a node reachable by following one link from node.
     * Links from the node to itself are ignored.
     */
    public Enumeration getNeighbors(final Object node) {
        return new Enumeration() {
            private Enumeration links;  
            private NWGraphModel graph;	 
            private Object startNode;
            private Object nextNeighbor;
            
            // initialization block //
            {
            	if (node == null) {
            		throw new IllegalArgumentException("node cannot be null");
            	}
            	this.startNode = node;
            	this.graph = NWGraphModel.this;
            	this.links = NWGraphModel.this.getLinks(node);
            }

            // Looks one neighbor ahead and buffers it in nextNeighbor, so repeated
            // hasMoreElements() calls do not skip elements. Null links, links with no node at the
            // other end, and self-loops are skipped. A neighbor joined by several links is
            // returned once per link.
            public boolean hasMoreElements() {
                if (nextNeighbor != null) {
                    return true;
                }
                if (links == null) {
                    return false;
                }
                while(links.hasMoreElements()) {
                    Object link = links.nextElement();
                    if (link == null) {
                        continue;
                    }
                    // getOpposite() throws IllegalArgumentException if a link from getLinks(node)
                    // does not touch startNode.
                    nextNeighbor = graph.getOpposite(link, startNode);	//获得相邻的element       
                    if (nextNeighbor == null || nextNeighbor == this.startNode) {
                        continue;
                    }
                    return true;
                }
                nextNeighbor = null;
                return false;
            }
            
            public Object nextElement() {
            	if (this.hasMoreElements()) {   
                    Object ret = nextNeighbor;
                    nextNeighbor = null;
                    return ret;
                }
                throw new NoSuchElementException("NWModelNeighborsEnumeration");
            }
        };
    }
    
    /**
     * Returns the number of distinct nodes that are adjacent to the given node.
     * If more than one link exists between the given node and a neighbor,
     * the neighbor node is counted only once.
     */
    public int getNodeDegree(Object node) {
        // Duplicates are removed with a table keyed by neighbor. For links A-B, B-A, A-C and a
        // loop A-A, getNeighbors(A) yields B, B, C and the degree is 2.
        Enumeration neighbors = getNeighbors(node);
        if (!neighbors.hasMoreElements()) {
            return 0;
        }
        int n = 0;
        // The table is held in a field, so concurrent or nested calls on one model share it. It is
        // set back to null in finally.
        this.visitedNeighbors = new Hashtable(50);
        
        try {
            while (neighbors.hasMoreElements()) {
                Object neighbor = neighbors.nextElement();
                if ((neighbor != node) && (visitedNeighbors.containsKey(neighbor) == false)) {
                    n++;
                    visitedNeighbors.put(neighbor, neighbor);
                }
            }
        } finally { // release the table
            this.visitedNeighbors = null;
        }
        return n;
    }
    

    /**
     * Returns the node opposite to <code>node</code> in the specified link.
     * @return the node at the opposite end of the link
     * @param link the link
     * @param node a node that could be at any end of the link
     * @exception IllegalArgumentException when <code>node</code> is not at either end of the link
     */
    public Object getOpposite(Object link, Object node) {
        // Ends are compared by identity. The to end is checked first, so for a self-loop the node
        // itself is returned.
        if (node == this.getTo(link)) {
        	return this.getFrom(link);
        } else if (node == this.getFrom(link)) {
        	return this.getTo(link);
        } else {
            throw new IllegalArgumentException("node is not the origin node, nor the destination node");
        }
    }
	
	/**
     * Returns the originator of the specified link or null if the link from point does not terminate at a node.
     * @param link an link in this model
     * @return a node or null
     */
    public abstract Object getFrom(Object link);

    /**
     * Returns the terminator of the specified link or null if the link to point does not terminate at a node.
     * @param link an link in this model
     * @return a node or null
     */
    public abstract Object getTo(Object link);

    /**
     * @return true when the given object is a node in this graph model
     */
    public abstract boolean isNode(Object node);
    
    /**
     * @return true when the object is a link in this graph model
     */
    public abstract boolean isLink(Object link);

    /**
     * @return true when the object is an inter-graph link in this graph model
     */
    public abstract boolean isInterGraphLink(Object link);
    
    /**
     * @return true when the node represents a subgraph of this model
     */
    public abstract boolean isSubgraph(Object node);
    
    /**
     * @return true when a link exists between the two nodes, in either direction.
     */
    public boolean isLinkBetween(Object from, Object to) {
        //make sure that the check is not according to directions
        Object link;
        Enumeration links;
        // Both nodes are searched with getLinksFrom(), so the direction of the link does not
        // matter; ends are compared by identity.
        for (links = this.getLinksFrom(from); links.hasMoreElements();) {
            link = links.nextElement();
            if (this.getTo(link) == to) {
                return true;
            }
        }
        for (links = this.getLinksFrom(to); links.hasMoreElements();) {
            link = links.nextElement();
            if (this.getTo(link) == from) {
                return true;
            }
        }
        return false;
    }

// properties --------------------------------------------------------------------------------------------
    
    /**
     * Stores a property of an object of this model.
     * The setProperty() and getProperty() methods are not thread-safe.
     * @param object an object in this model
     * @param key a non-null property key
     * @param value a non-null value or <b>null</b> to remove the property.
     * @see getProperty()
     */
	public void setProperty(Object object, final String key, final Object value) {
		// Each object gets its own PropertyTable, a singly linked list of key/value nodes. The
		// object must not be null, since Hashtable rejects null keys.
		if (objectProperties == null) {
		    objectProperties = new Hashtable(300);
		}
		PropertyTable pt = (PropertyTable)objectProperties.get(object);
		if (value != null) { // test for most likely cases that don't require allocation of new storage nodes
			// Replacing an existing key needs no new node. Only a new key adds a node at the head
			// of the list, and the table is created first if the object had none.
			if (this.trySetProperty(pt, key, value) == false) {
				if (pt == null) {
				    pt = new PropertyTable() {
				    	private PropertyNode head = null;
				
				    	final void add(String key, Object value) {
				    		head = new PropertyNode(NWGraphModel.this, key, value, head);
				    	}
				    	final boolean replace(String key, Object value) {
				    		if (head != null) {
					    		PropertyNode n = head.findNode(key);
					    		if (n != null) {
					    			n.value = value;
					    			return true;
					    		}
				    		}
				    		return false;
				    	}
				    	final boolean remove(String key) {
				    		if (head == null) {
				    			return false;
				    		}
				    		// Nodes are matched by identity, so the key is interned before the
				    		// search.
				    		key = key.intern();
				    		if (head.key == key) {
				    			PropertyNode ret = head.next;
				    			head.next = null;
				    			head = ret;
				    			return true;
				    		} else {
				    			PropertyNode n = head.next;
				    			PropertyNode p = head;
				    			while (n != null && n.key != key) {
				    				p = n;
				    				n = n.next;
				    			}
				    			if (n != null) { // found
				    				p.next = n.next;
				    				n.next = null;
				    				return true;
				    			} else {
					    			return false;
				    			}
				    		}
				    	}
				    	final Object get(String key) {
				    		if (head == null) {
				    			return null;
				    		}
				    		PropertyNode n = head.findNode(key);
				    		return n == null ? null : n.value;
				    	}
				    	final PropertyNode getHead() {
				    		return head;
				    	}
				    };
					objectProperties.put(object, pt);
				}
	    		pt.add(key, value);
			}    		
		} else { // remove
			this.tryRemoveProperty(pt, key);
		}
        // A table left empty by a removal is dropped from objectProperties, so objects without
        // properties leave no entry behind.
        if (pt != null && pt.getHead() == null) {
			objectProperties.remove(object);
        }
	}

	/**
	 * Gets the specified property or null if the object does not have such a property.
     * The setProperty() and getProperty() methods are not thread-safe.
	 * @see setProperty()
	 */
	public Object getProperty(Object object, String key) {
		if (objectProperties == null) {
			return null;
		}
		Object ret = objectProperties.get(object);
		// if there is a property table for this object, then return its value
		return ret != null ? ((PropertyTable)ret).get(key) : null;
	}

	/**
	 * Sets a property of the model itself.
     * Passing null as a value, removes the old value, if there is any.
     * The setProperty() and getProperty() methods are not thread-safe.
	 */
	public void setProperty(final String key, final Object value) {
		// Same scheme as the per-object properties, but the model's table is created once and kept
		// even when it becomes empty.
		if (value != null) { 
			if (this.trySetProperty(modelProperties, key, value) == false) {
				if (modelProperties == null) {
					modelProperties = new PropertyTable() {
				    	private PropertyNode head = null;
				
				    	final void add(String key, Object value) {
				    		head = new PropertyNode(NWGraphModel.this, key, value, head);
				    	}
				    	final boolean replace(String key, Object value) {
				    		if (head != null) {
					    		PropertyNode n = head.findNode(key);
					    		if (n != null) {
					    			n.value = value;
					    			return true;
					    		}
				    		}
				    		return false;
				    	}
				    	final boolean remove(String key) {
				    		if (head == null) {
				    			return false;
				    		}
				    		key = key.intern();
				    		if (head.key == key) {
				    			PropertyNode ret = head.next;
				    			head.next = null;
				    			head = ret;
				    			return true;
				    		} else {
				    			PropertyNode n = head.next;
				    			PropertyNode p = head;
				    			while (n != null && n.key != key) {
				    				p = n;
				    				n = n.next;
				    			}
				    			if (n != null) { // found
				    				p.next = n.next;
				    				n.next = null;
				    				return true;
				    			} else {
					    			return false;
				    			}
				    		}
				    	}
				    	final Object get(String key) {
				    		if (head == null) {
				    			return null;
				    		}
				    		PropertyNode n = head.findNode(key);
				    		return n == null ? null : n.value;
				    	}
				    	final PropertyNode getHead() {
				    		return head;
				    	}
				    };
				}
				modelProperties.add(key, value);
			}
		} else {
			this.tryRemoveProperty(modelProperties, key);
		}
	}

	/**
	 * @see setProperty()
	 */
	public Object getProperty(String key) {
		return modelProperties == null ? null : modelProperties.get(key);
	}
	
	/////////////////
	// Helpers     // 
	/////////////////
	
	private final boolean trySetProperty(PropertyTable buckets, String key, Object value) {
		// Returns false when there is no table or the value is null, which tells the caller to add
		// a new node instead.
		if (value == null) {
			return false;
		}
		if (buckets == null) {
			return false;
		}
		return buckets.replace(key, value);
	}
	
	private final boolean tryRemoveProperty(PropertyTable buckets, String key) {
		if (buckets == null) {
			return false;
		}
		return buckets.remove(key);
	}
	
	
	
    /////////////////////////////////////////////
    // Model, Layout and other Listener Support // 
    /////////////////////////////////////////////

    /**
     * Adds the specified listener to this graph model.
     * A layout that is already registered is not added again.
     * An IllegalArgumentException is thrown when the listener is a null reference.
     */
    public synchronized void addGraphModelListener(GraphModelListener l) {
        if(l == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        // Layouts carry a registered flag, so adding the same layout twice has no effect. Other
        // listeners are added every time.
        if (l instanceof NWGraphLayout) {
            NWGraphLayout nl = (NWGraphLayout)l;
            if (nl.registered) { // detect duplicate layouts
                return;
            }
            nl.registered = true;
        }
        if (listenerList == null) {
            listenerList = new NWListenerList();
        }
        listenerList.add(l);
    }

    /**
     * Removes the specified graph model listener.
     * We permit unregistered listeners to be removed without error.
     */
    public synchronized void removeGraphModelListener(GraphModelListener l) {
        if (listenerList != null ) {
            if (l instanceof NWGraphLayout) {
                NWGraphLayout nl = (NWGraphLayout)l;
                // A layout not marked registered is left alone, and its flag is cleared only when
                // it is actually removed.
                if (nl.registered == false) { // layout is not registered
                    return;
                }
                nl.registered = false;
            }
            listenerList.remove(l);
        }
    }
    
    /**
     * This method should be called when the structure of the model is changed.
     * Marks the bounding box as stale and notifies the listeners.
     */
    public final void structureChanged(boolean isStateBusyBroadcast) {
    	// One event object is reused and changed on each call, so listeners must not keep it past
    	// contentsChanged(). modelEvent is null after dispose(), so this must not be called on a
    	// disposed model. The three notifiers use types 1, 2 and 32.
    	modelEvent.setType(1);
		modelEvent.setAdjusting(isStateBusyBroadcast);
        boundingBoxStale = true;
		this.fireGraphModelEvent(modelEvent);
    }

    /**
     * This method should be called when the geometry of the model has changed.
     * Marks the bounding box as stale and notifies the listeners.
     */
    public final void geometryChanged(boolean isStateBusyBroadcast) {
    	modelEvent.setType(2);
		modelEvent.setAdjusting(isStateBusyBroadcast);
        boundingBoxStale = true;
		this.fireGraphModelEvent(modelEvent);
    }
    
    /**
     * This method should be called when a series of adjusting changes has ended.
     * Marks the bounding box as stale and notifies the listeners.
     */
    public final void adjustmentEnd() {
    	modelEvent.setType(32);
		modelEvent.setAdjusting(false);
        boundingBoxStale = true;
		this.fireGraphModelEvent(modelEvent);
    }
    
    /**
     * Causes the given event to be posted to graph model listeners, last registered first.
     */
    protected void fireGraphModelEvent(GraphModelEvent event) {
        if (listenerList != null) {
	        Object[] listeners = listenerList.getListenerList();
	        // Runs from the end of the array, so the last-registered listener is notified first.
	        for (int i = listeners.length-1; i>=0; i--) {
	            ((GraphModelListener)listeners[i]).contentsChanged(event);
	        }
        }
    }
    
//move ----------------------------------------------------------------------------------------------
    
    /**
     * Moves the node to a specified location.
     */
    public abstract void moveNode(Object node, float x, float y, boolean animate);
    
    /**
     * Returns a bounding box of a node.
     */
    public abstract NWRect boundingBox(Object node);
    
    /**
     * Moves the whole graph model to the specified location,
     * defined by the top-left coordinates of the bounding box.
     * Link and connection point checks are disabled while moving.
     */
    public void move(float x, float y, boolean animate) {
    	
    	// Compute the dx and dy that effectively move all coordinates by the same amount
 		NWRect bb = this.boundingBox();    	    	
    	// Every node is shifted by the same offset. Example: a bounding box at (10, 20) and a
    	// target of (40, 20) give dx = 30 and dy = 0.
    	float dx = x - bb.x;
    	float dy = y - bb.y;
    	
    	// Nothing moves when the box is already at the target or when there are no nodes.
    	if ((dx == 0) && (dy == 0)) {
			return;
		}
    	
    	Enumeration e = this.getNodes();
    	
    	if (e.hasMoreElements() == false) {
    		return;
    	}
    	    	
    	boolean check = this.isLinkCheckEnabled();
    	boolean check2 = this.isConnectionPointCheckEnabled();
    	
    	// Checks are off while nodes and links are moved separately, so reshapeLink() is not
    	// expected to throw NWInappropriateLinkException. If it still does, it is rethrown below
    	// as a RuntimeException. The old flag values are restored in finally, even on exception.
    	this.setLinkCheckEnabled(false);
    	this.setConnectionPointCheckEnabled(false);
    	
    	try {
	    	while (e.hasMoreElements()) {
	    		Object n = e.nextElement();
		    	// Each node is moved to its own top-left corner plus dx and dy.
		    	bb = this.boundingBox(n);
	    		this.moveNode(n, bb.x + dx, bb.y + dy, animate);
	    	}
	    		    	
	    	e = this.getLinks();
	    	
	    	try {
		    	while (e.hasMoreElements()) {    		
		    		Object link = e.nextElement();
		    		NWPoint[] p = this.getLinkPoints(link);
		    		if (p == null) {
		    			continue;
		    		}
		    		int lc = p.length;
		    		--lc;
		    		// Links with two or fewer points are skipped.
		    		if (lc <= 1) {
		    			continue;
		    		}
		    		for (int i = 1; i <= lc; ++i) {
		    			p[i].x += dx;
		    			p[i].y += dy;
		    		}
		    		this.reshapeLink(link, null, p, 1, lc - 1, null, animate);
		    	}
	    	} catch (NWInappropriateLinkException ignore) {
	    		throw new RuntimeException("NWInappropriateLinkException thrown by " + this + " while link checks are disabled");
	    	}
    	} finally { // guarantee that check flags remain in their previous state
    		this.setLinkCheckEnabled(check);
    		this.setConnectionPointCheckEnabled(check2);
    	}
    }

    /**
     * Returns a copy of the bounding box of all nodes and links, recomputed when it is stale.
     */
    public NWRect boundingBox() {
        // Recomputed only when marked stale, which structureChanged(), geometryChanged() and
        // adjustmentEnd() do. The cached rectangle itself is not handed out; a new NWRect built
        // from it is returned.
        if (this.boundingBoxStale) {
            LayoutUtil.BoundingBox(this, this.getNodesAndLinks(), cachedBoundingBox);
            this.boundingBoxStale = false;
        }
        return new NWRect(cachedBoundingBox);
    }

//points ----------------------------------------------------------------------------------------------

	/**
     * @param link a link in this model
     * @return the number of points of the link
     * @see getLinkPoints()
     */
	public abstract int getLinkPointsCount(Object link);


	/**
     * @return the points of the link
     */
    public abstract NWPoint[] getLinkPoints(Object link);
	
	/**
     * @return one point
     * @exception ArrayIndexOutOfBoundsException if there is no point at that index
     */
    public NWPoint getLinkPointAt(Object link, int pt) {
    	// Throws ArrayIndexOutOfBoundsException when pt is outside the array returned by
    	// getLinkPoints().
    	return this.getLinkPoints(link)[pt];
    }
    
    
//routing --------------------------------------------------------------------------------------------

	/** 
	 * Sets the flag that controls whether the reshapeLink() method
	 * is allowed to throw an NWInappropriateLinkException. 
	 */
	public void setLinkCheckEnabled(boolean linkCheckEnabled) {
		this.linkCheckEnabled = linkCheckEnabled;
	}
	public boolean isLinkCheckEnabled() {
		return linkCheckEnabled;
	}
	/**
	 * The same as setLinkCheckEnabled but for the connection points of links. 
	 */
	public void setConnectionPointCheckEnabled(boolean connectionPointCheckEnabled) {
		this.connectionPointCheckEnabled = connectionPointCheckEnabled;
	}
	public boolean isConnectionPointCheckEnabled() {
		return connectionPointCheckEnabled;
	}
    
    /** 
     * Change the route of the specified link to a new route.
     * @param link an object in this model
     * @param firstIn the first point in the link, or null
     * @param routeIn the list of points in a new route
     * @param lastIn the last point in the link, or null
     * @exception NWInappropriateLinkException 
     */
    public abstract void reshapeLink(
    	Object link,
    	NWPoint firstIn, 
    	NWPoint[] routeIn, 
    	int from, 
    	int to, 
    	NWPoint lastIn,
    	boolean animate) throws NWInappropriateLinkException;
    
    /**
     * @return false when this link cannot have a new route; true by default
     */
    public boolean isReshapeableLink(Object link, boolean fromSide) {
		return true;
	}

// edge management -------------------------------------------------------------------------------------
		
	/**
     * @return whether the connection point of the link on the given side can be moved; true by default
     */
    public boolean hasMoveableConnectionPoint(Object connection, boolean isFromSide) {
		return true;
	}
    
    /**
     * Returns the width of the link; 1 by default.
     * @param link a link in this model
     */
    public float getLinkWidth(Object link) {
		return 1.0f;
	}

}
