/*
 * Converts ';'-separated records, whose shapes are rows of DxfLoader.entities, into one program
 * text that a background thread writes to a file. For each record, run calls parseSegment, which
 * loads the settings and fills a callBlocks row, and then drawEntries, which sends each sq_no
 * group to traceShape, traceLayer, buildLayerOutput or drawLayerTable according to its type. These
 * walk the table, chaining rows whose ends meet within tolerance into forward and reverse moves.
 * appendRows or renderReport then wrap the moves in numbered programs built from the templates and
 * append them to body. Two-layer groups trace twice through items and join their lines with dCode.
 * Finally run puts a header from template 0 and buildCode in front.
 */
package torrofen;

import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.StringTokenizer;

import ma.Ma;

public final class LineArcLayout implements Runnable {

	/**
	 * Static and volatile, so a single flag serves every instance and thread. The constructor
	 * clears it. run, parseSegment, drawEntries, traceShape and traceLayer each return as soon as
	 * they read it as true, so a stop takes effect at the next check rather than at once.
	 */
	static volatile boolean stopped = false;
	/**
	 * Read by isConnected. Until the scan has wrapped this many times since the last accepted row,
	 * only type 1 rows can be accepted. With the value 1, a point row at the current position is
	 * taken during the sweep right after a match, and lines and arcs become eligible once that
	 * sweep wraps without accepting anything.
	 */
	static int pointOnlyRounds = 1;
	/**
	 * Taken from the platform, so every split and join follows the host's line ending.
	 * StringTokenizer treats each of its characters as a delimiter of its own. Its length is added
	 * to every separator position that indexOf or lastIndexOf finds below.
	 */
	private String lineSeparator = System.getProperty("line.separator");
	/**
	 * These fields copy the Torrofen values when the instance is created. Later reassignments of the
	 * Torrofen fields are not seen by this instance.
	 */
	private String eob = Torrofen.eob;
	/**
	 * Set from the record's "mtype:" line. It picks the layout branch in renderReport and
	 * appendRows and the callBlocks column that holds the bridge-cut lines. It keeps its value
	 * into later records until another "mtype:" line appears. The blocked case sets it to "NG",
	 * which no layout branch matches.
	 */
	private String category = "";
	/**
	 * Set from the "mnum:" line. The layout switches handle only 1 to 4, so any other value writes
	 * no program for the feature. An unparsable number keeps the previous value, and a level above
	 * 2 triggers the key check.
	 */
	private int level = 0;
	/**
	 * Stype of the sq_no group being processed, set by drawEntries before it calls a trace method.
	 * renderReport is reached only from type 2 and type 4 groups, and appendRows only from type 1
	 * and type 3 groups. Each therefore sees one of its two values when it chooses the offset
	 * lines.
	 */
	private String recordType = "";
	/**
	 * Entries 1 to 6 hold the labels read from color1 to color6, and entries 7 to 12 hold their
	 * alternatives; parseLabelPair fills both. Entry 0 is set to empty only when a color6 line is
	 * read. Column 7 of a table row, cast to int, selects the entry appended to each move, and an
	 * entry that was never set concatenates as the text "null".
	 */
	private String[] labels = new String[13];
	/**
	 * templates[1] wraps the forward block, templates[2] to templates[4] wrap the later parts, and
	 * templates[5] wraps the bridge-cut block. In each row, [0] comes before the ref, [1] after the
	 * first line and [2] after the body.
	 */
	private String[][] templates = new String[6][3];
	/**
	 * Point of the row named by "origin:". parseSegment subtracts it from every positioning move
	 * it writes into callBlocks, so those moves are measured from that row. It carries over to
	 * later records until another "origin:" line is read.
	 */
	private double originX = 0;
	private double originY = 0;
	/**
	 * Largest difference allowed on each axis, exclusive, for two points to count as the same.
	 * isConnected uses it to join rows, and both walks use it to decide that the current point has
	 * reached the end point.
	 */
	private double tolerance = Torrofen.tolerance;
	/**
	 * Number of decimal places. roundToPrecision passes it straight to BigDecimal.setScale, while
	 * formatValue knows only 5 and 4 and prints at most 3 places for any other value. With 2, a
	 * value is therefore rounded to 2 places but formatted with up to 3.
	 */
	private int decimals = Torrofen.decimals;
	/**
	 * Written as a line of its own after every offset line, and as the first line of the footer
	 * for record types 1 and 2. The pass markers in traceLayer also put it inside their move line.
	 */
	private String initialOffset = Torrofen.initialOffset;
	/**
	 * Motion codes written before moves. The compaction loops track them to drop a code that
	 * repeats the previous line's. All four are copied from Torrofen when the instance is created.
	 */
	private String g00 = Torrofen.g00;
	private String g01 = Torrofen.g01;
	private String g02 = Torrofen.g02;
	private String g03 = Torrofen.g03;
	/**
	 * Offset lines for record types 1 and 2; the dg41Offset to dg40Offset fields below are their
	 * counterparts for types 3 and 4. The offset value read from the group decides which one heads
	 * each block.
	 */
	private String g41Offset = Torrofen.g41Offset;
	private String g42Offset = Torrofen.g42Offset;
	private String g40Offset = Torrofen.g40Offset;
	private String dg41Offset = Torrofen.dg41Offset;
	private String dg42Offset = Torrofen.dg42Offset;
	private String dg40Offset = Torrofen.dg40Offset;
	/**
	 * Address words written before the X, Y and Z values. iWord and jWord come before the center
	 * offsets of arc moves, each computed as the center minus the point the arc starts from.
	 */
	private String xWord = Torrofen.xWord;
	private String yWord = Torrofen.yWord;
	private String zWord = Torrofen.zWord;
	private String iWord = Torrofen.iWord;
	private String jWord = Torrofen.jWord;
	/**
	 * Written as a line of its own wherever the path stops. It is removed from the cropped copies
	 * used for later passes, and collapsed in joined two-layer text when both layers stop on the
	 * same line.
	 */
	private String stopCode = Torrofen.stopCode;
	/**
	 * Last line of the header, after the second part of template 0.
	 */
	private String endCode = Torrofen.endCode;

    /**
     * One row per record plus a spare, with four columns: positioning blocks for every sq_no,
     * bridge-cut blocks for categories A and B, blocks for the pageNo + 1 programs, and bridge-cut
     * blocks for category C. parseSegment fills one row per record, and buildCode joins the rows
     * column by column into the header.
     */
    private String[][] callBlocks;
	/**
	 * Built once at the end of run from template 0, two work-offset lines, buildCode and endCode,
	 * and written ahead of body.
	 */
	private String header = "";
	/**
	 * Collects the programs of every feature of every record, in the order they are traced.
	 * renderReport appends to it directly, while appendRows writes to output, which its callers
	 * then move here.
	 */
	private String body = "";
	/**
	 * Radial shift of a circle's exit point in traceLayer when corner is positive. It is
	 * subtracted from the radius when the from point lies inside or on the circle, and added when
	 * it lies outside.
	 */
	private double circleEscape = Torrofen.circleEscape;
	/**
	 * Distance back from the exit point, along a straight entry, at which traceLayer writes an
	 * extra move before the stop code line. When it is 0 or less, neither that move nor the stop
	 * code line is written.
	 */
	private double lineBack = Torrofen.lineBack;
	/**
	 * Arc counterpart of lineBack. It is divided by the radius and added to or subtracted from the
	 * entry angle to find a lead-in point. When it is 0 or less, both the lead-in arc and the stop
	 * code line are left out.
	 */
	private double arcBack = Torrofen.arcBack;
	/**
	 * For circles, the arc length between the entry point and the point where the first arc ends
	 * and a stop code line is written; dividing it by the radius gives the angle gap. When it is 0
	 * or less, the circle is split at the point opposite the entry and no stop code line is
	 * written.
	 */
	private double circleBack = Torrofen.circleBack;
	private double stopZUp = Torrofen.stopZUp;
	/**
	 * Values passed from pass 1 of traceLayer to pass 2 so both layers get matching markers. Index
	 * 0 holds the approach angle of a trace without a corner. Indexes 1 and 2 hold either the
	 * marker point of a circle or, for a line or arc, the angles toward the corner row and the
	 * from row.
	 */
	private double[] angles = new double[3];
	/**
	 * Pass results: row 0 for pass 1 and row 1 for pass 2. The columns are, in order, forward,
	 * reverse, forward alternative, reverse alternative and corner text. traceShape fills only the
	 * first two columns. buildLayerOutput and drawLayerTable read the array after both passes.
	 */
	private String[][] items = new String[2][5];
	/**
	 * Joins each layer-1 line to its layer-2 partner on one output line, and marks the point where
	 * the last joined line is cut.
	 */
	private String dCode = Torrofen.dCode;
	/**
	 * Holds "[index]" for every accepted row, so isConnected never accepts a row twice. run resets
	 * it only between records, so all traces of a record share one pool of rows, including both
	 * passes of a two-layer group.
	 */
	private StringBuffer usedRows = new StringBuffer();
	/**
	 * Handed to parseSegment and drawEntries and from there to the trace methods as a Graphics
	 * argument. None of the shown methods draws on it.
	 */
	private Graphics canvas;
	/**
	 * Records separated by ';'. Each record is a block of setting lines and group lines separated
	 * by lineSeparator.
	 */
	private String shapeData;
	/**
	 * Destination file. A path of 0 or 1 characters skips writing, and the run then only checks
	 * the data.
	 */
	private String outputPath;
	/**
	 * Compared with two fixed strings at the end of run to drop the wireIn lines or replace them.
	 */
	private String mode;
	/**
	 * Row last matched, as seen by the step rule of the walks. It is an instance field and is not
	 * reset per trace, so its value when a trace starts sets that trace's first scan direction.
	 */
	private int lastIndex = -1;
	/**
	 * Non-null while the conversion runs. run keeps looping while it is set, and every exit path,
	 * stops and errors included, sets it back to null.
	 */
	private Thread worker;
    /**
     * buildKey fills it with the encodeValues result for the adapter address, or with err on
     * failure, and verifyKey searches for it.
     */
    private String mac = "";
    /**
     * Returned by encodeValues, and stored in mac, when no usable adapter address can be read.
     */
    private String err = "エラー　キーを作成できませんでした";
	/**
	 * Only ever appended to here; appendRows never clears it, so its two callers move it to body.
	 */
	private String output = "";

	/**
	 * Starts no thread and leaves worker null, so calling run on such an instance only pauses for
	 * a second and returns.
	 */
	public LineArcLayout() {
	}

	public LineArcLayout(Graphics canvas, String shapeData,
							String outputPath, String mode) {
		// The status text is cleared first, so run can later tell whether any step left a message.
		Torrofen.statusLabel.setText("");
		this.canvas = canvas;
		this.shapeData = shapeData;
		this.outputPath = outputPath;
		this.mode = mode;
		stopped = false;
		// Every field is set before the thread starts. The constructor returns at once, and the
		// conversion continues on the worker thread through run.
		worker = new Thread(this);
		worker.start();
	}

/**
 * Renders shape data into a header and body text and writes them to a file on its own worker
 * thread; every way out of the loop in run() clears worker, so it makes one pass.
 */
  @Override
  public final void run() {
    // The one-second pause comes first. An interruption only prints a message, and the conversion
    // still goes ahead.
    try {
      Thread.sleep(1000L);
    } catch (Exception e) {
      System.out.println("err NC_PM1.run");
    }

    // The loop ends when worker is cleared: after the file is written, on a stop or on an error.
    while (this.worker != null) {
      // Exceptions from parsing, tracing or layout reach the catch below. These include index
      // errors from row numbers outside DxfLoader.entities and substring errors from path texts
      // that are too short to split.
      try {
        // Records are separated by ';'; callBlocks gets one spare row beyond the record count.
        StringTokenizer tokenizer = new StringTokenizer(this.shapeData, ";", false);
        this.callBlocks = new String[tokenizer.countTokens() + 1][4];
        // Row of callBlocks for the current record. It advances only after the record has been
        // traced.
        int idx = 0;

        while (tokenizer.hasMoreTokens()) {
          if (stopped) {
            this.worker = null;
            return;
          }
          String record = tokenizer.nextToken();
          // Must run before drawEntries. It sets category, level, labels, templates and origin,
          // which the traces and layouts read, and it fills callBlocks[idx].
          parseSegment(canvas, record, idx);

          // the unregistered edition stops after the first cuts
          if (!buildKey()
                  .equals("LICENSE_KEY_PLACEHOLDER")
                  && this.level > 2) {
            this.category = "NG";
            Torrofen.statusLabel.setText("フリーウェア版では２ＮＤカット以上は出来ません");
            this.worker = null;
            return;
          }

          // Traces every sq_no group of the record and appends the resulting programs to body,
          // group by group in record order.
          drawEntries(canvas, record);
          // Each record starts with an empty usedRows.
          this.usedRows = new StringBuffer();
          idx++;
        }

        // The third part of template 0 follows the last record's programs and ends the body.
        this.body = this.body + this.templates[0][2];
        // Templates that were never loaded and labels that were never set concatenate as "null",
        // so that text is removed here. Every comma then becomes an eob and a line break, so a
        // comma anywhere in templates or labels splits the line at that point.
        this.body = this.body.replace("null", "");
        this.body = this.body.replace(",", this.eob + this.lineSeparator);

        // The header order is: template 0 part one, a work1 line with zero X, Y and Z words, a
        // work2 line with a zero Z word, the blocks from buildCode, template 0 part two, and
        // endCode.
        this.header = this.templates[0][0];
        this.header = this.header + Torrofen.work1 + Torrofen.g90 + Torrofen.g92 + this.xWord
                + "0." + this.yWord + "0." + this.zWord + "0."
                + this.eob + this.lineSeparator;
        this.header = this.header + Torrofen.work2 + Torrofen.g90 + Torrofen.g92 + this.zWord
                + "0." + this.eob + this.lineSeparator;
        this.header = this.header + buildCode();
        this.header = this.header + this.templates[0][1];
        this.header = this.header + this.endCode + this.eob + this.lineSeparator;
        // The header gets the same "null" removal and comma splitting as the body.
        this.header = this.header.replace("null", "");
        this.header = this.header.replace(",", this.eob + this.lineSeparator);

        // In one mode, the optional start and end codes are removed together with their line ends;
        // in the other, only the start code becomes the stop code.
        if (this.mode.equals("入れない")) {
          this.body = this.body.replace(Torrofen.wireIn + this.eob + this.lineSeparator, "");
          this.body = this.body.replace(Torrofen.wireCut + this.eob + this.lineSeparator, "");
        } else if (this.mode.equals("停止")) {
          this.body = this.body.replace(Torrofen.wireIn, Torrofen.stopCode);
        }

        // Repeated after the mode step, so any text that step brings in, such as stopCode, is
        // treated the same way as the rest of the body.
        this.body = this.body.replace("null", "");
        this.body = this.body.replace(",", this.eob + this.lineSeparator);

        // The finished message is set only when no step has left a message. A warning raised
        // during the run therefore stays visible, and further down it also blocks the success
        // message and the programFilePath update.
        if (Torrofen.statusLabel.getText().length() < 1) {
          Torrofen.statusLabel.setText("実行確認終了");
        }

        // A path of 0 or 1 characters skips writing. The status then stays at the finished
        // message, and programFilePath is not touched.
        if (this.outputPath.length() > 1) {
          String content = this.header + this.body;
          try {
            // FileWriter with append set to false replaces any existing file. It writes with the
            // platform default encoding, and the header comes before the body.
            BufferedWriter buffWriter = new BufferedWriter(new FileWriter(this.outputPath, false));
            buffWriter.write(content);
            buffWriter.close();
          } catch (IOException e) {
            // After a write failure the status no longer shows the finished message, so the check
            // below is false and programFilePath keeps its previous value.
            Torrofen.statusLabel.setText("書き出し失敗");
          }

          // outputPath is recorded in Torrofen.programFilePath only when no message was set
          // earlier and the write succeeded.
          if (Torrofen.statusLabel.getText().equals("実行確認終了")) {
            Torrofen.statusLabel.setText("NCプログラム書き出し完了");
            Torrofen.programFilePath = this.outputPath;
          }
        }

        this.worker = null;
      } catch (Exception excException) {
        // An error ends the run with a message instead of starting the conversion again.
        Torrofen.statusLabel.setText("エラー　NCプログラムを作成できませんでした　" + excException);
        this.worker = null;
      }
    }
  }

	// Appends the program blocks of one feature to body, laid out by category and level.
	private void renderReport(String forwardPath,
			String reversePath, String forwardAltPath, String reverseAltPath,
					String bridgeCutPath, int pageNo, int featureIndex,
					int offset, int encodeMode) {
		// The refs and footer stay empty unless recordType is "1" to "4". An offset other than
		// 0, 1 or 2 leaves only the refs empty, and the footer is still set.
		String forwardRef = "";
		String reverseRef = "";
		String footer = "";
		// Only traceLayer, for type 2 groups, and drawLayerTable, for type 4 groups, call this
		// method. recordType here is therefore "2" or "4", and the other two values are not met on
		// these paths.
		if (recordType.equals("1") || recordType.equals("2")) {
			// offset 1 puts g41Offset on the forward block and g42Offset on the reverse block.
			// offset 2 swaps them, and offset 0 uses g40Offset for both.
			if (offset == 1) {
				forwardRef = g41Offset + eob + lineSeparator +
						initialOffset + eob + lineSeparator;
				reverseRef = g42Offset + eob + lineSeparator +
						initialOffset + eob + lineSeparator;
			} else if (offset == 2) {
				forwardRef = g42Offset + eob + lineSeparator +
						initialOffset + eob + lineSeparator;
				reverseRef = g41Offset + eob + lineSeparator +
						initialOffset + eob + lineSeparator;
			} else if (offset == 0) {
				forwardRef = g40Offset + eob + lineSeparator +
						initialOffset + eob + lineSeparator;
				reverseRef = g40Offset + eob + lineSeparator +
						initialOffset + eob + lineSeparator;
			}
			// For record types 1 and 2 the footer is two lines: an initialOffset line, then g40Offset.
			footer = initialOffset + eob + lineSeparator +
					g40Offset + eob + lineSeparator;
		} else if (recordType.equals("3") || recordType.equals("4")) {
			// Same offset mapping as above, using dg41Offset, dg42Offset and dg40Offset.
			if (offset == 1) {
				forwardRef = dg41Offset + eob + lineSeparator +
						initialOffset + eob + lineSeparator;
				reverseRef = dg42Offset + eob + lineSeparator +
						initialOffset + eob + lineSeparator;
			} else if (offset == 2) {
				forwardRef = dg42Offset + eob + lineSeparator +
						initialOffset + eob + lineSeparator;
				reverseRef = dg41Offset + eob + lineSeparator +
						initialOffset + eob + lineSeparator;
			} else if (offset == 0) {
				forwardRef = dg40Offset + eob + lineSeparator +
						initialOffset + eob + lineSeparator;
				reverseRef = dg40Offset + eob + lineSeparator +
						initialOffset + eob + lineSeparator;
			}
			// For record types 3 and 4 the footer is a single dg40Offset line, with no initialOffset line.
			footer = dg40Offset + eob + lineSeparator;
		}

		// bodyStart together with bodyEndPre or bodyEnd cuts a text into its first line, middle
		// and trailer. sectionA and splitPoint cut the middle once more for encodeMode 1.
		// partStart and partEnd make the same three-way cut for the second and later parts.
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

		// The four categories use the same building blocks: a forward block from forwardPath, an
		// optional bridge-cut block from bridgeCutPath, and, for levels 2 to 4, parts from the
		// reverse text and from a copy of the forward text without stop code lines. They differ in
		// how these parts are grouped into numbered programs.
		if (category.equals("A")) {

			switch (level) {

				case 1:

					// Program numbers are derived from pageNo. The forward program is pageNo, the
					// second program (category A or C, levels 2 to 4) is pageNo + 1, and the bridge-cut
					// program is pageNo + 2.
					body += Torrofen.subprogramStart + pageNo +
							eob + lineSeparator;
					// The position line uses columns 1 and 2 of the feature row, each passed
					// through formatValue. featureIndex must be a valid row of
					// DxfLoader.entities.
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					// bodyStart is the index just past the first separator; for "A\nB\n" it is 2.
					// When the text has no separator it is lineSeparator.length() - 1, which is 0
					// for "\n", so the whole text counts as middle and trailer.
					bodyStart = forwardPath.indexOf(lineSeparator) +
							lineSeparator.length();
					// Offset of the trailer, the last line of forwardPath, which is copied
					// after templates[1][2] and footer. The search starts six characters before
					// the end so that the final separator is skipped. With "\n" as separator,
					// "A\nB\nM300\n" (length 9) searches back from 3, finds the separator at 3 and
					// yields 4, so the trailer is "M300\n". A last line shorter than four
					// characters moves the split one line earlier: "A\nB\nM30\n" yields 2 and the
					// trailer becomes "B\nM30\n". Every lastIndexOf(..., length() - 6) below
					// follows the same rule.
					bodyEndPre = forwardPath.lastIndexOf(lineSeparator,
							forwardPath.length() - 6) + lineSeparator.length();
					// Every program opens with wireIn right after its position line. At the end of
					// run, the mode can remove these lines or replace wireIn with stopCode.
					body += Torrofen.wireIn +
							eob + lineSeparator;
					// The forward block is written in this order: template 1 part one, the offset
					// lines, the first line of the path, template 1 part two, then the middle. The
					// two template parts thus surround the path's first line.
					body += templates[1][0];
					body += forwardRef;
					body += forwardPath.substring(0, bodyStart);
					body += templates[1][1];

					// Start of the line just before the trailer, found with the same six-character
					// step back from bodyEndPre. For "A\nB\nCCCC\nM300\n", bodyEndPre is 9 and the
					// search from 3 yields 4. In encodeMode 1 the stop code line therefore goes
					// between "B\n" and "CCCC\n". With only a header and a trailer line the search
					// finds nothing and the result is lineSeparator.length() - 1, which can lie
					// before bodyStart.
					sectionA = forwardPath.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					// encodeMode 0 copies the body in one piece and adds the stop code line after it.
					// encodeMode 1 adds the stop code line before the last body line. Any other value
					// leaves the body lines out, but the templates, footer and trailer are still
					// written.
					if (encodeMode == 0) {
						body += forwardPath.substring(bodyStart, bodyEndPre);
						// The forward block gets the stop code line only when no bridge-cut program
						// follows. When there is one, the bridge-cut block always carries it instead, so
						// each feature gets it once.
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += forwardPath.substring(bodyStart, sectionA);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
						body += forwardPath.substring(sectionA, bodyEndPre);
					}
					// Template 1 part three and the footer come after the middle and before the
					// trailer, so the path's last line is always the final line of the block
					// before wireCut.
					body += templates[1][2];
					body += footer;
					body += forwardPath.substring(bodyEndPre);
					// wireCut followed by subprogramEnd closes program pageNo. Every program
					// written in categories A to C ends with this pair.
					body += Torrofen.wireCut + eob + lineSeparator +
							Torrofen.subprogramEnd +
							eob + lineSeparator;

					// The bridge-cut program is numbered pageNo + 2 even at level 1, where pageNo + 1 is
					// never written. One feature therefore takes the numbers pageNo to pageNo + 2
					// whichever level it has: with pageNo 10, level 1 writes 10 and 12.
					if (bridgeCutPath.length() > 0) {
						body += Torrofen.subprogramStart +
								(pageNo + 2) +
								eob + lineSeparator;
						// The bridge-cut program repeats the forward program's position line,
						// built from the same featureIndex row, so both programs start from the
						// same coordinates.
						body += Torrofen.g90 + Torrofen.g92 +
								xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
								yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
								eob + lineSeparator;

						// bridgeCutPath is the corner text from traceLayer, or the joined corner
						// texts from drawLayerTable, so this program exists only for traces that
						// used a corner.
						bodyStart = bridgeCutPath.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = bridgeCutPath.lastIndexOf(lineSeparator,
								bridgeCutPath.length() - 6) + lineSeparator.length();
						body += Torrofen.wireIn +
								eob + lineSeparator;
						// The stopZUp move line and its stop code line come only when stopZUp is
						// positive. The double is concatenated with Double.toString, so 0.5 gives
						// "0.5", 2 gives "2.0" and 0.0001 gives "1.0E-4".
						if (stopZUp > 0) {
							body += g00 + zWord + stopZUp +
									eob + lineSeparator;
							body += stopCode +
									eob + lineSeparator;
						}
						// The bridge-cut block pairs template 5 with reverseRef, while the forward
						// block pairs template 1 with forwardRef. With offset 1 or 2 the two
						// blocks therefore get opposite offset lines.
						body += templates[5][0];
						body += reverseRef;
						body += bridgeCutPath.substring(0, bodyStart);
						body += templates[5][1];

						// Same split as sectionA, applied to bridgeCutPath: the start of the line
						// before its trailer.
						splitPoint = bridgeCutPath.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						// Unlike the forward block, the bridge-cut block adds the stop code line
						// unconditionally in both encodeModes.
						if (encodeMode == 0) {
							body += bridgeCutPath.substring(bodyStart, bodyEnd);
							body += stopCode +
									eob + lineSeparator;
						} else if (encodeMode == 1) {
							body += bridgeCutPath.substring(bodyStart, splitPoint);
							body += stopCode +
									eob + lineSeparator;
							body += bridgeCutPath.substring(splitPoint, bodyEnd);
						}

						// As in the forward block, template part three and the footer come before
						// the text's trailer, and the closing pair follows it.
						body += templates[5][2];
						body += footer;
						body += bridgeCutPath.substring(bodyEnd);
						body += Torrofen.wireCut +
								eob + lineSeparator +
								Torrofen.subprogramEnd +
								eob + lineSeparator;
					}

					break;

				// Level 2 adds a second program, pageNo + 1, built from the cropped text with
				// templates[2] and the forward ref.
				case 2:

					// At levels 2 to 4 the forward program is written exactly as at level 1; only
					// what follows it differs.
					body += Torrofen.subprogramStart +
							pageNo +
							eob + lineSeparator;
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					bodyStart = forwardPath.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = forwardPath.lastIndexOf(lineSeparator,
							forwardPath.length() - 6) + lineSeparator.length();
					body += Torrofen.wireIn +
							eob + lineSeparator;
					body += templates[1][0];
					body += forwardRef;
					body += forwardPath.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = forwardPath.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += forwardPath.substring(bodyStart, bodyEndPre);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += forwardPath.substring(bodyStart, sectionA);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
						body += forwardPath.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += forwardPath.substring(bodyEndPre);
					body += Torrofen.wireCut +
							eob + lineSeparator +
							Torrofen.subprogramEnd +
							eob + lineSeparator;

					// When a bridge-cut program follows, this block is built from forwardAltPath rather than
					// forwardPath. Otherwise it reuses the forward path.
					if (bridgeCutPath.length() > 0) {
						passRaw = forwardAltPath;
					} else {
						passRaw = forwardPath;
					}
					// Every stop code line is removed, so the pageNo + 1 program never carries
					// it. The full-line form, with eob and separator, is removed first so
					// that no empty line is left behind. Any remaining inline occurrence followed
					// by ":" is removed after that.
					cropped = passRaw.replace(stopCode +
									eob + lineSeparator, "")
							.replace(stopCode + ":", "");

					// The second program has the same position line as the forward program and,
					// like it, starts with wireIn.
					body += Torrofen.subprogramStart +
							(pageNo + 1) +
							eob + lineSeparator;
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					// Offsets are taken from cropped itself, because removing the stop code lines
					// shifts every position in the text.
					bodyStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += Torrofen.wireIn +
							eob + lineSeparator;
					// Template 2 gets forwardRef because this part's text comes from the forward
					// side, either forwardPath or forwardAltPath.
					body += templates[2][0];
					body += forwardRef;
					body += cropped.substring(0, bodyStart);
					body += templates[2][1];
					// The middle of cropped is copied in one piece. No stop code line is added,
					// unlike in the forward block, and encodeMode has no effect on this part.
					body += cropped.substring(bodyStart, bodyEnd);
					body += templates[2][2];
					body += footer;
					body += cropped.substring(bodyEnd);
					body += Torrofen.wireCut +
							eob + lineSeparator +
							Torrofen.subprogramEnd +
							eob + lineSeparator;

					// The bridge-cut program comes last, so one feature writes, in order, pageNo,
					// pageNo + 1 and pageNo + 2; with pageNo 10 that is 10, 11 and 12.
					if (bridgeCutPath.length() > 0) {
						body += Torrofen.subprogramStart +
								(pageNo + 2) +
								eob + lineSeparator;
						body += Torrofen.g90 + Torrofen.g92 +
								xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
								yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
								eob + lineSeparator;

						bodyStart = bridgeCutPath.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = bridgeCutPath.lastIndexOf(lineSeparator,
								bridgeCutPath.length() - 6) + lineSeparator.length();
						body += Torrofen.wireIn +
								eob + lineSeparator;
						if (stopZUp > 0) {
							body += g00 + zWord + stopZUp +
									eob + lineSeparator;
							body += stopCode +
									eob + lineSeparator;
						}
						body += templates[5][0];
						body += reverseRef;
						body += bridgeCutPath.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = bridgeCutPath.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += bridgeCutPath.substring(bodyStart, bodyEnd);
							body += stopCode +
									eob + lineSeparator;
						} else if (encodeMode == 1) {
							body += bridgeCutPath.substring(bodyStart, splitPoint);
							body += stopCode +
									eob + lineSeparator;
							body += bridgeCutPath.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += bridgeCutPath.substring(bodyEnd);
						body += Torrofen.wireCut +
								eob + lineSeparator +
								Torrofen.subprogramEnd +
								eob + lineSeparator;
					}

					break;

				// Level 3 extends the pageNo + 1 program with a templates[3] part built from the
				// reverse text, under the reverse ref.
				case 3:

					// As at level 2, the forward program comes first and is the same as at level
					// 1.
					body += Torrofen.subprogramStart +
							pageNo +
							eob + lineSeparator;
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					bodyStart = forwardPath.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = forwardPath.lastIndexOf(lineSeparator,
							forwardPath.length() - 6) + lineSeparator.length();
					body += Torrofen.wireIn +
							eob + lineSeparator;
					body += templates[1][0];
					body += forwardRef;
					body += forwardPath.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = forwardPath.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += forwardPath.substring(bodyStart, bodyEndPre);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += forwardPath.substring(bodyStart, sectionA);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
						body += forwardPath.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += forwardPath.substring(bodyEndPre);
					body += Torrofen.wireCut +
							eob + lineSeparator +
							Torrofen.subprogramEnd +
							eob + lineSeparator;

					// forwardAltPath and reverseAltPath are used only when a bridge-cut program follows, as in level
					// 2. featureText feeds the templates[3] part below.
					if (bridgeCutPath.length() > 0) {
						passRaw = forwardAltPath;
						featureText = reverseAltPath;
					} else {
						passRaw = forwardPath;
						featureText = reversePath;
					}
					// The same two removals as at level 2, applied to passRaw. featureText is used
					// unchanged, stop code lines included.
					cropped = passRaw.replace(stopCode +
									eob + lineSeparator, "")
							.replace(stopCode + ":", "");

					body += Torrofen.subprogramStart +
							(pageNo + 1) +
							eob + lineSeparator;
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					bodyStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += Torrofen.wireIn +
							eob + lineSeparator;
					// Program pageNo + 1 starts as at level 2, but here it stays open so that the
					// reverse part can follow.
					body += templates[2][0];
					body += forwardRef;
					body += cropped.substring(0, bodyStart);
					body += templates[2][1];
					body += cropped.substring(bodyStart, bodyEnd);
					body += templates[2][2];
					body += footer;
					// No closing pair after cropped's trailer. Program pageNo + 1 continues with
					// the templates[3] part and is closed once, after that part.
					body += cropped.substring(bodyEnd);

					// Same header, body and trailer split as for the forward text, using the
					// six-character step back.
					partStart = featureText.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = featureText.lastIndexOf(lineSeparator,
							featureText.length() - 6) + lineSeparator.length();
					// The reverse part takes reverseRef, which is the opposite offset line to the
					// forward parts whenever offset is 1 or 2.
					body += templates[3][0];
					body += reverseRef;
					body += featureText.substring(0, partStart);
					body += templates[3][1];
					body += featureText.substring(partStart, partEnd);
					body += templates[3][2];
					body += footer;
					body += featureText.substring(partEnd);
					body += Torrofen.wireCut +
							eob + lineSeparator +
							Torrofen.subprogramEnd +
							eob + lineSeparator;

					if (bridgeCutPath.length() > 0) {
						body += Torrofen.subprogramStart +
								(pageNo + 2) +
								eob + lineSeparator;
						body += Torrofen.g90 + Torrofen.g92 +
								xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
								yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
								eob + lineSeparator;

						bodyStart = bridgeCutPath.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = bridgeCutPath.lastIndexOf(lineSeparator,
								bridgeCutPath.length() - 6) + lineSeparator.length();
						body += Torrofen.wireIn +
								eob + lineSeparator;
						if (stopZUp > 0) {
							body += g00 + zWord + stopZUp +
									eob + lineSeparator;
							body += stopCode +
									eob + lineSeparator;
						}
						body += templates[5][0];
						body += reverseRef;
						body += bridgeCutPath.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = bridgeCutPath.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += bridgeCutPath.substring(bodyStart, bodyEnd);
							body += stopCode +
									eob + lineSeparator;
						} else if (encodeMode == 1) {
							body += bridgeCutPath.substring(bodyStart, splitPoint);
							body += stopCode +
									eob + lineSeparator;
							body += bridgeCutPath.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += bridgeCutPath.substring(bodyEnd);
						body += Torrofen.wireCut +
								eob + lineSeparator +
								Torrofen.subprogramEnd +
								eob + lineSeparator;
					}

					break;

				// Level 4 adds a templates[4] part after the templates[3] part. It is built again
				// from the cropped forward text and shares the single wireCut and subprogramEnd below.
				case 4:

					// Level 4 starts with the same forward program as the lower levels.
					body += Torrofen.subprogramStart +
							pageNo +
							eob + lineSeparator;
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					bodyStart = forwardPath.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = forwardPath.lastIndexOf(lineSeparator,
							forwardPath.length() - 6) + lineSeparator.length();
					body += Torrofen.wireIn +
							eob + lineSeparator;
					body += templates[1][0];
					body += forwardRef;
					body += forwardPath.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = forwardPath.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += forwardPath.substring(bodyStart, bodyEndPre);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += forwardPath.substring(bodyStart, sectionA);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
						body += forwardPath.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += forwardPath.substring(bodyEndPre);
					body += Torrofen.wireCut +
							eob + lineSeparator +
							Torrofen.subprogramEnd +
							eob + lineSeparator;

					if (bridgeCutPath.length() > 0) {
						passRaw = forwardAltPath;
						featureText = reverseAltPath;
					} else {
						passRaw = forwardPath;
						featureText = reversePath;
					}
					// cropped again drops all stop code lines, and it feeds both the templates[2]
					// part and the templates[4] part below.
					cropped = passRaw.replace(stopCode +
									eob + lineSeparator, "")
							.replace(stopCode + ":", "");

					body += Torrofen.subprogramStart +
							(pageNo + 1) +
							eob + lineSeparator;
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					bodyStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += Torrofen.wireIn +
							eob + lineSeparator;
					// At level 4, program pageNo + 1 holds three parts in turn: cropped under
					// template 2, featureText under template 3, and cropped again under template
					// 4.
					body += templates[2][0];
					body += forwardRef;
					body += cropped.substring(0, bodyStart);
					body += templates[2][1];
					body += cropped.substring(bodyStart, bodyEnd);
					body += templates[2][2];
					body += footer;
					// Left open, as at level 3, for the parts that follow.
					body += cropped.substring(bodyEnd);

					partStart = featureText.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = featureText.lastIndexOf(lineSeparator,
							featureText.length() - 6) + lineSeparator.length();
					body += templates[3][0];
					body += reverseRef;
					body += featureText.substring(0, partStart);
					body += templates[3][1];
					body += featureText.substring(partStart, partEnd);
					body += templates[3][2];
					body += footer;
					// Still open; the templates[4] part comes next.
					body += featureText.substring(partEnd);

					// Offsets are recomputed from cropped because partStart and partEnd last held
					// the reverse text's offsets.
					partStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += templates[4][0];
					body += forwardRef;
					body += cropped.substring(0, partStart);
					body += templates[4][1];
					body += cropped.substring(partStart, partEnd);
					body += templates[4][2];
					body += footer;
					body += cropped.substring(partEnd);

					// The only closing pair for program pageNo + 1 at this level. It comes after
					// all three of its parts.
					body += Torrofen.wireCut +
							eob + lineSeparator +
							Torrofen.subprogramEnd +
							eob + lineSeparator;

					if (bridgeCutPath.length() > 0) {
						body += Torrofen.subprogramStart +
								(pageNo + 2) +
								eob + lineSeparator;
						body += Torrofen.g90 + Torrofen.g92 +
								xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
								yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
								eob + lineSeparator;

						bodyStart = bridgeCutPath.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = bridgeCutPath.lastIndexOf(lineSeparator,
								bridgeCutPath.length() - 6) + lineSeparator.length();
						body += Torrofen.wireIn +
								eob + lineSeparator;
						if (stopZUp > 0) {
							body += g00 + zWord + stopZUp +
									eob + lineSeparator;
							body += stopCode +
									eob + lineSeparator;
						}
						body += templates[5][0];
						body += reverseRef;
						body += bridgeCutPath.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = bridgeCutPath.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += bridgeCutPath.substring(bodyStart, bodyEnd);
							body += stopCode +
									eob + lineSeparator;
						} else if (encodeMode == 1) {
							body += bridgeCutPath.substring(bodyStart, splitPoint);
							body += stopCode +
									eob + lineSeparator;
							body += bridgeCutPath.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += bridgeCutPath.substring(bodyEnd);
						body += Torrofen.wireCut +
								eob + lineSeparator +
								Torrofen.subprogramEnd +
								eob + lineSeparator;
					}
					break;

				default:
					break;
			}

		} else if (category.equals("B")) {

			// Category B keeps the forward and reverse parts of levels 2 to 4 in program pageNo. Only
			// the bridge-cut program gets its own number.
			switch (level) {

				// Level 1 writes the same forward program and optional bridge-cut program as level
				// 1 of categories A and C.
				case 1:

					body += Torrofen.subprogramStart +
							pageNo +
							eob + lineSeparator;
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					bodyStart = forwardPath.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = forwardPath.lastIndexOf(lineSeparator,
							forwardPath.length() - 6) + lineSeparator.length();
					body += Torrofen.wireIn +
							eob + lineSeparator;
					body += templates[1][0];
					body += forwardRef;
					body += forwardPath.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = forwardPath.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += forwardPath.substring(bodyStart, bodyEndPre);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += forwardPath.substring(bodyStart, sectionA);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
						body += forwardPath.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += forwardPath.substring(bodyEndPre);
					body += Torrofen.wireCut +
							eob + lineSeparator +
							Torrofen.subprogramEnd +
							eob + lineSeparator;

					if (bridgeCutPath.length() > 0) {
						body += Torrofen.subprogramStart +
								(pageNo + 2) +
								eob + lineSeparator;
						body += Torrofen.g90 + Torrofen.g92 +
								xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
								yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
								eob + lineSeparator;

						bodyStart = bridgeCutPath.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = bridgeCutPath.lastIndexOf(lineSeparator,
								bridgeCutPath.length() - 6) + lineSeparator.length();
						body += Torrofen.wireIn +
								eob + lineSeparator;
						if (stopZUp > 0) {
							body += g00 + zWord + stopZUp +
									eob + lineSeparator;
							body += stopCode +
									eob + lineSeparator;
						}
						body += templates[5][0];
						body += reverseRef;
						body += bridgeCutPath.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = bridgeCutPath.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += bridgeCutPath.substring(bodyStart, bodyEnd);
							body += stopCode +
									eob + lineSeparator;
						} else if (encodeMode == 1) {
							body += bridgeCutPath.substring(bodyStart, splitPoint);
							body += stopCode +
									eob + lineSeparator;
							body += bridgeCutPath.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += bridgeCutPath.substring(bodyEnd);
						body += Torrofen.wireCut +
								eob + lineSeparator +
								Torrofen.subprogramEnd +
								eob + lineSeparator;
					}

					break;

				// Level 2 in category B puts the forward block and the reverse part into program
				// pageNo and closes that program once, after the reverse part.
				case 2:

					body += Torrofen.subprogramStart +
							pageNo +
							eob + lineSeparator;
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					bodyStart = forwardPath.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = forwardPath.lastIndexOf(lineSeparator,
							forwardPath.length() - 6) + lineSeparator.length();
					body += Torrofen.wireIn +
							eob + lineSeparator;
					body += templates[1][0];
					body += forwardRef;
					body += forwardPath.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = forwardPath.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += forwardPath.substring(bodyStart, bodyEndPre);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += forwardPath.substring(bodyStart, sectionA);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
						body += forwardPath.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += forwardPath.substring(bodyEndPre);
					forwardPath.replace(stopCode +
									eob + lineSeparator, "")
							.replace(stopCode + ":", "");

					// The reverse text goes into the same program as the forward block, under
					// templates[2] and the reverse ref.
					partStart = reversePath.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = reversePath.lastIndexOf(lineSeparator,
							reversePath.length() - 6) + lineSeparator.length();
					// templates[2][0] follows the forward trailer directly. In category B no
					// wireCut or subprogramEnd separates the forward block from the reverse part.
					body += templates[2][0];
					body += reverseRef;
					body += reversePath.substring(0, partStart);
					body += templates[2][1];
					body += reversePath.substring(partStart, partEnd);
					body += templates[2][2];
					body += footer;
					body += reversePath.substring(partEnd);
					// The single close of program pageNo at this level.
					body += Torrofen.wireCut +
							eob + lineSeparator +
							Torrofen.subprogramEnd +
							eob + lineSeparator;

					// Category B never writes a pageNo + 1 program, but the bridge cut still uses
					// number pageNo + 2; with pageNo 10 the feature writes 10 and 12.
					if (bridgeCutPath.length() > 0) {
						body += Torrofen.subprogramStart +
								(pageNo + 2) +
								eob + lineSeparator;
						body += Torrofen.g90 + Torrofen.g92 +
								xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
								yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
								eob + lineSeparator;

						bodyStart = bridgeCutPath.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = bridgeCutPath.lastIndexOf(lineSeparator,
								bridgeCutPath.length() - 6) + lineSeparator.length();
						body += Torrofen.wireIn +
								eob + lineSeparator;
						if (stopZUp > 0) {
							body += g00 + zWord + stopZUp +
									eob + lineSeparator;
							body += stopCode +
									eob + lineSeparator;
						}
						body += templates[5][0];
						body += reverseRef;
						body += bridgeCutPath.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = bridgeCutPath.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += bridgeCutPath.substring(bodyStart, bodyEnd);
							body += stopCode +
									eob + lineSeparator;
						} else if (encodeMode == 1) {
							body += bridgeCutPath.substring(bodyStart, splitPoint);
							body += stopCode +
									eob + lineSeparator;
							body += bridgeCutPath.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += bridgeCutPath.substring(bodyEnd);
						body += Torrofen.wireCut +
								eob + lineSeparator +
								Torrofen.subprogramEnd +
								eob + lineSeparator;
					}

					break;

				// In category B the cropped copy always comes from forwardPath, whatever
				// bridgeCutPath holds.
				case 3:

					body += Torrofen.subprogramStart +
							pageNo +
							eob + lineSeparator;
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					bodyStart = forwardPath.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = forwardPath.lastIndexOf(lineSeparator,
							forwardPath.length() - 6) + lineSeparator.length();
					body += Torrofen.wireIn +
							eob + lineSeparator;
					body += templates[1][0];
					body += forwardRef;
					body += forwardPath.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = forwardPath.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += forwardPath.substring(bodyStart, bodyEndPre);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += forwardPath.substring(bodyStart, sectionA);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
						body += forwardPath.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += forwardPath.substring(bodyEndPre);

					cropped = forwardPath.replace(stopCode +
									eob + lineSeparator, "")
							.replace(stopCode + ":", "");

					// The reverse part comes second, right after the forward trailer, and the
					// cropped forward part comes third. All three are in program pageNo.
					partStart = reversePath.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = reversePath.lastIndexOf(lineSeparator,
							reversePath.length() - 6) + lineSeparator.length();
					body += templates[2][0];
					body += reverseRef;
					body += reversePath.substring(0, partStart);
					body += templates[2][1];
					body += reversePath.substring(partStart, partEnd);
					body += templates[2][2];
					body += footer;
					body += reversePath.substring(partEnd);

					partStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					// The cropped forward text fills templates[3] under the forward ref, after the
					// reverse part.
					body += templates[3][0];
					body += forwardRef;
					body += cropped.substring(0, partStart);
					body += templates[3][1];
					body += cropped.substring(partStart, partEnd);
					body += templates[3][2];
					body += footer;
					body += cropped.substring(partEnd);
					// Program pageNo is closed only after the third part.
					body += Torrofen.wireCut +
							eob + lineSeparator +
							Torrofen.subprogramEnd +
							eob + lineSeparator;

					if (bridgeCutPath.length() > 0) {
						body += Torrofen.subprogramStart +
								(pageNo + 2) +
								eob + lineSeparator;
						body += Torrofen.g90 + Torrofen.g92 +
								xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
								yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
								eob + lineSeparator;

						bodyStart = bridgeCutPath.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = bridgeCutPath.lastIndexOf(lineSeparator,
								bridgeCutPath.length() - 6) + lineSeparator.length();
						body += Torrofen.wireIn +
								eob + lineSeparator;
						if (stopZUp > 0) {
							body += g00 + zWord + stopZUp +
									eob + lineSeparator;
							body += stopCode +
									eob + lineSeparator;
						}
						body += templates[5][0];
						body += reverseRef;
						body += bridgeCutPath.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = bridgeCutPath.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += bridgeCutPath.substring(bodyStart, bodyEnd);
							body += stopCode +
									eob + lineSeparator;
						} else if (encodeMode == 1) {
							body += bridgeCutPath.substring(bodyStart, splitPoint);
							body += stopCode +
									eob + lineSeparator;
							body += bridgeCutPath.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += bridgeCutPath.substring(bodyEnd);
						body += Torrofen.wireCut +
								eob + lineSeparator +
								Torrofen.subprogramEnd +
								eob + lineSeparator;
					}

					break;

				// Level 4 alternates the parts: reverse, cropped forward, then reverse again for
				// templates[4].
				case 4:

					body += Torrofen.subprogramStart +
							pageNo +
							eob + lineSeparator;
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					bodyStart = forwardPath.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = forwardPath.lastIndexOf(lineSeparator,
							forwardPath.length() - 6) + lineSeparator.length();
					body += Torrofen.wireIn +
							eob + lineSeparator;
					body += templates[1][0];
					body += forwardRef;
					body += forwardPath.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = forwardPath.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += forwardPath.substring(bodyStart, bodyEndPre);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += forwardPath.substring(bodyStart, sectionA);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
						body += forwardPath.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += forwardPath.substring(bodyEndPre);

					// Here cropped is used only for the templates[3] part; the templates[4] part
					// takes reversePath again.
					cropped = forwardPath.replace(stopCode +
									eob + lineSeparator, "")
							.replace(stopCode + ":", "");

					partStart = reversePath.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = reversePath.lastIndexOf(lineSeparator,
							reversePath.length() - 6) + lineSeparator.length();
					// As at level 3, the reverse part follows the forward trailer inside the same
					// program.
					body += templates[2][0];
					body += reverseRef;
					body += reversePath.substring(0, partStart);
					body += templates[2][1];
					body += reversePath.substring(partStart, partEnd);
					body += templates[2][2];
					body += footer;
					body += reversePath.substring(partEnd);

					partStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += templates[3][0];
					body += forwardRef;
					body += cropped.substring(0, partStart);
					body += templates[3][1];
					body += cropped.substring(partStart, partEnd);
					body += templates[3][2];
					body += footer;
					body += cropped.substring(partEnd);

					// The reverse offsets are recomputed because partStart and partEnd were last
					// taken from cropped.
					partStart = reversePath.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = reversePath.lastIndexOf(lineSeparator,
							reversePath.length() - 6) + lineSeparator.length();
					body += templates[4][0];
					body += reverseRef;
					body += reversePath.substring(0, partStart);
					body += templates[4][1];
					body += reversePath.substring(partStart, partEnd);
					body += templates[4][2];
					body += footer;
					body += reversePath.substring(partEnd);
					// One closing pair for all four parts of program pageNo.
					body += Torrofen.wireCut +
							eob + lineSeparator +
							Torrofen.subprogramEnd +
							eob + lineSeparator;

					if (bridgeCutPath.length() > 0) {
						body += Torrofen.subprogramStart +
								(pageNo + 2) +
								eob + lineSeparator;
						body += Torrofen.g90 + Torrofen.g92 +
								xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
								yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
								eob + lineSeparator;

						bodyStart = bridgeCutPath.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = bridgeCutPath.lastIndexOf(lineSeparator,
								bridgeCutPath.length() - 6) + lineSeparator.length();
						body += Torrofen.wireIn +
								eob + lineSeparator;
						if (stopZUp > 0) {
							body += g00 + zWord + stopZUp +
									eob + lineSeparator;
							body += stopCode +
									eob + lineSeparator;
						}
						body += templates[5][0];
						body += reverseRef;
						body += bridgeCutPath.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = bridgeCutPath.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += bridgeCutPath.substring(bodyStart, bodyEnd);
							body += stopCode +
									eob + lineSeparator;
						} else if (encodeMode == 1) {
							body += bridgeCutPath.substring(bodyStart, splitPoint);
							body += stopCode +
									eob + lineSeparator;
							body += bridgeCutPath.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += bridgeCutPath.substring(bodyEnd);
						body += Torrofen.wireCut +
								eob + lineSeparator +
								Torrofen.subprogramEnd +
								eob + lineSeparator;
					}
					break;

				default:
					break;
			}

		} else if (category.equals("C")) {

			// Category C uses the same program layout as A, but the cropped copy is always taken
			// from forwardPath.
			switch (level) {

				// A category C record gets its bridge-cut calls in callBlocks column 3, which
				// buildCode places after the pageNo + 1 calls. The program text itself is the same
				// as in category A.
				case 1:

					body += Torrofen.subprogramStart +
							pageNo +
							eob + lineSeparator;
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					bodyStart = forwardPath.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = forwardPath.lastIndexOf(lineSeparator,
							forwardPath.length() - 6) + lineSeparator.length();
					body += Torrofen.wireIn +
							eob + lineSeparator;
					body += templates[1][0];
					body += forwardRef;
					body += forwardPath.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = forwardPath.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += forwardPath.substring(bodyStart, bodyEndPre);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += forwardPath.substring(bodyStart, sectionA);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
						body += forwardPath.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += forwardPath.substring(bodyEndPre);
					body += Torrofen.wireCut +
							eob + lineSeparator +
							Torrofen.subprogramEnd +
							eob + lineSeparator;

					if (bridgeCutPath.length() > 0) {
						body += Torrofen.subprogramStart +
								(pageNo + 2) +
								eob + lineSeparator;
						body += Torrofen.g90 + Torrofen.g92 +
								xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
								yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
								eob + lineSeparator;

						bodyStart = bridgeCutPath.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = bridgeCutPath.lastIndexOf(lineSeparator,
								bridgeCutPath.length() - 6) + lineSeparator.length();
						body += Torrofen.wireIn +
								eob + lineSeparator;
						if (stopZUp > 0) {
							body += g00 + zWord + stopZUp +
									eob + lineSeparator;
							body += stopCode +
									eob + lineSeparator;
						}
						body += templates[5][0];
						body += reverseRef;
						body += bridgeCutPath.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = bridgeCutPath.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += bridgeCutPath.substring(bodyStart, bodyEnd);
							body += stopCode +
									eob + lineSeparator;
						} else if (encodeMode == 1) {
							body += bridgeCutPath.substring(bodyStart, splitPoint);
							body += stopCode +
									eob + lineSeparator;
							body += bridgeCutPath.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += bridgeCutPath.substring(bodyEnd);
						body += Torrofen.wireCut +
								eob + lineSeparator +
								Torrofen.subprogramEnd +
								eob + lineSeparator;
					}

					break;

				// Level 2 writes the forward program and then program pageNo + 1 from cropped, as
				// category A does when no bridge cut follows.
				case 2:

					body += Torrofen.subprogramStart +
							pageNo +
							eob + lineSeparator;
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					bodyStart = forwardPath.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = forwardPath.lastIndexOf(lineSeparator,
							forwardPath.length() - 6) + lineSeparator.length();
					body += Torrofen.wireIn +
							eob + lineSeparator;
					body += templates[1][0];
					body += forwardRef;
					body += forwardPath.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = forwardPath.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += forwardPath.substring(bodyStart, bodyEndPre);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += forwardPath.substring(bodyStart, sectionA);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
						body += forwardPath.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += forwardPath.substring(bodyEndPre);
					body += Torrofen.wireCut +
							eob + lineSeparator +
							Torrofen.subprogramEnd +
							eob + lineSeparator;

					// The cropped copy is made from forwardPath, so the alternative texts are never
					// used in category C.
					cropped = forwardPath.replace(stopCode +
									eob + lineSeparator, "")
							.replace(stopCode + ":", "");

					body += Torrofen.subprogramStart +
							(pageNo + 1) +
							eob + lineSeparator;
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					bodyStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += Torrofen.wireIn +
							eob + lineSeparator;
					body += templates[2][0];
					body += forwardRef;
					body += cropped.substring(0, bodyStart);
					body += templates[2][1];
					body += cropped.substring(bodyStart, bodyEnd);
					body += templates[2][2];
					body += footer;
					body += cropped.substring(bodyEnd);
					body += Torrofen.wireCut +
							eob + lineSeparator +
							Torrofen.subprogramEnd +
							eob + lineSeparator;

					if (bridgeCutPath.length() > 0) {
						body += Torrofen.subprogramStart +
								(pageNo + 2) +
								eob + lineSeparator;
						body += Torrofen.g90 + Torrofen.g92 +
								xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
								yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
								eob + lineSeparator;

						bodyStart = bridgeCutPath.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = bridgeCutPath.lastIndexOf(lineSeparator,
								bridgeCutPath.length() - 6) + lineSeparator.length();
						body += Torrofen.wireIn +
								eob + lineSeparator;
						if (stopZUp > 0) {
							body += g00 + zWord + stopZUp +
									eob + lineSeparator;
							body += stopCode +
									eob + lineSeparator;
						}
						body += templates[5][0];
						body += reverseRef;
						body += bridgeCutPath.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = bridgeCutPath.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += bridgeCutPath.substring(bodyStart, bodyEnd);
							body += stopCode +
									eob + lineSeparator;
						} else if (encodeMode == 1) {
							body += bridgeCutPath.substring(bodyStart, splitPoint);
							body += stopCode +
									eob + lineSeparator;
							body += bridgeCutPath.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += bridgeCutPath.substring(bodyEnd);
						body += Torrofen.wireCut +
								eob + lineSeparator +
								Torrofen.subprogramEnd +
								eob + lineSeparator;
					}

					break;

				case 3:

					body += Torrofen.subprogramStart +
							pageNo +
							eob + lineSeparator;
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					bodyStart = forwardPath.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = forwardPath.lastIndexOf(lineSeparator,
							forwardPath.length() - 6) + lineSeparator.length();
					body += Torrofen.wireIn +
							eob + lineSeparator;
					body += templates[1][0];
					body += forwardRef;
					body += forwardPath.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = forwardPath.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += forwardPath.substring(bodyStart, bodyEndPre);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += forwardPath.substring(bodyStart, sectionA);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
						body += forwardPath.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += forwardPath.substring(bodyEndPre);
					body += Torrofen.wireCut +
							eob + lineSeparator +
							Torrofen.subprogramEnd +
							eob + lineSeparator;

					cropped = forwardPath.replace(stopCode +
									eob + lineSeparator, "")
							.replace(stopCode + ":", "");

					body += Torrofen.subprogramStart +
							(pageNo + 1) +
							eob + lineSeparator;
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					bodyStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += Torrofen.wireIn +
							eob + lineSeparator;
					body += templates[2][0];
					body += forwardRef;
					body += cropped.substring(0, bodyStart);
					body += templates[2][1];
					body += cropped.substring(bodyStart, bodyEnd);
					body += templates[2][2];
					body += footer;
					body += cropped.substring(bodyEnd);

					// Level 3 adds the reverse part to program pageNo + 1, using reversePath
					// directly without cropping.
					partStart = reversePath.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = reversePath.lastIndexOf(lineSeparator,
							reversePath.length() - 6) + lineSeparator.length();
					body += templates[3][0];
					body += reverseRef;
					body += reversePath.substring(0, partStart);
					body += templates[3][1];
					body += reversePath.substring(partStart, partEnd);
					body += templates[3][2];
					body += footer;
					body += reversePath.substring(partEnd);
					body += Torrofen.wireCut +
							eob + lineSeparator +
							Torrofen.subprogramEnd +
							eob + lineSeparator;

					if (bridgeCutPath.length() > 0) {
						body += Torrofen.subprogramStart +
								(pageNo + 2) +
								eob + lineSeparator;
						body += Torrofen.g90 + Torrofen.g92 +
								xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
								yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
								eob + lineSeparator;

						bodyStart = bridgeCutPath.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = bridgeCutPath.lastIndexOf(lineSeparator,
								bridgeCutPath.length() - 6) + lineSeparator.length();
						body += Torrofen.wireIn +
								eob + lineSeparator;
						if (stopZUp > 0) {
							body += g00 + zWord + stopZUp +
									eob + lineSeparator;
							body += stopCode +
									eob + lineSeparator;
						}
						body += templates[5][0];
						body += reverseRef;
						body += bridgeCutPath.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = bridgeCutPath.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += bridgeCutPath.substring(bodyStart, bodyEnd);
							body += stopCode +
									eob + lineSeparator;
						} else if (encodeMode == 1) {
							body += bridgeCutPath.substring(bodyStart, splitPoint);
							body += stopCode +
									eob + lineSeparator;
							body += bridgeCutPath.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += bridgeCutPath.substring(bodyEnd);
						body += Torrofen.wireCut +
								eob + lineSeparator +
								Torrofen.subprogramEnd +
								eob + lineSeparator;
					}

					break;

				case 4:

					body += Torrofen.subprogramStart +
							pageNo +
							eob + lineSeparator;
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					bodyStart = forwardPath.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = forwardPath.lastIndexOf(lineSeparator,
							forwardPath.length() - 6) + lineSeparator.length();
					body += Torrofen.wireIn +
							eob + lineSeparator;
					body += templates[1][0];
					body += forwardRef;
					body += forwardPath.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = forwardPath.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += forwardPath.substring(bodyStart, bodyEndPre);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += forwardPath.substring(bodyStart, sectionA);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
						body += forwardPath.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += forwardPath.substring(bodyEndPre);
					body += Torrofen.wireCut +
							eob + lineSeparator +
							Torrofen.subprogramEnd +
							eob + lineSeparator;

					cropped = forwardPath.replace(stopCode +
									eob + lineSeparator, "")
							.replace(stopCode + ":", "");

					body += Torrofen.subprogramStart +
							(pageNo + 1) +
							eob + lineSeparator;
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					bodyStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += Torrofen.wireIn +
							eob + lineSeparator;
					body += templates[2][0];
					body += forwardRef;
					body += cropped.substring(0, bodyStart);
					body += templates[2][1];
					body += cropped.substring(bodyStart, bodyEnd);
					body += templates[2][2];
					body += footer;
					body += cropped.substring(bodyEnd);

					partStart = reversePath.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = reversePath.lastIndexOf(lineSeparator,
							reversePath.length() - 6) + lineSeparator.length();
					body += templates[3][0];
					body += reverseRef;
					body += reversePath.substring(0, partStart);
					body += templates[3][1];
					body += reversePath.substring(partStart, partEnd);
					body += templates[3][2];
					body += footer;
					body += reversePath.substring(partEnd);

					// The templates[4] part reuses the cropped forward text under the forward ref.
					partStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += templates[4][0];
					body += forwardRef;
					body += cropped.substring(0, partStart);
					body += templates[4][1];
					body += cropped.substring(partStart, partEnd);
					body += templates[4][2];
					body += footer;
					body += cropped.substring(partEnd);
					body += Torrofen.wireCut +
							eob + lineSeparator +
							Torrofen.subprogramEnd +
							eob + lineSeparator;

					if (bridgeCutPath.length() > 0) {
						body += Torrofen.subprogramStart +
								(pageNo + 2) +
								eob + lineSeparator;
						body += Torrofen.g90 + Torrofen.g92 +
								xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
								yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
								eob + lineSeparator;

						bodyStart = bridgeCutPath.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = bridgeCutPath.lastIndexOf(lineSeparator,
								bridgeCutPath.length() - 6) + lineSeparator.length();
						body += Torrofen.wireIn +
								eob + lineSeparator;
						if (stopZUp > 0) {
							body += g00 + zWord + stopZUp +
									eob + lineSeparator;
							body += stopCode +
									eob + lineSeparator;
						}
						body += templates[5][0];
						body += reverseRef;
						body += bridgeCutPath.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = bridgeCutPath.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += bridgeCutPath.substring(bodyStart, bodyEnd);
							body += stopCode +
									eob + lineSeparator;
						} else if (encodeMode == 1) {
							body += bridgeCutPath.substring(bodyStart, splitPoint);
							body += stopCode +
									eob + lineSeparator;
							body += bridgeCutPath.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += bridgeCutPath.substring(bodyEnd);
						body += Torrofen.wireCut +
								eob + lineSeparator +
								Torrofen.subprogramEnd +
								eob + lineSeparator;
					}
					break;

				default:
					break;
			}

		} else if (category.equals("D")) {

			// Category D writes the forward, reverse and cropped parts, plus any bridge-cut part, into the
			// single program pageNo.
			switch (level) {

				case 1:

					body += Torrofen.subprogramStart +
							pageNo +
							eob + lineSeparator;
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					bodyStart = forwardPath.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = forwardPath.lastIndexOf(lineSeparator,
							forwardPath.length() - 6) + lineSeparator.length();
					body += Torrofen.wireIn +
							eob + lineSeparator;
					body += templates[1][0];
					body += forwardRef;
					body += forwardPath.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = forwardPath.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += forwardPath.substring(bodyStart, bodyEndPre);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += forwardPath.substring(bodyStart, sectionA);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
						body += forwardPath.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += forwardPath.substring(bodyEndPre);

					// Category D keeps the whole feature in program pageNo. The forward block is
					// closed with wireCut only, and subprogramEnd comes after the bridge-cut part.
					if (bridgeCutPath.length() > 0) {
						body += Torrofen.wireCut +
								eob + lineSeparator;
						// Category D opens the bridge-cut part inside the same program with a move line
						// and no new program number. Column 7 of the feature row is truncated by
						// the int cast (3.9 becomes 3) and must be 0 to 12, the bounds of labels,
						// or ArrayIndexOutOfBoundsException is thrown. An unfilled labels entry
						// concatenates as the text "null".
						body += g00 +
								xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
								yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
								labels[(int) DxfLoader.entities[featureIndex][7]] +
								eob + lineSeparator;

						bodyStart = bridgeCutPath.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = bridgeCutPath.lastIndexOf(lineSeparator,
								bridgeCutPath.length() - 6) + lineSeparator.length();
						body += Torrofen.wireIn +
								eob + lineSeparator;
						if (stopZUp > 0) {
							body += g00 + zWord + stopZUp +
									eob + lineSeparator;
							body += stopCode +
									eob + lineSeparator;
						}
						body += templates[5][0];
						body += reverseRef;
						body += bridgeCutPath.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = bridgeCutPath.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += bridgeCutPath.substring(bodyStart, bodyEnd);
							body += stopCode +
									eob + lineSeparator;
						} else if (encodeMode == 1) {
							body += bridgeCutPath.substring(bodyStart, splitPoint);
							body += stopCode +
									eob + lineSeparator;
							body += bridgeCutPath.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += bridgeCutPath.substring(bodyEnd);
						body += Torrofen.wireCut +
								eob + lineSeparator +
								Torrofen.subprogramEnd +
								eob + lineSeparator;
					} else {
						// Without a bridge-cut part the single program is closed here. Both branches end
						// with wireCut and subprogramEnd.
						body += Torrofen.wireCut +
								eob + lineSeparator +
								Torrofen.subprogramEnd +
								eob + lineSeparator;
					}

					break;

				// Like category B level 2, the reverse part follows the forward block in the same
				// program.
				case 2:

					body += Torrofen.subprogramStart +
							pageNo +
							eob + lineSeparator;
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					bodyStart = forwardPath.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = forwardPath.lastIndexOf(lineSeparator,
							forwardPath.length() - 6) + lineSeparator.length();
					body += Torrofen.wireIn +
							eob + lineSeparator;
					body += templates[1][0];
					body += forwardRef;
					body += forwardPath.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = forwardPath.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += forwardPath.substring(bodyStart, bodyEndPre);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += forwardPath.substring(bodyStart, sectionA);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
						body += forwardPath.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += forwardPath.substring(bodyEndPre);
					forwardPath.replace(stopCode +
									eob + lineSeparator, "")
							.replace(stopCode + ":", "");

					partStart = reversePath.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = reversePath.lastIndexOf(lineSeparator,
							reversePath.length() - 6) + lineSeparator.length();
					body += templates[2][0];
					body += reverseRef;
					body += reversePath.substring(0, partStart);
					body += templates[2][1];
					body += reversePath.substring(partStart, partEnd);
					body += templates[2][2];
					body += footer;
					body += reversePath.substring(partEnd);

					// The bridge-cut part again continues program pageNo after a wireCut line instead
					// of starting program pageNo + 2.
					if (bridgeCutPath.length() > 0) {
						body += Torrofen.wireCut +
								eob + lineSeparator;
						body += g00 +
								xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
								yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
								labels[(int) DxfLoader.entities[featureIndex][7]] +
								eob + lineSeparator;

						bodyStart = bridgeCutPath.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = bridgeCutPath.lastIndexOf(lineSeparator,
								bridgeCutPath.length() - 6) + lineSeparator.length();
						body += Torrofen.wireIn +
								eob + lineSeparator;
						if (stopZUp > 0) {
							body += g00 + zWord + stopZUp +
									eob + lineSeparator;
							body += stopCode +
									eob + lineSeparator;
						}
						body += templates[5][0];
						body += reverseRef;
						body += bridgeCutPath.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = bridgeCutPath.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += bridgeCutPath.substring(bodyStart, bodyEnd);
							body += stopCode +
									eob + lineSeparator;
						} else if (encodeMode == 1) {
							body += bridgeCutPath.substring(bodyStart, splitPoint);
							body += stopCode +
									eob + lineSeparator;
							body += bridgeCutPath.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += bridgeCutPath.substring(bodyEnd);
						body += Torrofen.wireCut +
								eob + lineSeparator +
								Torrofen.subprogramEnd +
								eob + lineSeparator;
					} else {
						body += Torrofen.wireCut +
								eob + lineSeparator +
								Torrofen.subprogramEnd +
								eob + lineSeparator;
					}

					break;

				case 3:

					body += Torrofen.subprogramStart +
							pageNo +
							eob + lineSeparator;
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					bodyStart = forwardPath.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = forwardPath.lastIndexOf(lineSeparator,
							forwardPath.length() - 6) + lineSeparator.length();
					body += Torrofen.wireIn +
							eob + lineSeparator;
					body += templates[1][0];
					body += forwardRef;
					body += forwardPath.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = forwardPath.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += forwardPath.substring(bodyStart, bodyEndPre);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += forwardPath.substring(bodyStart, sectionA);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
						body += forwardPath.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += forwardPath.substring(bodyEndPre);

					// The cropped copy comes from forwardPath and has all stop code lines
					// removed.
					cropped = forwardPath.replace(stopCode +
									eob + lineSeparator, "")
							.replace(stopCode + ":", "");

					partStart = reversePath.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = reversePath.lastIndexOf(lineSeparator,
							reversePath.length() - 6) + lineSeparator.length();
					body += templates[2][0];
					body += reverseRef;
					body += reversePath.substring(0, partStart);
					body += templates[2][1];
					body += reversePath.substring(partStart, partEnd);
					body += templates[2][2];
					body += footer;
					body += reversePath.substring(partEnd);

					partStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += templates[3][0];
					body += forwardRef;
					body += cropped.substring(0, partStart);
					body += templates[3][1];
					body += cropped.substring(partStart, partEnd);
					body += templates[3][2];
					body += footer;
					body += cropped.substring(partEnd);

					if (bridgeCutPath.length() > 0) {
						body += Torrofen.wireCut +
								eob + lineSeparator;
						body += g00 +
								xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
								yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
								labels[(int) DxfLoader.entities[featureIndex][7]] +
								eob + lineSeparator;

						bodyStart = bridgeCutPath.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = bridgeCutPath.lastIndexOf(lineSeparator,
								bridgeCutPath.length() - 6) + lineSeparator.length();
						body += Torrofen.wireIn +
								eob + lineSeparator;
						if (stopZUp > 0) {
							body += g00 + zWord + stopZUp +
									eob + lineSeparator;
							body += stopCode +
									eob + lineSeparator;
						}
						body += templates[5][0];
						body += reverseRef;
						body += bridgeCutPath.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = bridgeCutPath.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += bridgeCutPath.substring(bodyStart, bodyEnd);
							body += stopCode +
									eob + lineSeparator;
						} else if (encodeMode == 1) {
							body += bridgeCutPath.substring(bodyStart, splitPoint);
							body += stopCode +
									eob + lineSeparator;
							body += bridgeCutPath.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += bridgeCutPath.substring(bodyEnd);
						body += Torrofen.wireCut +
								eob + lineSeparator +
								Torrofen.subprogramEnd +
								eob + lineSeparator;
					} else {
						body += Torrofen.wireCut +
								eob + lineSeparator +
								Torrofen.subprogramEnd +
								eob + lineSeparator;
					}

					break;

				case 4:

					body += Torrofen.subprogramStart +
							pageNo +
							eob + lineSeparator;
					body += Torrofen.g90 + Torrofen.g92 +
							xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
							yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
							eob + lineSeparator;

					bodyStart = forwardPath.indexOf(lineSeparator) +
							lineSeparator.length();
					bodyEndPre = forwardPath.lastIndexOf(lineSeparator,
							forwardPath.length() - 6) + lineSeparator.length();
					body += Torrofen.wireIn +
							eob + lineSeparator;
					body += templates[1][0];
					body += forwardRef;
					body += forwardPath.substring(0, bodyStart);
					body += templates[1][1];

					sectionA = forwardPath.lastIndexOf(lineSeparator,
							bodyEndPre - 6) + lineSeparator.length();
					if (encodeMode == 0) {
						body += forwardPath.substring(bodyStart, bodyEndPre);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
					} else if (encodeMode == 1) {
						body += forwardPath.substring(bodyStart, sectionA);
						if (bridgeCutPath.length() <= 0) {
							body += stopCode +
									eob + lineSeparator;
						}
						body += forwardPath.substring(sectionA, bodyEndPre);
					}
					body += templates[1][2];
					body += footer;
					body += forwardPath.substring(bodyEndPre);

					cropped = forwardPath.replace(stopCode +
									eob + lineSeparator, "")
							.replace(stopCode + ":", "");

					partStart = reversePath.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = reversePath.lastIndexOf(lineSeparator,
							reversePath.length() - 6) + lineSeparator.length();
					body += templates[2][0];
					body += reverseRef;
					body += reversePath.substring(0, partStart);
					body += templates[2][1];
					body += reversePath.substring(partStart, partEnd);
					body += templates[2][2];
					body += footer;
					body += reversePath.substring(partEnd);

					partStart = cropped.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = cropped.lastIndexOf(lineSeparator,
							cropped.length() - 6) + lineSeparator.length();
					body += templates[3][0];
					body += forwardRef;
					body += cropped.substring(0, partStart);
					body += templates[3][1];
					body += cropped.substring(partStart, partEnd);
					body += templates[3][2];
					body += footer;
					body += cropped.substring(partEnd);

					partStart = reversePath.indexOf(lineSeparator) +
							lineSeparator.length();
					partEnd = reversePath.lastIndexOf(lineSeparator,
							reversePath.length() - 6) + lineSeparator.length();
					body += templates[4][0];
					body += reverseRef;
					body += reversePath.substring(0, partStart);
					body += templates[4][1];
					body += reversePath.substring(partStart, partEnd);
					body += templates[4][2];
					body += footer;
					body += reversePath.substring(partEnd);

					// Level 4 of category D closes with the same bridge-cut or no-bridge-cut endings as levels
					// 1 to 3.
					if (bridgeCutPath.length() > 0) {
						body += Torrofen.wireCut +
								eob + lineSeparator;
						body += g00 +
								xWord + formatValue(DxfLoader.entities[featureIndex][1]) +
								yWord + formatValue(DxfLoader.entities[featureIndex][2]) +
								labels[(int) DxfLoader.entities[featureIndex][7]] +
								eob + lineSeparator;

						bodyStart = bridgeCutPath.indexOf(lineSeparator) +
								lineSeparator.length();
						bodyEnd = bridgeCutPath.lastIndexOf(lineSeparator,
								bridgeCutPath.length() - 6) + lineSeparator.length();
						body += Torrofen.wireIn +
								eob + lineSeparator;
						if (stopZUp > 0) {
							body += g00 + zWord + stopZUp +
									eob + lineSeparator;
							body += stopCode +
									eob + lineSeparator;
						}
						body += templates[5][0];
						body += reverseRef;
						body += bridgeCutPath.substring(0, bodyStart);
						body += templates[5][1];

						splitPoint = bridgeCutPath.lastIndexOf(lineSeparator,
								bodyEnd - 6) + lineSeparator.length();
						if (encodeMode == 0) {
							body += bridgeCutPath.substring(bodyStart, bodyEnd);
							body += stopCode +
									eob + lineSeparator;
						} else if (encodeMode == 1) {
							body += bridgeCutPath.substring(bodyStart, splitPoint);
							body += stopCode +
									eob + lineSeparator;
							body += bridgeCutPath.substring(splitPoint, bodyEnd);
						}

						body += templates[5][2];
						body += footer;
						body += bridgeCutPath.substring(bodyEnd);
						body += Torrofen.wireCut +
								eob + lineSeparator +
								Torrofen.subprogramEnd +
								eob + lineSeparator;
					} else {
						body += Torrofen.wireCut +
								eob + lineSeparator +
								Torrofen.subprogramEnd +
								eob + lineSeparator;
					}

					break;

				default:
					break;
			}

		}

	}

    /**
     * Builds the entry and exit paths from shape {@code from} into shape {@code to}
     * (and on to {@code corner} when it is not negative), then walks the connected shapes.
     */
    private void traceLayer(Graphics graphics, int pageNo, int shapeLayer, int from, int to, int corner, int blend, int pass, int offset) {
        double startX = 0.0;
        double startY = 0.0;
        double endX = 0.0;
        double endY = 0.0;
        String forwardHead = "";
        String forwardTail = "";
        String reverseHead = "";
        String reverseTail = "";
        String cornerPath = "";
        String reverseHeadAlt = "";
        String forwardTailAlt = "";
        double approachX = 0.0;
        double approachY = 0.0;
        double leadX = 0.0;
        double leadY = 0.0;
        // Column 0 of a row is its type. Column 6 is the layer, column 7 the label index, and a
        // non-zero column 8 switches lines to g00. Any other type in `to` leaves every head
        // and tail empty.
        switch ((int) DxfLoader.entities[to][0]) {
            case 2:
                {
                    // straight line: angles of both ends and of the approach point, seen from the start shape
                    double startAngle = 0.0;
                    double absX1 = Math.abs(DxfLoader.entities[from][1] - DxfLoader.entities[to][1]);
                    double absY1 = Math.abs(DxfLoader.entities[from][2] - DxfLoader.entities[to][2]);
                    if (!(absX1 < 0.001) || !(absY1 < 0.001)) {
                        startAngle = Math.toDegrees(Math.atan(absY1 / absX1));
                        double dx = DxfLoader.entities[to][1] - DxfLoader.entities[from][1];
                        double dy = DxfLoader.entities[to][2] - DxfLoader.entities[from][2];
                        if (0.0 > dx && 0.0 < dy) {
                            startAngle = 180.0 - startAngle;
                        } else if (0.0 >= dx && 0.0 >= dy) {
                            startAngle += 180.0;
                        } else if (0.0 < dx && 0.0 > dy) {
                            startAngle = 360.0 - startAngle;
                        }
                    }
                    double endAngle = 0.0;
                    double absX2 = Math.abs(DxfLoader.entities[from][1] - DxfLoader.entities[to][3]);
                    double absY2 = Math.abs(DxfLoader.entities[from][2] - DxfLoader.entities[to][4]);
                    if (!(absX2 < 0.001) || !(absY2 < 0.001)) {
                        endAngle = Math.toDegrees(Math.atan(absY2 / absX2));
                        double dx = DxfLoader.entities[to][3] - DxfLoader.entities[from][1];
                        double dy = DxfLoader.entities[to][4] - DxfLoader.entities[from][2];
                        if (0.0 > dx && 0.0 < dy) {
                            endAngle = 180.0 - endAngle;
                        } else if (0.0 >= dx && 0.0 >= dy) {
                            endAngle += 180.0;
                        } else if (0.0 < dx && 0.0 > dy) {
                            endAngle = 360.0 - endAngle;
                        }
                    }
                    double approachAngle = 0.0;
                    double absX3 = Math.abs(DxfLoader.entities[from][1] - getApPoint(from, to, "x"));
                    double absY3 = Math.abs(DxfLoader.entities[from][2] - getApPoint(from, to, "y"));
                    if (!(absX3 < 0.001) || !(absY3 < 0.001)) {
                        approachAngle = Math.toDegrees(Math.atan(absY3 / absX3));
                        double dx = getApPoint(from, to, "x") - DxfLoader.entities[from][1];
                        double dy = getApPoint(from, to, "y") - DxfLoader.entities[from][2];
                        if (0.0 > dx && 0.0 < dy) {
                            approachAngle = 180.0 - approachAngle;
                        } else if (0.0 >= dx && 0.0 >= dy) {
                            approachAngle += 180.0;
                        } else if (0.0 < dx && 0.0 > dy) {
                            approachAngle = 360.0 - approachAngle;
                        }
                    }
                    if (approachAngle > startAngle && approachAngle > endAngle || approachAngle < startAngle && approachAngle < endAngle) {
                        if (startAngle > endAngle) {
                            startAngle += -360.0;
                        } else {
                            endAngle += -360.0;
                        }
                    }
                    if (blend == 1) {
                        if (endAngle > startAngle) {
                            startX = DxfLoader.entities[to][1];
                            startY = DxfLoader.entities[to][2];
                            endX = DxfLoader.entities[to][3];
                            endY = DxfLoader.entities[to][4];
                        } else {
                            startX = DxfLoader.entities[to][3];
                            startY = DxfLoader.entities[to][4];
                            endX = DxfLoader.entities[to][1];
                            endY = DxfLoader.entities[to][2];
                        }
                    } else if (endAngle < startAngle) {
                        startX = DxfLoader.entities[to][1];
                        startY = DxfLoader.entities[to][2];
                        endX = DxfLoader.entities[to][3];
                        endY = DxfLoader.entities[to][4];
                    } else {
                        startX = DxfLoader.entities[to][3];
                        startY = DxfLoader.entities[to][4];
                        endX = DxfLoader.entities[to][1];
                        endY = DxfLoader.entities[to][2];
                    }
                    if (corner < 0) {
                        approachX = getApPoint(from, to, "x");
                        approachY = getApPoint(from, to, "y");
                        double baseAngle = 0.0;
                        double dx = approachX - endX;
                        double dy;
                        double angle;
                        if ((angle = Math.toDegrees(Math.atan((dy = approachY - endY) / dx))) < 0.0) {
                            angle = -angle;
                        }
                        double backX = endX - approachX;
                        double backY = endY - approachY;
                        if (0.0 > backX && 0.0 < backY) {
                            angle = 180.0 - angle;
                        } else if (0.0 >= backX && 0.0 >= backY) {
                            angle += 180.0;
                        } else if (0.0 < backX && 0.0 > backY) {
                            angle = 360.0 - angle;
                        }
                        double offsetX = lineEndX(approachX, lineBack, angle);
                        double offsetY = lineEndY(approachY, lineBack, angle);
                        String firstLine = g01 + xWord + approachX + yWord + approachY + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                        forwardHead = firstLine + g01 + xWord + formatValue(startX) + yWord + formatValue(startY) + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        String tailStart;
                        // When lineBack > 0, the offset point is written only if the approach-to-exit
                        // distance exceeds lineBack, but the stop code line is always written. forwardTail
                        // is still empty here unless that point was set.
                        if (lineBack > 0.0) {
                            double length;
                            if ((length = Math.sqrt(dx * dx + dy * dy)) > lineBack) {
                                forwardTail = g01 + xWord + offsetX + yWord + offsetY + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            }
                            tailStart = forwardTail + stopCode + eob + lineSeparator;
                        } else {
                            tailStart = "";
                        }
                        String tailBody = tailStart + g01 + xWord + approachX + yWord + approachY + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        forwardTail = tailBody + g01 + xWord + formatValue(DxfLoader.entities[from][1]) + yWord + formatValue(DxfLoader.entities[from][2]) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                        String reverseStart = g01 + xWord + approachX + yWord + approachY + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                        reverseHead = reverseStart + g01 + xWord + formatValue(endX) + yWord + formatValue(endY) + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        String reverseBody = g01 + xWord + approachX + yWord + approachY + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        reverseTail = reverseBody + g01 + xWord + formatValue(DxfLoader.entities[from][1]) + yWord + formatValue(DxfLoader.entities[from][2]) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                        break;
                    }
                    if (corner >= 0) {
                        double fromPointX = getApPoint(from, to, "x");
                        double fromPointY = getApPoint(from, to, "y");
                        double cornerX = getApPoint(corner, to, "x");
                        double cornerY = getApPoint(corner, to, "y");
                        String headStart = g01 + xWord + formatValue(fromPointX) + yWord + formatValue(fromPointY) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                        forwardHead = headStart + g01 + xWord + formatValue(startX) + yWord + formatValue(startY) + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        String reverseStart = g01 + xWord + formatValue(cornerX) + yWord + formatValue(cornerY) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                        reverseHead = reverseStart + g01 + xWord + formatValue(endX) + yWord + formatValue(endY) + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        String altTailStart = g01 + xWord + formatValue(fromPointX) + yWord + formatValue(fromPointY) + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        forwardTailAlt = altTailStart + g01 + xWord + formatValue(DxfLoader.entities[from][1]) + yWord + formatValue(DxfLoader.entities[from][2]) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                        String altHeadStart = g01 + xWord + formatValue(fromPointX) + yWord + formatValue(fromPointY) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                        reverseHeadAlt = altHeadStart + g01 + xWord + formatValue(endX) + yWord + formatValue(endY) + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        String cornerTailStart = g01 + xWord + formatValue(cornerX) + yWord + formatValue(cornerY) + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        forwardTail = cornerTailStart + g01 + xWord + formatValue(DxfLoader.entities[corner][1]) + yWord + formatValue(DxfLoader.entities[corner][2]) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                        String reverseTailStart = g01 + xWord + formatValue(fromPointX) + yWord + formatValue(fromPointY) + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        reverseTail = reverseTailStart + g01 + xWord + formatValue(DxfLoader.entities[from][1]) + yWord + formatValue(DxfLoader.entities[from][2]) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                        double baseAngle = 0.0;
                        double dx = cornerX - fromPointX;
                        double dy;
                        double angle;
                        if ((angle = Math.toDegrees(Math.atan((dy = cornerY - fromPointY) / dx))) < 0.0) {
                            angle = -angle;
                        }
                        double backX = fromPointX - cornerX;
                        double backY = fromPointY - cornerY;
                        if (0.0 > backX && 0.0 < backY) {
                            angle = 180.0 - angle;
                        } else if (0.0 >= backX && 0.0 >= backY) {
                            angle += 180.0;
                        } else if (0.0 < backX && 0.0 > backY) {
                            angle = 360.0 - angle;
                        }
                        double offsetX = lineEndX(cornerX, lineBack, angle);
                        double offsetY = lineEndY(cornerY, lineBack, angle);
                        String cornerBody = g01 + xWord + formatValue(fromPointX) + yWord + formatValue(fromPointY) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                        if (lineBack > 0.0) {
                            double length;
                            if ((length = Math.sqrt(dx * dx + dy * dy)) > lineBack) {
                                cornerBody = cornerBody + g01 + xWord + offsetX + yWord + offsetY + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            }
                            cornerBody = cornerBody + stopCode + eob + lineSeparator;
                        }
                        String cornerEnd = cornerBody + g01 + xWord + formatValue(cornerX) + yWord + formatValue(cornerY) + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        cornerPath = cornerEnd + g01 + xWord + formatValue(DxfLoader.entities[corner][1]) + yWord + formatValue(DxfLoader.entities[corner][2]) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                    }
                    break;
                }
            case 3:
                {
                    // arc: decide whether the start shape lies outside the arc's sweep
                    double startAngle = 0.0;
                    double dx = DxfLoader.entities[from][1] - DxfLoader.entities[to][1];
                    double dy = DxfLoader.entities[from][2] - DxfLoader.entities[to][2];
                    int samePoint = 0;
                    if (Math.abs(dx) < 0.001 && Math.abs(dy) < 0.001) {
                        samePoint = 1;
                    } else if ((startAngle = Math.toDegrees(Math.atan2(dy, dx))) < 0.0) {
                        startAngle += 360.0;
                    }
                    double pointAngle = startAngle;
                    double arcStart = DxfLoader.entities[to][4];
                    double arcEnd = DxfLoader.entities[to][5];
                    if (arcStart == 0.0) {
                        arcStart = 360.0;
                    }
                    if (arcEnd == 0.0) {
                        arcEnd = 360.0;
                    }
                    double distance = Math.sqrt(dx * dx + dy * dy);
                    int outside;
                    if (arcStart < arcEnd) {
                        if (!(arcEnd < pointAngle) && (!(arcEnd > pointAngle) || !(arcStart > pointAngle))) {
                            if (distance > DxfLoader.entities[to][3]) {
                                outside = 1;
                            } else {
                                outside = 0;
                            }
                        } else {
                            outside = 0;
                        }
                    } else if ((!(arcEnd < pointAngle) || !(arcStart > pointAngle)) && distance > DxfLoader.entities[to][3]) {
                        outside = 1;
                    } else {
                        outside = 0;
                    }
                    if (samePoint != 0) {
                        outside = 0;
                    }
                    if (outside == 0) {
                        if (blend == 1) {
                            startX = arcEndX(to, 4);
                            startY = arcEndY(to, 4);
                            endX = arcEndX(to, 5);
                            endY = arcEndY(to, 5);
                        } else {
                            startX = arcEndX(to, 5);
                            startY = arcEndY(to, 5);
                            endX = arcEndX(to, 4);
                            endY = arcEndY(to, 4);
                        }
                    } else if (blend == 2) {
                        startX = arcEndX(to, 4);
                        startY = arcEndY(to, 4);
                        endX = arcEndX(to, 5);
                        endY = arcEndY(to, 5);
                    } else {
                        startX = arcEndX(to, 5);
                        startY = arcEndY(to, 5);
                        endX = arcEndX(to, 4);
                        endY = arcEndY(to, 4);
                    }
                    if (corner < 0) {
                        approachX = getLineArcPoint(from, to, "x", blend, corner);
                        approachY = getLineArcPoint(from, to, "y", blend, corner);
                        double baseAngle = 0.0;
                        double toCenterX = DxfLoader.entities[to][1] - approachX;
                        double toCenterY;
                        double angle;
                        if ((angle = Math.toDegrees(Math.atan((toCenterY = DxfLoader.entities[to][2] - approachY) / toCenterX))) < 0.0) {
                            angle = -angle;
                        }
                        double fromCenterX = approachX - DxfLoader.entities[to][1];
                        double fromCenterY = approachY - DxfLoader.entities[to][2];
                        if (0.0 > fromCenterX && 0.0 < fromCenterY) {
                            angle = 180.0 - angle;
                        } else if (0.0 >= fromCenterX && 0.0 >= fromCenterY) {
                            angle += 180.0;
                        } else if (0.0 < fromCenterX && 0.0 > fromCenterY) {
                            angle = 360.0 - angle;
                        }
                        forwardHead = g01 + xWord + approachX + yWord + approachY + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                        reverseHead = g01 + xWord + approachX + yWord + approachY + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                        if (blend == 1 && outside == 0 || blend == 2 && outside == 1) {
                            forwardHead = forwardHead + g02 + xWord + startX + yWord + startY + iWord + formatValue(DxfLoader.entities[to][1] - approachX) + jWord + formatValue(DxfLoader.entities[to][2] - approachY)
                                    + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            reverseHead = reverseHead + g03 + xWord + endX + yWord + endY + iWord + formatValue(DxfLoader.entities[to][1] - approachX) + jWord + formatValue(DxfLoader.entities[to][2] - approachY)
                                    + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            // The lead-in point is the approach angle moved by arcBack divided
                            // by the radius. arcBack 2 with radius 10 moves it by 0.2.
                            double leadInX = arcPointX(to, angle + arcBack / DxfLoader.entities[to][3]);
                            double leadInY = arcPointY(to, angle + arcBack / DxfLoader.entities[to][3]);
                            // For a wrapping arc the start angle is lowered by 360 so it can be
                            // compared with the end angle. Start 350, end 20, radius 10 and
                            // arcBack 2 give a limit of -9.8.
                            double limitAngle = DxfLoader.entities[to][4] + arcBack / DxfLoader.entities[to][3];
                            if (DxfLoader.entities[to][4] > DxfLoader.entities[to][5]) {
                                limitAngle = DxfLoader.entities[to][4] - 360.0 + arcBack / DxfLoader.entities[to][3];
                            }
                            String tailBody;
                            if (arcBack > 0.0) {
                                // The lead-in arc is emitted only when the end angle exceeds 1.2
                                // times the limit. Start 30, end 90, radius 10 and arcBack 2 give a
                                // limit of 30.2, and 90 > 36.24, so the lead-in is used. Otherwise
                                // only the stop code line and the direct arc are written.
                                if (DxfLoader.entities[to][5] > limitAngle * 1.2) {
                                    String leadLine = g02 + xWord + leadInX + yWord + leadInY + iWord + formatValue(DxfLoader.entities[to][1] - endX) + jWord + formatValue(DxfLoader.entities[to][2] - endY)
                                            + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                                    String withStop = leadLine + stopCode + eob + lineSeparator;
                                    tailBody = withStop + g02 + xWord + approachX + yWord + approachY + iWord + formatValue(DxfLoader.entities[to][1] - leadInX) + jWord + formatValue(DxfLoader.entities[to][2] - leadInY)
                                            + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                                } else {
                                    String withStop = stopCode + eob + lineSeparator;
                                    tailBody = withStop + g02 + xWord + approachX + yWord + approachY + iWord + formatValue(DxfLoader.entities[to][1] - endX) + jWord + formatValue(DxfLoader.entities[to][2] - endY)
                                            + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                                }
                            } else {
                                tailBody = g02 + xWord + approachX + yWord + approachY + iWord + formatValue(DxfLoader.entities[to][1] - endX) + jWord + formatValue(DxfLoader.entities[to][2] - endY)
                                        + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            }
                            forwardTail = tailBody + g01 + xWord + formatValue(DxfLoader.entities[from][1]) + yWord + formatValue(DxfLoader.entities[from][2]) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                            String reverseBody = g03 + xWord + approachX + yWord + approachY + iWord + formatValue(DxfLoader.entities[to][1] - startX) + jWord + formatValue(DxfLoader.entities[to][2] - startY)
                                    + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            reverseTail = reverseBody + g01 + xWord + formatValue(DxfLoader.entities[from][1]) + yWord + formatValue(DxfLoader.entities[from][2]) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                            break;
                        }
                        if (blend == 2 && outside == 0 || blend == 1 && outside == 1) {
                            forwardHead = forwardHead + g03 + xWord + startX + yWord + startY + iWord + formatValue(DxfLoader.entities[to][1] - approachX) + jWord + formatValue(DxfLoader.entities[to][2] - approachY)
                                    + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            reverseHead = reverseHead + g02 + xWord + endX + yWord + endY + iWord + formatValue(DxfLoader.entities[to][1] - approachX) + jWord + formatValue(DxfLoader.entities[to][2] - approachY)
                                    + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            double leadInX = arcPointX(to, angle - arcBack / DxfLoader.entities[to][3]);
                            double leadInY = arcPointY(to, angle - arcBack / DxfLoader.entities[to][3]);
                            double limitAngle = DxfLoader.entities[to][5] - arcBack / DxfLoader.entities[to][3];
                            if (DxfLoader.entities[to][4] > DxfLoader.entities[to][5]) {
                                limitAngle = DxfLoader.entities[to][5] + 360.0 - arcBack / DxfLoader.entities[to][3];
                            }
                            String tailBody;
                            if (arcBack > 0.0) {
                                // This mirrors the check above for the other direction. The limit
                                // is the end angle minus arcBack divided by the radius, and the
                                // lead-in is used only when the start angle is below 0.8 times
                                // that limit.
                                if (DxfLoader.entities[to][4] < limitAngle * 0.8) {
                                    String leadLine = g03 + xWord + leadInX + yWord + leadInY + iWord + formatValue(DxfLoader.entities[to][1] - endX) + jWord + formatValue(DxfLoader.entities[to][2] - endY)
                                            + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                                    String withStop = leadLine + stopCode + eob + lineSeparator;
                                    tailBody = withStop + g03 + xWord + approachX + yWord + approachY + iWord + formatValue(DxfLoader.entities[to][1] - leadInX) + jWord + formatValue(DxfLoader.entities[to][2] - leadInY)
                                            + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                                } else {
                                    String withStop = stopCode + eob + lineSeparator;
                                    tailBody = withStop + g03 + xWord + approachX + yWord + approachY + iWord + formatValue(DxfLoader.entities[to][1] - endX) + jWord + formatValue(DxfLoader.entities[to][2] - endY)
                                            + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                                }
                            } else {
                                tailBody = g03 + xWord + approachX + yWord + approachY + iWord + formatValue(DxfLoader.entities[to][1] - endX) + jWord + formatValue(DxfLoader.entities[to][2] - endY)
                                        + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            }
                            forwardTail = tailBody + g01 + xWord + formatValue(DxfLoader.entities[from][1]) + yWord + formatValue(DxfLoader.entities[from][2]) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                            String reverseBody = g02 + xWord + approachX + yWord + approachY + iWord + formatValue(DxfLoader.entities[to][1] - startX) + jWord + formatValue(DxfLoader.entities[to][2] - startY)
                                    + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            reverseTail = reverseBody + g01 + xWord + formatValue(DxfLoader.entities[from][1]) + yWord + formatValue(DxfLoader.entities[from][2]) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                        }
                        break;
                    }
                    if (corner >= 0) {
                        double fromPointX = getLineArcPoint(from, to, "x", blend, corner);
                        double fromPointY = getLineArcPoint(from, to, "y", blend, corner);
                        double cornerX = getLineArcPoint(corner, to, "x", blend, corner);
                        double cornerY = getLineArcPoint(corner, to, "y", blend, corner);
                        double baseAngle = 0.0;
                        double toCenterX = DxfLoader.entities[to][1] - cornerX;
                        double toCenterY;
                        double angle;
                        if ((angle = Math.toDegrees(Math.atan((toCenterY = DxfLoader.entities[to][2] - cornerY) / toCenterX))) < 0.0) {
                            angle = -angle;
                        }
                        double fromCenterX = cornerX - DxfLoader.entities[to][1];
                        double fromCenterY = cornerY - DxfLoader.entities[to][2];
                        if (0.0 > fromCenterX && 0.0 < fromCenterY) {
                            angle = 180.0 - angle;
                        } else if (0.0 >= fromCenterX && 0.0 >= fromCenterY) {
                            angle += 180.0;
                        } else if (0.0 < fromCenterX && 0.0 > fromCenterY) {
                            angle = 360.0 - angle;
                        }
                        forwardHead = g01 + xWord + fromPointX + yWord + fromPointY + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                        reverseHead = g01 + xWord + cornerX + yWord + cornerY + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                        cornerPath = g01 + xWord + fromPointX + yWord + fromPointY + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                        if (blend == 1 && outside == 0 || blend == 2 && outside == 1) {
                            forwardHead = forwardHead + g02 + xWord + startX + yWord + startY + iWord + formatValue(DxfLoader.entities[to][1] - fromPointX) + jWord + formatValue(DxfLoader.entities[to][2] - fromPointY)
                                    + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            reverseHead = reverseHead + g03 + xWord + endX + yWord + endY + iWord + formatValue(DxfLoader.entities[to][1] - cornerX) + jWord + formatValue(DxfLoader.entities[to][2] - cornerY)
                                    + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            double leadInX = arcPointX(to, angle - arcBack / DxfLoader.entities[to][3]);
                            double leadInY = arcPointY(to, angle - arcBack / DxfLoader.entities[to][3]);
                            double limitAngle = DxfLoader.entities[to][5] - arcBack / DxfLoader.entities[to][3];
                            if (DxfLoader.entities[to][4] > DxfLoader.entities[to][5]) {
                                limitAngle = DxfLoader.entities[to][5] + 360.0 - arcBack / DxfLoader.entities[to][3];
                            }
                            if (arcBack > 0.0) {
                                if (DxfLoader.entities[to][4] < limitAngle * 0.8) {
                                    // cornerPath already holds the from-point line set just above.
                                    // The lead-in arc, the stop code line, the arc to the corner point
                                    // and the corner shape are appended to it in that order.
                                    String leadLine = cornerPath + g03 + xWord + leadInX + yWord + leadInY + iWord + formatValue(DxfLoader.entities[to][1] - fromPointX) + jWord
                                            + formatValue(DxfLoader.entities[to][2] - fromPointY) + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                                    String withStop = leadLine + stopCode + eob + lineSeparator;
                                    String arcBody = withStop + g03 + xWord + cornerX + yWord + cornerY + iWord + formatValue(DxfLoader.entities[to][1] - leadInX) + jWord
                                            + formatValue(DxfLoader.entities[to][2] - leadInY) + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                                    cornerPath = arcBody + g01 + xWord + formatValue(DxfLoader.entities[corner][1]) + yWord + formatValue(DxfLoader.entities[corner][2]) + labels[(int) DxfLoader.entities[from][7]] + eob
                                            + lineSeparator;
                                } else {
                                    String withStop = cornerPath + stopCode + eob + lineSeparator;
                                    String arcBody = withStop + g03 + xWord + cornerX + yWord + cornerY + iWord + formatValue(DxfLoader.entities[to][1] - fromPointX) + jWord
                                            + formatValue(DxfLoader.entities[to][2] - fromPointY) + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                                    cornerPath = arcBody + g01 + xWord + formatValue(DxfLoader.entities[corner][1]) + yWord + formatValue(DxfLoader.entities[corner][2]) + labels[(int) DxfLoader.entities[from][7]] + eob
                                            + lineSeparator;
                                }
                            } else {
                                String arcBody = cornerPath + g03 + xWord + cornerX + yWord + cornerY + iWord + formatValue(DxfLoader.entities[to][1] - fromPointX) + jWord + formatValue(DxfLoader.entities[to][2] - fromPointY)
                                        + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                                cornerPath = arcBody + g01 + xWord + formatValue(DxfLoader.entities[corner][1]) + yWord + formatValue(DxfLoader.entities[corner][2]) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                            }
                            String cornerTail = g02 + xWord + cornerX + yWord + cornerY + iWord + formatValue(DxfLoader.entities[to][1] - endX) + jWord + formatValue(DxfLoader.entities[to][2] - endY)
                                    + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            forwardTail = cornerTail + g01 + xWord + formatValue(DxfLoader.entities[corner][1]) + yWord + formatValue(DxfLoader.entities[corner][2]) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                            String reverseBody = g03 + xWord + fromPointX + yWord + fromPointY + iWord + formatValue(DxfLoader.entities[to][1] - startX) + jWord + formatValue(DxfLoader.entities[to][2] - startY)
                                    + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            reverseTail = reverseBody + g01 + xWord + formatValue(DxfLoader.entities[from][1]) + yWord + formatValue(DxfLoader.entities[from][2]) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                            String altTail = g02 + xWord + fromPointX + yWord + fromPointY + iWord + formatValue(DxfLoader.entities[to][1] - endX) + jWord + formatValue(DxfLoader.entities[to][2] - endY)
                                    + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            forwardTailAlt = altTail + g01 + xWord + formatValue(DxfLoader.entities[from][1]) + yWord + formatValue(DxfLoader.entities[from][2]) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                            String altHead = g01 + xWord + fromPointX + yWord + fromPointY + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                            reverseHeadAlt = altHead + g03 + xWord + endX + yWord + endY + iWord + formatValue(DxfLoader.entities[to][1] - fromPointX) + jWord + formatValue(DxfLoader.entities[to][2] - fromPointY)
                                    + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            break;
                        }
                        if (blend == 2 && outside == 0 || blend == 1 && outside == 1) {
                            forwardHead = forwardHead + g03 + xWord + startX + yWord + startY + iWord + formatValue(DxfLoader.entities[to][1] - fromPointX) + jWord + formatValue(DxfLoader.entities[to][2] - fromPointY)
                                    + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            reverseHead = reverseHead + g02 + xWord + endX + yWord + endY + iWord + formatValue(DxfLoader.entities[to][1] - cornerX) + jWord + formatValue(DxfLoader.entities[to][2] - cornerY)
                                    + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            double leadInX = arcPointX(to, angle + arcBack / DxfLoader.entities[to][3]);
                            double leadInY = arcPointY(to, angle + arcBack / DxfLoader.entities[to][3]);
                            double limitAngle = DxfLoader.entities[to][4] + arcBack / DxfLoader.entities[to][3];
                            if (DxfLoader.entities[to][4] > DxfLoader.entities[to][5]) {
                                limitAngle = DxfLoader.entities[to][4] - 360.0 + arcBack / DxfLoader.entities[to][3];
                            }
                            if (arcBack > 0.0) {
                                if (DxfLoader.entities[to][5] > limitAngle * 1.2) {
                                    String leadLine = cornerPath + g02 + xWord + leadInX + yWord + leadInY + iWord + formatValue(DxfLoader.entities[to][1] - fromPointX) + jWord
                                            + formatValue(DxfLoader.entities[to][2] - fromPointY) + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                                    String withStop = leadLine + stopCode + eob + lineSeparator;
                                    String arcBody = withStop + g02 + xWord + cornerX + yWord + cornerY + iWord + formatValue(DxfLoader.entities[to][1] - leadInX) + jWord
                                            + formatValue(DxfLoader.entities[to][2] - leadInY) + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                                    cornerPath = arcBody + g01 + xWord + formatValue(DxfLoader.entities[corner][1]) + yWord + formatValue(DxfLoader.entities[corner][2]) + labels[(int) DxfLoader.entities[from][7]] + eob
                                            + lineSeparator;
                                } else {
                                    String withStop = cornerPath + stopCode + eob + lineSeparator;
                                    String arcBody = withStop + g02 + xWord + cornerX + yWord + cornerY + iWord + formatValue(DxfLoader.entities[to][1] - fromPointX) + jWord
                                            + formatValue(DxfLoader.entities[to][2] - fromPointY) + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                                    cornerPath = arcBody + g01 + xWord + formatValue(DxfLoader.entities[corner][1]) + yWord + formatValue(DxfLoader.entities[corner][2]) + labels[(int) DxfLoader.entities[from][7]] + eob
                                            + lineSeparator;
                                }
                            } else {
                                String arcBody = cornerPath + g02 + xWord + cornerX + yWord + cornerY + iWord + formatValue(DxfLoader.entities[to][1] - fromPointX) + jWord + formatValue(DxfLoader.entities[to][2] - fromPointY)
                                        + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                                cornerPath = arcBody + g01 + xWord + formatValue(DxfLoader.entities[corner][1]) + yWord + formatValue(DxfLoader.entities[corner][2]) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                            }
                            String cornerTail = g03 + xWord + cornerX + yWord + cornerY + iWord + formatValue(DxfLoader.entities[to][1] - endX) + jWord + formatValue(DxfLoader.entities[to][2] - endY)
                                    + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            forwardTail = cornerTail + g01 + xWord + formatValue(DxfLoader.entities[corner][1]) + yWord + formatValue(DxfLoader.entities[corner][2]) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                            String reverseBody = g02 + xWord + fromPointX + yWord + fromPointY + iWord + formatValue(DxfLoader.entities[to][1] - startX) + jWord + formatValue(DxfLoader.entities[to][2] - startY)
                                    + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            reverseTail = reverseBody + g01 + xWord + formatValue(DxfLoader.entities[from][1]) + yWord + formatValue(DxfLoader.entities[from][2]) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                            String altTail = g03 + xWord + fromPointX + yWord + fromPointY + iWord + formatValue(DxfLoader.entities[to][1] - endX) + jWord + formatValue(DxfLoader.entities[to][2] - endY)
                                    + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            forwardTailAlt = altTail + g01 + xWord + formatValue(DxfLoader.entities[from][1]) + yWord + formatValue(DxfLoader.entities[from][2]) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                            String altHead = g01 + xWord + fromPointX + yWord + fromPointY + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                            reverseHeadAlt = altHead + g02 + xWord + endX + yWord + endY + iWord + formatValue(DxfLoader.entities[to][1] - fromPointX) + jWord + formatValue(DxfLoader.entities[to][2] - fromPointY)
                                    + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        }
                    }
                    break;
                }
            case 4:
                // full circle
                if (corner < 0) {
                    double centerAngle = 90.0;
                    double absX = Math.abs(DxfLoader.entities[from][1] - DxfLoader.entities[to][1]);
                    double absY = Math.abs(DxfLoader.entities[from][2] - DxfLoader.entities[to][2]);
                    if (!(absX < 0.001) || !(absY < 0.001)) {
                        centerAngle = Math.toDegrees(Math.atan(absY / absX));
                        double dx = DxfLoader.entities[from][1] - DxfLoader.entities[to][1];
                        double dy = DxfLoader.entities[from][2] - DxfLoader.entities[to][2];
                        if (0.0 > dx && 0.0 < dy) {
                            centerAngle = 180.0 - centerAngle;
                        } else if (0.0 >= dx && 0.0 >= dy) {
                            centerAngle += 180.0;
                        } else if (0.0 < dx && 0.0 > dy) {
                            centerAngle = 360.0 - centerAngle;
                        }
                    }
                    if (pass > 0) {
                        centerAngle = 90.0;
                    }
                    startX = arcPointX(to, centerAngle);
                    startY = arcPointY(to, centerAngle);
                    double otherX = 0.0;
                    double otherY = 0.0;
                    // With circleBack > 0, the second point is circleBack divided by the radius away from the
                    // entry, on the side set by blend. circleBack 1 and radius 5 give 0.2. Without circleBack,
                    // the circle is split at the opposite point, 180 away.
                    if (circleBack > 0.0) {
                        double gapAngle = circleBack / DxfLoader.entities[to][3];
                        if (blend == 1) {
                            otherX = arcPointX(to, centerAngle + gapAngle);
                            otherY = arcPointY(to, centerAngle + gapAngle);
                        } else if (blend == 2) {
                            otherX = arcPointX(to, centerAngle - gapAngle);
                            otherY = arcPointY(to, centerAngle - gapAngle);
                        }
                    } else {
                        otherX = arcPointX(to, centerAngle + 180.0);
                        otherY = arcPointY(to, centerAngle + 180.0);
                    }
                    endX = roundToPrecision(DxfLoader.entities[from][1]);
                    endY = roundToPrecision(DxfLoader.entities[from][2]);
                    forwardHead = g01 + xWord + startX + yWord + startY + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                    reverseHead = g01 + xWord + startX + yWord + startY + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                    if (blend == 1) {
                        String firstArc = forwardHead + g02 + xWord + otherX + yWord + otherY + iWord + formatValue(DxfLoader.entities[to][1] - startX) + jWord + formatValue(DxfLoader.entities[to][2] - startY)
                                + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        if (circleBack > 0.0) {
                            firstArc = firstArc + stopCode + eob + lineSeparator;
                        }
                        forwardHead = firstArc + g02 + xWord + startX + yWord + startY + iWord + formatValue(DxfLoader.entities[to][1] - otherX) + jWord + formatValue(DxfLoader.entities[to][2] - otherY)
                                + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        String reverseArc = reverseHead + g03 + xWord + otherX + yWord + otherY + iWord + formatValue(DxfLoader.entities[to][1] - startX) + jWord + formatValue(DxfLoader.entities[to][2] - startY)
                                + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        reverseHead = reverseArc + g03 + xWord + startX + yWord + startY + iWord + formatValue(DxfLoader.entities[to][1] - otherX) + jWord + formatValue(DxfLoader.entities[to][2] - otherY)
                                + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                    } else if (blend == 2) {
                        String firstArc = forwardHead + g03 + xWord + otherX + yWord + otherY + iWord + formatValue(DxfLoader.entities[to][1] - startX) + jWord + formatValue(DxfLoader.entities[to][2] - startY)
                                + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        if (circleBack > 0.0) {
                            firstArc = firstArc + stopCode + eob + lineSeparator;
                        }
                        forwardHead = firstArc + g03 + xWord + startX + yWord + startY + iWord + formatValue(DxfLoader.entities[to][1] - otherX) + jWord + formatValue(DxfLoader.entities[to][2] - otherY)
                                + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        String reverseArc = reverseHead + g02 + xWord + otherX + yWord + otherY + iWord + formatValue(DxfLoader.entities[to][1] - startX) + jWord + formatValue(DxfLoader.entities[to][2] - startY)
                                + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        reverseHead = reverseArc + g02 + xWord + startX + yWord + startY + iWord + formatValue(DxfLoader.entities[to][1] - otherX) + jWord + formatValue(DxfLoader.entities[to][2] - otherY)
                                + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                    }
                    forwardTail = g01 + xWord + endX + yWord + endY + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                    reverseTail = g01 + xWord + endX + yWord + endY + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                    break;
                }
                if (corner > 0) {
                    double centerAngle = 90.0;
                    double absX = Math.abs(DxfLoader.entities[from][1] - DxfLoader.entities[to][1]);
                    double absY = Math.abs(DxfLoader.entities[from][2] - DxfLoader.entities[to][2]);
                    if (!(absX < 0.001) || !(absY < 0.001)) {
                        centerAngle = Math.toDegrees(Math.atan(absY / absX));
                        double dx = DxfLoader.entities[from][1] - DxfLoader.entities[to][1];
                        double dy = DxfLoader.entities[from][2] - DxfLoader.entities[to][2];
                        if (0.0 > dx && 0.0 < dy) {
                            centerAngle = 180.0 - centerAngle;
                        } else if (0.0 >= dx && 0.0 >= dy) {
                            centerAngle += 180.0;
                        } else if (0.0 < dx && 0.0 > dy) {
                            centerAngle = 360.0 - centerAngle;
                        }
                    }
                    if (pass > 0) {
                        centerAngle = 90.0;
                    }
                    startX = arcPointX(to, centerAngle);
                    startY = arcPointY(to, centerAngle);
                    double otherX = 0.0;
                    double otherY = 0.0;
                    double absX2 = Math.abs(DxfLoader.entities[from][1] - DxfLoader.entities[to][1]);
                    double absY2 = Math.abs(DxfLoader.entities[from][2] - DxfLoader.entities[to][2]);
                    double distance;
                    // inside the circle the exit point moves inwards, outside it moves outwards
                    if ((distance = Math.sqrt(absX2 * absX2 + absY2 * absY2)) <= DxfLoader.entities[to][3]) {
                        if (blend == 1) {
                            otherX = arcPointX(to, centerAngle + corner);
                            otherY = arcPointY(to, centerAngle + corner);
                            endX = lineEndX(DxfLoader.entities[to][1], DxfLoader.entities[to][3] - circleEscape, centerAngle + corner);
                            endY = lineEndY(DxfLoader.entities[to][2], DxfLoader.entities[to][3] - circleEscape, centerAngle + corner);
                        } else if (blend == 2) {
                            otherX = arcPointX(to, centerAngle - corner);
                            otherY = arcPointY(to, centerAngle - corner);
                            endX = lineEndX(DxfLoader.entities[to][1], DxfLoader.entities[to][3] - circleEscape, centerAngle - corner);
                            endY = lineEndY(DxfLoader.entities[to][2], DxfLoader.entities[to][3] - circleEscape, centerAngle - corner);
                        }
                    } else if (blend == 1) {
                        otherX = arcPointX(to, centerAngle + corner);
                        otherY = arcPointY(to, centerAngle + corner);
                        endX = lineEndX(DxfLoader.entities[to][1], DxfLoader.entities[to][3] + circleEscape, centerAngle + corner);
                        endY = lineEndY(DxfLoader.entities[to][2], DxfLoader.entities[to][3] + circleEscape, centerAngle + corner);
                    } else if (blend == 2) {
                        otherX = arcPointX(to, centerAngle - corner);
                        otherY = arcPointY(to, centerAngle - corner);
                        endX = lineEndX(DxfLoader.entities[to][1], DxfLoader.entities[to][3] + circleEscape, centerAngle - corner);
                        endY = lineEndY(DxfLoader.entities[to][2], DxfLoader.entities[to][3] + circleEscape, centerAngle - corner);
                    }
                    // leadX and leadY are set only when circleBack > 0. They are read only inside the
                    // circleBack > 0 branches below.
                    if (circleBack > 0.0) {
                        double gapAngle = circleBack / DxfLoader.entities[to][3];
                        if (blend == 1) {
                            leadX = arcPointX(to, centerAngle - gapAngle + corner);
                            leadY = arcPointY(to, centerAngle - gapAngle + corner);
                        } else if (blend == 2) {
                            leadX = arcPointX(to, centerAngle + gapAngle - corner);
                            leadY = arcPointY(to, centerAngle + gapAngle - corner);
                        }
                    }
                    forwardHead = g01 + xWord + startX + yWord + startY + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                    reverseHead = g01 + xWord + otherX + yWord + otherY + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                    String cornerBody = g01 + xWord + startX + yWord + startY + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                    reverseHeadAlt = forwardHead;
                    if (blend == 1) {
                        forwardHead = forwardHead + g02 + xWord + otherX + yWord + otherY + iWord + formatValue(DxfLoader.entities[to][1] - startX) + jWord + formatValue(DxfLoader.entities[to][2] - startY)
                                + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        reverseHead = reverseHead + g03 + xWord + startX + yWord + startY + iWord + formatValue(DxfLoader.entities[to][1] - otherX) + jWord + formatValue(DxfLoader.entities[to][2] - otherY)
                                + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        String altArc = reverseHeadAlt + g03 + xWord + otherX + yWord + otherY + iWord + formatValue(DxfLoader.entities[to][1] - startX) + jWord + formatValue(DxfLoader.entities[to][2] - startY)
                                + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        reverseHeadAlt = altArc + reverseHead;
                        if (circleBack > 0.0) {
                            double gapAngle;
                            // The lead-in point is used only when its angular gap is smaller than
                            // the corner angle. Otherwise the stop code line is followed by a single
                            // arc to the other point.
                            if ((gapAngle = circleBack / DxfLoader.entities[to][3]) < corner) {
                                String leadArc = cornerBody + g03 + xWord + leadX + yWord + leadY + iWord + formatValue(DxfLoader.entities[to][1] - startX) + jWord + formatValue(DxfLoader.entities[to][2] - startY)
                                        + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                                String withStop = leadArc + stopCode + eob + lineSeparator;
                                cornerBody = withStop + g03 + xWord + otherX + yWord + otherY + iWord + formatValue(DxfLoader.entities[to][1] - leadX) + jWord + formatValue(DxfLoader.entities[to][2] - leadY)
                                        + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            } else {
                                String withStop = cornerBody + stopCode + eob + lineSeparator;
                                cornerBody = withStop + g03 + xWord + otherX + yWord + otherY + iWord + formatValue(DxfLoader.entities[to][1] - startX) + jWord + formatValue(DxfLoader.entities[to][2] - startY)
                                        + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            }
                        } else {
                            cornerBody = cornerBody + g03 + xWord + otherX + yWord + otherY + iWord + formatValue(DxfLoader.entities[to][1] - startX) + jWord + formatValue(DxfLoader.entities[to][2] - startY)
                                    + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        }
                        forwardTailAlt = g02 + xWord + startX + yWord + startY + iWord + formatValue(DxfLoader.entities[to][1] - otherX) + jWord + formatValue(DxfLoader.entities[to][2] - otherY) + labels[(int) DxfLoader.entities[to][7]]
                                + eob + lineSeparator;
                    } else if (blend == 2) {
                        forwardHead = forwardHead + g03 + xWord + otherX + yWord + otherY + iWord + formatValue(DxfLoader.entities[to][1] - startX) + jWord + formatValue(DxfLoader.entities[to][2] - startY)
                                + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        reverseHead = reverseHead + g02 + xWord + startX + yWord + startY + iWord + formatValue(DxfLoader.entities[to][1] - otherX) + jWord + formatValue(DxfLoader.entities[to][2] - otherY)
                                + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        String altArc = reverseHeadAlt + g02 + xWord + otherX + yWord + otherY + iWord + formatValue(DxfLoader.entities[to][1] - startX) + jWord + formatValue(DxfLoader.entities[to][2] - startY)
                                + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        reverseHeadAlt = altArc + reverseHead;
                        if (circleBack > 0.0) {
                            double gapAngle;
                            if ((gapAngle = circleBack / DxfLoader.entities[to][3]) < corner) {
                                String leadArc = cornerBody + g02 + xWord + leadX + yWord + leadY + iWord + formatValue(DxfLoader.entities[to][1] - startX) + jWord + formatValue(DxfLoader.entities[to][2] - startY)
                                        + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                                String withStop = leadArc + stopCode + eob + lineSeparator;
                                cornerBody = withStop + g02 + xWord + otherX + yWord + otherY + iWord + formatValue(DxfLoader.entities[to][1] - leadX) + jWord + formatValue(DxfLoader.entities[to][2] - leadY)
                                        + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            } else {
                                String withStop = cornerBody + stopCode + eob + lineSeparator;
                                cornerBody = withStop + g02 + xWord + otherX + yWord + otherY + iWord + formatValue(DxfLoader.entities[to][1] - startX) + jWord + formatValue(DxfLoader.entities[to][2] - startY)
                                        + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                            }
                        } else {
                            cornerBody = cornerBody + g02 + xWord + otherX + yWord + otherY + iWord + formatValue(DxfLoader.entities[to][1] - startX) + jWord + formatValue(DxfLoader.entities[to][2] - startY)
                                    + labels[(int) DxfLoader.entities[to][7]] + eob + lineSeparator;
                        }
                        forwardTailAlt = g03 + xWord + startX + yWord + startY + iWord + formatValue(DxfLoader.entities[to][1] - otherX) + jWord + formatValue(DxfLoader.entities[to][2] - otherY) + labels[(int) DxfLoader.entities[to][7]]
                                + eob + lineSeparator;
                    }
                    forwardTail = g01 + xWord + endX + yWord + endY + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                    reverseTail = g01 + xWord + formatValue(DxfLoader.entities[from][1]) + yWord + formatValue(DxfLoader.entities[from][2]) + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                    cornerPath = cornerBody + g01 + xWord + endX + yWord + endY + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                    forwardTailAlt = forwardTailAlt + reverseTail;
                }
                break;
            default:
                break;
        }
        String forwardBody = "";
        String reverseBody = "";
        ShapeCanvas marker;
        (marker = new ShapeCanvas()).drawItem(to);
        // For a full circle, corner is an angle in degrees added to centerAngle, not a row index,
        // so it is kept out of the shape list. For lines and arcs it is a row of DxfLoader.
        if (corner >= 0 && DxfLoader.entities[to][0] != 4.0) {
            marker.drawItem(corner);
        }
        int index = 0;
        int found = 0;
        int shapeCount = DxfLoader.entityCount;
        double lastX = 0.0;
        double lastY = 0.0;
        int rounds = 0;
        int lastMatched = -1;
        // walk the shape table, appending every shape that connects to the current point
        while (true) {
            if (stopped) {
                return;
            }
            // shapeCount is taken once before the loop, so shapes added to DxfLoader during the
            // walk are never scanned. Only this status text shows that the table grew.
            if (shapeCount < DxfLoader.entityCount) {
                Torrofen.statusLabel.setText("err j<num");
            }
            String label = "";
            int layer;
            try {
                layer = (int) DxfLoader.entities[index][6];
            } catch (Exception e) {
                System.out.println("err get layeri");
                break;
            }
            try {
                label = labels[(int) DxfLoader.entities[index][7]];
            } catch (Exception e) {
                System.out.println("err get color[(int)]");
            }
            switch ((int) DxfLoader.entities[index][0]) {
                // A connected type 1 row adds only a stop code line and does not move the current
                // point.
                case 1:
                    if (isConnected(DxfLoader.entities[index][1] - startX, DxfLoader.entities[index][2] - startY, layer, shapeLayer, lastMatched, index, rounds, from, to)) {
                        forwardBody = forwardBody + stopCode + eob + lineSeparator;
                        rounds = 0;
                        lastMatched = index;
                        marker.drawItem(index);
                    }
                    break;
                case 2:
                    if (isConnected(DxfLoader.entities[index][1] - startX, DxfLoader.entities[index][2] - startY, layer, shapeLayer, lastMatched, index, rounds, from, to)) {
                        if (DxfLoader.entities[index][8] == 0.0) {
                            forwardBody = forwardBody + g01 + xWord + formatValue(DxfLoader.entities[index][3]) + yWord + formatValue(DxfLoader.entities[index][4]) + label + eob + lineSeparator;
                            reverseBody = g01 + xWord + formatValue(DxfLoader.entities[index][1]) + yWord + formatValue(DxfLoader.entities[index][2]) + label + eob + lineSeparator + reverseBody;
                        } else {
                            forwardBody = forwardBody + g00 + xWord + formatValue(DxfLoader.entities[index][3]) + yWord + formatValue(DxfLoader.entities[index][4]) + label + eob + lineSeparator;
                            reverseBody = g00 + xWord + formatValue(DxfLoader.entities[index][1]) + yWord + formatValue(DxfLoader.entities[index][2]) + label + eob + lineSeparator + reverseBody;
                        }
                        startX = DxfLoader.entities[index][3];
                        startY = DxfLoader.entities[index][4];
                        rounds = 0;
                        lastMatched = index;
                        marker.drawItem(index);
                    }
                    if (isConnected(DxfLoader.entities[index][3] - startX, DxfLoader.entities[index][4] - startY, layer, shapeLayer, lastMatched, index, rounds, from, to)) {
                        if (DxfLoader.entities[index][8] == 0.0) {
                            forwardBody = forwardBody + g01 + xWord + formatValue(DxfLoader.entities[index][1]) + yWord + formatValue(DxfLoader.entities[index][2]) + label + eob + lineSeparator;
                            reverseBody = g01 + xWord + formatValue(DxfLoader.entities[index][3]) + yWord + formatValue(DxfLoader.entities[index][4]) + label + eob + lineSeparator + reverseBody;
                        } else {
                            forwardBody = forwardBody + g00 + xWord + formatValue(DxfLoader.entities[index][1]) + yWord + formatValue(DxfLoader.entities[index][2]) + label + eob + lineSeparator;
                            reverseBody = g00 + xWord + formatValue(DxfLoader.entities[index][3]) + yWord + formatValue(DxfLoader.entities[index][4]) + label + eob + lineSeparator + reverseBody;
                        }
                        startX = DxfLoader.entities[index][1];
                        startY = DxfLoader.entities[index][2];
                        rounds = 0;
                        lastMatched = index;
                        marker.drawItem(index);
                    }
                    break;
                // Leaving from the column 4 end uses g03, and leaving from the column 5 end
                // uses g02. The reverse body uses the opposite tag, with the center offset
                // taken from the other end.
                case 3:
                    if (isConnected(arcEndX(index, 4) - startX, arcEndY(index, 4) - startY, layer, shapeLayer, lastMatched, index, rounds, from, to)) {
                        double farX = arcEndX(index, 5);
                        double farY = arcEndY(index, 5);
                        forwardBody = forwardBody + g03 + xWord + farX + yWord + farY + iWord + formatValue(DxfLoader.entities[index][1] - arcEndX(index, 4)) + jWord + formatValue(DxfLoader.entities[index][2] - arcEndY(index, 4)) + label
                                + eob + lineSeparator;
                        double nearX = arcEndX(index, 4);
                        double nearY = arcEndY(index, 4);
                        reverseBody = g02 + xWord + nearX + yWord + nearY + iWord + formatValue(DxfLoader.entities[index][1] - arcEndX(index, 5)) + jWord + formatValue(DxfLoader.entities[index][2] - arcEndY(index, 5)) + label
                                + eob + lineSeparator + reverseBody;
                        startX = arcEndX(index, 5);
                        startY = arcEndY(index, 5);
                        rounds = 0;
                        lastMatched = index;
                        marker.drawItem(index);
                    }
                    if (isConnected(arcEndX(index, 5) - startX, arcEndY(index, 5) - startY, layer, shapeLayer, lastMatched, index, rounds, from, to)) {
                        double farX = arcEndX(index, 4);
                        double farY = arcEndY(index, 4);
                        forwardBody = forwardBody + g02 + xWord + farX + yWord + farY + iWord + formatValue(DxfLoader.entities[index][1] - arcEndX(index, 5)) + jWord + formatValue(DxfLoader.entities[index][2] - arcEndY(index, 5)) + label
                                + eob + lineSeparator;
                        double nearX = arcEndX(index, 5);
                        double nearY = arcEndY(index, 5);
                        reverseBody = g03 + xWord + nearX + yWord + nearY + iWord + formatValue(DxfLoader.entities[index][1] - arcEndX(index, 4)) + jWord + formatValue(DxfLoader.entities[index][2] - arcEndY(index, 4)) + label
                                + eob + lineSeparator + reverseBody;
                        startX = arcEndX(index, 4);
                        startY = arcEndY(index, 4);
                        rounds = 0;
                        lastMatched = index;
                        marker.drawItem(index);
                    }
                    break;
                default:
                    break;
            }
            double gapX = startX - endX;
            double gapY = startY - endY;
            if (gapX < tolerance && gapX > -tolerance && gapY < tolerance && gapY > -tolerance && rounds > 1) {
                rounds = 10;
                break;
            }
            if (DxfLoader.entities[to][0] == 4.0) {
                rounds = 10;
                break;
            }
            if (lastIndex < lastMatched) {
                index++;
            } else {
                index--;
            }
            lastIndex = lastMatched;
            if (index > shapeCount) {
                if (rounds > 2) {
                    Torrofen.statusLabel.setText("\u30a8\u30e9\u30fc\u3000\u56f3\u5f62\u304c\u672a\u63a5\u7d9a\u307e\u305f\u306f\u591a\u63a5\u7d9a\u3000\u56f3\u5f62\u756a\u53f7\uff1a"
                            + lastMatched);
                    Torrofen.selectionField.setText(String.valueOf(lastMatched));
                    break;
                }
                index = 0;
                rounds++;
            }
            if (index >= 0) {
                continue;
            }
            if (rounds > 2) {
                Torrofen.statusLabel.setText("\u30a8\u30e9\u30fc\u3000\u56f3\u5f62\u304c\u672a\u63a5\u7d9a\u307e\u305f\u306f\u591a\u63a5\u7d9a\u3000\u56f3\u5f62\u756a\u53f7\uff1a"
                        + lastMatched);
                Torrofen.selectionField.setText(String.valueOf(lastMatched));
                break;
            }
            index = shapeCount;
            rounds++;
        }
        String forwardAltPath = forwardHead + forwardBody + forwardTailAlt;
        String reverseAltPath = reverseHeadAlt + reverseBody + reverseTail;
        String forwardPath = forwardHead + forwardBody + forwardTail;
        String reversePath = reverseHead + reverseBody + reverseTail;
        // on later passes insert a marker line before the last line of each path
        if (pass > 0) {
            if (corner < 0) {
                if (pass == 1) {
                    double absX = Math.abs(DxfLoader.entities[from][1] - approachX);
                    double absY = Math.abs(DxfLoader.entities[from][2] - approachY);
                    angles[0] = Math.toDegrees(Math.atan(absY / absX));
                }
                double markX = lineEndX(DxfLoader.entities[from][1], 0.1, angles[0]);
                double markY = lineEndY(DxfLoader.entities[from][2], 0.1, angles[0]);
                String markLine = g01 + xWord + markX + yWord + markY + initialOffset + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                int forwardPos = forwardPath.lastIndexOf(lineSeparator, forwardPath.length() - 6) + lineSeparator.length();
                forwardPath = forwardPath.substring(0, forwardPos) + markLine + forwardPath.substring(forwardPos);
                int reversePos = reversePath.lastIndexOf(lineSeparator, reversePath.length() - 6) + lineSeparator.length();
                reversePath = reversePath.substring(0, reversePos) + markLine + reversePath.substring(reversePos);
                int forwardAltPos = forwardAltPath.lastIndexOf(lineSeparator, forwardAltPath.length() - 6) + lineSeparator.length();
                forwardAltPath = forwardAltPath.substring(0, forwardAltPos) + markLine + forwardAltPath.substring(forwardAltPos);
                int reverseAltPos = reverseAltPath.lastIndexOf(lineSeparator, reverseAltPath.length() - 6) + lineSeparator.length();
                reverseAltPath = reverseAltPath.substring(0, reverseAltPos) + markLine + reverseAltPath.substring(reverseAltPos);
            } else if (corner >= 0) {
                if (DxfLoader.entities[to][0] == 4.0) {
                    double markX = 0.0;
                    double markY = 0.0;
                    if (pass == 1 && blend == 1) {
                        markX = lineEndX(endX, 0.1, corner + 90);
                        markY = lineEndY(endY, 0.1, corner + 90);
                        angles[1] = markX;
                        angles[2] = markY;
                    } else if (pass == 1 && blend == 2) {
                        markX = lineEndX(endX, 0.1, 90 - corner);
                        markY = lineEndY(endY, 0.1, 90 - corner);
                        angles[1] = markX;
                        angles[2] = markY;
                    } else if (pass == 2) {
                        markX = angles[1];
                        markY = angles[2];
                    }
                    String markLine = g01 + xWord + markX + yWord + markY + initialOffset + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                    int forwardPos = forwardPath.lastIndexOf(lineSeparator, forwardPath.length() - 6) + lineSeparator.length();
                    forwardPath = forwardPath.substring(0, forwardPos) + markLine + forwardPath.substring(forwardPos);
                    int cornerPos = cornerPath.lastIndexOf(lineSeparator, cornerPath.length() - 6) + lineSeparator.length();
                    cornerPath = cornerPath.substring(0, cornerPos) + markLine + cornerPath.substring(cornerPos);
                    double startMarkX = lineEndX(DxfLoader.entities[from][1], 0.1, 90.0);
                    double startMarkY = lineEndY(DxfLoader.entities[from][2], 0.1, 90.0);
                    String startMarkLine = g01 + xWord + startMarkX + yWord + startMarkY + initialOffset + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                    int reversePos = reversePath.lastIndexOf(lineSeparator, reversePath.length() - 6) + lineSeparator.length();
                    reversePath = reversePath.substring(0, reversePos) + startMarkLine + reversePath.substring(reversePos);
                    int forwardAltPos = forwardAltPath.lastIndexOf(lineSeparator, forwardAltPath.length() - 6) + lineSeparator.length();
                    forwardAltPath = forwardAltPath.substring(0, forwardAltPos) + startMarkLine + forwardAltPath.substring(forwardAltPos);
                    int reverseAltPos = reverseAltPath.lastIndexOf(lineSeparator, reverseAltPath.length() - 6) + lineSeparator.length();
                    reverseAltPath = reverseAltPath.substring(0, reverseAltPos) + startMarkLine + reverseAltPath.substring(reverseAltPos);
                } else {
                    if (blend == 1) {
                        startX = DxfLoader.entities[to][1];
                        startY = DxfLoader.entities[to][2];
                        endX = DxfLoader.entities[to][3];
                        endY = DxfLoader.entities[to][4];
                    } else if (blend == 2) {
                        startX = DxfLoader.entities[to][3];
                        startY = DxfLoader.entities[to][4];
                        endX = DxfLoader.entities[to][1];
                        endY = DxfLoader.entities[to][2];
                    }
                    if (pass == 1) {
                        double absX = Math.abs(DxfLoader.entities[corner][1] - endX);
                        double absY = Math.abs(DxfLoader.entities[corner][2] - endY);
                        angles[1] = Math.toDegrees(Math.atan(absY / absX));
                    }
                    double markX = lineEndX(DxfLoader.entities[corner][1], 0.1, angles[1]);
                    double markY = lineEndY(DxfLoader.entities[corner][2], 0.1, angles[1]);
                    String markLine = g01 + xWord + markX + yWord + markY + initialOffset + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                    int forwardPos = forwardPath.lastIndexOf(lineSeparator, forwardPath.length() - 6) + lineSeparator.length();
                    forwardPath = forwardPath.substring(0, forwardPos) + markLine + forwardPath.substring(forwardPos);
                    int cornerPos = cornerPath.lastIndexOf(lineSeparator, cornerPath.length() - 6) + lineSeparator.length();
                    cornerPath = cornerPath.substring(0, cornerPos) + markLine + cornerPath.substring(cornerPos);
                    if (pass == 1) {
                        double absX = Math.abs(DxfLoader.entities[from][1] - startX);
                        double absY = Math.abs(DxfLoader.entities[from][2] - startY);
                        angles[2] = Math.toDegrees(Math.atan(absY / absX));
                    }
                    double startMarkX = lineEndX(DxfLoader.entities[from][1], 0.1, angles[2]);
                    double startMarkY = lineEndY(DxfLoader.entities[from][2], 0.1, angles[2]);
                    String startMarkLine = g01 + xWord + startMarkX + yWord + startMarkY + initialOffset + labels[(int) DxfLoader.entities[from][7]] + eob + lineSeparator;
                    int reversePos = reversePath.lastIndexOf(lineSeparator, reversePath.length() - 6) + lineSeparator.length();
                    reversePath = reversePath.substring(0, reversePos) + startMarkLine + reversePath.substring(reversePos);
                    int forwardAltPos = forwardAltPath.lastIndexOf(lineSeparator, forwardAltPath.length() - 6) + lineSeparator.length();
                    forwardAltPath = forwardAltPath.substring(0, forwardAltPos) + startMarkLine + forwardAltPath.substring(forwardAltPos);
                    int reverseAltPos = reverseAltPath.lastIndexOf(lineSeparator, reverseAltPath.length() - 6) + lineSeparator.length();
                    reverseAltPath = reverseAltPath.substring(0, reverseAltPos) + startMarkLine + reverseAltPath.substring(reverseAltPos);
                }
            }
        }
        // drop a motion code that repeats the one of the previous line
        if (forwardPath.length() > 0) {
            // The compacted line is tested, so a line that lost its code and holds no other code
            // leaves previousCode unchanged, and the next line is stripped as well. Checks run in
            // the order g00, g01, g02, g03, and the first one found wins.
            // replace removes every occurrence in the line, not only the leading one.
            String previousCode = "???";
            StringTokenizer tokenizer = new StringTokenizer(forwardPath, lineSeparator, false);
            forwardPath = "";
            while (tokenizer.hasMoreTokens()) {
                String line;
                if ((line = tokenizer.nextToken()).indexOf(previousCode) >= 0) {
                    line = line.replace(previousCode, "");
                }
                forwardPath = forwardPath + line + lineSeparator;
                if (line.indexOf(g00) >= 0) {
                    previousCode = g00;
                    continue;
                }
                if (line.indexOf(g01) >= 0) {
                    previousCode = g01;
                    continue;
                }
                if (line.indexOf(g02) >= 0) {
                    previousCode = g02;
                    continue;
                }
                if (line.indexOf(g03) >= 0) {
                    previousCode = g03;
                }
            }
        }
        if (reversePath.length() > 0) {
            String previousCode = "???";
            StringTokenizer tokenizer = new StringTokenizer(reversePath, lineSeparator, false);
            reversePath = "";
            while (tokenizer.hasMoreTokens()) {
                String line;
                if ((line = tokenizer.nextToken()).indexOf(previousCode) >= 0) {
                    line = line.replace(previousCode, "");
                }
                reversePath = reversePath + line + lineSeparator;
                if (line.indexOf(g00) >= 0) {
                    previousCode = g00;
                    continue;
                }
                if (line.indexOf(g01) >= 0) {
                    previousCode = g01;
                    continue;
                }
                if (line.indexOf(g02) >= 0) {
                    previousCode = g02;
                    continue;
                }
                if (line.indexOf(g03) >= 0) {
                    previousCode = g03;
                }
            }
        }
        if (forwardAltPath.length() > 0) {
            String previousCode = "???";
            StringTokenizer tokenizer = new StringTokenizer(forwardAltPath, lineSeparator, false);
            forwardAltPath = "";
            while (tokenizer.hasMoreTokens()) {
                String line;
                if ((line = tokenizer.nextToken()).indexOf(previousCode) >= 0) {
                    line = line.replace(previousCode, "");
                }
                forwardAltPath = forwardAltPath + line + lineSeparator;
                if (line.indexOf(g00) >= 0) {
                    previousCode = g00;
                    continue;
                }
                if (line.indexOf(g01) >= 0) {
                    previousCode = g01;
                    continue;
                }
                if (line.indexOf(g02) >= 0) {
                    previousCode = g02;
                    continue;
                }
                if (line.indexOf(g03) >= 0) {
                    previousCode = g03;
                }
            }
        }
        if (reverseAltPath.length() > 0) {
            String previousCode = "???";
            StringTokenizer tokenizer = new StringTokenizer(reverseAltPath, lineSeparator, false);
            reverseAltPath = "";
            while (tokenizer.hasMoreTokens()) {
                String line;
                if ((line = tokenizer.nextToken()).indexOf(previousCode) >= 0) {
                    line = line.replace(previousCode, "");
                }
                reverseAltPath = reverseAltPath + line + lineSeparator;
                if (line.indexOf(g00) >= 0) {
                    previousCode = g00;
                    continue;
                }
                if (line.indexOf(g01) >= 0) {
                    previousCode = g01;
                    continue;
                }
                if (line.indexOf(g02) >= 0) {
                    previousCode = g02;
                    continue;
                }
                if (line.indexOf(g03) >= 0) {
                    previousCode = g03;
                }
            }
        }
        if (cornerPath.length() > 0) {
            String previousCode = "???";
            StringTokenizer tokenizer = new StringTokenizer(cornerPath, lineSeparator, false);
            cornerPath = "";
            while (tokenizer.hasMoreTokens()) {
                String line;
                if ((line = tokenizer.nextToken()).indexOf(previousCode) >= 0) {
                    line = line.replace(previousCode, "");
                }
                cornerPath = cornerPath + line + lineSeparator;
                if (line.indexOf(g00) >= 0) {
                    previousCode = g00;
                    continue;
                }
                if (line.indexOf(g01) >= 0) {
                    previousCode = g01;
                    continue;
                }
                if (line.indexOf(g02) >= 0) {
                    previousCode = g02;
                    continue;
                }
                if (line.indexOf(g03) >= 0) {
                    previousCode = g03;
                }
            }
        }
        if (pass == 1) {
            items[0][0] = forwardPath;
            items[0][1] = reversePath;
            items[0][2] = forwardAltPath;
            items[0][3] = reverseAltPath;
            items[0][4] = cornerPath;
        } else if (pass == 2) {
            items[1][0] = forwardPath;
            items[1][1] = reversePath;
            items[1][2] = forwardAltPath;
            items[1][3] = reverseAltPath;
            items[1][4] = cornerPath;
        }
        // reverse paths use the alternative labels where one is set
        for (int labelIndex = 1; labelIndex <= 6; labelIndex++) {
            if (!labels[labelIndex + 6].equals("")) {
                reversePath = reversePath.replace(labels[labelIndex], labels[labelIndex + 6]);
            }
        }
        for (int labelIndex = 1; labelIndex <= 6; labelIndex++) {
            if (!labels[labelIndex + 6].equals("")) {
                reverseAltPath = reverseAltPath.replace(labels[labelIndex], labels[labelIndex + 6]);
            }
        }
        if (rounds == 10 && pass == 0) {
            renderReport(forwardPath, reversePath, forwardAltPath, reverseAltPath, cornerPath, pageNo, from, offset, pass);
        }
    }

	private void drawLayerTable(Graphics graphics, int pageNo, int layer1, int pstart1, int pline1, int layer2, int pstart2, int pline2, int bcut,
			int turn, int level, String category, int offset) {
		String[] layouts = new String[5];
		layouts[0] = "";
		layouts[1] = "";
		layouts[2] = "";
		layouts[3] = "";
		layouts[4] = "";
		traceLayer(graphics, pageNo, layer1, pstart1, pline1, bcut, turn, 1, offset);
		traceLayer(graphics, pageNo, layer2, pstart2, pline2, bcut, turn, 2, offset);
		StringTokenizer tokens1 = new StringTokenizer(this.items[0][0], this.lineSeparator, false);
		StringTokenizer tokens2 = new StringTokenizer(this.items[1][0], this.lineSeparator, false);
		if (tokens1.countTokens() != tokens2.countTokens())
			Torrofen.statusLabel
					.setText("\u30a8\u30e9\u30fc\u3000\u4e0a\u56f3\u5f62\u3068\u4e0b\u56f3\u5f62\u306e\u8981\u7d20\u6570\u304c\u4e0d\u4e00\u81f4 layer1:=" + tokens1.countTokens()
							+ "layer2:=" + tokens2.countTokens());
		String line1 = null;
		String line2 = null;
		while (tokens1.hasMoreTokens() && tokens2.hasMoreTokens()) {
			// Each output row is the layer-1 line with the eob removed, the D
			// code, then the layer-2 line.
			line1 = tokens1.nextToken().replace(this.eob, "");
			line2 = tokens2.nextToken().replace(this.lineSeparator, "");
			layouts[0] = layouts[0] + line1 + this.dCode + line2 + this.lineSeparator;
		}
		if (layouts[0].length() > 0) {
			// The final row is cut at the last D code found at or before six characters
			// from the end, and the eob plus line separator replace that tail. The buffer
			// must hold a D code there, or substring(0, -1) throws.
			layouts[0] = layouts[0].substring(0, layouts[0].lastIndexOf(this.dCode, layouts[0].length() - 6))
					+ this.eob + this.lineSeparator;
			// Only the first section collapses a trailing pair of stop codes into a single stop
			// code.
			String stopPair = this.stopCode + this.dCode + this.stopCode + this.eob + this.lineSeparator;
			layouts[0] = layouts[0].replace(stopPair, this.stopCode + this.eob + this.lineSeparator);
		}
		tokens1 = new StringTokenizer(this.items[0][1], this.lineSeparator, false);
		tokens2 = new StringTokenizer(this.items[1][1], this.lineSeparator, false);
		while (tokens1.hasMoreTokens() && tokens2.hasMoreTokens()) {
			line1 = tokens1.nextToken().replace(this.eob, "");
			line2 = tokens2.nextToken().replace(this.lineSeparator, "");
			layouts[1] = layouts[1] + line1 + this.dCode + line2 + this.lineSeparator;
		}
		if (layouts[1].length() > 0)
			layouts[1] = layouts[1].substring(0, layouts[1].lastIndexOf(this.dCode, layouts[1].length() - 6))
					+ this.eob + this.lineSeparator;
		tokens1 = new StringTokenizer(this.items[0][2], this.lineSeparator, false);
		tokens2 = new StringTokenizer(this.items[1][2], this.lineSeparator, false);
		while (tokens1.hasMoreTokens() && tokens2.hasMoreTokens()) {
			line1 = tokens1.nextToken().replace(this.eob, "");
			line2 = tokens2.nextToken().replace(this.lineSeparator, "");
			layouts[2] = layouts[2] + line1 + this.dCode + line2 + this.lineSeparator;
		}
		if (layouts[2].length() > 0)
			layouts[2] = layouts[2].substring(0, layouts[2].lastIndexOf(this.dCode, layouts[2].length() - 6))
					+ this.eob + this.lineSeparator;
		tokens1 = new StringTokenizer(this.items[0][3], this.lineSeparator, false);
		tokens2 = new StringTokenizer(this.items[1][3], this.lineSeparator, false);
		while (tokens1.hasMoreTokens() && tokens2.hasMoreTokens()) {
			line1 = tokens1.nextToken().replace(this.eob, "");
			line2 = tokens2.nextToken().replace(this.lineSeparator, "");
			layouts[3] = layouts[3] + line1 + this.dCode + line2 + this.lineSeparator;
		}
		if (layouts[3].length() > 0)
			layouts[3] = layouts[3].substring(0, layouts[3].lastIndexOf(this.dCode, layouts[3].length() - 6))
					+ this.eob + this.lineSeparator;
		tokens1 = new StringTokenizer(this.items[0][4], this.lineSeparator, false);
		tokens2 = new StringTokenizer(this.items[1][4], this.lineSeparator, false);
		while (tokens1.hasMoreTokens() && tokens2.hasMoreTokens()) {
			line1 = tokens1.nextToken().replace(this.eob, "");
			line2 = tokens2.nextToken().replace(this.lineSeparator, "");
			layouts[4] = layouts[4] + line1 + this.dCode + line2 + this.lineSeparator;
		}
		if (layouts[4].length() > 0)
			layouts[4] = layouts[4].substring(0, layouts[4].lastIndexOf(this.dCode, layouts[4].length() - 6))
					+ this.eob + this.lineSeparator;
		renderReport(layouts[0], layouts[1], layouts[2], layouts[3], layouts[4], pageNo, pstart1, offset, 1);
	}

	private String formatValue(double value) {
		String text = "";
		// decimals selects 5 or 4 decimal places, and any other value gives 3.
		if (this.decimals == 5) {
			DecimalFormat format = new DecimalFormat("#######.#####");
			text = format.format(value);
		} else if (this.decimals == 4) {
			DecimalFormat format = new DecimalFormat("#######.####");
			text = format.format(value);
		} else {
			DecimalFormat format = new DecimalFormat("#######.###");
			text = format.format(value);
		}
		if (text.indexOf(".") < 0)
			text = text + ".";
		return text;
	}

	private double roundToPrecision(double value) {
		BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));
		// The mode 4 passed to setScale is ROUND_HALF_UP, so with decimals 3 the value 1.23450
		// becomes 1.235. If the double still prints with an exponent, which happens for very small
		// or very large magnitudes, it is rounded again to three decimals with Math.rint.
		value = bigDecimal.setScale(this.decimals, 4).doubleValue();
		String str = String.valueOf(value);
		if (str.indexOf("E") >= 0)
			value = Math.rint(value * 1000.0D) / 1000.0D;
		return value;
	}

	private double getLineArcPoint(int otherIndex, int arcIndex, String axis, int mode1, int mode2) {
		double angle1 = 0.0D;
		double ang0 = DxfLoader.entities[arcIndex][4];
		double ang1 = DxfLoader.entities[arcIndex][5];
		if (ang0 > ang1)
			ang1 += 360.0D;
		double sweep = ang1 - ang0;
		double x1 = 0.0D;
		double y1 = 0.0D;
		double x2 = 0.0D;
		double y2 = 0.0D;
		double startDistance = -1.0D;
		double endDistance = -1.0D;
		// The step is 10/r degrees, so consecutive sample points lie about 0.17 units apart along
		// the arc. For example, r = 5 gives a 2 degree step, and a 90 degree sweep gives stepCount =
		// 44.
		double stepAngle = 10.0D / DxfLoader.entities[arcIndex][3];
		int stepCount = (int) (sweep / stepAngle) - 1;
		int loop2 = 1;
		if (DxfLoader.entities[otherIndex][1] == DxfLoader.entities[arcIndex][1] && DxfLoader.entities[otherIndex][2] == DxfLoader.entities[arcIndex][2] && mode2 < 0) {
			if (ang0 < ang1) {
				angle1 = ang1 - ang0;
			} else if (ang0 > ang1) {
				angle1 = 360.0D - ang0 + ang1;
			}
			double midAngle = angle1 / 2.0D + ang0;
			String str = axis.toLowerCase();
			if (str.equals("x"))
				return arcPointX(arcIndex, midAngle);
			if (str.equals("y"))
				return arcPointY(arcIndex, midAngle);
			System.out.println("err getlineApPoint " + str);
			return 0.0D;
		}
		if (DxfLoader.entities[arcIndex][3] < 0.5D && mode2 < 0) {
			if (ang0 < ang1) {
				angle1 = ang1 - ang0;
			} else if (ang0 > ang1) {
				angle1 = 360.0D - ang0 + ang1;
			}
			double midAngle = angle1 / 2.0D + ang0;
			String str = axis.toLowerCase();
			if (str.equals("x"))
				return arcPointX(arcIndex, midAngle);
			if (str.equals("y"))
				return arcPointY(arcIndex, midAngle);
			System.out.println("err getlineApPoint " + str);
			return 0.0D;
		}
		// walk from the start angle until the distance to the other element grows
		for (loop2 = 1; loop2 <= stepCount; loop2++) {
			double prevX = x1, prevY = y1;
			x1 = arcPointX(arcIndex, ang0 + stepAngle * loop2);
			y1 = arcPointY(arcIndex, ang0 + stepAngle * loop2);
			double dx = Math.abs(x1 - DxfLoader.entities[otherIndex][1]);
			double dy = Math.abs(y1 - DxfLoader.entities[otherIndex][2]);
			double distance = Math.sqrt(dx * dx + dy * dy);
			// The walk stops at the first step where the distance grows again and keeps the
			// previous point. startDistance keeps the smallest distance reached from the start side.
			if (startDistance < distance && startDistance >= 0.0D) {
				x1 = prevX;
				y1 = prevY;
				break;
			}
			startDistance = distance;
		}
		// same walk backwards from the end angle
		for (loop2 = 1; loop2 <= stepCount; loop2++) {
			double prevX = x2, prevY = y2;
			x2 = arcPointX(arcIndex, ang1 - stepAngle * loop2);
			y2 = arcPointY(arcIndex, ang1 - stepAngle * loop2);
			double dx = Math.abs(x2 - DxfLoader.entities[otherIndex][1]);
			double dy = Math.abs(y2 - DxfLoader.entities[otherIndex][2]);
			double distance = Math.sqrt(dx * dx + dy * dy);
			if (endDistance < distance && endDistance >= 0.0D) {
				x2 = prevX;
				y2 = prevY;
				break;
			}
			endDistance = distance;
		}
		if (DxfLoader.entities[otherIndex][1] == DxfLoader.entities[arcIndex][1] && DxfLoader.entities[otherIndex][2] == DxfLoader.entities[arcIndex][2]) {
			if (mode1 == 1) {
			} else if (mode1 == 2) {
				x1 = x2;
				y1 = y2;
			}
		} else if (startDistance > endDistance) {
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

	private double arcEndX(int arcIndex, int angleColumn) {
		double b = DxfLoader.entities[arcIndex][angleColumn];
		double x1 = 0.0D;
		double cx = DxfLoader.entities[arcIndex][1];
		double r = DxfLoader.entities[arcIndex][3];
		double x2 = 0.0D;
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

	private double arcEndY(int arcIndex, int angleColumn) {
		double b = DxfLoader.entities[arcIndex][angleColumn];
		double y1 = 0.0D;
		double cy = DxfLoader.entities[arcIndex][2];
		double r = DxfLoader.entities[arcIndex][3];
		double y2 = 0.0D;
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

	private double arcPointX(int arcIndex, double angle) {
		double x1 = 0.0D;
		double cx = DxfLoader.entities[arcIndex][1];
		double r = DxfLoader.entities[arcIndex][3];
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

	private double arcPointY(int arcIndex, double angle) {
		double y1 = 0.0D;
		double cy = DxfLoader.entities[arcIndex][2];
		double r = DxfLoader.entities[arcIndex][3];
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
			StringTokenizer tokens = new StringTokenizer(line.substring(7), "@", false);
			if (tokens.hasMoreTokens()) {
				this.labels[index] = tokens.nextToken();
			} else {
				this.labels[index] = "";
			}
			if (tokens.hasMoreTokens()) {
				this.labels[index + 6] = tokens.nextToken();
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
		if (!fileName.equals(""))
			try {
				BufferedReader reader = new BufferedReader(new FileReader(fileName));
				String line = null;
				while ((line = reader.readLine()) != null) {
					if (line.equals("&&"))
						break;
					this.templates[index][0] = this.templates[index][0] + line + this.lineSeparator;
				}
				while ((line = reader.readLine()) != null) {
					if (line.equals("&&"))
						break;
					this.templates[index][1] = this.templates[index][1] + line + this.lineSeparator;
				}
				while ((line = reader.readLine()) != null)
					this.templates[index][2] = this.templates[index][2] + line + this.lineSeparator;
				reader.close();
			} catch (Exception e) {
				new Torrofen(0).showDialog("\u3000" + fileName + "\u3000<br>" + "\u8aad\u307f\u8fbc\u307f\u30a8\u30e9\u30fc", title, 10, 400, "msg_mode");
			}
	}
    
    

    // 線分上で指定点に最も近い点を両端から探し、近い方の座標を返す
    private double getApPoint(int otherIndex, int lineIndex, String axis) {
        // The segment's end points come from row lineIndex, columns 1 to 4. The point being
        // measured to comes from row otherIndex, columns 1 and 2.
        double startPointX = DxfLoader.entities[lineIndex][1]; // スタートポイントｘ座標
        double startPointY = DxfLoader.entities[lineIndex][2]; // スタートポイントｙ座標
        double endPointX = DxfLoader.entities[lineIndex][3]; // エンドポイントｘ座標
        double endPointY = DxfLoader.entities[lineIndex][4]; // エンドポイントｙ座標
        double xDistance = Math.abs(startPointX - endPointX);
        double yDistance = Math.abs(startPointY - endPointY);
        double segmentLength = Math.sqrt(xDistance * xDistance + yDistance * yDistance);
        double firstX = 0.0;
        double firstY = 0.0;
        double lastX = 0.0;
        double lastY = 0.0;
        double distance1 = -1.0;
        double distance2 = -1.0;
        double step = 0.01;
        int loopCount = (int) (segmentLength / step) - 1;
        double xDelta = xDistance / (segmentLength / step); // (1ステップ)ｘ座標の間隔
        double yDelta = yDistance / (segmentLength / step); // (1ステップ)ｙ座標の間隔
        for (int i = 1; i <= loopCount; ++i) {
            double prevX = firstX, prevY = firstY;
            if (startPointX < endPointX)
                firstX = roundToPrecision(startPointX + xDelta * i);
            else
                firstX = roundToPrecision(startPointX - xDelta * i);
            if (startPointY < endPointY)
                firstY = roundToPrecision(startPointY + yDelta * i);
            else
                firstY = roundToPrecision(startPointY - yDelta * i);
            double tempX = Math.abs(firstX - DxfLoader.entities[otherIndex][1]);
            double tempY = Math.abs(firstY - DxfLoader.entities[otherIndex][2]);
            double distance = Math.sqrt(tempX * tempX + tempY * tempY);
            // The distance from a fixed point to points along a straight line falls and then
            // rises. The first increase therefore means the closest sample has just been passed,
            // so the previous sample is kept.
            if (distance1 < distance && distance1 >= 0.0) {
                firstX = prevX;
                firstY = prevY;
                break;
            }
            distance1 = distance;
        }
        for (int i = 1; i <= loopCount; ++i) {
            double prevX = lastX, prevY = lastY;
            if (startPointX < endPointX)
                lastX = roundToPrecision(endPointX - xDelta * i);
            else
                lastX = roundToPrecision(endPointX + xDelta * i);
            if (startPointY < endPointY)
                lastY = roundToPrecision(endPointY - yDelta * i);
            else
                lastY = roundToPrecision(endPointY + yDelta * i);
            double tempX = Math.abs(lastX - DxfLoader.entities[otherIndex][1]);
            double tempY = Math.abs(lastY - DxfLoader.entities[otherIndex][2]);
            double distance = Math.sqrt(tempX * tempX + tempY * tempY);
            if (distance2 < distance && distance2 >= 0.0) {
                lastX = prevX;
                lastY = prevY;
                break;
            }
            distance2 = distance;
        }
        if (distance1 > distance2) {
            firstX = lastX;
            firstY = lastY;
        }
        if ((axis = axis.toLowerCase()).equals("x")) {
            return firstX;
        } else if (axis.equals("y")) {
            return firstY;
        } else {
            System.out.println("err getlineApPoint " + axis);
        }
        return 0;
    }
    private double lineEndX(double start, double length, double angle) {
        double x = 0.0;
        if (angle > 270.0)
            x = start + length * Math.cos((360.0 - angle) / 180.0 * Math.PI);
        else if (angle > 180.0)
            x = start - length * Math.sin((270.0 - angle) / 180.0 * Math.PI);
        else if (angle > 90.0)
            x = start - length * Math.cos((180.0 - angle) / 180.0 * Math.PI);
        else if (angle <= 90.0 && angle != 0.0)
            x = start + length * Math.sin((90.0 - angle) / 180.0 * Math.PI);
        else if (angle == 0.0)
            x = start + length;
        else
            System.out.println("err lineEndX");
        return roundToPrecision(x);
    }
    private double lineEndY(double start, double length, double angle) {
        double y = 0.0;
        if (angle > 270.0)
            y = start - length * Math.sin((360.0 - angle) / 180.0 * Math.PI);
        else if (angle > 180.0)
            y = start - length * Math.cos((270.0 - angle) / 180.0 * Math.PI);
        else if (angle > 90.0)
            y = start + length * Math.sin((180.0 - angle) / 180.0 * Math.PI);
        else if (angle <= 90.0 && angle != 0.0)
            y = start + length * Math.cos((90.0 - angle) / 180.0 * Math.PI);
        else if (angle == 0.0)
            y = start + length * 0;
        else
            System.out.println("err lineEndY");
        return roundToPrecision(y);
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Layoutファイルの組み立て///
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private String buildCode() {
        String code = null;
        String originMoves = "";
        String bridgeCutAB = "";
        String xyMoves = "";
        String bridgeCutC = "";
        // Every row of callBlocks needs at least four columns. Output order is origin moves, then
        // bridge cut for A/B, then xy moves, then bridge cut for C.
        int rowCount = callBlocks.length;
        for (int i = 0; i < rowCount; ++i) {
            originMoves += callBlocks[i][0];
            bridgeCutAB += callBlocks[i][1];
            xyMoves += callBlocks[i][2];
            bridgeCutC += callBlocks[i][3];
        }
        code = originMoves;
        // A bridge-cut column is written, behind a stop code line, only when "G00" is found past its
        // first character. Otherwise it is dropped altogether.
        if (bridgeCutAB.indexOf("G00") > 0)
            code += stopCode + eob + lineSeparator + bridgeCutAB;
        code += xyMoves;
        if (bridgeCutC.indexOf("G00") > 0)
            code += stopCode + eob + lineSeparator + bridgeCutC;
        // Unset callBlocks cells concatenate as the text "null". Any literal "null" in the content is
        // removed here as well.
        code = code.replace("null", ""); // nullを削除
        return code;
    }

    private boolean isConnected(double dx, double dy, int layer, int shapeLayer, int lastMatched, int index, int rounds,
            int from, int to) {
        if (usedRows.indexOf("[" + index + "]") < 0) {
            // An index is accepted only if dx and dy lie within ±tolerance and it differs from
            // lastMatched. Also, shapeLayer must equal layer, and the index must be neither the
            // from row nor the to row.
            if (dx > tolerance) {}
            else if (dx < (-tolerance)) {}
            else if (dy > tolerance) {}
            else if (dy < (-tolerance)) {}
            else if (lastMatched == index) {}
            else if (rounds < pointOnlyRounds && DxfLoader.entities[index][0] != 1.0) {}
            else if (layer != shapeLayer) {}
            else if (from == index) {}
            else if (to == index) {}
            else {
                usedRows.append("[" + index + "]");
                return true;
            }
        }
        return false;
    }

    private void parseSegment(Graphics g, String record, int recordIndex) {
        String tempstr = "";
        // sm から　座標を読み取る
        String originString;
        String bridgeCutString;
        StringTokenizer settingLines = new StringTokenizer(record, lineSeparator, false);
        while (settingLines.hasMoreTokens()) {
            // stopped is checked only during this first pass. Returning here leaves this record's
            // callBlocks row untouched.
            if (stopped) {
                worker = null;
                return;
            }
            tempstr = settingLines.nextToken();
            if (tempstr.indexOf("mtype:") >= 0)
                category = tempstr.substring(6);
            else if (tempstr.indexOf("mnum:") >= 0) {
                try {
                    level = Integer.parseInt(tempstr.substring(5));
                } catch (NumberFormatException e) {}
                if (buildKey().equals("LICENSE_KEY_PLACEHOLDER")) {} else if (
                    level > 2) {
                    category = "NG";
                    Torrofen.statusLabel.setText("\u30d5\u30ea\u30fc\u30a6\u30a7\u30a2\u7248\u3067\u306f\uff12\uff2e\uff24\u30ab\u30c3\u30c8\u4ee5\u4e0a\u306f\u51fa\u6765\u307e\u305b\u3093");
                    return;
                }
            } else if (tempstr.indexOf("color1:") >= 0) {
                parseLabelPair(1, tempstr);
            } else if (tempstr.indexOf("color2:") >= 0) {
                parseLabelPair(2, tempstr);
            } else if (tempstr.indexOf("color3:") >= 0) {
                parseLabelPair(3, tempstr);
            } else if (tempstr.indexOf("color4:") >= 0) {
                parseLabelPair(4, tempstr);
            } else if (tempstr.indexOf("color5:") >= 0) {
                parseLabelPair(5, tempstr);
            } else if (tempstr.indexOf("color6:") >= 0) {
                parseLabelPair(6, tempstr);
                labels[0] = "";
            } else if (tempstr.indexOf("S:") >= 0)
                loadConditionFile(tempstr.substring(2), 0);
            else if (tempstr.indexOf("1:") >= 0)
                loadConditionFile(tempstr.substring(2), 1);
            else if (tempstr.indexOf("2:") >= 0)
                loadConditionFile(tempstr.substring(2), 2);
            else if (tempstr.indexOf("3:") >= 0)
                loadConditionFile(tempstr.substring(2), 3);
            else if (tempstr.indexOf("4:") >= 0)
                loadConditionFile(tempstr.substring(2), 4);
            else if (tempstr.indexOf("B:") >= 0)
                loadConditionFile(tempstr.substring(2), 5);
            else if (tempstr.indexOf("origin:") >= 0) {
                try {
                    int originRow = Integer.parseInt(tempstr.substring(7));
                    originX = DxfLoader.entities[originRow][1];
                    originY = DxfLoader.entities[originRow][2];
                } catch (NumberFormatException e) {}
            }
        }
        StringTokenizer originLines = new StringTokenizer(record, lineSeparator, false);
        originString = "";
        while (originLines.hasMoreTokens()) {
            tempstr = originLines.nextToken();
            int sq_no = -1;
            int pstart = -1;
            if (tempstr.indexOf("   sq_no:") >= 0) {
                try {
                    sq_no = Integer.parseInt(tempstr.substring(9));
                } catch (NumberFormatException e) {}
                while (originLines.hasMoreTokens()) {
                    tempstr = originLines.nextToken();
                    if (tempstr.indexOf("   pstart:") >= 0) {
                        try {
                            pstart = Integer.parseInt(tempstr.substring(10));
                            new ShapeCanvas().drawItem(pstart);
                        } catch (NumberFormatException e) {}
                        break;
                    }
                }
                if (pstart >= 0 && sq_no >= 0) {
                    // For example, sq_no 10 is emitted as sequence 10 here, 12 in the bridge-cut pass
                    // and 11 in the xy pass.
                    originString += (Torrofen.g90 + Torrofen.g00 + Torrofen.xWord + formatValue(DxfLoader.entities[pstart][1] - originX)
                            + Torrofen.yWord + formatValue(DxfLoader.entities[pstart][2] - originY) + eob + lineSeparator);
                    // The axis line "0." is written only while stopZUp is positive.
                    if (stopZUp > 0.0)
                        originString += (zWord + "0." + eob + lineSeparator);
                    originString += (Torrofen.sequenceCode + sq_no + eob + lineSeparator);
                }
            }
        }
        callBlocks[recordIndex][0] = originString;
        bridgeCutString = "";
        StringTokenizer bridgeCutLines = new StringTokenizer(record, lineSeparator, false);
        while (bridgeCutLines.hasMoreTokens()) {
            tempstr = bridgeCutLines.nextToken();
            int sq_no = -1;
            int pstart = -1;
            double bcut = -1;
            if (tempstr.indexOf("   sq_no:") >= 0) {
                try {
                    sq_no = Integer.parseInt(tempstr.substring(9)) + 2;
                } catch (NumberFormatException e) {}
                while (bridgeCutLines.hasMoreTokens()) {
                    tempstr = bridgeCutLines.nextToken();
                    if (tempstr.indexOf("   pstart:") >= 0) {
                        try {
                            pstart = Integer.parseInt(tempstr.substring(10));
                        } catch (NumberFormatException e) {}
                        break;
                    }
                }
                // bcut must appear before the record's "   }" line. A missing or unparsable bcut,
                // or any value of 0 or less, leaves the record without a bridge-cut block.
                while (bridgeCutLines.hasMoreTokens()) {
                    tempstr = bridgeCutLines.nextToken();
                    if (tempstr.indexOf("   bcut:") >= 0) {
                        try {
                            bcut = Double.parseDouble(tempstr.substring(8));
                        } catch (NumberFormatException e) {
                            bcut = -1;
                        }
                        break;
                    } else if (tempstr.indexOf("   }") >= 0)
                        break;
                }
                if (pstart >= 0 && sq_no >= 0 && bcut > 0) {
                    bridgeCutString += (Torrofen.g90 + Torrofen.g00 + Torrofen.xWord + formatValue(DxfLoader.entities[pstart][1] - originX)
                            + Torrofen.yWord + formatValue(DxfLoader.entities[pstart][2] - originY) + eob + lineSeparator);
                    if (stopZUp > 0.0)
                        bridgeCutString += (zWord + "0." + eob + lineSeparator);
                    bridgeCutString += (Torrofen.sequenceCode + sq_no + eob + lineSeparator);
                }
            }
        }
        // Categories other than A, B and C leave both bridge-cut columns unset.
        if (category.equals("A") || category.equals("B"))
            callBlocks[recordIndex][1] = bridgeCutString;
        else if (category.equals("C"))
            callBlocks[recordIndex][3] = bridgeCutString;
        String xyString = "";
        if (category.equals("A") || category.equals("C")) {
            if (level > 1) {
                StringTokenizer xyLines = new StringTokenizer(record, lineSeparator, false);
                while (xyLines.hasMoreTokens()) {
                    tempstr = xyLines.nextToken();
                    int sq_no = -1;
                    int pstart = -1;
                    if (tempstr.indexOf("   sq_no:") >= 0) {
                        try {
                            sq_no = Integer.parseInt(tempstr.substring(9)) + 1;
                        } catch (NumberFormatException e) {}
                        while (xyLines.hasMoreTokens()) {
                            tempstr = xyLines.nextToken();
                            if (tempstr.indexOf("   pstart:") >= 0) {
                                try {
                                    pstart = Integer.parseInt(tempstr.substring(10));
                                } catch (NumberFormatException e) {}
                                break;
                            }
                        }
                        if (pstart >= 0 && sq_no >= 0) {
                            xyString += (Torrofen.g90 + Torrofen.g00 + Torrofen.xWord + formatValue(DxfLoader.entities[pstart][1] - originX)
                                    + Torrofen.yWord + formatValue(DxfLoader.entities[pstart][2] - originY) + eob + lineSeparator);
                            if (stopZUp > 0.0)
                                xyString += (zWord + "0." + eob + lineSeparator);
                            xyString += (Torrofen.sequenceCode + sq_no + eob + lineSeparator);
                        }
                    }
                }
                callBlocks[recordIndex][2] = xyString;
            }
        }
    }

    //*************************************************************
    // データを順次読み出し、種別ごとの描画処理を呼び出す
    //*************************************************************
    private void drawEntries(Graphics g, String record) {
        // Blank lines are skipped, because StringTokenizer merges consecutive separators. Each
        // record is a "sq_no:" line followed by the layer, stype and field lines in a fixed order.
        StringTokenizer lines = new StringTokenizer(record, lineSeparator, false);
        String line = null;
        while (lines.hasMoreTokens()) {
            // Checked before every line, so a stop takes effect mid-record and also clears worker.
            if (stopped) {
                this.worker = null;
                return;
            }
            line = lines.nextToken();
            try {
                if (line.indexOf("   sq_no:") >= 0) {
                    int sequenceNo = Integer.parseInt(line.substring(9));
                    line = lines.nextToken();
                    int layer = Integer.parseInt(line.substring(9));
                    line = lines.nextToken();
                    this.recordType = line.substring(9);
                    if (this.recordType.equals("1")) {
                        line = lines.nextToken();
                        int pstart = Integer.parseInt(line.substring(10));
                        line = lines.nextToken();
                        int pend = Integer.parseInt(line.substring(8));
                        line = lines.nextToken();
                        int offset = Integer.parseInt(line.substring(10));
                        traceShape(g, sequenceNo, layer, pstart, pend, 0, offset);
                    } else if (this.recordType.equals("2")) {
                        line = lines.nextToken();
                        int pstart = Integer.parseInt(line.substring(10));
                        line = lines.nextToken();
                        int pline = Integer.parseInt(line.substring(9));
                        line = lines.nextToken();
                        int bcut = Integer.parseInt(line.substring(8));
                        line = lines.nextToken();
                        int turn = Integer.parseInt(line.substring(8));
                        line = lines.nextToken();
                        int offset = Integer.parseInt(line.substring(10));
                        traceLayer(g, sequenceNo, layer, pstart, pline, bcut, turn, 0, offset);
                    } else if (this.recordType.equals("3")) {
                        line = lines.nextToken();
                        int pstart = Integer.parseInt(line.substring(10));
                        line = lines.nextToken();
                        int pend = Integer.parseInt(line.substring(8));
                        line = lines.nextToken();
                        int upperLayer = Integer.parseInt(line.substring(9));
                        line = lines.nextToken();
                        int offset = Integer.parseInt(line.substring(10));
                        // The upper shape is traced from the same pstart and pend.
                        buildLayerOutput(g, sequenceNo, layer, pstart, pend, upperLayer, pstart, pend, this.level,
                                this.category, offset);
                    } else if (this.recordType.equals("4")) {
                        line = lines.nextToken();
                        int pstart = Integer.parseInt(line.substring(10));
                        line = lines.nextToken();
                        int pline = Integer.parseInt(line.substring(9));
                        line = lines.nextToken();
                        int upperLayer = Integer.parseInt(line.substring(9));
                        line = lines.nextToken();
                        int upperPline = Integer.parseInt(line.substring(9));
                        line = lines.nextToken();
                        int bcut = Integer.parseInt(line.substring(8));
                        line = lines.nextToken();
                        int turn = Integer.parseInt(line.substring(8));
                        line = lines.nextToken();
                        int offset = Integer.parseInt(line.substring(10));
                        drawLayerTable(g, sequenceNo, layer, pstart, pline, upperLayer, pstart, upperPline, bcut,
                                turn, this.level, this.category, offset);
                    }
                }
            } catch (NumberFormatException nfe) {
            }
        }
    }

    // 保存済みのキーに本機の値が含まれるか確認する
    private String verifyKey() {
        String stored = null;
        String decoded = "";
        try {
            Ma ma = new Ma();
            stored = ma.AD("４ｓｄｆ６５ｇ７８６５－２３５４１４１ｓｄｆ．ｂ５ｓ４ｅ");
        } catch (NoClassDefFoundError ncdfe) {
            return decoded;
        }

        decoded = decodeFields(stored);
        if (decoded.indexOf(this.mac) >= 0) {
            return "ｋ４ｌｕ４ｓｄｆｂ４ａ６ｆｒｊｋ４";
        }
        return "ｌ３ｘｄ４ｆｈ３ｅ１５３ｕｄ４ｇｙ";
    }

    // MACアドレスの値を加工・並べ替えてキー文字列を作る
    private final String encodeValues(String adn) {
        adn = adn.replace("[", "");
        adn = adn.replace("]", "");
        StringTokenizer sen = new StringTokenizer(adn, ", ", false);
        int[] numb = new int[11];
        int i = 0;
        try {
            while (sen.hasMoreTokens()) {
                numb[i] = Integer.parseInt(sen.nextToken());
                i++;
            }
        } catch (Exception e) {
            Torrofen.statusLabel.setText("エラー　有効なネットワークアダプタ(NIC)が見つからない為、正常に起動できませんでした");
            return this.err;
        }

        numb[0] = numb[0] - 130;
        numb[1] = numb[1] + 27;
        numb[2] = numb[2] + 123;
        numb[3] = numb[3] + 87;
        numb[4] = numb[4] + 12;
        numb[5] = numb[5] + 211;
        numb[6] = numb[2] - numb[3];
        numb[7] = numb[0] + numb[1];
        numb[8] = numb[5] + numb[4];
        numb[9] = numb[2] + numb[1];
        numb[10] = numb[3] - numb[5];

        String scrambled = "[" + String.valueOf(numb[7]) + ",";

        scrambled = scrambled + String.valueOf(numb[0]) + ",";
        scrambled = scrambled + String.valueOf(numb[3]) + ",";
        scrambled = scrambled + String.valueOf(numb[8]) + ",";
        scrambled = scrambled + String.valueOf(numb[5]) + ",";
        scrambled = scrambled + String.valueOf(numb[9]) + ",";
        scrambled = scrambled + String.valueOf(numb[4]) + ",";
        scrambled = scrambled + String.valueOf(numb[6]) + ",";
        scrambled = scrambled + String.valueOf(numb[10]) + ",";
        scrambled = scrambled + String.valueOf(numb[1]) + ",";
        scrambled = scrambled + String.valueOf(numb[2]);
        scrambled = scrambled + "]";

        return scrambled;
    }

    // 全角の数字・記号を半角に直し、"!"区切りの各項目を変換して連結する
    private final String decodeFields(String st) {
        StringBuffer check = new StringBuffer(st);
        for (int i = 0; i < check.length(); i++) {
            char temp = check.charAt(i);
            if (temp >= (char) 0xFF10 && temp <= (char) 0xFF19) {
                check.setCharAt(i, (char) (temp - 0xFF10 + 0x30));
            } else if (temp == (char) 0xFF01) {
                check.setCharAt(i, (char) 0x21);
            } else if (temp == (char) 0x3000) {
                check.setCharAt(i, (char) 0x20);
            } else if (temp == (char) 0xFF0D) {
                check.setCharAt(i, (char) 0x2D);
            }
        }

        StringTokenizer gerp = new StringTokenizer(check.toString(), "!", false);
        String ftext = "";
        try {
            while (gerp.hasMoreTokens()) {
                ftext = ftext + adjustValues(gerp.nextToken());
            }
        } catch (Exception e) {
            return "";
        }

        return ftext;
    }

    private static String adjustValues(String kv) {
        StringTokenizer sen = new StringTokenizer(kv, " ", false);
        int[] numb = new int[12];
        int i = 0;
        try {
            while (sen.hasMoreTokens()) {
                numb[i] = Integer.parseInt(sen.nextToken());
                i++;
            }
        } catch (Exception e) {
            return "";
        }
        kv = "[" + String.valueOf(numb[1] - 21) + ",";
        kv = kv + String.valueOf(numb[10] + 38) + ",";
        kv = kv + String.valueOf(numb[11] + 1) + ",";
        kv = kv + String.valueOf(numb[2] + 804) + ",";
        kv = kv + String.valueOf(numb[6] + 21) + ",";
        kv = kv + String.valueOf(numb[4] + 21) + ",";
        kv = kv + String.valueOf(numb[7] - 121) + ",";
        kv = kv + String.valueOf(numb[0] + 23) + ",";
        kv = kv + String.valueOf(numb[3] - 30) + ",";
        kv = kv + String.valueOf(numb[5] + 111) + ",";
        kv = kv + String.valueOf(numb[9] - 12);
        kv = kv + "]";
        return kv;
    }

    // 機器のMACアドレスを読み出し、機器を明示する
    private final String buildKey() {
        String adn = "";
        try {        // 例外処理
            Enumeration<NetworkInterface> nif = null;
            nif = NetworkInterface.getNetworkInterfaces();
            if (!(nif.hasMoreElements())) {
                this.mac = this.err;
                Torrofen.statusLabel.setText("エラー　有効なネットワークアダプタ(NIC)が見つからない為、正常に起動できませんでした");
            }

            while (nif.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) nif.nextElement();
                adn = Arrays.toString(ni.getHardwareAddress());
                if (adn.length() > 12) {
                    break;
                }
            }

            this.mac = encodeValues(adn);
        } catch (Exception e) {
            this.mac = this.err;
            Torrofen.statusLabel.setText("エラー　JAVAのJREを最新にアップデートしてください");
        }
        String iddd = null;
        iddd = (verifyKey().equals("ｋ４ｌｕ４ｓｄｆｂ４ａ６ｆｒｊｋ４")) ? "ｓ４ｄｆｈ６９ｓｄｇｈ４ｂ５６ｓｄ" : "ｄ５４６ｓｆ４ｇｓｔ７ｈ１４ｂ６ｓ";

        return iddd;
    }
  /**
   * Chains table rows from row pstart until the current point comes within tolerance of row
   * pend's point. Forward text is appended and reverse text is prepended, so the reverse text
   * replays the same path backwards.
   */
  private void traceShape(Graphics graphics, int pageNo, int shapeLayer, int pstart, int pend, int pass, int offset) {
    double startX = DxfLoader.entities[pstart][1];
    double startY = DxfLoader.entities[pstart][2];
    double targetX = DxfLoader.entities[pend][1];
    double targetY = DxfLoader.entities[pend][2];
    String forwardCode = "";
    String revCode = "";
    ShapeCanvas tracer = new ShapeCanvas();
    tracer.drawItem(pend);

    int item = 0;
    int lastMatched = -1;
    int shapeCount = DxfLoader.entityCount;
    double prevX = 0.0;
    double prevY = 0.0;
    int rounds = 0;

    while (true) {
      if (stopped) {
        this.worker = null;
        return;
      }
      String label = null;
      int layer = 0;
      try {
        layer = (int) DxfLoader.entities[item][6];
      } catch (Exception e) {
        System.out.println("err get layeri");
        break;
      }

      try {
        label = this.labels[(int) DxfLoader.entities[item][7]];
      } catch (Exception e) {
        System.out.println("err get color[(int)]");
        break;
      }

      switch ((int) DxfLoader.entities[item][0]) {
        case 1:
          if (isConnected(DxfLoader.entities[item][1] - startX,
                  DxfLoader.entities[item][2] - startY,
                  layer, shapeLayer, lastMatched, item, rounds,
                  pstart, pend)) {
            forwardCode = forwardCode + this.stopCode + this.eob + this.lineSeparator;
            rounds = 0;
            lastMatched = item;
            tracer.drawItem(item);
          }
          break;

        case 2:
          if (isConnected(DxfLoader.entities[item][1] - startX,
                  DxfLoader.entities[item][2] - startY,
                  layer, shapeLayer, lastMatched, item, rounds,
                  pstart, pend)) {
            // Column 8 chooses between the g01 code and the g00 code for a straight segment.
            if (DxfLoader.entities[item][8] == 0.0) {
              forwardCode = forwardCode + this.g01 + this.xWord
                      + formatValue(DxfLoader.entities[item][3]) + this.yWord
                      + formatValue(DxfLoader.entities[item][4])
                      + label + this.eob + this.lineSeparator;
              revCode = this.g01 + this.xWord
                      + formatValue(DxfLoader.entities[item][1]) + this.yWord
                      + formatValue(DxfLoader.entities[item][2])
                      + label + this.eob + this.lineSeparator + revCode;
            } else {
              forwardCode = forwardCode + this.g00 + this.xWord
                      + formatValue(DxfLoader.entities[item][3]) + this.yWord
                      + formatValue(DxfLoader.entities[item][4])
                      + label + this.eob + this.lineSeparator;
              revCode = this.g00 + this.xWord
                      + formatValue(DxfLoader.entities[item][1]) + this.yWord
                      + formatValue(DxfLoader.entities[item][2])
                      + label + this.eob + this.lineSeparator + revCode;
            }
            startX = DxfLoader.entities[item][3];
            startY = DxfLoader.entities[item][4];
            rounds = 0;
            lastMatched = item;
            tracer.drawItem(item);
          }
          if (isConnected(DxfLoader.entities[item][3] - startX,
                  DxfLoader.entities[item][4] - startY,
                  layer, shapeLayer, lastMatched, item, rounds,
                  pstart, pend)) {
            if (DxfLoader.entities[item][8] == 0.0) {
              forwardCode = forwardCode + this.g01 + this.xWord
                      + formatValue(DxfLoader.entities[item][1]) + this.yWord
                      + formatValue(DxfLoader.entities[item][2])
                      + label + this.eob + this.lineSeparator;
              revCode = this.g01 + this.xWord
                      + formatValue(DxfLoader.entities[item][3]) + this.yWord
                      + formatValue(DxfLoader.entities[item][4])
                      + label + this.eob + this.lineSeparator + revCode;
            } else {
              forwardCode = forwardCode + this.g00 + this.xWord
                      + formatValue(DxfLoader.entities[item][1]) + this.yWord
                      + formatValue(DxfLoader.entities[item][2])
                      + label + this.eob + this.lineSeparator;
              revCode = this.g00 + this.xWord
                      + formatValue(DxfLoader.entities[item][3]) + this.yWord
                      + formatValue(DxfLoader.entities[item][4])
                      + label + this.eob + this.lineSeparator + revCode;
            }
            startX = DxfLoader.entities[item][1];
            startY = DxfLoader.entities[item][2];
            rounds = 0;
            lastMatched = item;
            tracer.drawItem(item);
          }
          break;

        case 3:
          if (isConnected(arcEndX(item, 4) - startX,
                  arcEndY(item, 4) - startY,
                  layer, shapeLayer, lastMatched, item, rounds,
                  pstart, pend)) {
            double ax = arcEndX(item, 5);
            double ay = arcEndY(item, 5);
            forwardCode = forwardCode + this.g03
                    + this.xWord + ax + this.yWord + ay
                    + this.iWord + formatValue(DxfLoader.entities[item][1] - arcEndX(item, 4))
                    + this.jWord + formatValue(DxfLoader.entities[item][2] - arcEndY(item, 4))
                    + label + this.eob + this.lineSeparator;
            ax = arcEndX(item, 4);
            ay = arcEndY(item, 4);
            revCode = this.g02 + this.xWord
                    + ax + this.yWord + ay
                    + this.iWord + formatValue(DxfLoader.entities[item][1] - arcEndX(item, 5))
                    + this.jWord + formatValue(DxfLoader.entities[item][2] - arcEndY(item, 5))
                    + label + this.eob + this.lineSeparator + revCode;
            startX = arcEndX(item, 5);
            startY = arcEndY(item, 5);
            rounds = 0;
            lastMatched = item;
            tracer.drawItem(item);
          }
          if (isConnected(arcEndX(item, 5) - startX,
                  arcEndY(item, 5) - startY,
                  layer, shapeLayer, lastMatched, item, rounds,
                  pstart, pend)) {
            double ax = arcEndX(item, 4);
            double ay = arcEndY(item, 4);
            forwardCode = forwardCode + this.g02
                    + this.xWord + ax + this.yWord + ay
                    + this.iWord + formatValue(DxfLoader.entities[item][1] - arcEndX(item, 5))
                    + this.jWord + formatValue(DxfLoader.entities[item][2] - arcEndY(item, 5))
                    + label + this.eob + this.lineSeparator;
            ax = arcEndX(item, 5);
            ay = arcEndY(item, 5);
            revCode = this.g03 + this.xWord
                    + ax + this.yWord + ay
                    + this.iWord + formatValue(DxfLoader.entities[item][1] - arcEndX(item, 4))
                    + this.jWord + formatValue(DxfLoader.entities[item][2] - arcEndY(item, 4))
                    + label + this.eob + this.lineSeparator + revCode;
            startX = arcEndX(item, 4);
            startY = arcEndY(item, 4);
            rounds = 0;
            lastMatched = item;
            tracer.drawItem(item);
          }
          break;
      }

      double dx = startX - targetX;
      double dy = startY - targetY;
      // Closing within tolerance on both axes sets rounds to 10, and only that marks a
      // complete trace for appendRows.
      if (dx < this.tolerance && dx > -this.tolerance
              && dy < this.tolerance && dy > -this.tolerance) {
        rounds = 10;
        break;
      }

      if (lastIndex < lastMatched) {
        item++;
      } else {
        item--;
      }
      lastIndex = lastMatched;

      if (item > shapeCount) {
        if (rounds > 2) {
          Torrofen.statusLabel.setText("エラー　図形が未接続または多接続　図形番号：" + lastMatched);
          Torrofen.selectionField.setText(String.valueOf(lastMatched));
          break;
        }
        item = 0;
        rounds++;
      }
      if (item < 0) {
        if (rounds > 2) {
          Torrofen.statusLabel.setText("エラー　図形が未接続または多接続　図形番号：" + lastMatched);
          Torrofen.selectionField.setText(String.valueOf(lastMatched));
          break;
        }
        item = shapeCount;
        rounds++;
      }
    }

    if (forwardCode.length() > 0) {
      // drop a motion code that is still active from an earlier line
      String activeCode = "???";
      StringTokenizer tokenizer = new StringTokenizer(forwardCode, this.lineSeparator, false);
      forwardCode = "";

      while (tokenizer.hasMoreTokens()) {
        String line = tokenizer.nextToken();
        int pos = line.indexOf(activeCode);
        if (pos >= 0) {
          line = line.replace(activeCode, "");
        }
        forwardCode = forwardCode + line + this.lineSeparator;
        if (line.indexOf(this.g00) >= 0) {
          activeCode = this.g00;
        } else if (line.indexOf(this.g01) >= 0) {
          activeCode = this.g01;
        } else if (line.indexOf(this.g02) >= 0) {
          activeCode = this.g02;
        } else if (line.indexOf(this.g03) >= 0) {
          activeCode = this.g03;
        }
      }
    }

    if (revCode.length() > 0) {
      String activeCode = "???";
      StringTokenizer tokenizer = new StringTokenizer(revCode, this.lineSeparator, false);
      revCode = "";

      while (tokenizer.hasMoreTokens()) {
        String line = tokenizer.nextToken();
        int pos = line.indexOf(activeCode);
        if (pos >= 0) {
          line = line.replace(activeCode, "");
        }
        revCode = revCode + line + this.lineSeparator;
        if (line.indexOf(this.g00) >= 0) {
          activeCode = this.g00;
        } else if (line.indexOf(this.g01) >= 0) {
          activeCode = this.g01;
        } else if (line.indexOf(this.g02) >= 0) {
          activeCode = this.g02;
        } else if (line.indexOf(this.g03) >= 0) {
          activeCode = this.g03;
        }
      }
    }

    if (pass == 1) {
      this.items[0][0] = forwardCode;
      this.items[0][1] = revCode;
    } else if (pass == 2) {
      this.items[1][0] = forwardCode;
      this.items[1][1] = revCode;
    }

    for (int i = 1; i <= 6; i++) {
      if (!this.labels[i + 6].equals("")) {
        revCode = revCode.replace(this.labels[i], this.labels[i + 6]);
      }
    }

    if (rounds == 10 && pass == 0) {
      appendRows(forwardCode, revCode, pageNo, pstart, offset);
      this.body += this.output; this.output = "";
    }
  }

  /**
   * Traces two shapes and joins their lines one to one with the D code. A count mismatch
   * is only reported, and pairing stops at the shorter list.
   */
  private void buildLayerOutput(Graphics graphics, int pageNo, int layer1,
                                int pstart1, int pend1, int layer2,
                                int pstart2, int pend2, int level,
                                String category, int offset) {
    String forwardCode = "";
    String revCode = "";

    traceShape(graphics, pageNo, layer1, pstart1, pend1, 1, offset);
    traceShape(graphics, pageNo, layer2, pstart2, pend2, 2, offset);

    StringTokenizer fwdTokens1 = new StringTokenizer(this.items[0][0], this.lineSeparator, false);
    StringTokenizer fwdTokens2 = new StringTokenizer(this.items[1][0], this.lineSeparator, false);

    if (fwdTokens1.countTokens() != fwdTokens2.countTokens()) {
      Torrofen.statusLabel.setText("エラー　上図形と下図形の要素数が不一致 layer1:=" + fwdTokens1.countTokens()
              + "layer2:=" + fwdTokens2.countTokens());
    }

    int matchPos = -1;
    String matchStr1 = "";
    String matchStr2 = "";

    while (fwdTokens1.hasMoreTokens() && fwdTokens2.hasMoreTokens()) {
      String line1 = fwdTokens1.nextToken();
      String line2 = fwdTokens2.nextToken();

      line1 = line1.replace(this.eob, "");
      line2 = line2.replace(this.lineSeparator, "");
      forwardCode = forwardCode + line1 + this.dCode + line2 + this.lineSeparator;
    }

    if (forwardCode.length() > 0) {
      matchPos = forwardCode.lastIndexOf(this.dCode, forwardCode.length() - 6);
      forwardCode = forwardCode.substring(0, matchPos);
      forwardCode = forwardCode + this.eob + this.lineSeparator;
      // A line with the stop code on both sides is collapsed to a single stop code.
      matchStr1 = this.stopCode + this.dCode + this.stopCode + this.eob + this.lineSeparator;
      matchStr2 = this.stopCode + this.eob + this.lineSeparator;
      forwardCode = forwardCode.replace(matchStr1, matchStr2);
    }

    fwdTokens1 = new StringTokenizer(this.items[0][1], this.lineSeparator, false);
    fwdTokens2 = new StringTokenizer(this.items[1][1], this.lineSeparator, false);

    while (fwdTokens1.hasMoreTokens() && fwdTokens2.hasMoreTokens()) {
      String line1 = fwdTokens1.nextToken();
      String line2 = fwdTokens2.nextToken();

      line1 = line1.replace(this.eob, "");
      line2 = line2.replace(this.lineSeparator, "");
      revCode = revCode + line1 + this.dCode + line2 + this.lineSeparator;
    }

    if (revCode.length() > 0) {
      matchPos = revCode.lastIndexOf(this.dCode, revCode.length() - 6);
      revCode = revCode.substring(0, matchPos);
      revCode = revCode + this.eob + this.lineSeparator;
    }

    appendRows(forwardCode, revCode, pageNo, pstart1, offset);
    this.body += this.output; this.output = "";
  }

	// Appends one to four passes of the given blocks to the output, depending on category and level.
	// The last line break is searched for before the final six characters of each block.
	private void appendRows(final String primary, final String secondary, final int pageNo, final int featureIndex, final int offset)
	{
		// Inserted after each header so a header is always followed by a line of initialOffset and
		// eob.
		final String initialOffsetLine = this.initialOffset + this.eob + this.lineSeparator;

		String primaryHead = "";
		String secondaryHead = "";
		String footer = "";
		if (this.recordType.equals("1") || this.recordType.equals("2"))
		{
			// offset 1 and offset 2 swap which header the primary and secondary blocks get. offset 0
			// gives both the same header. Any other offset leaves both heads empty but still sets
			// the footer.
			if (offset == 1)
			{
				primaryHead = this.g41Offset + this.eob + this.lineSeparator + initialOffsetLine;
				secondaryHead = g42Offset + this.eob + this.lineSeparator + initialOffsetLine;
			}
			else if (offset == 2)
			{
				primaryHead = g42Offset + this.eob + this.lineSeparator + initialOffsetLine;
				secondaryHead = this.g41Offset + this.eob + this.lineSeparator + initialOffsetLine;
			}
			else if (offset == 0)
			{
				primaryHead = g40Offset + this.eob + this.lineSeparator + initialOffsetLine;
				secondaryHead = g40Offset + this.eob + this.lineSeparator + initialOffsetLine;
			}
			// Unlike types "3" and "4", this footer starts with an initialOffset line before the closing
			// header.
			footer = this.initialOffset + this.eob + this.lineSeparator + g40Offset + this.eob + this.lineSeparator;
		}
		else if (this.recordType.equals("3") || this.recordType.equals("4"))
		{
			if (offset == 1)
			{
				primaryHead = this.dg41Offset + this.eob + this.lineSeparator + initialOffsetLine;
				secondaryHead = this.dg42Offset + this.eob + this.lineSeparator + initialOffsetLine;
			}
			else if (offset == 2)
			{
				primaryHead = this.dg42Offset + this.eob + this.lineSeparator + initialOffsetLine;
				secondaryHead = this.dg41Offset + this.eob + this.lineSeparator + initialOffsetLine;
			}
			else if (offset == 0)
			{
				primaryHead = this.dg40Offset + this.eob + this.lineSeparator + initialOffsetLine;
				secondaryHead = this.dg40Offset + this.eob + this.lineSeparator + initialOffsetLine;
			}
			footer = this.dg40Offset + this.eob + this.lineSeparator;
		}

		if (this.category.equals("A"))
		{
			switch (this.level)
			{
				case 1:
				{
					this.output += Torrofen.subprogramStart + pageNo + this.eob + this.lineSeparator;
					// featureIndex must be a valid row of DxfLoader.entities with at least three
					// columns. Columns 1 and 2 are formatted into the position line. A bad index
					// throws before anything further is appended for this pass.
					this.output += Torrofen.g90 + Torrofen.g92 + this.xWord + formatValue(DxfLoader.entities[featureIndex][1]) + this.yWord + formatValue(DxfLoader.entities[featureIndex][2]) + this.eob + this.lineSeparator;
					int dataStart = primary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd = primary.lastIndexOf(this.lineSeparator, primary.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.wireIn + this.eob + this.lineSeparator;
					this.output += this.templates[1][0];
					this.output += primaryHead;
					this.output += primary.substring(0, dataStart);
					this.output += this.templates[1][1];
					this.output += primary.substring(dataStart, dataEnd);
					// Only the first pass of primary adds this stop code line after the data.
					// The passes built from trimmedDetail and secondary never add it.
					this.output += this.stopCode + this.eob + this.lineSeparator;
					this.output += this.templates[1][2];
					this.output += footer;
					this.output += primary.substring(dataEnd);
					this.output += Torrofen.wireCut + this.eob + this.lineSeparator + Torrofen.subprogramEnd + this.eob + this.lineSeparator;
					return;
				}
				case 2:
				{
					this.output += Torrofen.subprogramStart + pageNo + this.eob + this.lineSeparator;
					this.output += Torrofen.g90 + Torrofen.g92 + this.xWord + formatValue(DxfLoader.entities[featureIndex][1]) + this.yWord + formatValue(DxfLoader.entities[featureIndex][2]) + this.eob + this.lineSeparator;
					int dataStart = primary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd = primary.lastIndexOf(this.lineSeparator, primary.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.wireIn + this.eob + this.lineSeparator;
					this.output += this.templates[1][0];
					this.output += primaryHead;
					this.output += primary.substring(0, dataStart);
					this.output += this.templates[1][1];
					this.output += primary.substring(dataStart, dataEnd);
					this.output += this.stopCode + this.eob + this.lineSeparator;
					this.output += this.templates[1][2];
					this.output += footer;
					this.output += primary.substring(dataEnd);
					this.output += Torrofen.wireCut + this.eob + this.lineSeparator + Torrofen.subprogramEnd + this.eob + this.lineSeparator;
					// The later passes use primary with every line made only of the stop code
					// removed, and then every remaining stop code followed by a colon removed. The order
					// matters, because removing the colon form first would leave lines that no
					// longer match the first pattern.
					String trimmedCommon = primary.replace(this.stopCode + this.eob + this.lineSeparator, "");
					String trimmedDetail = trimmedCommon.replace(this.stopCode + ":", "");
					// In category "A" the second pass opens its own section numbered pageNo +
					// 1. Levels 2 to 4 therefore use two consecutive section numbers, while
					// category "B" stays within pageNo.
					this.output += Torrofen.subprogramStart + (pageNo + 1) + this.eob + this.lineSeparator;
					this.output += Torrofen.g90 + Torrofen.g92 + this.xWord + formatValue(DxfLoader.entities[featureIndex][1]) + this.yWord + formatValue(DxfLoader.entities[featureIndex][2]) + this.eob + this.lineSeparator;
					int dataStart2 = trimmedDetail.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd2 = trimmedDetail.lastIndexOf(this.lineSeparator, trimmedDetail.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.wireIn + this.eob + this.lineSeparator;
					this.output += this.templates[2][0];
					this.output += primaryHead;
					this.output += trimmedDetail.substring(0, dataStart2);
					this.output += this.templates[2][1];
					this.output += trimmedDetail.substring(dataStart2, dataEnd2);
					this.output += this.templates[2][2];
					this.output += footer;
					this.output += trimmedDetail.substring(dataEnd2);
					this.output += Torrofen.wireCut + this.eob + this.lineSeparator + Torrofen.subprogramEnd + this.eob + this.lineSeparator;
					return;
				}
				case 3:
				{
					this.output += Torrofen.subprogramStart + pageNo + this.eob + this.lineSeparator;
					this.output += Torrofen.g90 + Torrofen.g92 + this.xWord + formatValue(DxfLoader.entities[featureIndex][1]) + this.yWord + formatValue(DxfLoader.entities[featureIndex][2]) + this.eob + this.lineSeparator;
					int dataStart = primary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd = primary.lastIndexOf(this.lineSeparator, primary.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.wireIn + this.eob + this.lineSeparator;
					this.output += this.templates[1][0];
					this.output += primaryHead;
					this.output += primary.substring(0, dataStart);
					this.output += this.templates[1][1];
					this.output += primary.substring(dataStart, dataEnd);
					this.output += this.stopCode + this.eob + this.lineSeparator;
					this.output += this.templates[1][2];
					this.output += footer;
					this.output += primary.substring(dataEnd);
					this.output += Torrofen.wireCut + this.eob + this.lineSeparator + Torrofen.subprogramEnd + this.eob + this.lineSeparator;
					String trimmedCommon = primary.replace(this.stopCode + this.eob + this.lineSeparator, "");
					String trimmedDetail = trimmedCommon.replace(this.stopCode + ":", "");
					this.output += Torrofen.subprogramStart + (pageNo + 1) + this.eob + this.lineSeparator;
					this.output += Torrofen.g90 + Torrofen.g92 + this.xWord + formatValue(DxfLoader.entities[featureIndex][1]) + this.yWord + formatValue(DxfLoader.entities[featureIndex][2]) + this.eob + this.lineSeparator;
					int dataStart2 = trimmedDetail.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd2 = trimmedDetail.lastIndexOf(this.lineSeparator, trimmedDetail.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.wireIn + this.eob + this.lineSeparator;
					this.output += this.templates[2][0];
					this.output += primaryHead;
					this.output += trimmedDetail.substring(0, dataStart2);
					this.output += this.templates[2][1];
					this.output += trimmedDetail.substring(dataStart2, dataEnd2);
					this.output += this.templates[2][2];
					this.output += footer;
					this.output += trimmedDetail.substring(dataEnd2);
					int dataStart3 = secondary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd3 = secondary.lastIndexOf(this.lineSeparator, secondary.length() - 6) + this.lineSeparator.length();
					this.output += this.templates[3][0];
					this.output += secondaryHead;
					this.output += secondary.substring(0, dataStart3);
					this.output += this.templates[3][1];
					this.output += secondary.substring(dataStart3, dataEnd3);
					this.output += this.templates[3][2];
					this.output += footer;
					this.output += secondary.substring(dataEnd3);
					this.output += Torrofen.wireCut + this.eob + this.lineSeparator + Torrofen.subprogramEnd + this.eob + this.lineSeparator;
					return;
				}
				case 4:
				{
					this.output += Torrofen.subprogramStart + pageNo + this.eob + this.lineSeparator;
					this.output += Torrofen.g90 + Torrofen.g92 + this.xWord + formatValue(DxfLoader.entities[featureIndex][1]) + this.yWord + formatValue(DxfLoader.entities[featureIndex][2]) + this.eob + this.lineSeparator;
					int dataStart = primary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd = primary.lastIndexOf(this.lineSeparator, primary.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.wireIn + this.eob + this.lineSeparator;
					this.output += this.templates[1][0];
					this.output += primaryHead;
					this.output += primary.substring(0, dataStart);
					this.output += this.templates[1][1];
					this.output += primary.substring(dataStart, dataEnd);
					this.output += this.stopCode + this.eob + this.lineSeparator;
					this.output += this.templates[1][2];
					this.output += footer;
					this.output += primary.substring(dataEnd);
					this.output += Torrofen.wireCut + this.eob + this.lineSeparator + Torrofen.subprogramEnd + this.eob + this.lineSeparator;
					String trimmedCommon = primary.replace(this.stopCode + this.eob + this.lineSeparator, "");
					String trimmedDetail = trimmedCommon.replace(this.stopCode + ":", "");
					this.output += Torrofen.subprogramStart + (pageNo + 1) + this.eob + this.lineSeparator;
					this.output += Torrofen.g90 + Torrofen.g92 + this.xWord + formatValue(DxfLoader.entities[featureIndex][1]) + this.yWord + formatValue(DxfLoader.entities[featureIndex][2]) + this.eob + this.lineSeparator;
					int dataStart2 = trimmedDetail.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd2 = trimmedDetail.lastIndexOf(this.lineSeparator, trimmedDetail.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.wireIn + this.eob + this.lineSeparator;
					this.output += this.templates[2][0];
					this.output += primaryHead;
					this.output += trimmedDetail.substring(0, dataStart2);
					this.output += this.templates[2][1];
					this.output += trimmedDetail.substring(dataStart2, dataEnd2);
					this.output += this.templates[2][2];
					this.output += footer;
					this.output += trimmedDetail.substring(dataEnd2);
					int dataStart3 = secondary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd3 = secondary.lastIndexOf(this.lineSeparator, secondary.length() - 6) + this.lineSeparator.length();
					this.output += this.templates[3][0];
					this.output += secondaryHead;
					this.output += secondary.substring(0, dataStart3);
					this.output += this.templates[3][1];
					this.output += secondary.substring(dataStart3, dataEnd3);
					this.output += this.templates[3][2];
					this.output += footer;
					this.output += secondary.substring(dataEnd3);
					int dataStart4 = trimmedDetail.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd4 = trimmedDetail.lastIndexOf(this.lineSeparator, trimmedDetail.length() - 6) + this.lineSeparator.length();
					this.output += this.templates[4][0];
					this.output += primaryHead;
					this.output += trimmedDetail.substring(0, dataStart4);
					this.output += this.templates[4][1];
					this.output += trimmedDetail.substring(dataStart4, dataEnd4);
					this.output += this.templates[4][2];
					this.output += footer;
					this.output += trimmedDetail.substring(dataEnd4);
					this.output += Torrofen.wireCut + this.eob + this.lineSeparator + Torrofen.subprogramEnd + this.eob + this.lineSeparator;
					break;
				}
				default:
					break;
			}
		}
		else if (this.category.equals("B"))
		{
			// Category "B" writes every pass inside the single section pageNo with one body
			// start and one body end. The passes alternate between primary-based and secondary
			// text.
			switch (this.level)
			{
				case 1:
				{
					this.output += Torrofen.subprogramStart + pageNo + this.eob + this.lineSeparator;
					this.output += Torrofen.g90 + Torrofen.g92 + this.xWord + formatValue(DxfLoader.entities[featureIndex][1]) + this.yWord + formatValue(DxfLoader.entities[featureIndex][2]) + this.eob + this.lineSeparator;
					int dataStart = primary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd = primary.lastIndexOf(this.lineSeparator, primary.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.wireIn + this.eob + this.lineSeparator;
					this.output += this.templates[1][0];
					this.output += primaryHead;
					this.output += primary.substring(0, dataStart);
					this.output += this.templates[1][1];
					this.output += primary.substring(dataStart, dataEnd);
					this.output += this.stopCode + this.eob + this.lineSeparator;
					this.output += this.templates[1][2];
					this.output += footer;
					this.output += primary.substring(dataEnd);
					this.output += Torrofen.wireCut + this.eob + this.lineSeparator + Torrofen.subprogramEnd + this.eob + this.lineSeparator;
					return;
				}
				case 2:
				{
					this.output += Torrofen.subprogramStart + pageNo + this.eob + this.lineSeparator;
					this.output += Torrofen.g90 + Torrofen.g92 + this.xWord + formatValue(DxfLoader.entities[featureIndex][1]) + this.yWord + formatValue(DxfLoader.entities[featureIndex][2]) + this.eob + this.lineSeparator;
					int dataStart = primary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd = primary.lastIndexOf(this.lineSeparator, primary.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.wireIn + this.eob + this.lineSeparator;
					this.output += this.templates[1][0];
					this.output += primaryHead;
					this.output += primary.substring(0, dataStart);
					this.output += this.templates[1][1];
					this.output += primary.substring(dataStart, dataEnd);
					this.output += this.stopCode + this.eob + this.lineSeparator;
					this.output += this.templates[1][2];
					this.output += footer;
					this.output += primary.substring(dataEnd);
					String trimmedCommon = primary.replace(this.stopCode + this.eob + this.lineSeparator, "");
					trimmedCommon.replace(this.stopCode + ":", "");
					int dataStart2 = secondary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd2 = secondary.lastIndexOf(this.lineSeparator, secondary.length() - 6) + this.lineSeparator.length();
					this.output += this.templates[2][0];
					this.output += secondaryHead;
					this.output += secondary.substring(0, dataStart2);
					this.output += this.templates[2][1];
					this.output += secondary.substring(dataStart2, dataEnd2);
					this.output += this.templates[2][2];
					this.output += footer;
					this.output += secondary.substring(dataEnd2);
					this.output += Torrofen.wireCut + this.eob + this.lineSeparator + Torrofen.subprogramEnd + this.eob + this.lineSeparator;
					return;
				}
				case 3:
				{
					this.output += Torrofen.subprogramStart + pageNo + this.eob + this.lineSeparator;
					this.output += Torrofen.g90 + Torrofen.g92 + this.xWord + formatValue(DxfLoader.entities[featureIndex][1]) + this.yWord + formatValue(DxfLoader.entities[featureIndex][2]) + this.eob + this.lineSeparator;
					int dataStart = primary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd = primary.lastIndexOf(this.lineSeparator, primary.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.wireIn + this.eob + this.lineSeparator;
					this.output += this.templates[1][0];
					this.output += primaryHead;
					this.output += primary.substring(0, dataStart);
					this.output += this.templates[1][1];
					this.output += primary.substring(dataStart, dataEnd);
					this.output += this.stopCode + this.eob + this.lineSeparator;
					this.output += this.templates[1][2];
					this.output += footer;
					this.output += primary.substring(dataEnd);
					String trimmedCommon = primary.replace(this.stopCode + this.eob + this.lineSeparator, "");
					String trimmedDetail = trimmedCommon.replace(this.stopCode + ":", "");
					int dataStart2 = secondary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd2 = secondary.lastIndexOf(this.lineSeparator, secondary.length() - 6) + this.lineSeparator.length();
					this.output += this.templates[2][0];
					this.output += secondaryHead;
					this.output += secondary.substring(0, dataStart2);
					this.output += this.templates[2][1];
					this.output += secondary.substring(dataStart2, dataEnd2);
					this.output += this.templates[2][2];
					this.output += footer;
					this.output += secondary.substring(dataEnd2);
					int dataStart3 = trimmedDetail.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd3 = trimmedDetail.lastIndexOf(this.lineSeparator, trimmedDetail.length() - 6) + this.lineSeparator.length();
					this.output += this.templates[3][0];
					this.output += primaryHead;
					this.output += trimmedDetail.substring(0, dataStart3);
					this.output += this.templates[3][1];
					this.output += trimmedDetail.substring(dataStart3, dataEnd3);
					this.output += this.templates[3][2];
					this.output += footer;
					this.output += trimmedDetail.substring(dataEnd3);
					this.output += Torrofen.wireCut + this.eob + this.lineSeparator + Torrofen.subprogramEnd + this.eob + this.lineSeparator;
					return;
				}
				case 4:
				{
					this.output += Torrofen.subprogramStart + pageNo + this.eob + this.lineSeparator;
					this.output += Torrofen.g90 + Torrofen.g92 + this.xWord + formatValue(DxfLoader.entities[featureIndex][1]) + this.yWord + formatValue(DxfLoader.entities[featureIndex][2]) + this.eob + this.lineSeparator;
					int dataStart = primary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd = primary.lastIndexOf(this.lineSeparator, primary.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.wireIn + this.eob + this.lineSeparator;
					this.output += this.templates[1][0];
					this.output += primaryHead;
					this.output += primary.substring(0, dataStart);
					this.output += this.templates[1][1];
					this.output += primary.substring(dataStart, dataEnd);
					this.output += this.stopCode + this.eob + this.lineSeparator;
					this.output += this.templates[1][2];
					this.output += footer;
					this.output += primary.substring(dataEnd);
					String trimmedCommon = primary.replace(this.stopCode + this.eob + this.lineSeparator, "");
					String trimmedDetail = trimmedCommon.replace(this.stopCode + ":", "");
					int dataStart2 = secondary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd2 = secondary.lastIndexOf(this.lineSeparator, secondary.length() - 6) + this.lineSeparator.length();
					this.output += this.templates[2][0];
					this.output += secondaryHead;
					this.output += secondary.substring(0, dataStart2);
					this.output += this.templates[2][1];
					this.output += secondary.substring(dataStart2, dataEnd2);
					this.output += this.templates[2][2];
					this.output += footer;
					this.output += secondary.substring(dataEnd2);
					int dataStart3 = trimmedDetail.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd3 = trimmedDetail.lastIndexOf(this.lineSeparator, trimmedDetail.length() - 6) + this.lineSeparator.length();
					this.output += this.templates[3][0];
					this.output += primaryHead;
					this.output += trimmedDetail.substring(0, dataStart3);
					this.output += this.templates[3][1];
					this.output += trimmedDetail.substring(dataStart3, dataEnd3);
					this.output += this.templates[3][2];
					this.output += footer;
					this.output += trimmedDetail.substring(dataEnd3);
					int dataStart4 = secondary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd4 = secondary.lastIndexOf(this.lineSeparator, secondary.length() - 6) + this.lineSeparator.length();
					this.output += this.templates[4][0];
					this.output += secondaryHead;
					this.output += secondary.substring(0, dataStart4);
					this.output += this.templates[4][1];
					this.output += secondary.substring(dataStart4, dataEnd4);
					this.output += this.templates[4][2];
					this.output += footer;
					this.output += secondary.substring(dataEnd4);
					this.output += Torrofen.wireCut + this.eob + this.lineSeparator + Torrofen.subprogramEnd + this.eob + this.lineSeparator;
					break;
				}
				default:
					break;
			}
		}
		else if (this.category.equals("C"))
		{
			Torrofen.statusLabel.setText("輪郭開の\"mtype.C\"はありません");
		}
		else if (this.category.equals("D"))
		{
			Torrofen.statusLabel.setText("輪郭開の\"mtype.D\"はありません");
		}
	}
}
