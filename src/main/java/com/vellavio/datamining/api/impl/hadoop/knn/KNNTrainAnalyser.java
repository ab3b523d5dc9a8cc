/*
 * Runs KNN training as a Hadoop jar command sent through a servlet and reads the job's output back
 * as text. The public doAnalysis takes the connection and input path from a HadoopAnalyticSource
 * and passes them with the KNNTrainConfig to the package-level doAnalysis. Any exception inside is
 * turned into an AnalysisException.
 */
package com.vellavio.datamining.api.impl.hadoop.knn;

import com.vellavio.datamining.api.AnalysisException;
import com.vellavio.datamining.api.AnalyticOutPut;
import com.vellavio.datamining.api.AnalyticSource;
import com.vellavio.datamining.api.impl.AbstractAnalyzer;
import com.vellavio.datamining.api.impl.algoconf.hadoop.KNNTrainConfig;
import com.vellavio.datamining.api.impl.hadoop.HadoopAnalyticSource;
import com.vellavio.datamining.api.impl.hadoop.HadoopUtility;
import com.vellavio.datamining.api.impl.hadoop.MapReduceJarFileAndClassName;
import com.vellavio.datamining.api.impl.output.hadoop.HadoopAnalyticFileOutPut;
import com.vellavio.utility.hadoop.HadoopConnection;
import com.vellavio.utility.log.LogService;

import java.util.List;

public class KNNTrainAnalyser extends AbstractAnalyzer {

	
	/**
	 * Returns null when an existing output directory could not be removed and throws when
	 * submission reports failure; otherwise returns the output with its text.
	 */
	AnalyticOutPut doAnalysis(KNNTrainConfig config, HadoopConnection hadoopConnection, String inputFile) throws Exception

	{
		String urlPrefix=hadoopConnection.getUrlPrefix();
		String home=hadoopConnection.getHomeDir();
		String KNNJar=MapReduceJarFileAndClassName.KNN[0];
		String jarFileDir=HadoopConnection.JAR_FILE_DIRECTORY;
		String outputDir=config.getOutputDir();
		String dropIfExists=config.getDropIfExists();
		boolean ret=true;
		// The old output is removed only when the setting equals Yes in any letter case and the
		// directory already exists; otherwise it is left in place.
		if(dropIfExists!=null && dropIfExists.equalsIgnoreCase("Yes") && HadoopUtility.fileExists(outputDir, hadoopConnection))
		{
			ret=HadoopUtility.removeFiles(outputDir, hadoopConnection, true);
			if(!ret)			
			{
				return null;
			}
		}
		
		
		// Each entry returned for the input path is appended as its own argument after the output
		// directory.
		List<String> dirs=HadoopUtility.getDirs(inputFile, hadoopConnection);

	    StringBuffer command=new StringBuffer();

		// Uses the jar's training class, KNN[1], rather than the predict class; for entries d1 and
		// d2 the command ends in out d1 d2.
		command.append(home+"/bin/hadoop jar "+home+"/"+jarFileDir+"/"+KNNJar+" "+MapReduceJarFileAndClassName.KNN[1]+" "+outputDir);
		
		for(int i=0;i<dirs.size();i++)
		{			
			command.append(" "+dirs.get(i));
		}
		
		

	    String commandString=command.toString();

	    LogService.getInstance().logDebug(commandString);

		// The command goes to the connection's URL prefix; a false result stops the run with an
		// exception.
		ret=HadoopUtility.runServlet(urlPrefix, commandString);
		if(!ret)
		{
            throw new Exception("error");
		}		
		
		if(ret)
		{
			HadoopAnalyticFileOutPut output=new HadoopAnalyticFileOutPut(outputDir);
			List<String> outputFiles=HadoopUtility.getMapReduceResultFileNames(outputDir, hadoopConnection);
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
			HadoopConnection hadoopConnection=((HadoopAnalyticSource)source).getHadoopInfo();
			String inputPath=((HadoopAnalyticSource)source).getPath();
			return doAnalysis((KNNTrainConfig)source.getAnalyticConfig() ,hadoopConnection, inputPath);
		}
		catch (Exception e1) 
		{
			e1.printStackTrace();
			throw new AnalysisException(e1.getLocalizedMessage());
		}
		
	}

	
	/**
	 * Command-line entry: args 0 to 2 build the connection, args 3 is the input path, and args 4
	 * and 5 go to the config; the output text is printed.
	 */
	public static void main(String[] args) throws AnalysisException 
	{ 
		HadoopConnection hadoopConnection=new HadoopConnection(args[0], args[1], args[2]);
		KNNTrainConfig config=new KNNTrainConfig(args[4], args[5]);
		AnalyticOutPut output=new KNNTrainAnalyser().doAnalysis(new HadoopAnalyticSource(hadoopConnection, args[3], config));
		System.out.println(((HadoopAnalyticFileOutPut)output).getLines());
	}

}
