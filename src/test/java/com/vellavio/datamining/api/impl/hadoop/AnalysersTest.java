package com.vellavio.datamining.api.impl.hadoop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vellavio.datamining.api.AnalysisException;
import com.vellavio.datamining.api.AnalyticConfig;
import com.vellavio.datamining.api.TrainedModel;
import com.vellavio.datamining.api.impl.AbstractAnalyzer;
import com.vellavio.datamining.api.impl.algoconf.hadoop.KNNPredictConfig;
import com.vellavio.datamining.api.impl.algoconf.hadoop.KNNTrainConfig;
import com.vellavio.datamining.api.impl.algoconf.hadoop.ProductRecommendationConfig;
import com.vellavio.datamining.api.impl.hadoop.knn.KNNModel;
import com.vellavio.datamining.api.impl.hadoop.knn.KNNPredictAnalyser;
import com.vellavio.datamining.api.impl.hadoop.knn.KNNTrainAnalyser;
import com.vellavio.datamining.api.impl.hadoop.productrecommendation.ProductRecommendationAnalyser;
import com.vellavio.datamining.api.impl.output.hadoop.HadoopAnalyticFileOutPut;
import com.vellavio.utility.hadoop.HadoopConnection;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The three analysers, run against the Hadoop host stand-in in stubs/. */
public class AnalysersTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	private static Process host;
	private static HadoopConnection connection;

	@BeforeClass
	public static void startHost() throws Exception {
		int port;
		// Port 0 lets the OS pick a free port; the socket is closed before launch so the child can
		// bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Launches the source file with this JDK's java; the relative path needs the working
		// directory to be the folder holding stubs/.
		host = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/HadoopServlet.java", "" + port)
				.inheritIO().start();
		connection = new HadoopConnection("file:///", "http://localhost:" + port + "/hadoop", "/opt/hadoop");
		// Polls for about 30 seconds (300 tries, 100 ms apart) until the child accepts a
		// connection; if it never does, the loop just ends.
		for (int i = 0; i < 300; i++) {
			try (Socket socket = new Socket("localhost", port)) {
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopHost() {
		host.destroy();
	}

	private static String run(AbstractAnalyzer analyser, String input, AnalyticConfig config) throws AnalysisException {
		return ((HadoopAnalyticFileOutPut) analyser.doAnalysis(new HadoopAnalyticSource(connection, input, config)))
				.getLines();
	}

	private static String file(String name, String text) throws Exception {
		File file = new File(folder.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		return file.getPath();
	}

	@Test
	public void knnTrainsOnAFolderTreeAndPredictsByNearestRows() throws Exception {
		// Rows are features then label; the blank line and the sub folder check that blanks are
		// dropped and nested files are read.
		file("train/a.csv", "1,1,near\n1.2,0.8,near\n\n5,5,far\n");
		file("train/sub/b.csv", "9,9,far\n8.8,9.3,far\n");
		String model = folder.getRoot() + "/model";
		String trained = run(new KNNTrainAnalyser(), folder.getRoot() + "/train", new KNNTrainConfig(model, "Yes"));
		assertEquals("1,1,near\n1.2,0.8,near\n5,5,far\n9,9,far\n8.8,9.3,far\n", trained);

		// The model is built by hand: it points at the training output folder, and the class list
		// order settles vote ties in the servlet program.
		KNNModel knnModel = new KNNModel();
		knnModel.setSegmentOutput(new HadoopAnalyticFileOutPut(model));
		knnModel.setClasses(Arrays.asList("near", "far"));
		String input = file("test.csv", "1.1,0.9,far\n8,8\n");
		KNNPredictConfig config = new KNNPredictConfig(folder.getRoot() + "/predicted", "3", "Yes",
				new TrainedModel(knnModel));
		// For 1.1,0.9 the squared distances are 0.02 to both near rows and 32.02 to 5,5, so k=3
		// votes near 2 to 1, and its own far label is only copied through; 8,8 has only far rows
		// among its three nearest (2, 2.33, 18).
		assertEquals("1.1,0.9,far,near\n8,8,far\n", run(new KNNPredictAnalyser(), input, config));
	}

	@Test(expected = AnalysisException.class)
	public void hostFailureBecomesAnalysisException() throws Exception {
		String input = file("rows.csv", "1,1,x\n");
		new File(folder.getRoot(), "existing").mkdir();
		// The output folder exists beforehand and dropIfExists is No, which must end in
		// AnalysisException; the servlet program answers 500 for an existing output folder.
		run(new KNNTrainAnalyser(), input, new KNNTrainConfig(folder.getRoot() + "/existing", "No"));
	}

	@Test
	public void productRecommendationCountsNearPairsAndDropsTemporaryFolder() throws Exception {
		String purchases = file("purchases.txt", "u1|100|milk\nu1|110|bread\nu1|500|jam\nu2|205|bread\nu2|200|milk\n"
				+ "u3|1|milk\nu3|2|bread\nu3|3|jam\nu3|4|tea\n");
		String output = folder.getRoot() + "/pairs";
		// Snapshots /tmp so the later check proves the run leaves no new entry there, such as an
		// intermediate folder.
		Set<String> tmp = new HashSet<String>(Arrays.asList(new File("/tmp").list()));
		ProductRecommendationConfig config = new ProductRecommendationConfig(output, "0", "1", "2", "|", "3", "20", "2", "No");
		// u3's four purchases are over the limit of 3 and left out; u1 milk-bread (10 apart) and
		// u2 milk-bread (5) fall within 20, while u1 bread-jam (390) does not, so each direction
		// counts 2.
		assertEquals("bread|milk|2\nmilk|bread|2\n", run(new ProductRecommendationAnalyser(), purchases, config));
		assertEquals(tmp, new HashSet<String>(Arrays.asList(new File("/tmp").list())));

		try {
			run(new ProductRecommendationAnalyser(), purchases, config);
			throw new AssertionError("an existing output was kept with dropIfExist No");
		} catch (AnalysisException expected) {
		}
		// New purchases make the expected result differ, so passing proves the old output was
		// replaced, not read back.
		file("purchases.txt", "u1|1|milk\nu1|2|jam\nu2|1|jam\nu2|2|milk\n");
		config.setDropIfExist("Yes");
		assertEquals("jam|milk|2\nmilk|jam|2\n", run(new ProductRecommendationAnalyser(), purchases, config));

		// A one-off server records the decoded query and answers 500 with no body; only the
		// recorded command is checked.
		String[] sent = new String[1];
		HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		recorder.createContext("/", exchange -> {
			sent[0] = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		recorder.start();
		try {
			new ProductRecommendationAnalyser().doAnalysis(new HadoopAnalyticSource(new HadoopConnection("file:///",
					"http://localhost:" + recorder.getAddress().getPort() + "/hadoop", "/opt/hadoop"), purchases, config));
		} catch (AnalysisException expected) {
		} finally {
			recorder.stop(0);
		}
		// The command must start with <home>/bin/hadoop jar <home>/jar/, the jar folder being
		// HadoopConnection.JAR_FILE_DIRECTORY; the message shows the actual command.
		assertTrue(sent[0], sent[0].startsWith("command=/opt/hadoop/bin/hadoop jar /opt/hadoop/jar/"));
	}
}
