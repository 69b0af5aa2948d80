package com.neusoft.views.graphlayout.internalutil;

import com.neusoft.views.graphlayout.NWGraphLayout;

/**
 * Measures the progress of a layout made of weighted steps. Each step is started with its
 * weight and its number of points, and advanced with addPoints(). The step estimation tells how
 * many steps the whole run has; the steps not yet started are counted with the mean weight of
 * those already started.
 */
public class PercCompleteController {

	private int stepEstimation = 1;

	private int stepsStarted;

	/** The weight of the steps done before the current one. */
	private float doneWeight;

	/** The weight of all started steps. */
	private float startedWeight;

	private float stepWeight;

	private int stepPoints;

	private int pointsDone;

	private boolean finalStep;

	private boolean stopped;

	public PercCompleteController() {
	}

	public void setStepEstimation(int steps) {
		stepEstimation = Math.max(steps, 1);
	}

	/** Ends the current step and starts one of the given weight and number of points. */
	public void startStep(float weight, int points) {
		// The previous step counts as fully done, even if not all of its points were added.
		doneWeight += stepWeight;
		stepWeight = Math.max(weight, 0f);
		startedWeight += stepWeight;
		stepPoints = Math.max(points, 0);
		pointsDone = 0;
		stepsStarted++;
		stopped = false;
	}

	/** Starts the last step: after it the run is complete. */
	public void startFinalStep(float weight, int points) {
		startStep(weight, points);
		finalStep = true;
	}

	public void addPoints(int points) {
		// Progress within a step never goes past its point count.
		pointsDone = Math.min(pointsDone + points, stepPoints);
	}

	/** Ends every step: the run is complete. */
	public void stopAll() {
		// The run reads 100 until the next startStep clears this flag.
		stopped = true;
	}

	/** The percentage (0 to 100) of the run done so far. */
	public int getPercentageComplete() {
		if (stopped) {
			return 100;
		}
		if (stepsStarted == 0) {
			return 0;
		}
		float mean = startedWeight / stepsStarted;
		// Steps not yet started weigh the mean of the started ones. Example: with an estimation of
		// 4 and steps of weight 2 and 6 started, the mean is 4 and the total is 8 + 2 * 4 = 16.
		float total = finalStep ? startedWeight
				: startedWeight + Math.max(stepEstimation - stepsStarted, 0) * mean;
		// All weights 0 gives a total of 0; returning early avoids dividing by it.
		if (total <= 0f) {
			return 0;
		}
		// A step of 0 points adds nothing until the next step starts.
		float current = stepPoints == 0 ? 0f : stepWeight * pointsDone / stepPoints;
		return Math.min(100, (int) (100f * (doneWeight + current) / total));
	}

	/** Hands the percentage to the layout. */
	public void notifyPercentageComplete(NWGraphLayout layout) {
		layout.increasePercentageComplete(getPercentageComplete());
	}
}
