package com.jalvabex.examples;

import com.jalvabex.Jalvabex;

import processing.core.PApplet;

/*
 * Draws three balls in the mode named by the first argument: drawBlack, mb1, mb2,
 * mb3 (isoline outlines, the default) or mb3fill (filled isoline shapes)
 */
public class JalvabexExample extends PApplet {
	private Jalvabex jalvabex;
	private String mode = "mb3";
	// {radius, x, y} of each ball
	private float[][] ballsInfo = {{18, 150, 170}, {15, 250, 140}, {20, 200, 250}};

	public void settings() {
		size(400, 400);
	}

	public void setup() {
		jalvabex = new Jalvabex(this);
		if (args != null && args.length > 0) mode = args[0];
		surface.setTitle("jalvabex: " + mode);
		noLoop();
	}

	public void draw() {
		if (mode.equals("drawBlack")) jalvabex.drawBlack(height, width, ballsInfo);
		else if (mode.equals("mb1")) jalvabex.mb1(height, width, ballsInfo, 8, 2.4f);
		else if (mode.equals("mb2")) jalvabex.mb2(height, width, ballsInfo, 6, 4);
		else jalvabex.mb3(height, width, ballsInfo, 8, 7, mode.equals("mb3fill"));
	}

	public static void main(String[] args) {
		PApplet.main(JalvabexExample.class, args);
	}
}
