package com.neusoft.views.graphlayout.link.shortlink;

import com.neusoft.views.graphlayout.internalutil.NWUnsyncVector;

/**
 * Iterative optimizer with a time limit. In each pass it tries every shape of
 * every item and keeps the cheapest allowed one. It stops when the summed cost
 * of a pass is resolved, the allowed number of iterations is reached, the
 * allowed time has expired or {@link #stop()} was called.
 */

abstract class TimedIterativeOptimizer extends ShapeChoiceBase {

	private long timeLimit;
	private long startTime;
	private int maxIterations;
	private boolean stopped;

	public TimedIterativeOptimizer(NWUnsyncVector items, int maxIterations,
			long maxTime) {
		super(items);
		this.maxIterations = maxIterations;
		this.timeLimit = maxTime;
	}

	/**
	 * Stops the current run immidiately.
	 */
	public final void stop() {
		this.stopped = true;
	}

	/**
	 * Return true if stop was called or the allowed time has expired.
	 */
	public final boolean isStopped() {
		return this.stopped;
	}

	public final float optimize() {

		float cost = 0f;
		int iterations = 0;
		int size = items.size();
		this.startTime = System.currentTimeMillis();
		// Clear a stop from an earlier run so that it does not end this run before the first pass.
		stopped = false;

		while (keepGoing(iterations)) {
			// The cost is reset so that each pass sums only its own items, and the last pass's
			// cost is returned.
			cost = 0f;

			for (int i = 0; i < size; i++) {
				Object item = items.elementAt(i);

				// Does item have alternative shapes?
				int choiceCount = countShapes(item);
				if (choiceCount < 1)
					continue;

				// Find the best shape for this link in this pass.
				int currentChoice = getChoice(i);
				int bestChoice = currentChoice;

				// This is the cost of the shape applied now. Another shape wins only if it is
				// strictly cheaper.
				float bestCrossings = cost(item);

				int startChoice = -1;
				// Each shape is tried once, starting at the current choice and wrapping to 0.
				// costIfAllowed applies the shape as a side effect.
				for (int j = 0; j < choiceCount; j++) {
					float crossings = costIfAllowed(item, currentChoice);

					startChoice = currentChoice;
					if (++currentChoice >= choiceCount)
						currentChoice = 0;

					// A negative cost marks a shape that could not be applied.
					if (crossings < 0)
						continue;

					if (crossings < bestCrossings) {
						bestCrossings = crossings;
						bestChoice = startChoice;
						setChoice(i, startChoice);
					}

					if (isResolved(crossings)) {
						bestChoice = startChoice;
						setChoice(i, startChoice);
						break;
					}
				}

				setChoice(i, bestChoice);
				// the last tried shape is applied; switch back to the best one
				if (bestChoice != startChoice)
					isAllowed(item, bestChoice);
				cost += bestCrossings;
				afterPass();
			}
			if (isResolved(cost))
				break;

			iterations++;
		}

		return cost;
	}

	/**
	 * Returns true if another pass through the data is acceptable; false if the
	 * optimization abort criterium is met.
	 */
	protected final boolean keepGoing(int iterations) {

		if (stopped)
			return false;

		// Expiry also sets stopped, so isStopped still reports it after optimize returns.
		boolean timeRemaining = System.currentTimeMillis() - this.startTime <= timeLimit;
		if (!timeRemaining)
			this.stopped = true;

		return timeRemaining && iterations < this.maxIterations;
	}

	protected void afterPass() {
		// To override
	}
}
