/*
 * Abstract base for analysers; declares nothing beyond Analyzer itself.
 */
package com.vellavio.datamining.api.impl;

import com.vellavio.datamining.api.Analyzer;

public abstract class AbstractAnalyzer implements Analyzer {
}
