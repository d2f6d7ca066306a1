/*
 * Static helpers used across the game: a shared random source with in-place shuffles, hit tests
 * for circles and rectangles, tiled and framed drawing, and a reader for binary table files.
 * loadTable reads a header and then keyed entries, delegating arrays to readArray, readArray2D and
 * readArray3D, which build on one another.
 */
package com.rendanix.config;

import app.screens.ScreenGraphics;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;

public class Util {

	private static final Random random = new Random();

	/**
	 * For a positive max the result lies in 0..max-1; a max of 0 throws ArithmeticException.
	 */
	public static int randomInt(int max) {
		return Math.abs(random.nextInt()) % max;
	}

	public static InputStream openResource(String path) {
		return Util.class.getResourceAsStream(path);
	}

	/**
	 * Reads a short count followed by that many UTF strings or ints, chosen by a flag that is
	 * fixed for the whole table.
	 */
	private static Object readArray(DataInputStream dis, boolean isString) throws IOException {
		Object obj;
		int i;

		short size = dis.readShort();

		if (isString) {
			String strings[] = new String[size];
			for (i = 0; i < size; i++)
				strings[i] = dis.readUTF();
			obj = strings;
		} else {
			int ints[] = new int[size];
			for (i = 0; i < size; i++)
				ints[i] = dis.readInt();
			obj = ints;
		}

		return obj;
	}

	/**
	 * Tiles the MASK image from the top-left corner across the layout size, so the last row and
	 * column may overhang the edges.
	 */
	public static void drawTileGrid(ScreenGraphics g) {
		int width = Resource.MASK.image.getWidth();
		int height = Resource.MASK.image.getHeight();
		for (int i = 0; i < GameConstants.height; i += height) {
			for (int j = 0; j < GameConstants.width; j += width)
				g.drawImage(Resource.MASK.image, j, i, 20);
		}
	}

	/**
	 * frame holds x, y, width, height and fill colour, then at indices 5..12 the four x,y
	 * positions for imageSet.frames[0] to frames[3].
	 */
	public static void drawFrame(ScreenGraphics g, int frame[], ImageSetResource imageSet) {
		g.setColor(frame[4]);
		g.fillRect(frame[0], frame[1], frame[2], frame[3]);
		for (int i = 0; i < 4; i++)
			g.drawImage(imageSet.frames[i], frame[5 + i * 2], frame[6 + i * 2], 20);
	}

	/**
	 * The stream starts with a boolean saying whether values are strings or ints, then a short
	 * entry count. Each entry is a UTF key and a tag byte: 0 for a single value, 1 or 2 for 1-D or
	 * 2-D arrays, and any other value for a 3-D array. An IOException, including running out of
	 * data, ends the read and keeps the entries already put.
	 */
	public static void loadTable(Hashtable h, InputStream stream) {
		DataInputStream dis = new DataInputStream(stream);
		try {
			boolean isString = dis.readBoolean();
			int count = dis.readShort();

			for (int i = 0; i < count; i++) {
				String key = dis.readUTF();
				Object obj;

				switch (dis.read()) {
				case 0: // value
					obj = (isString) ? dis.readUTF() : new Integer(dis.readInt());
					break;

				case 1:
					obj = readArray(dis, isString);
					break;

				case 2:
					obj = readArray2D(dis, isString);
					break;

				default:
					obj = readArray3D(dis, isString);
					break;
				}

				h.put(key, obj);
			}
		} catch (IOException ex) {
		}
	}

	/**
	 * Tests for strictly inside: with radius 5, a point exactly 5 away is excluded.
	 */
	public static boolean isInCircle(int x, int y, int centerX, int centerY, int radius) {
		int xDifference = x - centerX;
		int yDifference = y - centerY;

		return xDifference * xDifference + yDifference * yDifference < radius * radius;
	}

	/**
	 * rect is x, y, width, height with exclusive bounds; for {10, 20, 30, 40}, x must be 11..39
	 * and y must be 21..59.
	 */
	public static boolean isInRect(int xChecked, int yChecked, int rect[]) {
		return xChecked > rect[0] && xChecked < rect[0] + rect[2] && yChecked > rect[1] && yChecked < rect[1] + rect[3];
	}

	/**
	 * Shuffles in place with 10*length swaps. index2 is index1 plus an offset of 0..length-2,
	 * wrapping, so length 5, index1 3 and offset 3 give 1. An empty array comes back unchanged,
	 * and a one-element array calls randomInt(0), which throws.
	 */
	public static int[] shuffle(int source[]) {
		for (int i = 0; i < source.length * 10; i++) {
			int index1 = randomInt(source.length);
			int index2 = (randomInt(source.length - 1) + index1) % source.length;

			int tmp = source[index1];
			source[index1] = source[index2];
			source[index2] = tmp;
		}

		return source;
	}

	/**
	 * Uses the same swap scheme as the int version, applied to object references.
	 */
	public static Object[] shuffle(Object source[]) {
		for (int i = 0; i < source.length * 10; i++) {
			int index1 = randomInt(source.length);
			int index2 = (randomInt(source.length - 1) + index1) % source.length;

			Object tmp = source[index1];
			source[index1] = source[index2];
			source[index2] = tmp;
		}

		return source;
	}

	/**
	 * Reads a short row count, then each row as its own 1-D array, so rows can differ in length.
	 */
	private static Object readArray2D(DataInputStream dis, boolean isString) throws IOException {
		Object obj;
		int i;
		short height = dis.readShort();

		if (isString) {
			String strings[][] = new String[height][];
			for (i = 0; i < height; i++)
				strings[i] = (String[])readArray(dis, isString);
			obj = strings;
		} else {
			int ints[][] = new int[height][];
			for (i = 0; i < height; i++)
				ints[i] = (int[])readArray(dis, isString);
			obj = ints;
		}

		return obj;
	}

	/**
	 * Reads a short layer count, then each layer as a 2-D array.
	 */
	private static Object readArray3D(DataInputStream dis, boolean isString) throws IOException {
		Object obj;
		int i;
		short height = dis.readShort();

		if (isString) {
			String strings[][][] = new String[height][][];
			for (i = 0; i < height; i++)
				strings[i] = (String[][])readArray2D(dis, isString);
			obj = strings;
		} else {
			int ints[][][] = new int[height][][];
			for (i = 0; i < height; i++)
				ints[i] = (int[][])readArray2D(dis, isString);
			obj = ints;
		}

		return obj;
	}

}
