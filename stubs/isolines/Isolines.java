/*
 * Stand-in for the Processing "isolines" library, which no registry here serves.
 * It holds only the members that Jalvabex.drawIso calls. find() runs marching squares over
 * the w x h grid and returns each contour as its points in order along the line, a closed
 * contour as one loop.
 */
package isolines;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import processing.core.PApplet;
import processing.core.PVector;

public class Isolines {
	private int w, h, threshold;
	private List<PVector[]> contours = new ArrayList<PVector[]>();

	public Isolines(PApplet parent, int w, int h) {
		this.w = w;
		this.h = h;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public int getNumContours() {
		return contours.size();
	}

	public PVector[] getContourPoints(int n) {
		return contours.get(n);
	}

	/*
	 * Finds the contours where the values (w * h, row by row) cross the threshold
	 */
	public void find(int[] values) {
		contours.clear();
		// Crossings are keyed by grid edge: 2 * index of its first corner, +1 for a vertical edge.
		Map<Integer, PVector> points = new LinkedHashMap<Integer, PVector>();
		Map<Integer, List<Integer>> links = new LinkedHashMap<Integer, List<Integer>>();
		for (int y = 0; y + 1 < h; y++) {
			for (int x = 0; x + 1 < w; x++) {
				// top, right, bottom and left edge of the cell
				int[] edges = {2 * (y * w + x), 2 * (y * w + x + 1) + 1, 2 * ((y + 1) * w + x), 2 * (y * w + x) + 1};
				List<Integer> crossed = new ArrayList<Integer>();
				for (int e : edges) {
					if (crossing(values, e, points)) crossed.add(e);
				}
				// Two crossings make one segment. Four (a saddle) make two, each cutting off the
				// top-right or the bottom-left corner.
				for (int i = 0; i + 1 < crossed.size(); i += 2) {
					link(links, crossed.get(i), crossed.get(i + 1));
					link(links, crossed.get(i + 1), crossed.get(i));
				}
			}
		}
		// Lines that end at the border first, from one of their ends, then the closed loops.
		Set<Integer> seen = new HashSet<Integer>();
		for (int pass = 0; pass < 2; pass++) {
			for (Map.Entry<Integer, List<Integer>> node : links.entrySet()) {
				if (!seen.contains(node.getKey()) && (pass == 1 || node.getValue().size() == 1)) {
					contours.add(walk(node.getKey(), links, points, seen));
				}
			}
		}
	}

	private boolean crossing(int[] values, int edge, Map<Integer, PVector> points) {
		if (points.containsKey(edge)) return true;
		int a = edge / 2;
		int b = edge % 2 == 0 ? a + 1 : a + w;
		if ((values[a] >= threshold) == (values[b] >= threshold)) return false;
		float f = (threshold - values[a]) / (float) (values[b] - values[a]);
		points.put(edge, new PVector(a % w + f * (b % w - a % w), a / w + f * (b / w - a / w)));
		return true;
	}

	private void link(Map<Integer, List<Integer>> links, int from, int to) {
		if (!links.containsKey(from)) links.put(from, new ArrayList<Integer>());
		links.get(from).add(to);
	}

	private PVector[] walk(int start, Map<Integer, List<Integer>> links, Map<Integer, PVector> points, Set<Integer> seen) {
		List<PVector> line = new ArrayList<PVector>();
		Integer at = start;
		while (at != null) {
			seen.add(at);
			line.add(points.get(at));
			Integer next = null;
			for (int n : links.get(at)) {
				if (!seen.contains(n)) next = n;
			}
			at = next;
		}
		return line.toArray(new PVector[0]);
	}
}
