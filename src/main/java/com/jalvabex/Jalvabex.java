package com.jalvabex;

import isolines.Isolines;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PVector;

public class Jalvabex {
	private PApplet p;

	public Jalvabex(PApplet parent) {
		p = parent;
	}

	/*
	 * Draws a jalvabex using thresholding
	 * Pixels whose summed value is above 1 are white, all others black
	 * 
	 */

	public void drawBlack(int h, int w, float[][] ballsInfo) {
		p.loadPixels();
		float total, contribution, dist;
		
			int ntotal = ballsInfo.length;
		// every pixel on the screen
		for (int j = 0; j < h; j++) {
		  // Rows are offset by the canvas width, not w, so h and w must not exceed the canvas
		  // size.
		  int p1 = j * p.width;
		  for (int i = 0; i < w; i++) {
		    total = 0;
		    for (int n = 0; n < ntotal; n++) {	
		  	  // Each row of ballsInfo is {radius, x, y}.
		  	  float r = ballsInfo[n][0];
		  	  float x2 = ballsInfo[n][1];
		  	  float y2 = ballsInfo[n][2];
		      dist = (p.dist(x2, y2, i, j)) ;
		      // Linear falloff here, unlike the squared falloff of the other methods.
		      contribution = r/dist;
		      total = total + contribution;
		    }

		    // white color for threshold values n>1, black for all other values
		    if(total >1 ){
		    p.pixels[p1 + i] = p.color(255);
		    }
		    else{
		    int c = (int) total * 255;
		    p.pixels[p1 + i] = p.color(c);

		    }
		  }
		}
		p.updatePixels();
	}
	
	/*
	 * Draws a jalvabex using logic 1
	 * If pixel threshold value is in the range color it. As the threshold value increases
	 * a new value will set the color to on. This will be the color of the previous iteration
	 * 
	 * @param h The vertical resolution of the jalvabex 
	 * @param w The horizontal resolution of the jalvabex
	 * @param ballsInfo The matrix holding the jalvabex information 
	 * @param it The number of iterations
	 * @param t The gradient index
	 * 
	 */

	public void mb1(int h, int w, float[][] ballsInfo, int it, float t) {
		p.loadPixels();
		double total, pow2;
		float dist; 		

			int ntotal = ballsInfo.length;
		// every pixel on the screen
		for (int j = 0; j < h; j++) {
		  int p1 = j * p.width;
		  for (int i = 0; i < w; i++) {
		    total = 0;
		    for (int n = 0; n < ntotal; n++) {	
		  	  float r = ballsInfo[n][0];
		  	  float x2 = ballsInfo[n][1];
		  	  float y2 = ballsInfo[n][2];
		      dist = (p.dist(x2, y2, i, j)) ;
		      // Squared falloff. A ball with r = 10 adds 1 at distance 10 and 0.25 at distance 20.
		      pow2 = Math.pow(r/dist,2);		      
		      total = total + pow2;
		    }
		    
		    p.pixels[p1 + i] = colorLogic1((float)total, it, t);
		  }
		}
		p.updatePixels();

	}	

	/*
	 * Draws a jalvabex using logic 2
	 * Colors each pixel by comparing its summed value against growing fixed thresholds
	 * 
	 */

	public void mb2(int h, int w, float[][] ballsInfo, int it, float t) {
		p.loadPixels();
		double total, pow2;
		float dist; 

			int ntotal = ballsInfo.length;
		// every pixel on the screen
		for (int j = 0; j < h; j++) {
		  int p1 = j * p.width;
		  for (int i = 0; i < w; i++) {
		    total = 0;
		    for (int n = 0; n < ntotal; n++) {	
		  	  float r = ballsInfo[n][0];
		  	  float x2 = ballsInfo[n][1];
		  	  float y2 = ballsInfo[n][2];		  	  
		      dist = (p.dist(x2, y2, i, j)) ;
		      pow2 = Math.pow(r/dist,2);
		      
		      total = total + pow2;

		    }

		    p.pixels[p1 + i] = colorLogic2((float)total, it, t);
		  }
		}
		p.updatePixels();

	}
	
	 /*
	 * Draws a jalvabex using logic 3
	 * Draws the Jalvabex as a gray level field. Use the isolines to draw the lines 
	 * and the gradient shapes.
	 * 
	 * @param h The vertical resolution of the jalvabex 
	 * @param w The horizontal resolution of the jalvabex
	 * @param ballsInfo The matrix holding the jalvabex information 
	 * @param it The number of isolines
	 * @param t The gradient index
	 * 
	 */

	
	public void mb3(int h, int w, float[][] ballsInfo, int it, float t, boolean fill) {
		p.loadPixels();
		float total, pow2;
		float dist;
		

		
		int ntotal = ballsInfo.length;
		// every pixel on the screen
		for (int j = 0; j < h; j++) {
		  int p1 = j * p.width;
		  for (int i = 0; i < w; i++) {
		    total = 0;
		    //for each ball
		    for (int n = 0; n < ntotal; n++) {
		  	 float r = ballsInfo[n][0];
		  	 float x2 = ballsInfo[n][1];
		  	 float y2 = ballsInfo[n][2];
		      dist = (p.dist(x2, y2, i, j)) ;
		      pow2 = (float) Math.pow(r/dist,2);
		      total = total + pow2;
		    }//ball loop
		    
		    float f = total* 255;  
		    p.pixels[p1 + i] = p.color((int)f,(int)f,(int)f);

		  }
		}
		p.updatePixels();

		// This must run after updatePixels, because drawIso reads the gray field back from the
		// canvas. Thresholds 20 to 220 are gray levels on that field.
		drawIso(h, w,rangeGen(20,220,it), t, fill);

	}
	
	/*
	 * Returns a color based on the gradient value and the gradient index
	 * 
	 * @param k The percentage of the blend
	 * @param r The color index
	 * 
	 */
	

	public int gradientr(float k, float r){
			
			// max main color array
			int a = 10;
			
			int[][] c = new int[a][2];
		
			c[0][0] = p.color(169, 169, 169);
			c[0][1] = p.color(45, 45, 45);//gray
	
			c[1][0] = p.color(245, 254, 53);
			c[1][1] = p.color(252, 156, 38);//yellow-orange
			
	
			c[2][0] = p.color(252, 151, 41);
			c[2][1] = p.color(251, 15, 33);//orange-red
			
	
			c[3][0] = p.color(251,34,34);
			c[3][1] = p.color(150,38,250);//red-magenta
		
		    c[4][0] = p.color(233,34,252);
		    c[4][1] = p.color(36,59,251);//magenta-blue
		
		    c[5][0] = p.color(252, 178, 44);
		    c[5][1] = p.color(181,254,52);//orange-yellowgreen
					
		    c[6][0] = p.color(43,254,47);
		    c[6][1] = p.color(253,227,50);//green-yellow
	
		    c[7][0] = p.color(55,253,254);
		    c[7][1] = p.color(63,254,48);//aqua-green
		
		    c[8][0] = p.color(36,113,252);
		    c[8][1] = p.color(43,254,130);//blue-aqua
				    
			c[9][0] = p.color(45,30,251);
	        c[9][1] = p.color(52,242,254);//blue-aqua		    
		    		    
		    // Blends two neighboring color pairs. For r = 2.4, a0 = 2, a1 = 3 and m1 = 0.4, so the
		    // result sits 40% of the way from pair 2 toward pair 3. r must stay within 0 to 9 to
		    // index c.
		    int a0 = (int)Math.floor(r);
		    int a1 = (int)Math.ceil(r);
		    float m1 = r - a0;
		    
		    int color0 = p.lerpColor(c[a0][0],c[a0][1], k);
		    int color1 = p.lerpColor(c[a1][0],c[a1][1], k);
		    return p.lerpColor(color0,color1, m1);
	}
	
	
	/*
	 * Returns a color based on the pixel  threshold value, gradient value, iteration count
	 * and the gradient index
	 * 
	 * 
	 * @param c The threshold Value
	 * @param it The number of iterations
	 * @param t The gradient index
	 */

	public int colorLogic1(float c, int it, float t){
		float x = 0.2f;
		// The base color fades with c. c = 0 gives k = 1 and c = 1000000 gives k = 0.5.
		int blend = gradientr(reMap(c, 0, 2000000 ,1,0), t);
		for(int n = 0; n< it; n++){
			// The band width shrinks by 0.02 per step and is reduced before first use, so the
			// first band is 0.18 wide. Later matching bands override earlier ones.
			x = x - 0.02f;
			float m = reMap(n, 0, it, 0.3f, 5);
			if(m < c && c < m + x){
				blend = gradientr(reMap(n, 0, it ,0,1), t);
			}
		}

		return  blend;
	}
	
	/*
	 * Returns a color based on the pixel  threshold value, gradient value, iteration count
	 * and the gradient index
	 * 
	 * 
	 * @param c The threshold Value
	 * @param it The number of iterations
	 * @param t The gradient index
	 */

	public int colorLogic2(float c, int it, float t){
		float x = 0.2f;
		int out = p.color(0);
		
			
		for(int n = 0; n< it; n++){
			
			// Thresholds are 0.3, 0.6, 1.5, 3.0 for n = 0 to 3. The highest one exceeded sets the
			// color, and c at or below 0.3 stays black.
			double m = 0.3f + (0.3*n*n);
			float r = 1.0f - (float)n/it;			
			if (c> m){
				out = gradientr(r, t);
			}
						
		}
         
		return  out;
	}	
	
	
	/*
	 * Linear map
	 * 
	 * @param v The value
	 * @param s1 The start point
	 * @param e1 The end point
	 * @param s2  The start point
	 * @param e2 The end point
	 * 
	 */
	
	public float reMap (float v, float s1, float e1, float s2, float e2) 
	{ 
		
		// For example, reMap(5, 0, 10, 0, 1) = 0.5. s1 must differ from e1.
		return s2 + (v-s1)/(e1-s1)*(e2-s2) ;
	
	} 
	
	
	/*
	 * Evenly spaced values from start (inclusive) towards end (exclusive)
	 * 
	 * @param start The first value
	 * @param end The end point
	 * @param count The number of values
	 * 
	 */
	
	
	public double[] rangeGen( float start, float end, int count) {
	    // For example, rangeGen(20, 220, 4) gives d = 50 and values 20, 70, 120, 170. The end
	    // value is never included.
	    float d = (end - start) / count;
	    double[] rangeOfVals = new double[count];
	    for(int i = 0; i < count; ++i) {
	        rangeOfVals[i] = (double) start + (d * i);
	    }
	    return rangeOfVals;
	}	
	
	
	/*
	 * Draw the gradient shapes with or without strokes
	 * 
	 * @param h The vertical resolution of the jalvabex 
	 * @param w The horizontal resolution of the jalvabex
	 * @param isoV The isoline threshold values
	 * @param t The gradient index
	 * @param fill Fills the shapes without strokes when true, draws only strokes otherwise
	 * 
	 */


	public void drawIso(int h, int w, double[] isoV, float t, boolean fill){
	    
	    Isolines isolines = new Isolines(p,w,h);
	    
	    // Channels are read in the 0 to 255 range, which the fill with alpha 50 relies on.
	    p.colorMode(PApplet.RGB, 255);
	    int c;
	    

    //get current canvas
	    int[] pixels = p.get(0, 0, w, h).pixels;
	  
	    // new color array
	    int[] newColorData = new int[w * h];
	    //keep the red channel as gray level
	    for (int i = 0;i<pixels.length;i++){
	      // Shifting by 16 and masking 0xFF keeps the red byte of the ARGB pixel, so 0xFF808080
	      // gives 128. The field is drawn gray, so red equals the gray level.
	      newColorData[i] = pixels[i] >> 16 & 0xFF;
	    }
		// Index n holds the contours for isoV[n], so the draw loop can derive its color from n.
		ArrayList<ArrayList<ArrayList<PVector>>> lineContour = new ArrayList<ArrayList<ArrayList<PVector> >>();

		
	    for (int i = 0;i<isoV.length;i++){
	      // Fractional thresholds are truncated, so 86.67 becomes 86.
	      isolines.setThreshold((int)isoV[i]);
	      //find isolines points
	      isolines.find(newColorData);
	      
	      
		ArrayList<ArrayList<PVector> > contour = new ArrayList<ArrayList<PVector> >();

	      
	    int contourCount = isolines.getNumContours();
	   
		
	    //collect the points of each contour
	    for (int j = 0; j < contourCount; j++){
	      ArrayList<PVector> shape = new ArrayList<PVector>();
	       for (int m = 0; m < isolines.getContourPoints(j).length; m++){
	        shape.add(isolines.getContourPoints(j)[m]);
	       }

	      contour.add(shape);
	    }
	    lineContour.add(contour);
	    
	    }//for isolines


	  // draw isolines and fill
	  for (int n = 0; n < lineContour.size(); n++){
	    ArrayList<ArrayList<PVector>> shapes = lineContour.get(n);
	        // The blend runs from 0 toward (length - 1) / length across the levels.
	        float pc = (float)n/isoV.length;
	     c = gradientr(pc,t);
	     // When the flag is false, only outlines are drawn. When it is true, shapes get a
	     // translucent fill with no outline.
	     if(fill == false){
	     p.noFill();
	     p.stroke(c);
	     }
	     else{
	     p.noStroke();
	     p.fill(p.red(c),p.green(c),p.blue(c),50);
	     }

	     
	         
	     for (int l = 0; l < shapes.size(); l++){
	       p.beginShape();
	         for (int w1 = 0; w1< shapes.get(l).size(); w1++) {
	            PVector vShapeLine = shapes.get(l).get(w1);
	            p.vertex(vShapeLine.x,vShapeLine.y);
	         }
	         // CLOSE joins the last vertex back to the first.
	         p.endShape(PApplet.CLOSE);
	     }

	    }
	  }

	
}//end class
