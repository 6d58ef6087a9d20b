/*
 * Tests Jalvabex by drawing into a windowless Java2D canvas and reading its pixels back. Each test
 * first calls sketch, which sets the shared field p, then draws through Jalvabex and checks pixel
 * colours with pixel and assertColor. Where an edge's exact position is uncertain, the check
 * accepts either of two neighbouring pixels.
 */
package com.jalvabex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import processing.awt.PGraphicsJava2D;
import processing.core.PApplet;

class JalvabexTest {
	/**
	 * Replaced by every call to sketch, so pixel and the colour assertions only work after sketch
	 * has run in the same test.
	 */
	private PApplet p;

	// A sketch with a real Java2D canvas and no window
	private Jalvabex sketch(int width, int height) {
		p = new PApplet();
		PGraphicsJava2D g = new PGraphicsJava2D();
		g.setParent(p);
		g.setSize(width, height);
		p.g = g;
		p.width = width;
		p.height = height;
		// With antialiasing off, pixels near an edge keep exact colours, which the assertEquals
		// checks rely on.
		g.noSmooth();
		g.beginDraw();
		return new Jalvabex(p);
	}

	private int pixel(int x, int y) {
		p.loadPixels();
		// Row-major index, so on a 40-wide canvas the pixel (11, 10) is entry 10 * 40 + 11 = 411.
		// loadPixels runs on every call so the array reflects the latest drawing.
		return p.pixels[y * p.width + x];
	}

	private void assertColor(int expected, int actual, int tolerance) {
		// Shifts 0, 8 and 16 compare blue, green and red; the alpha byte is never compared.
		for (int shift = 0; shift < 24; shift += 8) {
			int e = expected >> shift & 0xFF, a = actual >> shift & 0xFF;
			assertTrue(Math.abs(e - a) <= tolerance, String.format("%06x vs %06x", expected & 0xFFFFFF, actual & 0xFFFFFF));
		}
	}

	@Test
	void drawBlackIsWhiteAboveOneBlackElsewhereAndStaysInsideTheArea() {
		Jalvabex j = sketch(40, 40);
		p.background(255, 0, 0);
		j.drawBlack(30, 30, new float[][] {{3, 10, 10}});
		assertEquals(p.color(255), pixel(11, 10));
		assertEquals(p.color(0), pixel(25, 25));
		assertEquals(p.color(255, 0, 0), pixel(35, 5));
		assertEquals(p.color(255, 0, 0), pixel(5, 35));
	}

	@Test
	void mb1ColoursTheMatchingBandAndTheBaseColourElsewhere() {
		Jalvabex j = sketch(40, 40);
		j.mb1(40, 40, new float[][] {{2, 10, 10}}, 4, 3);
		// (2/3)^2 = 0.44 lies in the first band, 0.3 to 0.48
		assertEquals(j.gradientr(0, 3), pixel(13, 10));
		// (2/2)^2 = 1 lies in no band: the base colour, faded by almost nothing
		assertEquals(j.colorLogic1(1, 4, 3), pixel(12, 10));
		assertColor(j.gradientr(1, 3), pixel(12, 10), 1);
	}

	@Test
	void mb2IsBlackAtOrBelowPointThreeAndTakesTheHighestThresholdExceeded() {
		Jalvabex j = sketch(40, 40);
		j.mb2(40, 40, new float[][] {{2, 10, 10}}, 4, 3);
		assertEquals(p.color(0), pixel(30, 30));
		// 0.44 exceeds only 0.3; 1 exceeds 0.3 and 0.6
		assertEquals(j.gradientr(1, 3), pixel(13, 10));
		assertEquals(j.gradientr(0.75f, 3), pixel(12, 10));
	}

	@Test
	void gradientBlendsWithinAPairAndBetweenPairs() {
		Jalvabex j = sketch(10, 10);
		assertEquals(p.color(52, 242, 254), j.gradientr(1, 9));
		// halfway between the first colours of pairs 2 and 3
		assertColor(p.color(251, 92, 37), j.gradientr(0, 2.5f), 1);
		// halfway along pair 0
		assertColor(p.color(107, 107, 107), j.gradientr(0.5f, 0), 1);
	}

	@Test
	void reMapAndRangeGen() {
		Jalvabex j = sketch(10, 10);
		assertEquals(0.5f, j.reMap(5, 0, 10, 0, 1));
		// Four steps of (220 - 20) / 4 = 50 from 20; the end value 220 is not included.
		assertArrayEquals(new double[] {20, 70, 120, 170}, j.rangeGen(20, 220, 4));
	}

	// One ball {5, 30, 30}: the gray field crosses level 20 on a circle of radius 17.9
	@Test
	void mb3DrawsIsolineOutlinesOverTheGrayField() {
		Jalvabex j = sketch(60, 60);
		j.mb3(60, 60, new float[][] {{5, 30, 30}}, 1, 3, false);
		int line = j.gradientr(0, 3);
		// The circle of radius 17.9 crosses row 30 at x = 47.9, so the outline may land on either
		// pixel 47 or 48.
		assertTrue(pixel(47, 30) == line || pixel(48, 30) == line);
		assertTrue(pixel(30, 12) == line || pixel(30, 13) == line);
		assertEquals(p.color(63), pixel(30, 40));
		assertEquals(p.color(5), pixel(55, 55));
	}

	@Test
	void mb3FillTintsTheInsideOfEachShapeWithNoOutline() {
		Jalvabex j = sketch(60, 60);
		j.mb3(60, 60, new float[][] {{5, 30, 30}}, 1, 3, true);
		// gray 63 under (251, 34, 34) at alpha 50
		assertColor(p.color(100, 57, 57), pixel(30, 40), 2);
		assertColor(p.color(100, 57, 57), pixel(20, 30), 2);
		assertEquals(p.color(5), pixel(55, 55));
		// Fill mode draws no outline, so the pixel just outside the circle stays dark rather than
		// taking the outline's red of 251.
		assertTrue(p.red(pixel(48, 30)) < 80);
	}

	@Test
	void drawIsoFindsTheContourOfWhatTheSketchDrew() {
		Jalvabex j = sketch(50, 50);
		p.background(0);
		p.noStroke();
		p.fill(200);
		p.rect(10, 10, 20, 20);
		// Level 100 lies halfway between the background 0 and the fill 200, so the contour follows
		// the rectangle's edges at x and y of 10 and 30.
		j.drawIso(50, 50, new double[] {100}, 3, false);
		int line = j.gradientr(0, 3);
		assertTrue(pixel(9, 20) == line || pixel(10, 20) == line);
		assertTrue(pixel(20, 29) == line || pixel(20, 30) == line);
		assertEquals(p.color(200), pixel(20, 20));
		assertEquals(p.color(0), pixel(40, 40));
	}
}
