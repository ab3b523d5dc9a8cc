/*
 * Runs a two-stage product recommendation on Hadoop by sending shell command lines through
 * HadoopUtility.runServlet, then reads the second stage's result files back into memory. The
 * public doAnalysis takes the connection and input path from a HadoopAnalyticSource and hands them
 * to the package-private overload. That overload parses the config's string parameters, can clear
 * the output directory, and runs the grouping job into a timestamped temp directory. It then feeds
 * that job's part files to the second job and removes the temp directory. Checked exceptions reach
 * callers as AnalysisException, and main drives the same path from command-line arguments.
 */
package com.vellavio.datamining.api.impl.hadoop.productrecommendation;

import com.vellavio.datamining.api.AnalysisException;
import com.vellavio.datamining.api.AnalyticOutPut;
import com.vellavio.datamining.api.AnalyticSource;
import com.vellavio.datamining.api.impl.AbstractAnalyzer;
import com.vellavio.datamining.api.impl.algoconf.hadoop.ProductRecommendationConfig;
import com.vellavio.datamining.api.impl.hadoop.HadoopAnalyticSource;
import com.vellavio.datamining.api.impl.hadoop.HadoopUtility;
import com.vellavio.datamining.api.impl.hadoop.MapReduceJarFileAndClassName;
import com.vellavio.datamining.api.impl.output.hadoop.HadoopAnalyticFileOutPut;
import com.vellavio.utility.hadoop.HadoopConnection;
import com.vellavio.utility.log.LogService;

import java.util.List;

public class ProductRecommendationAnalyser extends AbstractAnalyzer {


	/**
	 * Analysis method of Product Recommendation Task
	 * 
	 * @param conf
	 *            analytic configuration
	 * @param hadoopInfo
	 *            connection info
	 * @param sourcefile
	 *            source file
	 * 
	 * 
	 * @return analysis result
	 * @throws Exception
	 */
	AnalyticOutPut doAnalysis(ProductRecommendationConfig conf, HadoopConnection hadoopInfo, String sourcefile)
			throws Exception {
		AnalyticOutPut backResult;
		boolean ret;
		List<String> filesSet;
		String path = "";
		String domain = hadoopInfo.getUrlPrefix();
		String appServerDir = hadoopInfo.getHomeDir();

		int userid;
		int time;
		int product;
		String token = null;
		int outdim = 0;

		// get params
		userid = Integer.parseInt(conf.getUseridIndex());
		// Each index and threshold is parsed from config text, so a null or non-numeric value
		// throws NumberFormatException, which the public overload rewraps.
		time = Integer.parseInt(conf.getTimeIndex());
		product = Integer.parseInt(conf.getProductIndex());

		token = conf.getDelimiter();
		outdim = Integer.parseInt(conf.getProductCountPerUserThreshold());

		// The interval and co-occurrence threshold go only to the second job; outdim goes only to
		// the first.
		long timeInterval = Long.parseLong(conf.getInterval());
		int frequency = Integer.parseInt(conf.getCooccurenceThreshold());

		String jar = MapReduceJarFileAndClassName.ProductRecommendation[0];

		String filepath = HadoopConnection.JAR_FILE_DIRECTORY;

		String desfile = conf.getOutputDir();
		String deleteExisting = conf.getDropIfExist();

		// first delete existing output file
		if (deleteExisting != null && deleteExisting.equalsIgnoreCase("Yes")) {
			// Only a case-insensitive "Yes" triggers removal, and a failed removal returns null
			// rather than throwing.
			if (HadoopUtility.fileExists(desfile, hadoopInfo)) {
				ret = HadoopUtility.removeFiles(desfile, hadoopInfo, true);
				if (!ret) { // if delete fails, do not execute
					return null;
				}
			}
		}
		String result = "";

		// use a temp file to store the intermediate result
		String tempGroupFile = "/tmp/alpine" + System.currentTimeMillis();

		// first step
		path = appServerDir + "/bin/hadoop jar " + appServerDir + "/" + filepath + "/" + jar + " "
				+ MapReduceJarFileAndClassName.ProductRecommendation[1] + " " + sourcefile + " " + tempGroupFile + " "
				+ token + " " + userid + " " + time + " " + product + " " + outdim;

		// With home "/opt/h", the command reads "/opt/h/bin/hadoop jar /opt/h/<jar dir>/<jar>
		// <class>" followed by source, temp dir, delimiter, the three column indexes and outdim.
		// The temp dir is "/tmp/alpine" plus the current milliseconds.
		LogService.getInstance().logDebug(path);
		// The second step runs only if this command reports success.
		ret = HadoopUtility.runServlet(domain, path);

		if (ret) {
			// second step
			path = appServerDir + "/bin/hadoop jar " + appServerDir + "/" + filepath + "/" + jar + " "
					+ MapReduceJarFileAndClassName.ProductRecommendation[2] + " " + tempGroupFile + "/part* "
					+ desfile + " " + token + " " + timeInterval + " " + frequency;
			// The "/part*" glob makes the second job read every output part the first job wrote.
			LogService.getInstance().logDebug(path);
			// Below, removeFiles is evaluated before "&& ret", so the temp directory is removed
			// even when this job fails; ret stays true only if both succeed.
			ret = HadoopUtility.runServlet(domain, path);
			// delete temp results
			ret = HadoopUtility.removeFiles(tempGroupFile, hadoopInfo, true) && ret;
			// read the results to a string
			filesSet = HadoopUtility.getMapReduceResultFileNames(desfile, hadoopInfo);
			// Results are read even after a failure, but the check below still throws.
			result = HadoopUtility.readHadoopFileTOString(filesSet, hadoopInfo);
		}

		if (!ret) {
			throw new Exception("error");
		} else {
			HadoopAnalyticFileOutPut hadoopBackOutPut = new HadoopAnalyticFileOutPut(desfile);
			hadoopBackOutPut.setLines(result);
			backResult = hadoopBackOutPut;
		}

		return backResult;
	}

	/*
	 * the method is responsible for performing analysis.
	 * 
	 * @see com.vellavio.datamining.api.Analyzer#doAnalysis(com.vellavio.datamining
	 * .api.AnalyticSource)
	 */
	@Override
	public AnalyticOutPut doAnalysis(AnalyticSource source) throws AnalysisException {
		AnalyticOutPut backResult = null;
		try {
			HadoopConnection hadoopInfo;
			String sPath;

			// get connection information and data path
			hadoopInfo = ((HadoopAnalyticSource) source).getHadoopInfo();
			sPath = ((HadoopAnalyticSource) source).getPath();

			backResult = doAnalysis((ProductRecommendationConfig) source.getAnalyticConfig(), hadoopInfo,
					sPath);
		} catch (Exception e) {
			e.printStackTrace();
			// Only the message is kept; the stack trace is printed to stderr just before.
			throw new AnalysisException(e.getLocalizedMessage());
		}

		return backResult;

	}

	public static void main(String[] args) throws AnalysisException {
		// Arguments 0–2 are connection settings, 3 is the source path, 4–12 are the nine config
		// values in constructor order; fewer than 13 throws ArrayIndexOutOfBoundsException.
		HadoopConnection hadoopInfo = new HadoopConnection(args[0], args[1], args[2]);
		ProductRecommendationConfig conf = new ProductRecommendationConfig(args[4], args[5], args[6], args[7], args[8],
				args[9], args[10], args[11], args[12]);
		AnalyticOutPut backResult = new ProductRecommendationAnalyser()
				.doAnalysis(new HadoopAnalyticSource(hadoopInfo, args[3], conf));
		System.out.println(((HadoopAnalyticFileOutPut) backResult).getLines());
	}


}
