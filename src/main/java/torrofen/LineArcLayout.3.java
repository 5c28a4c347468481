package torrofen;

import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.FileReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

public final class LineArcLayout implements Runnable {

	static boolean active = false;

	static int stage = 1;

	private String lineSeparator = System.getProperty("line.separator");

	private String delimiter = Torrofen.endMark;

	private String[] labels = new String[13];

	private String[][] templates = new String[6][3];

	private int count = Torrofen.precision;

	private String prefix = Torrofen.prefix;

	private String blankToken = Torrofen.blankToken;

	private String[][] items = new String[2][5];

	private String columnSeparator = Torrofen.columnSeparator;

	private void drawLayerTable(Graphics graphics, int x, int y1, int y2, int y3, int y4, int y5, int y6, int height1,
			int height2, int offset, String label, int count) {
		String[] layouts = new String[5];
		layouts[0] = "";
		layouts[1] = "";
		layouts[2] = "";
		layouts[3] = "";
		layouts[4] = "";
		traceLayer(graphics, x, y1, y2, y3, height1, height2, 1, count);
		traceLayer(graphics, x, y4, y5, y6, height1, height2, 2, count);
		StringTokenizer tokens1 = new StringTokenizer(this.items[0][0], this.lineSeparator, false);
		StringTokenizer tokens2 = new StringTokenizer(this.items[1][0], this.lineSeparator, false);
		// A count mismatch only sets the status text. The loops below still pair lines until the
		// shorter layer runs out.
		if (tokens1.countTokens() != tokens2.countTokens())
			Torrofen.statusLabel
					.setText("\u30a8\u30e9\u30fc\u3000\u4e0a\u56f3\u5f62\u3068\u4e0b\u56f3\u5f62\u306e\u8981\u7d20\u6570\u304c\u4e0d\u4e00\u81f4 layer1:=" + tokens1.countTokens()
							+ "layer2:=" + tokens2.countTokens());
		String str1 = null;
		String str2 = null;
		while (tokens1.hasMoreTokens() && tokens2.hasMoreTokens()) {
			// Each output row is the layer-1 line with the delimiter removed, the column
			// separator, then the layer-2 line.
			str1 = tokens1.nextToken().replace(this.delimiter, "");
			str2 = tokens2.nextToken().replace(this.lineSeparator, "");
			layouts[0] = String.valueOf(layouts[0]) + str1 + this.columnSeparator + str2 + this.lineSeparator;
		}
		if (layouts[0].length() > 0) {
			// The final row is cut at the last column separator found at or before six characters
			// from the end, and the delimiter plus line separator replace that tail. The buffer
			// must hold such a separator, or substring(0, -1) throws.
			layouts[0] = layouts[0].substring(0, layouts[0].lastIndexOf(this.columnSeparator, layouts[0].length() - 6))
					+ this.delimiter + this.lineSeparator;
			// Only the first section collapses a trailing pair of blank tokens into a single blank
			// token.
			String tmp = this.blankToken + this.columnSeparator + this.blankToken + this.delimiter + this.lineSeparator;
			layouts[0] = layouts[0].replace(tmp, String.valueOf(this.blankToken) + this.delimiter + this.lineSeparator);
		}
		tokens1 = new StringTokenizer(this.items[0][1], this.lineSeparator, false);
		tokens2 = new StringTokenizer(this.items[1][1], this.lineSeparator, false);
		while (tokens1.hasMoreTokens() && tokens2.hasMoreTokens()) {
			str1 = tokens1.nextToken().replace(this.delimiter, "");
			str2 = tokens2.nextToken().replace(this.lineSeparator, "");
			layouts[1] = String.valueOf(layouts[1]) + str1 + this.columnSeparator + str2 + this.lineSeparator;
		}
		if (layouts[1].length() > 0)
			layouts[1] = layouts[1].substring(0, layouts[1].lastIndexOf(this.columnSeparator, layouts[1].length() - 6))
					+ this.delimiter + this.lineSeparator;
		tokens1 = new StringTokenizer(this.items[0][2], this.lineSeparator, false);
		tokens2 = new StringTokenizer(this.items[1][2], this.lineSeparator, false);
		while (tokens1.hasMoreTokens() && tokens2.hasMoreTokens()) {
			str1 = tokens1.nextToken().replace(this.delimiter, "");
			str2 = tokens2.nextToken().replace(this.lineSeparator, "");
			layouts[2] = String.valueOf(layouts[2]) + str1 + this.columnSeparator + str2 + this.lineSeparator;
		}
		if (layouts[2].length() > 0)
			layouts[2] = layouts[2].substring(0, layouts[2].lastIndexOf(this.columnSeparator, layouts[2].length() - 6))
					+ this.delimiter + this.lineSeparator;
		tokens1 = new StringTokenizer(this.items[0][3], this.lineSeparator, false);
		tokens2 = new StringTokenizer(this.items[1][3], this.lineSeparator, false);
		while (tokens1.hasMoreTokens() && tokens2.hasMoreTokens()) {
			str1 = tokens1.nextToken().replace(this.delimiter, "");
			str2 = tokens2.nextToken().replace(this.lineSeparator, "");
			layouts[3] = String.valueOf(layouts[3]) + str1 + this.columnSeparator + str2 + this.lineSeparator;
		}
		if (layouts[3].length() > 0)
			layouts[3] = layouts[3].substring(0, layouts[3].lastIndexOf(this.columnSeparator, layouts[3].length() - 6))
					+ this.delimiter + this.lineSeparator;
		tokens1 = new StringTokenizer(this.items[0][4], this.lineSeparator, false);
		tokens2 = new StringTokenizer(this.items[1][4], this.lineSeparator, false);
		while (tokens1.hasMoreTokens() && tokens2.hasMoreTokens()) {
			str1 = tokens1.nextToken().replace(this.delimiter, "");
			str2 = tokens2.nextToken().replace(this.lineSeparator, "");
			layouts[4] = String.valueOf(layouts[4]) + str1 + this.columnSeparator + str2 + this.lineSeparator;
		}
		if (layouts[4].length() > 0)
			layouts[4] = layouts[4].substring(0, layouts[4].lastIndexOf(this.columnSeparator, layouts[4].length() - 6))
					+ this.delimiter + this.lineSeparator;
		renderReport(layouts[0], layouts[1], layouts[2], layouts[3], layouts[4], x, y2, count, 1);
	}

	private String formatValue(double value) {
		String text = "";
		// count selects 5 or 4 decimal places, and any other value gives 3.
		if (this.count == 5) {
			DecimalFormat format = new DecimalFormat("#######.#####");
			text = format.format(value);
		} else if (this.count == 4) {
			DecimalFormat format = new DecimalFormat("#######.####");
			text = format.format(value);
		} else {
			DecimalFormat format = new DecimalFormat("#######.###");
			text = format.format(value);
		}
		// Whole numbers keep a trailing point, so 12.0 formats as "12.".
		if (text.indexOf(".") < 0)
			text = String.valueOf(text) + ".";
		return text;
	}

	private double roundToPrecision(double value) {
		BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));
		// The mode 4 passed to setScale is ROUND_HALF_UP, so with count 3 the value 1.23450
		// becomes 1.235. If the double still prints with an exponent, which happens for very small
		// or very large magnitudes, it is rounded again to three decimals with Math.rint.
		value = bigDecimal.setScale(this.count, 4).doubleValue();
		String str = String.valueOf(value);
		if (str.indexOf("E") >= 0)
			value = Math.rint(value * 1000.0D) / 1000.0D;
		return value;
	}

	private double getLineArcPoint(int otherIndex, int arcIndex, String axis, int mode1, int mode2) {
		double angle1 = 0.0D;
		double ang0 = Shapes.table[arcIndex][4];
		double ang1 = Shapes.table[arcIndex][5];
		// Adding 360 keeps the sweep ang1 - ang0 positive for an arc that crosses 0 degrees. The
		// angle helpers still work above 360 because cos and sin repeat every 360 degrees.
		if (ang0 > ang1)
			ang1 += 360.0D;
		double angle2 = ang1 - ang0;
		double x1 = 0.0D;
		double y1 = 0.0D;
		double x2 = 0.0D;
		double y2 = 0.0D;
		double angle4 = -1.0D;
		double angle5 = -1.0D;
		// The step is 10/r degrees, so consecutive sample points lie about 10 units apart along
		// the arc. For example, r = 5 gives a 2 degree step, and a 90 degree sweep gives loop1 =
		// 44.
		double angle6 = 10.0D / Shapes.table[arcIndex][3];
		int loop1 = (int) (angle2 / angle6) - 1;
		int loop2 = 1;
		// If the other element's point coincides with the arc centre, every arc point is equally
		// far from it. The midpoint of the arc is returned instead of searching.
		if (Shapes.table[otherIndex][1] == Shapes.table[arcIndex][1] && Shapes.table[otherIndex][2] == Shapes.table[arcIndex][2] && mode2 < 0) {
			if (ang0 < ang1) {
				angle1 = ang1 - ang0;
			} else if (ang0 > ang1) {
				angle1 = 360.0D - ang0 + ang1;
			}
			double angle3 = angle1 / 2.0D + ang0;
			String str = axis.toLowerCase();
			if (str.equals("x"))
				return computeArcX(arcIndex, angle3);
			if (str.equals("y"))
				return computeArcY(arcIndex, angle3);
			System.out.println("err getlineApPoint " + str);
			return 0.0D;
		}
		// Arcs with a radius below 0.5 are too short for the 10/r step walk, so the midpoint is
		// used here as well.
		if (Shapes.table[arcIndex][3] < 0.5D && mode2 < 0) {
			if (ang0 < ang1) {
				angle1 = ang1 - ang0;
			} else if (ang0 > ang1) {
				angle1 = 360.0D - ang0 + ang1;
			}
			double angle3 = angle1 / 2.0D + ang0;
			String str = axis.toLowerCase();
			if (str.equals("x"))
				return computeArcX(arcIndex, angle3);
			if (str.equals("y"))
				return computeArcY(arcIndex, angle3);
			System.out.println("err getlineApPoint " + str);
			return 0.0D;
		}
		// walk from the start angle until the distance to the other element grows
		for (loop2 = 1; loop2 <= loop1; loop2++) {
			x1 = computeArcX(arcIndex, ang0 + angle6 * loop2);
			y1 = computeArcY(arcIndex, ang0 + angle6 * loop2);
			double dx = Math.abs(x1 - Shapes.table[otherIndex][1]);
			double dy = Math.abs(y1 - Shapes.table[otherIndex][2]);
			double distance = Math.sqrt(dx * dx + dy * dy);
			// The walk stops at the first step where the distance grows again. angle4 keeps the
			// smallest distance reached from the start side.
			if (angle4 < distance && angle4 >= 0.0D)
				break;
			angle4 = distance;
		}
		// same walk backwards from the end angle
		for (loop2 = 1; loop2 <= loop1; loop2++) {
			x2 = computeArcX(arcIndex, ang1 - angle6 * loop2);
			y2 = computeArcY(arcIndex, ang1 - angle6 * loop2);
			double dx = Math.abs(x2 - Shapes.table[otherIndex][1]);
			double dy = Math.abs(y2 - Shapes.table[otherIndex][2]);
			double distance = Math.sqrt(dx * dx + dy * dy);
			if (angle5 < distance && angle5 >= 0.0D)
				break;
			angle5 = distance;
		}
		// When the point is the centre, mode1 2 picks the end-side point and any other mode1 keeps
		// the start-side point. Otherwise the side that came closer wins.
		if (Shapes.table[otherIndex][1] == Shapes.table[arcIndex][1] && Shapes.table[otherIndex][2] == Shapes.table[arcIndex][2]) {
			if (mode1 == 1) {
			} else if (mode1 == 2) {
				x1 = x2;
				y1 = y2;
			}
		} else if (angle4 > angle5) {
			x1 = x2;
			y1 = y2;
		}
		String location = axis.toLowerCase();
		if (location.equals("x"))
			return x1;
		if (location.equals("y"))
			return y1;
		System.out.println("err getlineApPoint " + location);
		return 0.0D;
	}

	private double computeArcX(int arcIndex, int triangleIndex) {
		double b = Shapes.table[arcIndex][triangleIndex];
		double x1 = 0.0D;
		double cx = Shapes.table[arcIndex][1];
		double r = Shapes.table[arcIndex][3];
		double x2 = 0.0D;
		// This is the same as cx + r*cos(b) with b in degrees, written per quadrant. For centre
		// (10, 0), r = 5 and b = 90 it gives x = 10. A negative angle prints an error and returns
		// 0.0 rather than a centre-relative value.
		if (b > 270.0D) {
			x2 = cx + r * Math.cos((360.0D - b) / 180.0D * Math.PI);
		} else if (b > 180.0D) {
			x2 = cx - r * Math.sin((270.0D - b) / 180.0D * Math.PI);
		} else if (b > 90.0D) {
			x2 = cx - r * Math.cos((180.0D - b) / 180.0D * Math.PI);
		} else if (b <= 90.0D && b != 0.0D) {
			x2 = cx + r * Math.sin((90.0D - b) / 180.0D * Math.PI);
		} else if (b == 0.0D) {
			x2 = cx + r;
		} else {
			System.out.println("err getArcX No:" + arcIndex);
		}
		return roundToPrecision(x2);
	}

	private double computeArcY(int arcIndex, int triangleIndex) {
		double b = Shapes.table[arcIndex][triangleIndex];
		double y1 = 0.0D;
		double cy = Shapes.table[arcIndex][2];
		double r = Shapes.table[arcIndex][3];
		double y2 = 0.0D;
		// This matches cy + r*sin(b), so b = 90 with cy = 0 and r = 5 gives y = 5.
		if (b > 270.0D) {
			y2 = cy - r * Math.sin((360.0D - b) / 180.0D * Math.PI);
		} else if (b > 180.0D) {
			y2 = cy - r * Math.cos((270.0D - b) / 180.0D * Math.PI);
		} else if (b > 90.0D) {
			y2 = cy + r * Math.sin((180.0D - b) / 180.0D * Math.PI);
		} else if (b <= 90.0D && b != 0.0D) {
			y2 = cy + r * Math.cos((90.0D - b) / 180.0D * Math.PI);
		} else if (b == 0.0D) {
			y2 = cy + r * 0.0D;
		} else {
			System.out.println("err getArcY No:" + arcIndex);
		}
		return roundToPrecision(y2);
	}

	private double computeArcX(int arcIndex, double angle) {
		double x1 = 0.0D;
		double cx = Shapes.table[arcIndex][1];
		double r = Shapes.table[arcIndex][3];
		double x2 = 0.0D;
		if (angle > 270.0D) {
			x2 = cx + r * Math.cos((360.0D - angle) / 180.0D * Math.PI);
		} else if (angle > 180.0D) {
			x2 = cx - r * Math.sin((270.0D - angle) / 180.0D * Math.PI);
		} else if (angle > 90.0D) {
			x2 = cx - r * Math.cos((180.0D - angle) / 180.0D * Math.PI);
		} else if (angle <= 90.0D && angle != 0.0D) {
			x2 = cx + r * Math.sin((90.0D - angle) / 180.0D * Math.PI);
		} else if (angle == 0.0D) {
			x2 = cx + r;
		} else {
			System.out.println("err getArcX No:" + arcIndex);
		}
		return roundToPrecision(x2);
	}

	private double computeArcY(int arcIndex, double angle) {
		double y1 = 0.0D;
		double cy = Shapes.table[arcIndex][2];
		double r = Shapes.table[arcIndex][3];
		double y2 = 0.0D;
		if (angle > 270.0D) {
			y2 = cy - r * Math.sin((360.0D - angle) / 180.0D * Math.PI);
		} else if (angle > 180.0D) {
			y2 = cy - r * Math.cos((270.0D - angle) / 180.0D * Math.PI);
		} else if (angle > 90.0D) {
			y2 = cy + r * Math.sin((180.0D - angle) / 180.0D * Math.PI);
		} else if (angle <= 90.0D && angle != 0.0D) {
			y2 = cy + r * Math.cos((90.0D - angle) / 180.0D * Math.PI);
		} else if (angle == 0.0D) {
			y2 = cy + r * 0.0D;
		} else {
			System.out.println("err getArcY No:" + arcIndex);
		}
		return roundToPrecision(y2);
	}

	private void parseLabelPair(int index, String line) {
		try {
			// The first 7 characters are skipped. The first @-separated token goes to
			// labels[index] and the second to labels[index + 6], so index must stay within 0..6. A
			// line shorter than 7 characters leaves both labels unchanged.
			StringTokenizer token1 = new StringTokenizer(line.substring(7), "@", false);
			if (token1.hasMoreTokens()) {
				this.labels[index] = String.valueOf(token1.nextToken());
			} else {
				this.labels[index] = "";
			}
			if (token1.hasMoreTokens()) {
				this.labels[index + 6] = String.valueOf(token1.nextToken());
			} else {
				this.labels[index + 6] = "";
			}
		} catch (Exception e) {
			return;
		}
	}

	private void loadConditionFile(String fileName, int index) {
		this.templates[index][0] = "";
		this.templates[index][1] = "";
		this.templates[index][2] = "";
		String title = "";
		switch (index) {
		case 0:
			title = "S\u30b9\u30bf\u30fc\u30c8\u30d5\u30a1\u30a4\u30eb";
			break;
		case 1:
			title = "1ST\u52a0\u5de5\u6761\u4ef6";
			break;
		case 2:
			title = "2ND\u52a0\u5de5\u6761\u4ef6";
			break;
		case 3:
			title = "3RD\u52a0\u5de5\u6761\u4ef6";
			break;
		case 4:
			title = "4TH\u52a0\u5de5\u6761\u4ef6";
			break;
		case 5:
			title = "B\u30d6\u30ea\u30c3\u30b8\u30ab\u30c3\u30c8\u52a0\u5de5\u6761\u4ef6";
			break;
		}
		// An empty file name leaves all three sections as empty strings.
		if (!fileName.equals(""))
			try {
				BufferedReader reader = new BufferedReader(new FileReader(fileName));
				String buf = null;
				while ((buf = reader.readLine()) != null) {
					// Lines equal to "&&" split the file into three sections. The third section
					// takes everything that remains, including any further "&&" lines.
					if (buf.equals("&&"))
						break;
					this.templates[index][0] = String.valueOf(this.templates[index][0]) + buf + this.lineSeparator;
				}
				while ((buf = reader.readLine()) != null) {
					if (buf.equals("&&"))
						break;
					this.templates[index][1] = String.valueOf(this.templates[index][1]) + buf + this.lineSeparator;
				}
				while ((buf = reader.readLine()) != null)
					this.templates[index][2] = String.valueOf(this.templates[index][2]) + buf + this.lineSeparator;
				reader.close();
			} catch (Exception e) {
				new Torrofen(0).showMessage("\u3000" + fileName + "\u3000<br>" + "\u8aad\u307f\u8fbc\u307f\u30a8\u30e9\u30fc", title, 10, 400, "msg_mode");
			}
	}
}
