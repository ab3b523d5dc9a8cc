/*
 * Base for the Hadoop analysis configurations: stores a list of parameter names and a
 * visualization type class name, each set only through its setter.
 */
package com.vellavio.datamining.api.impl.algoconf.hadoop;

import com.vellavio.datamining.api.AnalyticConfig;

import java.util.List;

public abstract class AbstractHadoopAnalyticConfig implements AnalyticConfig
{
	private List<String> parameterNames;
	private String visualizationTypeClass;

	public void setParameterNames(List<String> parameterNames)
	{
		this.parameterNames=parameterNames;
	}

	public void setVisualizationTypeClass(String visualizationTypeClass)
	{
		this.visualizationTypeClass=visualizationTypeClass;
	}
}
