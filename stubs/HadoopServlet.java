/*
 * Stand-in for the cluster's command servlet and the MapReduce job jars it runs, for trying the
 * analysers on one machine: no Hadoop, no cluster. Start: java stubs/HadoopServlet.java 8090
 * It takes GET ?command=<home>/bin/hadoop jar <jar> <class> <args...>, runs the step of that class
 * (MapReduceJarFileAndClassName) on the local file system, writes <output>/part-r-00000 and
 * <output>/_SUCCESS, and answers 200, or 500 with the error.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.Pattern;

public class HadoopServlet {

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", HadoopServlet::handle);
		server.start();
	}

	static void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String answer = "OK";
		try {
			String query = exchange.getRequestURI().getRawQuery();
			String command = URLDecoder.decode(query.substring(query.indexOf("command=") + 8), StandardCharsets.UTF_8);
			String[] words = command.trim().split(" +");
			// Words 0 to 2, the hadoop executable, "jar" and the jar path, are ignored in this
			// stub and the step is chosen by class name alone, whereas hadoop jar loads the main
			// class from the named jar.
			run(words[3], Arrays.asList(words).subList(4, words.length));
		} catch (Exception e) {
			status = 500;
			answer = e.toString();
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static void run(String className, List<String> args) throws IOException {
		switch (className) {
		case "com.vellavio.mapreduce.knn.KNNTrain":
			write(args.get(0), read(args.subList(1, args.size())));
			break;
		case "com.vellavio.mapreduce.knn.KNNPredict":
			int n = Integer.parseInt(args.get(2)), t = Integer.parseInt(args.get(3)), c = Integer.parseInt(args.get(4));
			write(args.get(0), knnPredict(Integer.parseInt(args.get(1)), read(args.subList(5, 5 + n)),
					read(args.subList(5 + n, 5 + n + t)), args.subList(5 + n + t, 5 + n + t + c)));
			break;
		case "com.vellavio.mapreduce.productrecommendation.UserPurchases":
			write(args.get(1), userPurchases(read(args.subList(0, 1)), args.get(2), Integer.parseInt(args.get(3)),
					Integer.parseInt(args.get(4)), Integer.parseInt(args.get(5)), Integer.parseInt(args.get(6))));
			break;
		case "com.vellavio.mapreduce.productrecommendation.ProductPairs":
			write(args.get(1), productPairs(read(args.subList(0, 1)), args.get(2), Long.parseLong(args.get(3)),
					Integer.parseInt(args.get(4))));
			break;
		default:
			throw new IllegalArgumentException("unknown class " + className);
		}
	}

	/** the non-blank lines of each input: a file, a folder's files, or a folder's files matching a last part with * */
	static List<String> read(List<String> inputs) throws IOException {
		List<String> lines = new ArrayList<>();
		for (String input : inputs) {
			Path path = Path.of(input);
			String glob = path.getFileName().toString();
			if (!glob.contains("*") && !Files.isDirectory(path)) {
				lines.addAll(Files.readAllLines(path));
				continue;
			}
			List<Path> files = new ArrayList<>();
			try (DirectoryStream<Path> stream = Files.newDirectoryStream(glob.contains("*") ? path.getParent() : path,
					glob.contains("*") ? glob : "*")) {
				for (Path file : stream) {
					String name = file.getFileName().toString();
					if (Files.isRegularFile(file) && !name.startsWith("_") && !name.startsWith("."))
						files.add(file);
				}
			}
			Collections.sort(files);
			for (Path file : files)
				lines.addAll(Files.readAllLines(file));
		}
		lines.removeIf(line -> line.isBlank());
		return lines;
	}

	static void write(String output, List<String> lines) throws IOException {
		Path dir = Path.of(output);
		if (Files.exists(dir))
			throw new IOException("output folder " + output + " already exists");
		Files.createDirectories(dir);
		// This stub always writes one part-r-00000, whereas a MapReduce job writes one part file
		// per reducer.
		Files.write(dir.resolve("part-r-00000"), lines);
		Files.createFile(dir.resolve("_SUCCESS"));
	}

	static List<String> knnPredict(int k, List<String> inputs, List<String> trainRows, List<String> classes) {
		List<String[]> trains = new ArrayList<>();
		for (String row : trainRows)
			trains.add(row.split(","));
		List<String> result = new ArrayList<>();
		for (String input : inputs) {
			String[] fields = input.split(",");
			double[] distances = new double[trains.size()];
			List<Integer> nearest = new ArrayList<>();
			for (int i = 0; i < trains.size(); i++) {
				String[] train = trains.get(i);
				for (int f = 0; f < train.length - 1; f++)
					distances[i] += Math.pow(Double.parseDouble(fields[f]) - Double.parseDouble(train[f]), 2);
				nearest.add(i);
			}
			nearest.sort(Comparator.comparingDouble(i -> distances[i]));
			Map<String, Integer> votes = new HashMap<>();
			for (int i : nearest.subList(0, Math.min(k, nearest.size()))) {
				String[] train = trains.get(i);
				votes.merge(train[train.length - 1], 1, Integer::sum);
			}
			String best = classes.get(0);
			for (String c : classes)
				if (votes.getOrDefault(c, 0) > votes.getOrDefault(best, 0))
					best = c;
			result.add(input + "," + best);
		}
		return result;
	}

	static List<String> userPurchases(List<String> lines, String delimiter, int user, int time, int product, int threshold) {
		Map<String, List<String[]>> byUser = new TreeMap<>();
		for (String line : lines) {
			String[] fields = line.split(Pattern.quote(delimiter), -1);
			byUser.computeIfAbsent(fields[user], u -> new ArrayList<>()).add(new String[] { fields[time], fields[product] });
		}
		List<String> result = new ArrayList<>();
		for (Map.Entry<String, List<String[]>> entry : byUser.entrySet()) {
			if (entry.getValue().size() > threshold)
				continue;
			entry.getValue().sort(Comparator.comparing(p -> Long.parseLong(p[0])));
			StringBuilder line = new StringBuilder(entry.getKey());
			for (String[] purchase : entry.getValue())
				line.append(delimiter).append(purchase[0]).append(delimiter).append(purchase[1]);
			result.add(line.toString());
		}
		return result;
	}

	static List<String> productPairs(List<String> lines, String delimiter, long interval, int threshold) {
		Map<List<String>, Integer> counts = new HashMap<>();
		for (String line : lines) {
			String[] fields = line.split(Pattern.quote(delimiter), -1);
			Set<List<String>> pairs = new HashSet<>();
			for (int i = 1; i + 1 < fields.length; i += 2)
				for (int j = i + 2; j + 1 < fields.length; j += 2)
					if (!fields[i + 1].equals(fields[j + 1])
							&& Math.abs(Long.parseLong(fields[i]) - Long.parseLong(fields[j])) <= interval) {
						pairs.add(List.of(fields[i + 1], fields[j + 1]));
						pairs.add(List.of(fields[j + 1], fields[i + 1]));
					}
			for (List<String> pair : pairs)
				counts.merge(pair, 1, Integer::sum);
		}
		List<List<String>> kept = new ArrayList<>();
		for (Map.Entry<List<String>, Integer> entry : counts.entrySet())
			if (entry.getValue() >= threshold)
				kept.add(entry.getKey());
		kept.sort(Comparator.<List<String>, String>comparing(p -> p.get(0))
				.thenComparing(p -> -counts.get(p)).thenComparing(p -> p.get(1)));
		List<String> result = new ArrayList<>();
		for (List<String> pair : kept)
			result.add(pair.get(0) + delimiter + pair.get(1) + delimiter + counts.get(pair));
		return result;
	}
}
