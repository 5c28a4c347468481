package torrofen;

import java.awt.Graphics;

/**
 * Each instance built with the four-argument constructor runs on its own worker thread.
 */
public final class LineArcLayout implements Runnable {

	/**
	 * This field is shared by all instances and is reset by the four-argument constructor.
	 */
	static boolean stopped = false;
	static int defaultMode = 1;
	/**
	 * All offsets below use lineSeparator.length(), so they work with one-character and
	 * two-character separators alike. The input texts must use this same separator.
	 */
	private String lineSeparator = System.getProperty("line.separator");
	/**
	 * These fields copy the Torrofen values when the instance is created. Later reassignments of the
	 * Torrofen fields are not seen by this instance.
	 */
	private String delimiter = Torrofen.delimiter;
	private String category = "";
	private int level = 0;
	private String recordType = "";
	/**
	 * labels has 13 entries, so category D needs feature column 7 in the range 0 to 12.
	 */
	private String[] labels = new String[13];
	/**
	 * templates[1] wraps the front block, templates[2] to templates[4] wrap the later parts, and
	 * templates[5] wraps the view block. In each row, [0] comes before the ref, [1] after the
	 * first line and [2] after the body.
	 */
	private String[][] templates = new String[6][3];
	private double originX = 0;
	private double originY = 0;
	private double tolerance = Torrofen.tolerance;
	private int count = Torrofen.count;
	private String indent = Torrofen.indent;
	private String moveCode = Torrofen.moveCode;
	private String prefix = Torrofen.prefix;
	private String arcStartTag = Torrofen.arcStartTag;
	private String arcEndTag = Torrofen.arcEndTag;
	private String headerOne = Torrofen.headerOne;
	private String headerTwo = Torrofen.headerTwo;
	private String headerThree = Torrofen.headerThree;
	private String openTagV = Torrofen.openTagV;
	private String openTagW = Torrofen.openTagW;
	private String openTagX = Torrofen.openTagX;
	private String labelOpen = Torrofen.labelOpen;
	private String coordSeparator = Torrofen.coordSeparator;
	private String axisCode = Torrofen.axisCode;
	private String blockPrefix = Torrofen.blockPrefix;
	private String deltaYTag = Torrofen.deltaYTag;
	private String blankToken = Torrofen.blankToken;
	private String cellTag = Torrofen.cellTag;

	private String[][] rows;
	/**
	 * body accumulates across calls of renderReport and is never reset inside it.
	 */
	private String header = "";
	private String body = "";
	private double dimA = Torrofen.dimA;
	private double dimB = Torrofen.dimB;
	private double angleStep = Torrofen.angleStep;
	private double dimD = Torrofen.dimD;
	private double ratio = Torrofen.ratio;
	private double[] angles = new double[3];
	private String[][] items = new String[2][5];
	private String columnSeparator = Torrofen.columnSeparator;
	private StringBuffer buffer = new StringBuffer();
	private Graphics canvas;
	private String shapeData;
	private String outputPath;
	private String mode;
	private int lastIndex = -1;
	private Thread worker;
	private String macKey = "";
	private String errorText = "エラー　キーを作成できませんでした";

	/**
	 * This constructor assigns none of canvas, shapeData, outputPath or mode and starts no thread.
	 */
	public LineArcLayout() {
	}

	public LineArcLayout(Graphics canvas, String shapeData,
							String outputPath, String mode) {
		// The message area is cleared on the calling thread before the worker starts.
		Torrofen.messageArea.setText("");
		this.canvas = canvas;
		this.shapeData = shapeData;
		this.outputPath = outputPath;
		this.mode = mode;
		// stopped is static, so starting any new instance clears a stop request made for every
		// instance.
		stopped = false;
		// The worker runs this object's run method, so this instance must not be reused for a
		// second concurrent run.
		worker = new Thread(this);
		// start() is called last so the worker thread sees all the fields assigned above.
		// Everything done before Thread.start happens-before the new thread runs.
		worker.start();
	}

	// Appends the program blocks of one feature to body, laid out by category and level.
	private void renderReport(String frontFormatted,
			String sideFormatted, String frontRaw, String sideRaw,
					String viewFormatted, int pageNo, int featureIndex,
					int viewIndex, int encodeMode) {
		// The refs and footer stay empty unless recordType is "1" to "4". A viewIndex other than
		// 0, 1 or 2 leaves only the refs empty, and the footer is still set.
		String frontRef = "";
		String sideRef = "";
		String footer = "";
		if (recordType.equals("1") || recordType.equals("2")) {
			// viewIndex 1 puts headerOne on the front block and headerTwo on the side block.
			// viewIndex 2 swaps them, and viewIndex 0 uses headerThree for both.
			if (viewIndex == 1) {
				frontRef = headerOne + delimiter + lineSeparator +
						indent + delimiter + lineSeparator;
				sideRef = headerTwo + delimiter + lineSeparator +
						indent + delimiter + lineSeparator;
			} else if (viewIndex == 2) {
				frontRef = headerTwo + delimiter + lineSeparator +
						indent + delimiter + lineSeparator;
				sideRef = headerOne + delimiter + lineSeparator +
						indent + delimiter + lineSeparator;
			} else if (viewIndex == 0) {
				frontRef = headerThree + delimiter + lineSeparator +
						indent + delimiter + lineSeparator;
				sideRef = headerThree + delimiter + lineSeparator +
						indent + delimiter + lineSeparator;
			}
			// For record types 1 and 2 the footer is two lines: an indent line, then headerThree.
			footer = indent + delimiter + lineSeparator +
					headerThree + delimiter + lineSeparator;
		} else if (recordType.equals("3") || recordType.equals("4")) {
			// Same view mapping as above, using openTagV, openTagW and openTagX.
			if (viewIndex == 1) {
				frontRef = openTagV + delimiter + lineSeparator +
						indent + delimiter + lineSeparator;
				sideRef = openTagW + delimiter + lineSeparator +
						indent + delimiter + lineSeparator;
			} else if (viewIndex == 2) {
				frontRef = openTagW + delimiter + lineSeparator +
						indent + delimiter + lineSeparator;
				sideRef = openTagV + delimiter + lineSeparator +
						indent + delimiter + lineSeparator;
			} else if (viewIndex == 0) {
				frontRef = openTagX + delimiter + lineSeparator +
						indent + delimiter + lineSeparator;
				sideRef = openTagX + delimiter + lineSeparator +
						indent + delimiter + lineSeparator;
			}
			// For record types 3 and 4 the footer is a single openTagX line, with no indent line.
			footer = openTagX + delimiter + lineSeparator;
		}

		String passRaw;
		String featureText;
		String cropped;

		int bodyStart;
		int bodyEnd;
		int bodyEndPre;
		int splitPoint;
		int sectionA;
		int partStart;
		int partEnd;

		// The category is matched exactly and is case-sensitive. Any value other than "A" to "D"
		// appends nothing to body.
		if (category.equals("A")) {

			// Only levels 1 to 4 write anything. Every other level reaches default and leaves body
			// unchanged.
			switch (level) {

				case 1:

					// Program numbers are derived from pageNo. The front program is pageNo, the
					// second program (category A or C, levels 2 to 4) is pageNo + 1, and the view
					// program is pageNo + 2.
					body += Torrofen.programPrefix + pageNo +
							delimiter + lineSeparator;
					// The position line uses columns 1 and 2 of the feature row, each passed
					// through formatValue. featureIndex must be a valid row of
					// FeatureTable.features.
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					// Start of the second line. The first line, separator included, goes before
					// templates[1][1] and the rest counts as body. For "A\nB\nM300\n" this is 1 +
					// 1 = 2. Text with no separator gives lineSeparator.length() - 1, so these
					// offsets hold only when the text uses the same separator as lineSeparator.
					// Very short text can put the offsets out of order: for "A\nB\n", bodyEndPre
					// is 0 while bodyStart is 2, and substring then throws
					// StringIndexOutOfBoundsException.
					bodyStart = frontFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					// Offset of the trailer, the last line of frontFormatted, which is copied
					// after templates[1][2] and footer. The search starts six characters before
					// the end so that the final separator is skipped. With "\n" as separator,
					// "A\nB\nM300\n" (length 9) searches back from 3, finds the separator at 3 and
					// yields 4, so the trailer is "M300\n". A last line shorter than four
					// characters moves the split one line earlier: "A\nB\nM30\n" yields 2 and the
					// trailer becomes "B\nM30\n". Every lastIndexOf(..., length() - 6) below
					// follows the same rule.
					bodyEndPre = frontFormatted.lastIndexOf(lineSeparator,
							frontFormatted.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[1][0];
					body += frontRef;
					body += frontFormatted.substring(0, bodyStart);
					body += templates[1][1];

					// Start of the line just before the trailer, found with the same six-character
					// step back from bodyEndPre. For "A\nB\nCCCC\nM300\n", bodyEndPre is 9 and the
					// search from 3 yields 4. In encodeMode 1 the blank line therefore goes
					// between "B\n" and "CCCC\n". With only a header and a trailer line the search
					// finds nothing and the result is lineSeparator.length() - 1, which can lie
					// before bodyStart.
					sectionA = frontFormatted.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					// encodeMode 0 copies the body in one piece and adds the blank line after it.
					// encodeMode 1 adds the blank line before the last body line. Any other value
					// leaves the body lines out, but the templates, footer and trailer are still
					// written.
					if (encodeMode == 0) {
						body += frontFormatted.substring(bodyStart, bodyEndPre);
						// The front block gets the blank token line only when no view program
						// follows. When there is one, the view block always carries it instead, so
						// each feature gets it once.
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += frontFormatted.substring(bodyStart, sectionA);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += frontFormatted.substring(sectionA, bodyEndPre);
					}
					// The closing order is templates[1][2], footer, then the trailer line of the
					// text. The refs and footer built above depend on recordType, so reordering
					// changes every block.
					body += templates[1][2];
					body += footer;
					// substring(bodyEndPre) carries the trailer, separator included, so the next
					// line starts cleanly.
					body += frontFormatted.substring(bodyEndPre);
					body += Torrofen.sectionEnd + delimiter + lineSeparator +
							Torrofen.blockEnd +
							delimiter + lineSeparator;

					// The view program is numbered pageNo + 2 even at level 1, where pageNo + 1 is
					// never written. One feature therefore takes the numbers pageNo to pageNo + 2
					// whichever level it has: with pageNo 10, level 1 writes 10 and 12.
					if (viewFormatted.length() > 0) {
						body += Torrofen.programPrefix +
								(pageNo + 2) +
								delimiter + lineSeparator;
						body += Torrofen.positionPrefix + Torrofen.positionCode +
								labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
								coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
								delimiter + lineSeparator;

						bodyStart = viewFormatted.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = viewFormatted.lastIndexOf(lineSeparator,
								viewFormatted.length() - 6) + lineSeparator.length();
						body += Torrofen.sectionStart +
								delimiter + lineSeparator;
						// The ratio move line and its blank token line come only when ratio is
						// positive. The double is concatenated with Double.toString, so 0.5 gives
						// "0.5", 2 gives "2.0" and 0.0001 gives "1.0E-4".
						if (ratio > 0) {
							body += moveCode + axisCode + ratio +
									delimiter + lineSeparator;
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += templates[5][0];
						body += sideRef;
						body += viewFormatted.substring(0, bodyStart);
						body += templates[5][1];

						// Same split as sectionA, applied to viewFormatted: the start of the line
						// before its trailer.
						splitPoint = viewFormatted.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						// Unlike the front block, the view block adds the blank token line
						// unconditionally in both encodeModes.
						if (encodeMode == 0) {
							body += viewFormatted.substring(bodyStart, bodyEnd);
							body += blankToken +
									delimiter + lineSeparator;
						} else if (encodeMode == 1) {
							body += viewFormatted.substring(bodyStart, splitPoint);
							body += blankToken +
									delimiter + lineSeparator;
							body += viewFormatted.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += viewFormatted.substring(bodyEnd);
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator +
								Torrofen.blockEnd +
								delimiter + lineSeparator;
					}

					break;

				// Level 2 adds a second program, pageNo + 1, built from the cropped text with
				// templates[2] and the front ref.
				case 2:

					body += Torrofen.programPrefix +
							pageNo +
							delimiter + lineSeparator;
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					bodyStart = frontFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = frontFormatted.lastIndexOf(lineSeparator,
							frontFormatted.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[1][0];
					body += frontRef;
					body += frontFormatted.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = frontFormatted.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += frontFormatted.substring(bodyStart, bodyEndPre);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += frontFormatted.substring(bodyStart, sectionA);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += frontFormatted.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += frontFormatted.substring(bodyEndPre);
					body += Torrofen.sectionEnd +
							delimiter + lineSeparator +
							Torrofen.blockEnd +
							delimiter + lineSeparator;

					// When a view program follows, this block is built from frontRaw rather than
					// frontFormatted. Otherwise it reuses the formatted front text.
					if (viewFormatted.length() > 0) {
						passRaw = frontRaw;
					} else {
						passRaw = frontFormatted;
					}
					// Every blank token line is removed, so the pageNo + 1 program never carries
					// it. The full-line form, with delimiter and separator, is removed first so
					// that no empty line is left behind. Any remaining inline occurrence followed
					// by ":" is removed after that.
					cropped = passRaw.replace(blankToken +
									delimiter + lineSeparator, "")
							.replace(blankToken + ":", "");

					// The second program repeats the same position line as the first, so it can
					// run on its own.
					body += Torrofen.programPrefix +
							(pageNo + 1) +
							delimiter + lineSeparator;
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					bodyStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[2][0];
					body += frontRef;
					body += cropped.substring(0, bodyStart);
					body += templates[2][1];
					body += cropped.substring(bodyStart, bodyEnd);
					body += templates[2][2];
					body += footer;
					body += cropped.substring(bodyEnd);
					body += Torrofen.sectionEnd +
							delimiter + lineSeparator +
							Torrofen.blockEnd +
							delimiter + lineSeparator;

					if (viewFormatted.length() > 0) {
						body += Torrofen.programPrefix +
								(pageNo + 2) +
								delimiter + lineSeparator;
						body += Torrofen.positionPrefix + Torrofen.positionCode +
								labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
								coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
								delimiter + lineSeparator;

						bodyStart = viewFormatted.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = viewFormatted.lastIndexOf(lineSeparator,
								viewFormatted.length() - 6) + lineSeparator.length();
						body += Torrofen.sectionStart +
								delimiter + lineSeparator;
						if (ratio > 0) {
							body += moveCode + axisCode + ratio +
									delimiter + lineSeparator;
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += templates[5][0];
						body += sideRef;
						body += viewFormatted.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = viewFormatted.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += viewFormatted.substring(bodyStart, bodyEnd);
							body += blankToken +
									delimiter + lineSeparator;
						} else if (encodeMode == 1) {
							body += viewFormatted.substring(bodyStart, splitPoint);
							body += blankToken +
									delimiter + lineSeparator;
							body += viewFormatted.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += viewFormatted.substring(bodyEnd);
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator +
								Torrofen.blockEnd +
								delimiter + lineSeparator;
					}

					break;

				// Level 3 extends the pageNo + 1 program with a templates[3] part built from the
				// side text, under the side ref.
				case 3:

					body += Torrofen.programPrefix +
							pageNo +
							delimiter + lineSeparator;
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					bodyStart = frontFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = frontFormatted.lastIndexOf(lineSeparator,
							frontFormatted.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[1][0];
					body += frontRef;
					body += frontFormatted.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = frontFormatted.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += frontFormatted.substring(bodyStart, bodyEndPre);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += frontFormatted.substring(bodyStart, sectionA);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += frontFormatted.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += frontFormatted.substring(bodyEndPre);
					body += Torrofen.sectionEnd +
							delimiter + lineSeparator +
							Torrofen.blockEnd +
							delimiter + lineSeparator;

					// frontRaw and sideRaw are used only when a view program follows, as in level
					// 2. featureText feeds the templates[3] part below.
					if (viewFormatted.length() > 0) {
						passRaw = frontRaw;
						featureText = sideRaw;
					} else {
						passRaw = frontFormatted;
						featureText = sideFormatted;
					}
					cropped = passRaw.replace(blankToken +
									delimiter + lineSeparator, "")
							.replace(blankToken + ":", "");

					body += Torrofen.programPrefix +
							(pageNo + 1) +
							delimiter + lineSeparator;
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					bodyStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[2][0];
					body += frontRef;
					body += cropped.substring(0, bodyStart);
					body += templates[2][1];
					body += cropped.substring(bodyStart, bodyEnd);
					body += templates[2][2];
					body += footer;
					body += cropped.substring(bodyEnd);

					// Same header, body and trailer split as for the front text, using the
					// six-character step back.
					partStart = featureText.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = featureText.lastIndexOf(lineSeparator,
							featureText.length() - 6) + lineSeparator.length();
					body += templates[3][0];
					body += sideRef;
					body += featureText.substring(0, partStart);
					body += templates[3][1];
					body += featureText.substring(partStart, partEnd);
					body += templates[3][2];
					body += footer;
					body += featureText.substring(partEnd);
					body += Torrofen.sectionEnd +
							delimiter + lineSeparator +
							Torrofen.blockEnd +
							delimiter + lineSeparator;

					if (viewFormatted.length() > 0) {
						body += Torrofen.programPrefix +
								(pageNo + 2) +
								delimiter + lineSeparator;
						body += Torrofen.positionPrefix + Torrofen.positionCode +
								labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
								coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
								delimiter + lineSeparator;

						bodyStart = viewFormatted.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = viewFormatted.lastIndexOf(lineSeparator,
								viewFormatted.length() - 6) + lineSeparator.length();
						body += Torrofen.sectionStart +
								delimiter + lineSeparator;
						if (ratio > 0) {
							body += moveCode + axisCode + ratio +
									delimiter + lineSeparator;
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += templates[5][0];
						body += sideRef;
						body += viewFormatted.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = viewFormatted.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += viewFormatted.substring(bodyStart, bodyEnd);
							body += blankToken +
									delimiter + lineSeparator;
						} else if (encodeMode == 1) {
							body += viewFormatted.substring(bodyStart, splitPoint);
							body += blankToken +
									delimiter + lineSeparator;
							body += viewFormatted.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += viewFormatted.substring(bodyEnd);
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator +
								Torrofen.blockEnd +
								delimiter + lineSeparator;
					}

					break;

				// Level 4 adds a templates[4] part after the templates[3] part. It is built again
				// from the cropped front text and shares the single sectionEnd and blockEnd below.
				case 4:

					body += Torrofen.programPrefix +
							pageNo +
							delimiter + lineSeparator;
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					bodyStart = frontFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = frontFormatted.lastIndexOf(lineSeparator,
							frontFormatted.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[1][0];
					body += frontRef;
					body += frontFormatted.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = frontFormatted.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += frontFormatted.substring(bodyStart, bodyEndPre);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += frontFormatted.substring(bodyStart, sectionA);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += frontFormatted.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += frontFormatted.substring(bodyEndPre);
					body += Torrofen.sectionEnd +
							delimiter + lineSeparator +
							Torrofen.blockEnd +
							delimiter + lineSeparator;

					if (viewFormatted.length() > 0) {
						passRaw = frontRaw;
						featureText = sideRaw;
					} else {
						passRaw = frontFormatted;
						featureText = sideFormatted;
					}
					cropped = passRaw.replace(blankToken +
									delimiter + lineSeparator, "")
							.replace(blankToken + ":", "");

					body += Torrofen.programPrefix +
							(pageNo + 1) +
							delimiter + lineSeparator;
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					bodyStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[2][0];
					body += frontRef;
					body += cropped.substring(0, bodyStart);
					body += templates[2][1];
					body += cropped.substring(bodyStart, bodyEnd);
					body += templates[2][2];
					body += footer;
					body += cropped.substring(bodyEnd);

					partStart = featureText.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = featureText.lastIndexOf(lineSeparator,
							featureText.length() - 6) + lineSeparator.length();
					body += templates[3][0];
					body += sideRef;
					body += featureText.substring(0, partStart);
					body += templates[3][1];
					body += featureText.substring(partStart, partEnd);
					body += templates[3][2];
					body += footer;
					body += featureText.substring(partEnd);

					// Offsets are recomputed from cropped because partStart and partEnd last held
					// the side text's offsets.
					partStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += templates[4][0];
					body += frontRef;
					body += cropped.substring(0, partStart);
					body += templates[4][1];
					body += cropped.substring(partStart, partEnd);
					body += templates[4][2];
					body += footer;
					body += cropped.substring(partEnd);

					body += Torrofen.sectionEnd +
							delimiter + lineSeparator +
							Torrofen.blockEnd +
							delimiter + lineSeparator;

					if (viewFormatted.length() > 0) {
						body += Torrofen.programPrefix +
								(pageNo + 2) +
								delimiter + lineSeparator;
						body += Torrofen.positionPrefix + Torrofen.positionCode +
								labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
								coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
								delimiter + lineSeparator;

						bodyStart = viewFormatted.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = viewFormatted.lastIndexOf(lineSeparator,
								viewFormatted.length() - 6) + lineSeparator.length();
						body += Torrofen.sectionStart +
								delimiter + lineSeparator;
						if (ratio > 0) {
							body += moveCode + axisCode + ratio +
									delimiter + lineSeparator;
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += templates[5][0];
						body += sideRef;
						body += viewFormatted.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = viewFormatted.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += viewFormatted.substring(bodyStart, bodyEnd);
							body += blankToken +
									delimiter + lineSeparator;
						} else if (encodeMode == 1) {
							body += viewFormatted.substring(bodyStart, splitPoint);
							body += blankToken +
									delimiter + lineSeparator;
							body += viewFormatted.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += viewFormatted.substring(bodyEnd);
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator +
								Torrofen.blockEnd +
								delimiter + lineSeparator;
					}
					break;

				default:
					break;
			}

		} else if (category.equals("B")) {

			// Category B keeps the front and side parts of levels 2 to 4 in program pageNo. Only
			// the view program gets its own number.
			switch (level) {

				case 1:

					body += Torrofen.programPrefix +
							pageNo +
							delimiter + lineSeparator;
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					bodyStart = frontFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = frontFormatted.lastIndexOf(lineSeparator,
							frontFormatted.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[1][0];
					body += frontRef;
					body += frontFormatted.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = frontFormatted.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += frontFormatted.substring(bodyStart, bodyEndPre);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += frontFormatted.substring(bodyStart, sectionA);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += frontFormatted.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += frontFormatted.substring(bodyEndPre);
					body += Torrofen.sectionEnd +
							delimiter + lineSeparator +
							Torrofen.blockEnd +
							delimiter + lineSeparator;

					if (viewFormatted.length() > 0) {
						body += Torrofen.programPrefix +
								(pageNo + 2) +
								delimiter + lineSeparator;
						body += Torrofen.positionPrefix + Torrofen.positionCode +
								labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
								coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
								delimiter + lineSeparator;

						bodyStart = viewFormatted.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = viewFormatted.lastIndexOf(lineSeparator,
								viewFormatted.length() - 6) + lineSeparator.length();
						body += Torrofen.sectionStart +
								delimiter + lineSeparator;
						if (ratio > 0) {
							body += moveCode + axisCode + ratio +
									delimiter + lineSeparator;
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += templates[5][0];
						body += sideRef;
						body += viewFormatted.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = viewFormatted.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += viewFormatted.substring(bodyStart, bodyEnd);
							body += blankToken +
									delimiter + lineSeparator;
						} else if (encodeMode == 1) {
							body += viewFormatted.substring(bodyStart, splitPoint);
							body += blankToken +
									delimiter + lineSeparator;
							body += viewFormatted.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += viewFormatted.substring(bodyEnd);
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator +
								Torrofen.blockEnd +
								delimiter + lineSeparator;
					}

					break;

				case 2:

					body += Torrofen.programPrefix +
							pageNo +
							delimiter + lineSeparator;
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					bodyStart = frontFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = frontFormatted.lastIndexOf(lineSeparator,
							frontFormatted.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[1][0];
					body += frontRef;
					body += frontFormatted.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = frontFormatted.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += frontFormatted.substring(bodyStart, bodyEndPre);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += frontFormatted.substring(bodyStart, sectionA);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += frontFormatted.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += frontFormatted.substring(bodyEndPre);
					frontFormatted.replace(blankToken +
									delimiter + lineSeparator, "")
							.replace(blankToken + ":", "");

					// The side text goes into the same program as the front block, under
					// templates[2] and the side ref.
					partStart = sideFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = sideFormatted.lastIndexOf(lineSeparator,
							sideFormatted.length() - 6) + lineSeparator.length();
					body += templates[2][0];
					body += sideRef;
					body += sideFormatted.substring(0, partStart);
					body += templates[2][1];
					body += sideFormatted.substring(partStart, partEnd);
					body += templates[2][2];
					body += footer;
					body += sideFormatted.substring(partEnd);
					// Levels 2 to 4 of category B close the pageNo program only after all parts
					// are appended.
					body += Torrofen.sectionEnd +
							delimiter + lineSeparator +
							Torrofen.blockEnd +
							delimiter + lineSeparator;

					if (viewFormatted.length() > 0) {
						body += Torrofen.programPrefix +
								(pageNo + 2) +
								delimiter + lineSeparator;
						body += Torrofen.positionPrefix + Torrofen.positionCode +
								labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
								coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
								delimiter + lineSeparator;

						bodyStart = viewFormatted.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = viewFormatted.lastIndexOf(lineSeparator,
								viewFormatted.length() - 6) + lineSeparator.length();
						body += Torrofen.sectionStart +
								delimiter + lineSeparator;
						if (ratio > 0) {
							body += moveCode + axisCode + ratio +
									delimiter + lineSeparator;
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += templates[5][0];
						body += sideRef;
						body += viewFormatted.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = viewFormatted.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += viewFormatted.substring(bodyStart, bodyEnd);
							body += blankToken +
									delimiter + lineSeparator;
						} else if (encodeMode == 1) {
							body += viewFormatted.substring(bodyStart, splitPoint);
							body += blankToken +
									delimiter + lineSeparator;
							body += viewFormatted.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += viewFormatted.substring(bodyEnd);
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator +
								Torrofen.blockEnd +
								delimiter + lineSeparator;
					}

					break;

				// In category B the cropped copy always comes from frontFormatted, whatever
				// viewFormatted holds.
				case 3:

					body += Torrofen.programPrefix +
							pageNo +
							delimiter + lineSeparator;
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					bodyStart = frontFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = frontFormatted.lastIndexOf(lineSeparator,
							frontFormatted.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[1][0];
					body += frontRef;
					body += frontFormatted.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = frontFormatted.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += frontFormatted.substring(bodyStart, bodyEndPre);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += frontFormatted.substring(bodyStart, sectionA);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += frontFormatted.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += frontFormatted.substring(bodyEndPre);

					cropped = frontFormatted.replace(blankToken +
									delimiter + lineSeparator, "")
							.replace(blankToken + ":", "");

					partStart = sideFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = sideFormatted.lastIndexOf(lineSeparator,
							sideFormatted.length() - 6) + lineSeparator.length();
					body += templates[2][0];
					body += sideRef;
					body += sideFormatted.substring(0, partStart);
					body += templates[2][1];
					body += sideFormatted.substring(partStart, partEnd);
					body += templates[2][2];
					body += footer;
					body += sideFormatted.substring(partEnd);

					partStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					// The cropped front text fills templates[3] under the front ref, after the
					// side part.
					body += templates[3][0];
					body += frontRef;
					body += cropped.substring(0, partStart);
					body += templates[3][1];
					body += cropped.substring(partStart, partEnd);
					body += templates[3][2];
					body += footer;
					body += cropped.substring(partEnd);
					body += Torrofen.sectionEnd +
							delimiter + lineSeparator +
							Torrofen.blockEnd +
							delimiter + lineSeparator;

					if (viewFormatted.length() > 0) {
						body += Torrofen.programPrefix +
								(pageNo + 2) +
								delimiter + lineSeparator;
						body += Torrofen.positionPrefix + Torrofen.positionCode +
								labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
								coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
								delimiter + lineSeparator;

						bodyStart = viewFormatted.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = viewFormatted.lastIndexOf(lineSeparator,
								viewFormatted.length() - 6) + lineSeparator.length();
						body += Torrofen.sectionStart +
								delimiter + lineSeparator;
						if (ratio > 0) {
							body += moveCode + axisCode + ratio +
									delimiter + lineSeparator;
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += templates[5][0];
						body += sideRef;
						body += viewFormatted.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = viewFormatted.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += viewFormatted.substring(bodyStart, bodyEnd);
							body += blankToken +
									delimiter + lineSeparator;
						} else if (encodeMode == 1) {
							body += viewFormatted.substring(bodyStart, splitPoint);
							body += blankToken +
									delimiter + lineSeparator;
							body += viewFormatted.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += viewFormatted.substring(bodyEnd);
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator +
								Torrofen.blockEnd +
								delimiter + lineSeparator;
					}

					break;

				// Level 4 alternates the parts: side, cropped front, then side again for
				// templates[4].
				case 4:

					body += Torrofen.programPrefix +
							pageNo +
							delimiter + lineSeparator;
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					bodyStart = frontFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = frontFormatted.lastIndexOf(lineSeparator,
							frontFormatted.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[1][0];
					body += frontRef;
					body += frontFormatted.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = frontFormatted.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += frontFormatted.substring(bodyStart, bodyEndPre);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += frontFormatted.substring(bodyStart, sectionA);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += frontFormatted.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += frontFormatted.substring(bodyEndPre);

					cropped = frontFormatted.replace(blankToken +
									delimiter + lineSeparator, "")
							.replace(blankToken + ":", "");

					partStart = sideFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = sideFormatted.lastIndexOf(lineSeparator,
							sideFormatted.length() - 6) + lineSeparator.length();
					body += templates[2][0];
					body += sideRef;
					body += sideFormatted.substring(0, partStart);
					body += templates[2][1];
					body += sideFormatted.substring(partStart, partEnd);
					body += templates[2][2];
					body += footer;
					body += sideFormatted.substring(partEnd);

					partStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += templates[3][0];
					body += frontRef;
					body += cropped.substring(0, partStart);
					body += templates[3][1];
					body += cropped.substring(partStart, partEnd);
					body += templates[3][2];
					body += footer;
					body += cropped.substring(partEnd);

					// The side offsets are recomputed because partStart and partEnd were last
					// taken from cropped.
					partStart = sideFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = sideFormatted.lastIndexOf(lineSeparator,
							sideFormatted.length() - 6) + lineSeparator.length();
					body += templates[4][0];
					body += sideRef;
					body += sideFormatted.substring(0, partStart);
					body += templates[4][1];
					body += sideFormatted.substring(partStart, partEnd);
					body += templates[4][2];
					body += footer;
					body += sideFormatted.substring(partEnd);
					body += Torrofen.sectionEnd +
							delimiter + lineSeparator +
							Torrofen.blockEnd +
							delimiter + lineSeparator;

					if (viewFormatted.length() > 0) {
						body += Torrofen.programPrefix +
								(pageNo + 2) +
								delimiter + lineSeparator;
						body += Torrofen.positionPrefix + Torrofen.positionCode +
								labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
								coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
								delimiter + lineSeparator;

						bodyStart = viewFormatted.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = viewFormatted.lastIndexOf(lineSeparator,
								viewFormatted.length() - 6) + lineSeparator.length();
						body += Torrofen.sectionStart +
								delimiter + lineSeparator;
						if (ratio > 0) {
							body += moveCode + axisCode + ratio +
									delimiter + lineSeparator;
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += templates[5][0];
						body += sideRef;
						body += viewFormatted.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = viewFormatted.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += viewFormatted.substring(bodyStart, bodyEnd);
							body += blankToken +
									delimiter + lineSeparator;
						} else if (encodeMode == 1) {
							body += viewFormatted.substring(bodyStart, splitPoint);
							body += blankToken +
									delimiter + lineSeparator;
							body += viewFormatted.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += viewFormatted.substring(bodyEnd);
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator +
								Torrofen.blockEnd +
								delimiter + lineSeparator;
					}
					break;

				default:
					break;
			}

		} else if (category.equals("C")) {

			// Category C uses the same program layout as A, but the cropped copy is always taken
			// from frontFormatted.
			switch (level) {

				case 1:

					body += Torrofen.programPrefix +
							pageNo +
							delimiter + lineSeparator;
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					bodyStart = frontFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = frontFormatted.lastIndexOf(lineSeparator,
							frontFormatted.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[1][0];
					body += frontRef;
					body += frontFormatted.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = frontFormatted.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += frontFormatted.substring(bodyStart, bodyEndPre);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += frontFormatted.substring(bodyStart, sectionA);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += frontFormatted.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += frontFormatted.substring(bodyEndPre);
					body += Torrofen.sectionEnd +
							delimiter + lineSeparator +
							Torrofen.blockEnd +
							delimiter + lineSeparator;

					if (viewFormatted.length() > 0) {
						body += Torrofen.programPrefix +
								(pageNo + 2) +
								delimiter + lineSeparator;
						body += Torrofen.positionPrefix + Torrofen.positionCode +
								labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
								coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
								delimiter + lineSeparator;

						bodyStart = viewFormatted.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = viewFormatted.lastIndexOf(lineSeparator,
								viewFormatted.length() - 6) + lineSeparator.length();
						body += Torrofen.sectionStart +
								delimiter + lineSeparator;
						if (ratio > 0) {
							body += moveCode + axisCode + ratio +
									delimiter + lineSeparator;
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += templates[5][0];
						body += sideRef;
						body += viewFormatted.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = viewFormatted.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += viewFormatted.substring(bodyStart, bodyEnd);
							body += blankToken +
									delimiter + lineSeparator;
						} else if (encodeMode == 1) {
							body += viewFormatted.substring(bodyStart, splitPoint);
							body += blankToken +
									delimiter + lineSeparator;
							body += viewFormatted.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += viewFormatted.substring(bodyEnd);
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator +
								Torrofen.blockEnd +
								delimiter + lineSeparator;
					}

					break;

				case 2:

					body += Torrofen.programPrefix +
							pageNo +
							delimiter + lineSeparator;
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					bodyStart = frontFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = frontFormatted.lastIndexOf(lineSeparator,
							frontFormatted.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[1][0];
					body += frontRef;
					body += frontFormatted.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = frontFormatted.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += frontFormatted.substring(bodyStart, bodyEndPre);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += frontFormatted.substring(bodyStart, sectionA);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += frontFormatted.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += frontFormatted.substring(bodyEndPre);
					body += Torrofen.sectionEnd +
							delimiter + lineSeparator +
							Torrofen.blockEnd +
							delimiter + lineSeparator;

					// The cropped copy is made from frontFormatted, so the raw texts are never
					// used in category C.
					cropped = frontFormatted.replace(blankToken +
									delimiter + lineSeparator, "")
							.replace(blankToken + ":", "");

					body += Torrofen.programPrefix +
							(pageNo + 1) +
							delimiter + lineSeparator;
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					bodyStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[2][0];
					body += frontRef;
					body += cropped.substring(0, bodyStart);
					body += templates[2][1];
					body += cropped.substring(bodyStart, bodyEnd);
					body += templates[2][2];
					body += footer;
					body += cropped.substring(bodyEnd);
					body += Torrofen.sectionEnd +
							delimiter + lineSeparator +
							Torrofen.blockEnd +
							delimiter + lineSeparator;

					if (viewFormatted.length() > 0) {
						body += Torrofen.programPrefix +
								(pageNo + 2) +
								delimiter + lineSeparator;
						body += Torrofen.positionPrefix + Torrofen.positionCode +
								labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
								coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
								delimiter + lineSeparator;

						bodyStart = viewFormatted.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = viewFormatted.lastIndexOf(lineSeparator,
								viewFormatted.length() - 6) + lineSeparator.length();
						body += Torrofen.sectionStart +
								delimiter + lineSeparator;
						if (ratio > 0) {
							body += moveCode + axisCode + ratio +
									delimiter + lineSeparator;
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += templates[5][0];
						body += sideRef;
						body += viewFormatted.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = viewFormatted.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += viewFormatted.substring(bodyStart, bodyEnd);
							body += blankToken +
									delimiter + lineSeparator;
						} else if (encodeMode == 1) {
							body += viewFormatted.substring(bodyStart, splitPoint);
							body += blankToken +
									delimiter + lineSeparator;
							body += viewFormatted.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += viewFormatted.substring(bodyEnd);
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator +
								Torrofen.blockEnd +
								delimiter + lineSeparator;
					}

					break;

				case 3:

					body += Torrofen.programPrefix +
							pageNo +
							delimiter + lineSeparator;
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					bodyStart = frontFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = frontFormatted.lastIndexOf(lineSeparator,
							frontFormatted.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[1][0];
					body += frontRef;
					body += frontFormatted.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = frontFormatted.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += frontFormatted.substring(bodyStart, bodyEndPre);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += frontFormatted.substring(bodyStart, sectionA);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += frontFormatted.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += frontFormatted.substring(bodyEndPre);
					body += Torrofen.sectionEnd +
							delimiter + lineSeparator +
							Torrofen.blockEnd +
							delimiter + lineSeparator;

					cropped = frontFormatted.replace(blankToken +
									delimiter + lineSeparator, "")
							.replace(blankToken + ":", "");

					body += Torrofen.programPrefix +
							(pageNo + 1) +
							delimiter + lineSeparator;
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					bodyStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[2][0];
					body += frontRef;
					body += cropped.substring(0, bodyStart);
					body += templates[2][1];
					body += cropped.substring(bodyStart, bodyEnd);
					body += templates[2][2];
					body += footer;
					body += cropped.substring(bodyEnd);

					// Level 3 adds the side part to program pageNo + 1, using sideFormatted
					// directly without cropping.
					partStart = sideFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = sideFormatted.lastIndexOf(lineSeparator,
							sideFormatted.length() - 6) + lineSeparator.length();
					body += templates[3][0];
					body += sideRef;
					body += sideFormatted.substring(0, partStart);
					body += templates[3][1];
					body += sideFormatted.substring(partStart, partEnd);
					body += templates[3][2];
					body += footer;
					body += sideFormatted.substring(partEnd);
					body += Torrofen.sectionEnd +
							delimiter + lineSeparator +
							Torrofen.blockEnd +
							delimiter + lineSeparator;

					if (viewFormatted.length() > 0) {
						body += Torrofen.programPrefix +
								(pageNo + 2) +
								delimiter + lineSeparator;
						body += Torrofen.positionPrefix + Torrofen.positionCode +
								labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
								coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
								delimiter + lineSeparator;

						bodyStart = viewFormatted.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = viewFormatted.lastIndexOf(lineSeparator,
								viewFormatted.length() - 6) + lineSeparator.length();
						body += Torrofen.sectionStart +
								delimiter + lineSeparator;
						if (ratio > 0) {
							body += moveCode + axisCode + ratio +
									delimiter + lineSeparator;
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += templates[5][0];
						body += sideRef;
						body += viewFormatted.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = viewFormatted.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += viewFormatted.substring(bodyStart, bodyEnd);
							body += blankToken +
									delimiter + lineSeparator;
						} else if (encodeMode == 1) {
							body += viewFormatted.substring(bodyStart, splitPoint);
							body += blankToken +
									delimiter + lineSeparator;
							body += viewFormatted.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += viewFormatted.substring(bodyEnd);
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator +
								Torrofen.blockEnd +
								delimiter + lineSeparator;
					}

					break;

				case 4:

					body += Torrofen.programPrefix +
							pageNo +
							delimiter + lineSeparator;
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					bodyStart = frontFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = frontFormatted.lastIndexOf(lineSeparator,
							frontFormatted.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[1][0];
					body += frontRef;
					body += frontFormatted.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = frontFormatted.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += frontFormatted.substring(bodyStart, bodyEndPre);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += frontFormatted.substring(bodyStart, sectionA);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += frontFormatted.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += frontFormatted.substring(bodyEndPre);
					body += Torrofen.sectionEnd +
							delimiter + lineSeparator +
							Torrofen.blockEnd +
							delimiter + lineSeparator;

					cropped = frontFormatted.replace(blankToken +
									delimiter + lineSeparator, "")
							.replace(blankToken + ":", "");

					body += Torrofen.programPrefix +
							(pageNo + 1) +
							delimiter + lineSeparator;
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					bodyStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[2][0];
					body += frontRef;
					body += cropped.substring(0, bodyStart);
					body += templates[2][1];
					body += cropped.substring(bodyStart, bodyEnd);
					body += templates[2][2];
					body += footer;
					body += cropped.substring(bodyEnd);

					partStart = sideFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = sideFormatted.lastIndexOf(lineSeparator,
							sideFormatted.length() - 6) + lineSeparator.length();
					body += templates[3][0];
					body += sideRef;
					body += sideFormatted.substring(0, partStart);
					body += templates[3][1];
					body += sideFormatted.substring(partStart, partEnd);
					body += templates[3][2];
					body += footer;
					body += sideFormatted.substring(partEnd);

					// The templates[4] part reuses the cropped front text under the front ref.
					partStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += templates[4][0];
					body += frontRef;
					body += cropped.substring(0, partStart);
					body += templates[4][1];
					body += cropped.substring(partStart, partEnd);
					body += templates[4][2];
					body += footer;
					body += cropped.substring(partEnd);
					body += Torrofen.sectionEnd +
							delimiter + lineSeparator +
							Torrofen.blockEnd +
							delimiter + lineSeparator;

					if (viewFormatted.length() > 0) {
						body += Torrofen.programPrefix +
								(pageNo + 2) +
								delimiter + lineSeparator;
						body += Torrofen.positionPrefix + Torrofen.positionCode +
								labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
								coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
								delimiter + lineSeparator;

						bodyStart = viewFormatted.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = viewFormatted.lastIndexOf(lineSeparator,
								viewFormatted.length() - 6) + lineSeparator.length();
						body += Torrofen.sectionStart +
								delimiter + lineSeparator;
						if (ratio > 0) {
							body += moveCode + axisCode + ratio +
									delimiter + lineSeparator;
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += templates[5][0];
						body += sideRef;
						body += viewFormatted.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = viewFormatted.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += viewFormatted.substring(bodyStart, bodyEnd);
							body += blankToken +
									delimiter + lineSeparator;
						} else if (encodeMode == 1) {
							body += viewFormatted.substring(bodyStart, splitPoint);
							body += blankToken +
									delimiter + lineSeparator;
							body += viewFormatted.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += viewFormatted.substring(bodyEnd);
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator +
								Torrofen.blockEnd +
								delimiter + lineSeparator;
					}
					break;

				default:
					break;
			}

		} else if (category.equals("D")) {

			// Category D writes the front, side and cropped parts, plus any view part, into the
			// single program pageNo.
			switch (level) {

				case 1:

					body += Torrofen.programPrefix +
							pageNo +
							delimiter + lineSeparator;
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					bodyStart = frontFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = frontFormatted.lastIndexOf(lineSeparator,
							frontFormatted.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[1][0];
					body += frontRef;
					body += frontFormatted.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = frontFormatted.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += frontFormatted.substring(bodyStart, bodyEndPre);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += frontFormatted.substring(bodyStart, sectionA);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += frontFormatted.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += frontFormatted.substring(bodyEndPre);

					// Category D keeps the whole feature in program pageNo. The front block is
					// closed with sectionEnd only, and blockEnd comes after the view part.
					if (viewFormatted.length() > 0) {
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator;
						// Category D opens the view part inside the same program with a move line
						// and no new program number. Column 7 of the feature row is truncated by
						// the int cast (3.9 becomes 3) and must be 0 to 12, the bounds of labels,
						// or ArrayIndexOutOfBoundsException is thrown. An unfilled labels entry
						// concatenates as the text "null".
						body += moveCode +
								labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
								coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
								labels[(int) FeatureTable.features[featureIndex][7]] +
								delimiter + lineSeparator;

						bodyStart = viewFormatted.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = viewFormatted.lastIndexOf(lineSeparator,
								viewFormatted.length() - 6) + lineSeparator.length();
						body += Torrofen.sectionStart +
								delimiter + lineSeparator;
						if (ratio > 0) {
							body += moveCode + axisCode + ratio +
									delimiter + lineSeparator;
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += templates[5][0];
						body += sideRef;
						body += viewFormatted.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = viewFormatted.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += viewFormatted.substring(bodyStart, bodyEnd);
							body += blankToken +
									delimiter + lineSeparator;
						} else if (encodeMode == 1) {
							body += viewFormatted.substring(bodyStart, splitPoint);
							body += blankToken +
									delimiter + lineSeparator;
							body += viewFormatted.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += viewFormatted.substring(bodyEnd);
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator +
								Torrofen.blockEnd +
								delimiter + lineSeparator;
					} else {
						// Without a view part the single program is closed here. Both branches end
						// with sectionEnd and blockEnd.
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator +
								Torrofen.blockEnd +
								delimiter + lineSeparator;
					}

					break;

				// Like category B level 2, the side part follows the front block in the same
				// program.
				case 2:

					body += Torrofen.programPrefix +
							pageNo +
							delimiter + lineSeparator;
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					bodyStart = frontFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = frontFormatted.lastIndexOf(lineSeparator,
							frontFormatted.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[1][0];
					body += frontRef;
					body += frontFormatted.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = frontFormatted.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += frontFormatted.substring(bodyStart, bodyEndPre);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += frontFormatted.substring(bodyStart, sectionA);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += frontFormatted.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += frontFormatted.substring(bodyEndPre);
					frontFormatted.replace(blankToken +
									delimiter + lineSeparator, "")
							.replace(blankToken + ":", "");

					partStart = sideFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = sideFormatted.lastIndexOf(lineSeparator,
							sideFormatted.length() - 6) + lineSeparator.length();
					body += templates[2][0];
					body += sideRef;
					body += sideFormatted.substring(0, partStart);
					body += templates[2][1];
					body += sideFormatted.substring(partStart, partEnd);
					body += templates[2][2];
					body += footer;
					body += sideFormatted.substring(partEnd);

					// The view part again continues program pageNo after a sectionEnd line instead
					// of starting program pageNo + 2.
					if (viewFormatted.length() > 0) {
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator;
						body += moveCode +
								labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
								coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
								labels[(int) FeatureTable.features[featureIndex][7]] +
								delimiter + lineSeparator;

						bodyStart = viewFormatted.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = viewFormatted.lastIndexOf(lineSeparator,
								viewFormatted.length() - 6) + lineSeparator.length();
						body += Torrofen.sectionStart +
								delimiter + lineSeparator;
						if (ratio > 0) {
							body += moveCode + axisCode + ratio +
									delimiter + lineSeparator;
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += templates[5][0];
						body += sideRef;
						body += viewFormatted.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = viewFormatted.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += viewFormatted.substring(bodyStart, bodyEnd);
							body += blankToken +
									delimiter + lineSeparator;
						} else if (encodeMode == 1) {
							body += viewFormatted.substring(bodyStart, splitPoint);
							body += blankToken +
									delimiter + lineSeparator;
							body += viewFormatted.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += viewFormatted.substring(bodyEnd);
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator +
								Torrofen.blockEnd +
								delimiter + lineSeparator;
					} else {
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator +
								Torrofen.blockEnd +
								delimiter + lineSeparator;
					}

					break;

				case 3:

					body += Torrofen.programPrefix +
							pageNo +
							delimiter + lineSeparator;
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					bodyStart = frontFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = frontFormatted.lastIndexOf(lineSeparator,
							frontFormatted.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[1][0];
					body += frontRef;
					body += frontFormatted.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = frontFormatted.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += frontFormatted.substring(bodyStart, bodyEndPre);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += frontFormatted.substring(bodyStart, sectionA);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += frontFormatted.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += frontFormatted.substring(bodyEndPre);

					// The cropped copy comes from frontFormatted and has all blank token lines
					// removed.
					cropped = frontFormatted.replace(blankToken +
									delimiter + lineSeparator, "")
							.replace(blankToken + ":", "");

					partStart = sideFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = sideFormatted.lastIndexOf(lineSeparator,
							sideFormatted.length() - 6) + lineSeparator.length();
					body += templates[2][0];
					body += sideRef;
					body += sideFormatted.substring(0, partStart);
					body += templates[2][1];
					body += sideFormatted.substring(partStart, partEnd);
					body += templates[2][2];
					body += footer;
					body += sideFormatted.substring(partEnd);

					partStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += templates[3][0];
					body += frontRef;
					body += cropped.substring(0, partStart);
					body += templates[3][1];
					body += cropped.substring(partStart, partEnd);
					body += templates[3][2];
					body += footer;
					body += cropped.substring(partEnd);

					if (viewFormatted.length() > 0) {
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator;
						body += moveCode +
								labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
								coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
								labels[(int) FeatureTable.features[featureIndex][7]] +
								delimiter + lineSeparator;

						bodyStart = viewFormatted.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = viewFormatted.lastIndexOf(lineSeparator,
								viewFormatted.length() - 6) + lineSeparator.length();
						body += Torrofen.sectionStart +
								delimiter + lineSeparator;
						if (ratio > 0) {
							body += moveCode + axisCode + ratio +
									delimiter + lineSeparator;
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += templates[5][0];
						body += sideRef;
						body += viewFormatted.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = viewFormatted.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += viewFormatted.substring(bodyStart, bodyEnd);
							body += blankToken +
									delimiter + lineSeparator;
						} else if (encodeMode == 1) {
							body += viewFormatted.substring(bodyStart, splitPoint);
							body += blankToken +
									delimiter + lineSeparator;
							body += viewFormatted.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += viewFormatted.substring(bodyEnd);
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator +
								Torrofen.blockEnd +
								delimiter + lineSeparator;
					} else {
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator +
								Torrofen.blockEnd +
								delimiter + lineSeparator;
					}

					break;

				case 4:

					body += Torrofen.programPrefix +
							pageNo +
							delimiter + lineSeparator;
					body += Torrofen.positionPrefix + Torrofen.positionCode +
							labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
							coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
							delimiter + lineSeparator;

					bodyStart = frontFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = frontFormatted.lastIndexOf(lineSeparator,
							frontFormatted.length() - 6) + lineSeparator.length();
					body += Torrofen.sectionStart +
							delimiter + lineSeparator;
					body += templates[1][0];
					body += frontRef;
					body += frontFormatted.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = frontFormatted.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += frontFormatted.substring(bodyStart, bodyEndPre);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += frontFormatted.substring(bodyStart, sectionA);
						if (viewFormatted.length() <= 0) {
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += frontFormatted.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += frontFormatted.substring(bodyEndPre);

					cropped = frontFormatted.replace(blankToken +
									delimiter + lineSeparator, "")
							.replace(blankToken + ":", "");

					partStart = sideFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = sideFormatted.lastIndexOf(lineSeparator,
							sideFormatted.length() - 6) + lineSeparator.length();
					body += templates[2][0];
					body += sideRef;
					body += sideFormatted.substring(0, partStart);
					body += templates[2][1];
					body += sideFormatted.substring(partStart, partEnd);
					body += templates[2][2];
					body += footer;
					body += sideFormatted.substring(partEnd);

					partStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += templates[3][0];
					body += frontRef;
					body += cropped.substring(0, partStart);
					body += templates[3][1];
					body += cropped.substring(partStart, partEnd);
					body += templates[3][2];
					body += footer;
					body += cropped.substring(partEnd);

					partStart = sideFormatted.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = sideFormatted.lastIndexOf(lineSeparator,
							sideFormatted.length() - 6) + lineSeparator.length();
					body += templates[4][0];
					body += sideRef;
					body += sideFormatted.substring(0, partStart);
					body += templates[4][1];
					body += sideFormatted.substring(partStart, partEnd);
					body += templates[4][2];
					body += footer;
					body += sideFormatted.substring(partEnd);

					// Level 4 of category D closes with the same view or no-view endings as levels
					// 1 to 3.
					if (viewFormatted.length() > 0) {
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator;
						body += moveCode +
								labelOpen + formatValue(FeatureTable.features[featureIndex][1]) +
								coordSeparator + formatValue(FeatureTable.features[featureIndex][2]) +
								labels[(int) FeatureTable.features[featureIndex][7]] +
								delimiter + lineSeparator;

						bodyStart = viewFormatted.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = viewFormatted.lastIndexOf(lineSeparator,
								viewFormatted.length() - 6) + lineSeparator.length();
						body += Torrofen.sectionStart +
								delimiter + lineSeparator;
						if (ratio > 0) {
							body += moveCode + axisCode + ratio +
									delimiter + lineSeparator;
							body += blankToken +
									delimiter + lineSeparator;
						}
						body += templates[5][0];
						body += sideRef;
						body += viewFormatted.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = viewFormatted.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += viewFormatted.substring(bodyStart, bodyEnd);
							body += blankToken +
									delimiter + lineSeparator;
						} else if (encodeMode == 1) {
							body += viewFormatted.substring(bodyStart, splitPoint);
							body += blankToken +
									delimiter + lineSeparator;
							body += viewFormatted.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += viewFormatted.substring(bodyEnd);
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator +
								Torrofen.blockEnd +
								delimiter + lineSeparator;
					} else {
						body += Torrofen.sectionEnd +
								delimiter + lineSeparator +
								Torrofen.blockEnd +
								delimiter + lineSeparator;
					}

					break;

				default:
					break;
			}

		}

	}
}
