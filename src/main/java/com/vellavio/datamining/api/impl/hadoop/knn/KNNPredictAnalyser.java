/*
 * Runs KNN prediction as a Hadoop jar command sent through a servlet, then reads the job's output
 * back as text. The public doAnalysis takes the connection and input path from the source and
 * passes them, with the config, to the package-level doAnalysis. That method needs the config's
 * trained model to be a KNNModel carrying a result directory and class labels. Any exception
 * inside is turned into an AnalysisException.
 */
package com.vellavio.datamining.api.impl.hadoop.knn;

import com.vellavio.datamining.api.AnalysisException;
import com.vellavio.datamining.api.AnalyticOutPut;
import com.vellavio.datamining.api.AnalyticSource;
import com.vellavio.datamining.api.TrainedModel;
import com.vellavio.datamining.api.impl.AbstractAnalyzer;
import com.vellavio.datamining.api.impl.algoconf.hadoop.KNNPredictConfig;
import com.vellavio.datamining.api.impl.hadoop.HadoopAnalyticSource;
import com.vellavio.datamining.api.impl.hadoop.HadoopUtility;
import com.vellavio.datamining.api.impl.hadoop.MapReduceJarFileAndClassName;
import com.vellavio.datamining.api.impl.output.hadoop.HadoopAnalyticFileOutPut;
import com.vellavio.datamining.operator.Model;
import com.vellavio.utility.hadoop.HadoopConnection;
import com.vellavio.utility.log.LogService;

import java.util.Arrays;
import java.util.List;

public class KNNPredictAnalyser extends AbstractAnalyzer {

	
	/**
	 * Returns null when an existing output directory could not be removed, and throws when the job
	 * submission reports failure; otherwise returns the output with its text.
	 */
	AnalyticOutPut doAnalysis(KNNPredictConfig config, HadoopConnection hadoopConnection, String inputFile) throws Exception

	{
		Model model = config.getTrainedModel().getModel();
		List<String> classes = ((KNNModel)model).getClasses();
		String urlPrefix=hadoopConnection.getUrlPrefix();
		String home=hadoopConnection.getHomeDir();
		String KNNJar=MapReduceJarFileAndClassName.KNN[0];
		String jarFileDir=HadoopConnection.JAR_FILE_DIRECTORY;
		String outputDir=config.getOutputDir();
		String dropIfExists=config.getDropIfExist();
		boolean ret=true;
		// The old output is removed only when the setting equals Yes in any letter case, for
		// example yes, and the directory already exists; otherwise the directory is left in place.
		if(dropIfExists!=null && dropIfExists.equalsIgnoreCase("Yes") && HadoopUtility.fileExists(outputDir, hadoopConnection))
		{
			ret=HadoopUtility.removeFiles(outputDir, hadoopConnection, true);
			if(!ret)			
			{
				return null;
			}
		}
		
		// A non-integer k throws NumberFormatException here, which the public doAnalysis turns
		// into an AnalysisException.
		int k=Integer.parseInt(config.getK());
		String trainResultDir=((KNNModel)model).getSegmentOutput().getResultDir();
		List<String> trainResultFiles=HadoopUtility.getMapReduceResultFileNames(trainResultDir, hadoopConnection);
		List<String> inputFiles=HadoopUtility.getMapReduceResultFileNames(inputFile, hadoopConnection);

	    StringBuffer command=new StringBuffer();

		// After the class name come the output directory, k, then the counts of input files,
		// training files and labels, then those three lists in that order. With two input files,
		// three training files and labels a,b the command ends in out k 2 3 2 in1 in2 t1 t2 t3 a
		// b, each count giving the length of the list that follows.
		command.append(home+"/bin/hadoop jar "+home+"/"+jarFileDir+"/"+KNNJar+" "+MapReduceJarFileAndClassName.KNN[2]+" "+outputDir+" "+k+" "+inputFiles.size()+" "+trainResultFiles.size()+" "+classes.size());
		
		for(int i=0;i<inputFiles.size();i++)
		{			
			command.append(" "+inputFiles.get(i));
		}
		
		for(int i=0;i<trainResultFiles.size();i++)
		{			
			command.append(" "+trainResultFiles.get(i));
		}
		
		for(int i=0;i<classes.size();i++)
		{			
			command.append(" "+classes.get(i));
		}
		

	    String commandString=command.toString();

	    LogService.getInstance().logDebug(commandString);

		ret=HadoopUtility.runServlet(urlPrefix, commandString);
		if(!ret)
		{
            throw new Exception("error");
		}		
		
		if(ret)
		{
			HadoopAnalyticFileOutPut output=new HadoopAnalyticFileOutPut(outputDir);
			List<String> outputFiles=HadoopUtility.getMapReduceResultFileNames(outputDir, hadoopConnection);
			// All result files under the output directory are read into one string held by the
			// returned output.
			String lines=HadoopUtility.readHadoopFileTOString(outputFiles, hadoopConnection);
			output.setLines(lines);
			return output;
		}
		return null;
	}
	
	@Override
	public AnalyticOutPut doAnalysis(AnalyticSource source)
			throws AnalysisException {

		
		try 
        {				
			// A source that is not a HadoopAnalyticSource, or a config of another type, fails its
			// cast here and is reported as an AnalysisException.
			HadoopConnection hadoopConnection=((HadoopAnalyticSource)source).getHadoopInfo();
			String inputPath=((HadoopAnalyticSource)source).getPath();
			return doAnalysis((KNNPredictConfig)source.getAnalyticConfig() ,hadoopConnection, inputPath);
		}
		catch (Exception e1) 
		{
			e1.printStackTrace();
			throw new AnalysisException(e1.getLocalizedMessage());
		}
		
	}

	
	/**
	 * Command-line entry: args 0 to 2 build the connection, args 3 is the input path, args 6 the
	 * training result directory, args 7 the comma-separated labels. Args 4, 5 and 8 go to the
	 * config along with a model built from these.
	 */
	public static void main(String[] args) throws AnalysisException 
	{ 
		HadoopConnection hadoopConnection=new HadoopConnection(args[0], args[1], args[2]);
		KNNModel model=new KNNModel();
		model.setSegmentOutput(new HadoopAnalyticFileOutPut(args[6]));
		model.setClasses(Arrays.asList(args[7].split(",")));
		KNNPredictConfig config=new KNNPredictConfig(args[4], args[5], args[8], new TrainedModel(model));
		AnalyticOutPut output=new KNNPredictAnalyser().doAnalysis(new HadoopAnalyticSource(hadoopConnection, args[3], config));
		System.out.println(((HadoopAnalyticFileOutPut)output).getLines());
	}

}
