/*
 * Carries the settings of a product recommendation job as plain strings, with no parsing or
 * checks, so any number or format rule falls to the code that reads them. The no-argument
 * constructor registers the shared parameter-name list and the visualization class. The full
 * constructor fills every setting and the visualization class but does not register the list.
 */
package com.vellavio.datamining.api.impl.algoconf.hadoop;

import java.util.ArrayList;

public class ProductRecommendationConfig extends AbstractHadoopAnalyticConfig 
{
    private String useridIndex;
    private String timeIndex;
    private String productIndex;
    private String delimiter;
    private String productCountPerUserThreshold;
    private String interval;
    private String cooccurenceThreshold;
    private String outputDir;
    /**
     * Key string for the drop-if-exists setting; its value matches the name of the field below.
     */
    public static final String ConstDropIfExist = "dropIfExist";
    private String dropIfExist;
    
	/**
	 * Fully qualified class name given to setVisualizationTypeClass by both constructors, so the
	 * type is named as text rather than imported.
	 */
	public static final String VISUALIZATION_TYPE = "com.vellavio.datamining.api.impl.visual.HadoopPRTextVisualizationType";
	/**
	 * Static, so a single list is shared by every instance and registered by each no-argument
	 * construction.
	 */
	private static final ArrayList<String> parameters = new ArrayList<String>();

	public ProductRecommendationConfig()
    {
		setParameterNames(parameters);
		setVisualizationTypeClass(VISUALIZATION_TYPE);
    }

    /**
     * Takes the output directory first, unlike the field order, and stores dropIfExists through
     * its setter. Thresholds and interval stay unparsed strings, so nothing here rejects a
     * non-numeric value.
     */
    public ProductRecommendationConfig(String outputDir,
    		String useridIndex,
    		String timeIndex,
    		String productIndex,
    		String delimiter,
    		String productCountPerUserThreshold,
    		String interval,
    		String cooccurenceThreshold,
    		String dropIfExists)
    {
    	setOutputDir(outputDir);
    	this.useridIndex=useridIndex;
		this.timeIndex=timeIndex;
		this.productIndex=productIndex;
		this.delimiter=delimiter;
		this.productCountPerUserThreshold=productCountPerUserThreshold;
		this.interval=interval;
		this.cooccurenceThreshold=cooccurenceThreshold;
		setDropIfExist(dropIfExists);
		setVisualizationTypeClass(VISUALIZATION_TYPE);
    }
    
    
    public String getDropIfExist()
    {
    	return this.dropIfExist;
    }
    
    public void setDropIfExist(String dropIfExist)
    {
    	this.dropIfExist = dropIfExist;
    }
	
	public String getUseridIndex()
	{
		return this.useridIndex;
	}
	
	public void setUseridIndex(String useridIndex)
	{
		this.useridIndex=useridIndex;
	}
	
	public String getTimeIndex()
	{
		return this.timeIndex;
	}
	
	public void setTimeIndex(String timeIndex)
	{
		this.timeIndex=timeIndex;
	}
	
	public String getProductIndex()
	{
		return this.productIndex;
	}
	
	public void setProductIndex(String productIndex)
	{
		this.productIndex=productIndex;
	}
	
	public String getDelimiter()
	{
		return this.delimiter;
	}
	
	public void setDelimiter(String delimiter)
	{
		this.delimiter=delimiter;
	}
	
	public String getProductCountPerUserThreshold()
	{
		return this.productCountPerUserThreshold;
	}
	
	public void setProductCountPerUserThreshold(String productCountPerUserThreshold)
	{
		this.productCountPerUserThreshold=productCountPerUserThreshold;
	}
	
	public String getInterval()
	{
		return this.interval;
	}
	
	public void setInterval(String interval)
	{
		this.interval=interval;
	}
	
	public String getCooccurenceThreshold()
	{
		return this.cooccurenceThreshold;
	}
	
	public void setCooccurenceThreshold(String cooccurenceThreshold)
	{
		this.cooccurenceThreshold=cooccurenceThreshold;
	}

	public String getOutputDir() {
		return outputDir;
	}

	public void setOutputDir(String outputDir) {
		this.outputDir = outputDir;
	}
	
}
