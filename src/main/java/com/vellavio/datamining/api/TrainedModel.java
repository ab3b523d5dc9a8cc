package com.vellavio.datamining.api;

import com.vellavio.datamining.operator.Model;

/**
 * Holds the model that a training analysis produced.
 */
public class TrainedModel {

	private Model model;

	/**
	 * The model is kept as passed, and null is accepted.
	 */
	public TrainedModel(Model model) {
		this.model = model;
	}

	public Model getModel() {
		return model;
	}
}
