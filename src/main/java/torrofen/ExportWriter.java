package torrofen;

import java.awt.Graphics;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Renders shape data into a header and body text and writes them to a file on its own worker
 * thread; run() repeats until worker is cleared.
 */
public final class ExportWriter implements Runnable {
  /**
   * Static, so one stop request ends every instance: traceShape and run both clear worker and
   * return when they see it.
   */
  static boolean stopped = false;
  static int defaultMode = 1;
  private String lineSeparator = System.getProperty("line.separator");
  private String delimiter = Torrofen.delimiter;
  private String category = "";
  private int level = 0;
  /**
   * Thirteen slots so that index i and index i + 6 (i from 1 to 6) form a pair used for
   * substitution in the reverse code.
   */
  private String[] labels = new String[13];
  private String[][] templates = new String[6][3];
  private double tolerance = Torrofen.tolerance;
  private String moveCode = Torrofen.moveCode;
  private String prefix = Torrofen.prefix;
  private String arcStartTag = Torrofen.arcStartTag;
  private String arcEndTag = Torrofen.arcEndTag;
  private String headerOne = Torrofen.headerOne;
  private String labelOpen = Torrofen.labelOpen;
  private String coordSeparator = Torrofen.coordSeparator;
  private String axisCode = Torrofen.axisCode;
  private String blockPrefix = Torrofen.blockPrefix;
  private String deltaYTag = Torrofen.deltaYTag;
  private String blankToken = Torrofen.blankToken;
  private String cellTag = Torrofen.cellTag;
  private String[][] rows;
  private String header = "";
  private String body = "";
  private double angleStep = Torrofen.angleStep;
  private double dimD = Torrofen.dimD;
  /**
   * Row 0 holds the forward and reverse text from pass 1 and row 1 holds them from pass 2, for
   * buildLayerOutput to pair.
   */
  private String[][] items = new String[2][5];
  private String columnSeparator = Torrofen.columnSeparator;
  private StringBuffer buffer = new StringBuffer();
  private Graphics graphic;
  private String shapeData;
  private String outputPath;
  private String mode;
  /**
   * Kept across traceShape calls and starts at -1; comparing it with the last matched row sets the
   * scan direction.
   */
  private int lastIndex = -1;
  private Thread worker;

  /**
   * Chains table rows from row firstA until the current point comes within tolerance of row
   * lastA's point. Forward text is appended and reverse text is prepended, so the reverse text
   * replays the same path backwards.
   */
  private void traceShape(Graphics graphics, int code, int limitA, int firstA, int lastA, int passId, int codeId) {
    double startX = PresetTable.table[firstA][1];
    double startY = PresetTable.table[firstA][2];
    double targetX = PresetTable.table[lastA][1];
    double targetY = PresetTable.table[lastA][2];
    String forwardCode = "";
    String revCode = "";
    PathTracer tracer = new PathTracer();
    tracer.record(lastA);

    int item = 0;
    int catItem = -1;
    int limitB = PresetTable.rowLimit;
    double prevX = 0.0;
    double prevY = 0.0;
    int retryCount = 0;

    while (true) {
      if (stopped) {
        this.worker = null;
        return;
      }
      String shapeCode = null;
      int layer = 0;
      try {
        // A row outside the table, or a label index outside labels, ends the trace instead of
        // throwing.
        layer = (int) PresetTable.table[item][6];
      } catch (Exception e) {
        System.out.println("err get layeri");
        break;
      }

      try {
        shapeCode = this.labels[(int) PresetTable.table[item][7]];
      } catch (Exception e) {
        System.out.println("err get color[(int)]");
        break;
      }

      switch ((int) PresetTable.table[item][0]) {
        case 1:
          if (tryAddIndex(PresetTable.table[item][1] - startX,
                  PresetTable.table[item][2] - startY,
                  layer, limitA, catItem, item, retryCount,
                  firstA, lastA)) {
            forwardCode = forwardCode + this.blankToken + this.delimiter + this.lineSeparator;
            retryCount = 0;
            catItem = item;
            tracer.record(item);
          }
          break;

        case 2:
          if (tryAddIndex(PresetTable.table[item][1] - startX,
                  PresetTable.table[item][2] - startY,
                  layer, limitA, catItem, item, retryCount,
                  firstA, lastA)) {
            // Column 8 chooses between the prefix code and the move code for a straight segment.
            if (PresetTable.table[item][8] == 0.0) {
              forwardCode = forwardCode + this.prefix + this.labelOpen
                      + formatValue(PresetTable.table[item][3]) + this.coordSeparator
                      + formatValue(PresetTable.table[item][4])
                      + shapeCode + this.delimiter + this.lineSeparator;
              revCode = this.prefix + this.labelOpen
                      + formatValue(PresetTable.table[item][1]) + this.coordSeparator
                      + formatValue(PresetTable.table[item][2])
                      + shapeCode + this.delimiter + this.lineSeparator + revCode;
            } else {
              forwardCode = forwardCode + this.moveCode + this.labelOpen
                      + formatValue(PresetTable.table[item][3]) + this.coordSeparator
                      + formatValue(PresetTable.table[item][4])
                      + shapeCode + this.delimiter + this.lineSeparator;
              revCode = this.moveCode + this.labelOpen
                      + formatValue(PresetTable.table[item][1]) + this.coordSeparator
                      + formatValue(PresetTable.table[item][2])
                      + shapeCode + this.delimiter + this.lineSeparator + revCode;
            }
            // The segment was entered at columns 1-2, so the current point moves to its other end.
            startX = PresetTable.table[item][3];
            startY = PresetTable.table[item][4];
            retryCount = 0;
            catItem = item;
            tracer.record(item);
          }
          if (tryAddIndex(PresetTable.table[item][3] - startX,
                  PresetTable.table[item][4] - startY,
                  layer, limitA, catItem, item, retryCount,
                  firstA, lastA)) {
            if (PresetTable.table[item][8] == 0.0) {
              forwardCode = forwardCode + this.prefix + this.labelOpen
                      + formatValue(PresetTable.table[item][1]) + this.coordSeparator
                      + formatValue(PresetTable.table[item][2])
                      + shapeCode + this.delimiter + this.lineSeparator;
              revCode = this.prefix + this.labelOpen
                      + formatValue(PresetTable.table[item][3]) + this.coordSeparator
                      + formatValue(PresetTable.table[item][4])
                      + shapeCode + this.delimiter + this.lineSeparator + revCode;
            } else {
              forwardCode = forwardCode + this.moveCode + this.labelOpen
                      + formatValue(PresetTable.table[item][1]) + this.coordSeparator
                      + formatValue(PresetTable.table[item][2])
                      + shapeCode + this.delimiter + this.lineSeparator;
              revCode = this.moveCode + this.labelOpen
                      + formatValue(PresetTable.table[item][3]) + this.coordSeparator
                      + formatValue(PresetTable.table[item][4])
                      + shapeCode + this.delimiter + this.lineSeparator + revCode;
            }
            startX = PresetTable.table[item][1];
            startY = PresetTable.table[item][2];
            retryCount = 0;
            catItem = item;
            tracer.record(item);
          }
          break;

        case 3:
          if (tryAddIndex(computeArcX(item, 4) - startX,
                  computeArcY(item, 4) - startY,
                  layer, limitA, catItem, item, retryCount,
                  firstA, lastA)) {
            // Entering at end 4 and leaving at end 5 takes the end tag; the reverse line starts
            // from end 4 with the start tag, so the direction flips.
            double ax = computeArcX(item, 5);
            double ay = computeArcY(item, 5);
            // The offsets are the column 1-2 point minus the arc's start point, e.g. (10, 5) from
            // (4, 5) gives 6 and 0.
            forwardCode = forwardCode + this.arcEndTag
                    + this.labelOpen + ax + this.coordSeparator + ay
                    + this.blockPrefix + formatValue(PresetTable.table[item][1] - computeArcX(item, 4))
                    + this.deltaYTag + formatValue(PresetTable.table[item][2] - computeArcY(item, 4))
                    + shapeCode + this.delimiter + this.lineSeparator;
            ax = computeArcX(item, 4);
            ay = computeArcY(item, 4);
            revCode = this.arcStartTag + this.labelOpen
                    + ax + this.coordSeparator + ay
                    + this.blockPrefix + formatValue(PresetTable.table[item][1] - computeArcX(item, 5))
                    + this.deltaYTag + formatValue(PresetTable.table[item][2] - computeArcY(item, 5))
                    + shapeCode + this.delimiter + this.lineSeparator + revCode;
            startX = computeArcX(item, 5);
            startY = computeArcY(item, 5);
            retryCount = 0;
            catItem = item;
            tracer.record(item);
          }
          if (tryAddIndex(computeArcX(item, 5) - startX,
                  computeArcY(item, 5) - startY,
                  layer, limitA, catItem, item, retryCount,
                  firstA, lastA)) {
            double ax = computeArcX(item, 4);
            double ay = computeArcY(item, 4);
            forwardCode = forwardCode + this.arcStartTag
                    + this.labelOpen + ax + this.coordSeparator + ay
                    + this.blockPrefix + formatValue(PresetTable.table[item][1] - computeArcX(item, 5))
                    + this.deltaYTag + formatValue(PresetTable.table[item][2] - computeArcY(item, 5))
                    + shapeCode + this.delimiter + this.lineSeparator;
            ax = computeArcX(item, 5);
            ay = computeArcY(item, 5);
            revCode = this.arcEndTag + this.labelOpen
                    + ax + this.coordSeparator + ay
                    + this.blockPrefix + formatValue(PresetTable.table[item][1] - computeArcX(item, 4))
                    + this.deltaYTag + formatValue(PresetTable.table[item][2] - computeArcY(item, 4))
                    + shapeCode + this.delimiter + this.lineSeparator + revCode;
            startX = computeArcX(item, 4);
            startY = computeArcY(item, 4);
            retryCount = 0;
            catItem = item;
            tracer.record(item);
          }
          break;
      }

      double dx = startX - targetX;
      double dy = startY - targetY;
      // Closing within tolerance on both axes sets retryCount to 10, and only that marks a
      // complete trace for appendRows.
      if (dx < this.tolerance && dx > -this.tolerance
              && dy < this.tolerance && dy > -this.tolerance) {
        retryCount = 10;
        break;
      }

      // Keeps scanning the way the last match moved: upward if the matched row rose, downward
      // otherwise.
      if (lastIndex < catItem) {
        item++;
      } else {
        item--;
      }
      lastIndex = catItem;

      // Each wrap past either end without a new match counts as one retry; a match resets the
      // count. After three wraps, the last matched row is reported as unconnected or connected
      // more than once.
      if (item > limitB) {
        if (retryCount > 2) {
          Torrofen.statusLabel.setText("エラー　図形が未接続または多接続　図形番号：" + catItem);
          Torrofen.shapeNumberField.setText(String.valueOf(catItem));
          break;
        }
        item = 0;
        retryCount++;
      }
      if (item < 0) {
        if (retryCount > 2) {
          Torrofen.statusLabel.setText("エラー　図形が未接続または多接続　図形番号：" + catItem);
          Torrofen.shapeNumberField.setText(String.valueOf(catItem));
          break;
        }
        item = limitB;
        retryCount++;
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
        if (line.indexOf(this.moveCode) >= 0) {
          activeCode = this.moveCode;
        } else if (line.indexOf(this.prefix) >= 0) {
          activeCode = this.prefix;
        } else if (line.indexOf(this.arcStartTag) >= 0) {
          activeCode = this.arcStartTag;
        } else if (line.indexOf(this.arcEndTag) >= 0) {
          activeCode = this.arcEndTag;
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
        if (line.indexOf(this.moveCode) >= 0) {
          activeCode = this.moveCode;
        } else if (line.indexOf(this.prefix) >= 0) {
          activeCode = this.prefix;
        } else if (line.indexOf(this.arcStartTag) >= 0) {
          activeCode = this.arcStartTag;
        } else if (line.indexOf(this.arcEndTag) >= 0) {
          activeCode = this.arcEndTag;
        }
      }
    }

    // Passes 1 and 2 only store their text; pass 0 alone may emit rows.
    if (passId == 1) {
      this.items[0][0] = forwardCode;
      this.items[0][1] = revCode;
    } else if (passId == 2) {
      this.items[1][0] = forwardCode;
      this.items[1][1] = revCode;
    }

    // Runs after the text is stored in items, so the substitution reaches only the text passed to
    // appendRows.
    for (int i = 1; i <= 6; i++) {
      if (!this.labels[i + 6].equals("")) {
        revCode = revCode.replace(this.labels[i], this.labels[i + 6]);
      }
    }

    if (retryCount == 10 && passId == 0) {
      appendRows(forwardCode, revCode, code, firstA, codeId);
    }
  }

  /**
   * Traces two shapes and joins their lines one to one with the column separator. A count mismatch
   * is only reported, and pairing stops at the shorter list.
   */
  private void buildLayerOutput(Graphics graphics, int layer, int limitA,
                                int a1, int a2, int limitB,
                                int b1, int b2, int trace,
                                String shapeCode, int slot) {
    String forwardCode = "";
    String revCode = "";

    traceShape(graphics, layer, limitA, a1, a2, 1, slot);
    traceShape(graphics, layer, limitB, b1, b2, 2, slot);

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
      String str1 = fwdTokens1.nextToken();
      String str2 = fwdTokens2.nextToken();

      str1 = str1.replace(this.delimiter, "");
      str2 = str2.replace(this.lineSeparator, "");
      forwardCode = forwardCode + str1 + this.columnSeparator + str2 + this.lineSeparator;
    }

    if (forwardCode.length() > 0) {
      matchPos = forwardCode.lastIndexOf(this.columnSeparator, forwardCode.length() - 6);
      forwardCode = forwardCode.substring(0, matchPos);
      forwardCode = forwardCode + this.delimiter + this.lineSeparator;
      // A line with the blank token on both sides is collapsed to a single blank token.
      matchStr1 = this.blankToken + this.columnSeparator + this.blankToken + this.delimiter + this.lineSeparator;
      matchStr2 = this.blankToken + this.delimiter + this.lineSeparator;
      forwardCode = forwardCode.replace(matchStr1, matchStr2);
    }

    fwdTokens1 = new StringTokenizer(this.items[0][1], this.lineSeparator, false);
    fwdTokens2 = new StringTokenizer(this.items[1][1], this.lineSeparator, false);

    while (fwdTokens1.hasMoreTokens() && fwdTokens2.hasMoreTokens()) {
      String str1 = fwdTokens1.nextToken();
      String str2 = fwdTokens2.nextToken();

      str1 = str1.replace(this.delimiter, "");
      str2 = str2.replace(this.lineSeparator, "");
      revCode = revCode + str1 + this.columnSeparator + str2 + this.lineSeparator;
    }

    if (revCode.length() > 0) {
      matchPos = revCode.lastIndexOf(this.columnSeparator, revCode.length() - 6);
      revCode = revCode.substring(0, matchPos);
      revCode = revCode + this.delimiter + this.lineSeparator;
    }

    appendRows(forwardCode, revCode, layer, a1, slot);
  }

  @Override
  public final void run() {
    try {
      // Waits one second before starting work.
      Thread.sleep(1000L);
    } catch (Exception e) {
      System.out.println("err NC_PM1.run");
    }

    // Any exception leaves worker set, so the whole conversion starts again from the first record.
    while (this.worker != null) {
      try {
        // Records are separated by ';'; rows gets one spare row beyond the record count.
        StringTokenizer tokenizer = new StringTokenizer(this.shapeData, ";", false);
        this.rows = new String[tokenizer.countTokens() + 1][4];
        int idx = 0;

        while (tokenizer.hasMoreTokens()) {
          if (stopped) {
            this.worker = null;
            return;
          }
          String record = tokenizer.nextToken();
          parseSegment(graphic, record, idx);

          // the unregistered edition stops after the first cuts
          if (!buildKey()
                  .equals("LICENSE_KEY_PLACEHOLDER")
                  && this.level > 2) {
            this.category = "NG";
            Torrofen.statusLabel.setText("フリーウェア版では２ＮＤカット以上は出来ません");
            this.worker = null;
            return;
          }

          drawEntries(graphic, record);
          // Each record starts with an empty buffer.
          this.buffer = new StringBuffer();
          idx++;
        }

        this.body = this.body + this.templates[0][2];
        // Concatenating a null string field produces the text "null", so it is removed. Commas
        // become line ends only after the body is complete.
        this.body = this.body.replace("null", "");
        this.body = this.body.replace(",", this.delimiter + this.lineSeparator);

        this.header = this.templates[0][0];
        // The header begins with a move to the origin at zero on every axis, then a Z move to
        // zero.
        this.header = this.header + Torrofen.originMoveCode + Torrofen.headerModeCode + Torrofen.headerSettingCode + this.labelOpen
                + "0." + this.coordSeparator + "0." + this.axisCode + "0."
                + this.delimiter + this.lineSeparator;
        this.header = this.header + Torrofen.zMoveCode + Torrofen.headerModeCode + Torrofen.headerSettingCode + this.axisCode
                + "0." + this.delimiter + this.lineSeparator;
        this.header = this.header + buildCode();
        this.header = this.header + this.templates[0][1];
        this.header = this.header + this.cellTag + this.delimiter + this.lineSeparator;
        this.header = this.header.replace("null", "");
        this.header = this.header.replace(",", this.delimiter + this.lineSeparator);

        // In one mode, the optional start and end codes are removed together with their line ends;
        // in the other, only the start code becomes the blank token.
        if (this.mode.equals("入れない")) {
          this.body = this.body.replace(Torrofen.optionalStartCode + this.delimiter + this.lineSeparator, "");
          this.body = this.body.replace(Torrofen.optionalEndCode + this.delimiter + this.lineSeparator, "");
        } else if (this.mode.equals("停止")) {
          this.body = this.body.replace(Torrofen.optionalStartCode, Torrofen.blankToken);
        }

        this.body = this.body.replace("null", "");
        this.body = this.body.replace(",", this.delimiter + this.lineSeparator);

        // A status already set by an error is kept; the finished status text is only set on an
        // empty label.
        if (Torrofen.statusLabel.getText().length() < 1) {
          Torrofen.statusLabel.setText("実行確認終了");
        }

        if (this.outputPath.length() > 1) {
          String content = this.header + this.body;
          try {
            // Overwrites any existing file.
            BufferedWriter buffWriter = new BufferedWriter(new FileWriter(this.outputPath, false));
            buffWriter.write(content);
            buffWriter.close();
          } catch (IOException e) {
            Torrofen.statusLabel.setText("書き出し失敗");
          }

          // Promoted to the written status only if no error replaced the finished status text.
          if (Torrofen.statusLabel.getText().equals("実行確認終了")) {
            Torrofen.statusLabel.setText("NCプログラム書き出し完了");
          }
        }

        this.worker = null;
      } catch (Exception excException) {
        /* ignore */
      }
    }
  }
}
