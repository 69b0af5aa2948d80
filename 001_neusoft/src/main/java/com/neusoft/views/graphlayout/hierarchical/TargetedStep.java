package com.neusoft.views.graphlayout.hierarchical;

/**
 * Runs a stage on each pair of adjacent levels, from the first level to the last (or from the
 * last to the first when reverse is set), one progress point per pair.
 */
final class TargetedStep extends AbstractGraphStage {
	private AbstractLayoutStage stage;
	private final boolean reverse;

	TargetedStep(LayoutContext context, AbstractLayoutStage stage, boolean reverse) {
		attachGraph(context);
		this.stage = stage;
		this.reverse = reverse;
	}

	void detachGraph() {
		super.detachGraph();
		stage = null;
	}

	public void execute() {
		LayoutContext context = getGraph();
		// With 0 or 1 level there is no pair and nothing runs.
		int pairs = context.getLevelCount() - 1;
		for (int k = 0; k < pairs; k++) {
			// Reverse with 4 levels: pairs is 3 and i runs 2, 1, 0.
			int i = reverse ? pairs - 1 - k : k;
			stage.attachLayers(context.getLevel(i), context.getLevel(i + 1));
			stage.execute();
			getProgressController().addPoints(1);
			releaseResources();
		}
	}
}
