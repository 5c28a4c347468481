package torrofen;

import java.awt.Graphics;
import java.util.StringTokenizer;

/**
 * Builds the machining text for entering one shape from a start shape and following every
 * connected shape back to the exit. Forward, reverse, alternative and corner variants are
 * produced.
 */
public final class LineArcLayout implements Runnable {
    /**
     * Checked on every walk step. When set, buildReport returns at once and writes nothing.
     */
    static boolean stopped = false;
    static int defaultMode = 1;
    private String lineSeparator = System.getProperty("line.separator");
    /**
     * These copies are taken once when the instance is created, so later changes to the Torrofen
     * fields are not seen by this instance.
     */
    private String delimiter = Torrofen.delimiter;
    /**
     * Indices 1 to 6 hold the labels put on lines, and 7 to 12 hold the replacements used in
     * reverse paths. A line's label is picked by the int value of column 7 of its row.
     */
    private String[] labels = new String[13];
    private double tolerance = Torrofen.tolerance;
    private String indent = Torrofen.indent;
    private String moveCode = Torrofen.moveCode;
    private String prefix = Torrofen.prefix;
    private String arcStartTag = Torrofen.arcStartTag;
    private String arcEndTag = Torrofen.arcEndTag;
    private String labelOpen = Torrofen.labelOpen;
    private String coordSeparator = Torrofen.coordSeparator;
    private String blockPrefix = Torrofen.blockPrefix;
    private String deltaYTag = Torrofen.deltaYTag;
    private String blankToken = Torrofen.blankToken;
    private double dimA = Torrofen.dimA;
    private double dimB = Torrofen.dimB;
    private double angleStep = Torrofen.angleStep;
    private double dimD = Torrofen.dimD;
    /**
     * Mark positions computed on pass 1 and reused on pass 2, so both passes share one value.
     */
    private double[] angles = new double[3];
    /**
     * Row 0 holds the pass 1 results and row 1 the pass 2 results, in the order forward, reverse,
     * alternative forward, alternative reverse, corner.
     */
    private String[][] items = new String[2][5];
    private int lastIndex = -1;

    /**
     * Builds the entry and exit paths from shape {@code from} into shape {@code to}
     * (and on to {@code corner} when it is not negative), then walks the connected shapes.
     */
    private void buildReport(Graphics graphics, int value, int pathIndex, int from, int to, int corner, int blend, int pass, int target) {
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
        // non-zero column 8 switches lines to moveCode. Any other type in `to` leaves every head
        // and tail empty.
        switch ((int) PresetTable.data[to][0]) {
            case 2:
                {
                    // straight line: angles of both ends and of the approach point, seen from the start shape
                    double startAngle = 0.0;
                    double absX1 = Math.abs(PresetTable.data[from][1] - PresetTable.data[to][1]);
                    double absY1 = Math.abs(PresetTable.data[from][2] - PresetTable.data[to][2]);
                    // Each angle is folded to 0..90 by atan of |dy|/|dx| and then moved into its
                    // quadrant. For dx -3, dy 4, atan gives 53.13, which becomes 126.87. When both
                    // deltas are under 0.001 the angle stays 0. A zero dx with a non-zero dy gives
                    // atan of infinity, which is 90.
                    if (!(absX1 < 0.001) || !(absY1 < 0.001)) {
                        startAngle = Math.toDegrees(Math.atan(absY1 / absX1));
                        double dx = PresetTable.data[to][1] - PresetTable.data[from][1];
                        double dy = PresetTable.data[to][2] - PresetTable.data[from][2];
                        if (0.0 > dx && 0.0 < dy) {
                            startAngle = 180.0 - startAngle;
                        } else if (0.0 >= dx && 0.0 >= dy) {
                            startAngle += 180.0;
                        } else if (0.0 < dx && 0.0 > dy) {
                            startAngle = 360.0 - startAngle;
                        }
                    }
                    double endAngle = 0.0;
                    double absX2 = Math.abs(PresetTable.data[from][1] - PresetTable.data[to][3]);
                    double absY2 = Math.abs(PresetTable.data[from][2] - PresetTable.data[to][4]);
                    if (!(absX2 < 0.001) || !(absY2 < 0.001)) {
                        endAngle = Math.toDegrees(Math.atan(absY2 / absX2));
                        double dx = PresetTable.data[to][3] - PresetTable.data[from][1];
                        double dy = PresetTable.data[to][4] - PresetTable.data[from][2];
                        if (0.0 > dx && 0.0 < dy) {
                            endAngle = 180.0 - endAngle;
                        } else if (0.0 >= dx && 0.0 >= dy) {
                            endAngle += 180.0;
                        } else if (0.0 < dx && 0.0 > dy) {
                            endAngle = 360.0 - endAngle;
                        }
                    }
                    double approachAngle = 0.0;
                    double absX3 = Math.abs(PresetTable.data[from][1] - getApPoint(from, to, "x"));
                    double absY3 = Math.abs(PresetTable.data[from][2] - getApPoint(from, to, "y"));
                    if (!(absX3 < 0.001) || !(absY3 < 0.001)) {
                        approachAngle = Math.toDegrees(Math.atan(absY3 / absX3));
                        double dx = getApPoint(from, to, "x") - PresetTable.data[from][1];
                        double dy = getApPoint(from, to, "y") - PresetTable.data[from][2];
                        if (0.0 > dx && 0.0 < dy) {
                            approachAngle = 180.0 - approachAngle;
                        } else if (0.0 >= dx && 0.0 >= dy) {
                            approachAngle += 180.0;
                        } else if (0.0 < dx && 0.0 > dy) {
                            approachAngle = 360.0 - approachAngle;
                        }
                    }
                    // If the approach direction falls outside the range between the two end
                    // angles, the larger angle is moved down by 360 so that the approach lies
                    // between them. For example, start 350, end 10 and approach 0 become start
                    // -10, end 10, and the comparison below then picks the correct side.
                    if (approachAngle > startAngle && approachAngle > endAngle || approachAngle < startAngle && approachAngle < endAngle) {
                        if (startAngle > endAngle) {
                            startAngle += -360.0;
                        } else {
                            endAngle += -360.0;
                        }
                    }
                    // With blend 1 the path enters at whichever end has the smaller angle as seen
                    // from the start shape. With any other blend value it enters at the end with
                    // the larger angle.
                    if (blend == 1) {
                        if (endAngle > startAngle) {
                            startX = PresetTable.data[to][1];
                            startY = PresetTable.data[to][2];
                            endX = PresetTable.data[to][3];
                            endY = PresetTable.data[to][4];
                        } else {
                            startX = PresetTable.data[to][3];
                            startY = PresetTable.data[to][4];
                            endX = PresetTable.data[to][1];
                            endY = PresetTable.data[to][2];
                        }
                    } else if (endAngle < startAngle) {
                        startX = PresetTable.data[to][1];
                        startY = PresetTable.data[to][2];
                        endX = PresetTable.data[to][3];
                        endY = PresetTable.data[to][4];
                    } else {
                        startX = PresetTable.data[to][3];
                        startY = PresetTable.data[to][4];
                        endX = PresetTable.data[to][1];
                        endY = PresetTable.data[to][2];
                    }
                    // A negative corner means the path returns to the start shape. Otherwise the
                    // exit goes to the corner row's own approach point.
                    if (corner < 0) {
                        approachX = getApPoint(from, to, "x");
                        approachY = getApPoint(from, to, "y");
                        double baseAngle = 0.0;
                        double dx = approachX - endX;
                        double dy;
                        double angle;
                        // atan of dy/dx is taken as its absolute value and moved into the quadrant
                        // of the direction from the approach point to the exit end. A zero dx
                        // gives 90.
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
                        double offsetX = lineEndX(approachX, dimB, angle);
                        double offsetY = lineEndY(approachY, dimB, angle);
                        // The approach coordinates are appended as plain doubles. Table points go
                        // through formatValue.
                        String firstLine = prefix + labelOpen + approachX + coordSeparator + approachY + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                        forwardHead = firstLine + prefix + labelOpen + formatValue(startX) + coordSeparator + formatValue(startY) + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        String tailStart;
                        // When dimB > 0, the offset point is written only if the approach-to-exit
                        // distance exceeds dimB, but the blank line is always written. forwardTail
                        // is still empty here unless that point was set.
                        if (dimB > 0.0) {
                            double length;
                            if ((length = Math.sqrt(dx * dx + dy * dy)) > dimB) {
                                forwardTail = prefix + labelOpen + offsetX + coordSeparator + offsetY + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            }
                            tailStart = forwardTail + blankToken + delimiter + lineSeparator;
                        } else {
                            tailStart = "";
                        }
                        String tailBody = tailStart + prefix + labelOpen + approachX + coordSeparator + approachY + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        forwardTail = tailBody + prefix + labelOpen + formatValue(PresetTable.data[from][1]) + coordSeparator + formatValue(PresetTable.data[from][2]) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                        String reverseStart = prefix + labelOpen + approachX + coordSeparator + approachY + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                        reverseHead = reverseStart + prefix + labelOpen + formatValue(endX) + coordSeparator + formatValue(endY) + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        String reverseBody = prefix + labelOpen + approachX + coordSeparator + approachY + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        reverseTail = reverseBody + prefix + labelOpen + formatValue(PresetTable.data[from][1]) + coordSeparator + formatValue(PresetTable.data[from][2]) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                        // This leaves the switch, so the corner branch below runs only for corner
                        // >= 0.
                        break;
                    }
                    // The corner row's approach point on this line becomes the exit. cornerPath
                    // runs from the start shape, through the line, on to the corner shape.
                    if (corner >= 0) {
                        double fromPointX = getApPoint(from, to, "x");
                        double fromPointY = getApPoint(from, to, "y");
                        double cornerX = getApPoint(corner, to, "x");
                        double cornerY = getApPoint(corner, to, "y");
                        String headStart = prefix + labelOpen + formatValue(fromPointX) + coordSeparator + formatValue(fromPointY) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                        forwardHead = headStart + prefix + labelOpen + formatValue(startX) + coordSeparator + formatValue(startY) + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        String reverseStart = prefix + labelOpen + formatValue(cornerX) + coordSeparator + formatValue(cornerY) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                        reverseHead = reverseStart + prefix + labelOpen + formatValue(endX) + coordSeparator + formatValue(endY) + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        String altTailStart = prefix + labelOpen + formatValue(fromPointX) + coordSeparator + formatValue(fromPointY) + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        forwardTailAlt = altTailStart + prefix + labelOpen + formatValue(PresetTable.data[from][1]) + coordSeparator + formatValue(PresetTable.data[from][2]) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                        String altHeadStart = prefix + labelOpen + formatValue(fromPointX) + coordSeparator + formatValue(fromPointY) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                        reverseHeadAlt = altHeadStart + prefix + labelOpen + formatValue(endX) + coordSeparator + formatValue(endY) + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        String cornerTailStart = prefix + labelOpen + formatValue(cornerX) + coordSeparator + formatValue(cornerY) + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        forwardTail = cornerTailStart + prefix + labelOpen + formatValue(PresetTable.data[corner][1]) + coordSeparator + formatValue(PresetTable.data[corner][2]) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                        String reverseTailStart = prefix + labelOpen + formatValue(fromPointX) + coordSeparator + formatValue(fromPointY) + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        reverseTail = reverseTailStart + prefix + labelOpen + formatValue(PresetTable.data[from][1]) + coordSeparator + formatValue(PresetTable.data[from][2]) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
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
                        double offsetX = lineEndX(cornerX, dimB, angle);
                        double offsetY = lineEndY(cornerY, dimB, angle);
                        String cornerBody = prefix + labelOpen + formatValue(fromPointX) + coordSeparator + formatValue(fromPointY) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                        if (dimB > 0.0) {
                            double length;
                            if ((length = Math.sqrt(dx * dx + dy * dy)) > dimB) {
                                cornerBody = cornerBody + prefix + labelOpen + offsetX + coordSeparator + offsetY + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            }
                            cornerBody = cornerBody + blankToken + delimiter + lineSeparator;
                        }
                        String cornerEnd = cornerBody + prefix + labelOpen + formatValue(cornerX) + coordSeparator + formatValue(cornerY) + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        cornerPath = cornerEnd + prefix + labelOpen + formatValue(PresetTable.data[corner][1]) + coordSeparator + formatValue(PresetTable.data[corner][2]) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                    }
                    break;
                }
            case 3:
                {
                    // arc: decide whether the start shape lies outside the arc's sweep
                    double startAngle = 0.0;
                    // dx and dy point from the arc center to the start shape. atan2 gives
                    // -180..180, which is shifted into 0..360. For example, (-1, -1) gives -135,
                    // which becomes 225.
                    double dx = PresetTable.data[from][1] - PresetTable.data[to][1];
                    double dy = PresetTable.data[from][2] - PresetTable.data[to][2];
                    int samePoint = 0;
                    if (Math.abs(dx) < 0.001 && Math.abs(dy) < 0.001) {
                        samePoint = 1;
                    } else if ((startAngle = Math.toDegrees(Math.atan2(dy, dx))) < 0.0) {
                        startAngle += 360.0;
                    }
                    int spare = 0;
                    double pointAngle = startAngle;
                    double arcStart = PresetTable.data[to][4];
                    double arcEnd = PresetTable.data[to][5];
                    // A stored angle of 0 is compared as 360. An arc from 0 to 90 therefore
                    // becomes 360 to 90 and takes the wrapping branch, where pointAngle <= 90
                    // still places the point inside the sweep.
                    if (arcStart == 0.0) {
                        arcStart = 360.0;
                    }
                    if (arcEnd == 0.0) {
                        arcEnd = 360.0;
                    }
                    double distance = Math.sqrt(dx * dx + dy * dy);
                    int outside;
                    // For an arc whose start angle is below its end angle, outside is 1 only when
                    // pointAngle lies in [arcStart, arcEnd] and the start shape is farther from
                    // the center than the radius (column 3). For a wrapping arc the sweep is
                    // pointAngle <= arcEnd or pointAngle >= arcStart, under the same distance
                    // rule.
                    if (arcStart < arcEnd) {
                        if (!(arcEnd < pointAngle) && (!(arcEnd > pointAngle) || !(arcStart > pointAngle))) {
                            if (distance > PresetTable.data[to][3]) {
                                outside = 1;
                            } else {
                                outside = 0;
                            }
                        } else {
                            outside = 0;
                        }
                    } else if ((!(arcEnd < pointAngle) || !(arcStart > pointAngle)) && distance > PresetTable.data[to][3]) {
                        outside = 1;
                    } else {
                        outside = 0;
                    }
                    // When the start shape sits on the arc center it has no angle, so it is always
                    // treated as inside.
                    if (samePoint != 0) {
                        outside = 0;
                    }
                    // arcEndX(to, 4) and arcEndX(to, 5) are the ends tied to the angles in columns
                    // 4 and 5. The entry end is column 4 for blend 1 inside or blend 2 outside.
                    // Every other combination, including other blend values, enters at column 5.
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
                    // A negative corner means the arc is left through the same approach point that
                    // entered it.
                    if (corner < 0) {
                        approachX = getLineArcPoint(from, to, "x", blend, corner);
                        approachY = getLineArcPoint(from, to, "y", blend, corner);
                        double baseAngle = 0.0;
                        double toCenterX = PresetTable.data[to][1] - approachX;
                        double toCenterY;
                        double angle;
                        // This is the polar angle of the approach point around the arc center, in
                        // 0..360 after the quadrant step.
                        if ((angle = Math.toDegrees(Math.atan((toCenterY = PresetTable.data[to][2] - approachY) / toCenterX))) < 0.0) {
                            angle = -angle;
                        }
                        double fromCenterX = approachX - PresetTable.data[to][1];
                        double fromCenterY = approachY - PresetTable.data[to][2];
                        if (0.0 > fromCenterX && 0.0 < fromCenterY) {
                            angle = 180.0 - angle;
                        } else if (0.0 >= fromCenterX && 0.0 >= fromCenterY) {
                            angle += 180.0;
                        } else if (0.0 < fromCenterX && 0.0 > fromCenterY) {
                            angle = 360.0 - angle;
                        }
                        forwardHead = prefix + labelOpen + approachX + coordSeparator + approachY + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                        reverseHead = prefix + labelOpen + approachX + coordSeparator + approachY + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                        // The two conditions cover only blend 1 and 2. With any other blend value
                        // neither branch runs, forwardHead and reverseHead stay one line each, and
                        // both tails stay empty.
                        if (blend == 1 && outside == 0 || blend == 2 && outside == 1) {
                            // The last two numbers of an arc line are the offset from the current
                            // point to the arc center. For a center of (10, 0) and a current point
                            // of (15, 0) they are -5 and 0.
                            forwardHead = forwardHead + arcStartTag + labelOpen + startX + coordSeparator + startY + blockPrefix + formatValue(PresetTable.data[to][1] - approachX) + deltaYTag + formatValue(PresetTable.data[to][2] - approachY)
                                    + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            reverseHead = reverseHead + arcEndTag + labelOpen + endX + coordSeparator + endY + blockPrefix + formatValue(PresetTable.data[to][1] - approachX) + deltaYTag + formatValue(PresetTable.data[to][2] - approachY)
                                    + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            // The lead-in point is the approach angle moved by angleStep divided
                            // by the radius. angleStep 2 with radius 10 moves it by 0.2.
                            double leadInX = arcPointX(to, angle + angleStep / PresetTable.data[to][3]);
                            double leadInY = arcPointY(to, angle + angleStep / PresetTable.data[to][3]);
                            // For a wrapping arc the start angle is lowered by 360 so it can be
                            // compared with the end angle. Start 350, end 20, radius 10 and
                            // angleStep 2 give a limit of -9.8.
                            double limitAngle = PresetTable.data[to][4] + angleStep / PresetTable.data[to][3];
                            if (PresetTable.data[to][4] > PresetTable.data[to][5]) {
                                limitAngle = PresetTable.data[to][4] - 360.0 + angleStep / PresetTable.data[to][3];
                            }
                            String tailBody;
                            if (angleStep > 0.0) {
                                // The lead-in arc is emitted only when the end angle exceeds 1.2
                                // times the limit. Start 30, end 90, radius 10 and step 2 give a
                                // limit of 30.2, and 90 > 36.24, so the lead-in is used. Otherwise
                                // only the blank line and the direct arc are written.
                                if (PresetTable.data[to][5] > limitAngle * 1.2) {
                                    String leadLine = arcStartTag + labelOpen + leadInX + coordSeparator + leadInY + blockPrefix + formatValue(PresetTable.data[to][1] - endX) + deltaYTag + formatValue(PresetTable.data[to][2] - endY)
                                            + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                                    String withBlank = leadLine + blankToken + delimiter + lineSeparator;
                                    tailBody = withBlank + arcStartTag + labelOpen + approachX + coordSeparator + approachY + blockPrefix + formatValue(PresetTable.data[to][1] - leadInX) + deltaYTag + formatValue(PresetTable.data[to][2] - leadInY)
                                            + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                                } else {
                                    String withBlank = "" + blankToken + delimiter + lineSeparator;
                                    tailBody = withBlank + arcStartTag + labelOpen + approachX + coordSeparator + approachY + blockPrefix + formatValue(PresetTable.data[to][1] - endX) + deltaYTag + formatValue(PresetTable.data[to][2] - endY)
                                            + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                                }
                            } else {
                                tailBody = arcStartTag + labelOpen + approachX + coordSeparator + approachY + blockPrefix + formatValue(PresetTable.data[to][1] - endX) + deltaYTag + formatValue(PresetTable.data[to][2] - endY)
                                        + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            }
                            forwardTail = tailBody + prefix + labelOpen + formatValue(PresetTable.data[from][1]) + coordSeparator + formatValue(PresetTable.data[from][2]) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                            String reverseBody = arcEndTag + labelOpen + approachX + coordSeparator + approachY + blockPrefix + formatValue(PresetTable.data[to][1] - startX) + deltaYTag + formatValue(PresetTable.data[to][2] - startY)
                                    + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            reverseTail = reverseBody + prefix + labelOpen + formatValue(PresetTable.data[from][1]) + coordSeparator + formatValue(PresetTable.data[from][2]) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                            break;
                        }
                        if (blend == 2 && outside == 0 || blend == 1 && outside == 1) {
                            forwardHead = forwardHead + arcEndTag + labelOpen + startX + coordSeparator + startY + blockPrefix + formatValue(PresetTable.data[to][1] - approachX) + deltaYTag + formatValue(PresetTable.data[to][2] - approachY)
                                    + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            reverseHead = reverseHead + arcStartTag + labelOpen + endX + coordSeparator + endY + blockPrefix + formatValue(PresetTable.data[to][1] - approachX) + deltaYTag + formatValue(PresetTable.data[to][2] - approachY)
                                    + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            double leadInX = arcPointX(to, angle - angleStep / PresetTable.data[to][3]);
                            double leadInY = arcPointY(to, angle - angleStep / PresetTable.data[to][3]);
                            double limitAngle = PresetTable.data[to][5] - angleStep / PresetTable.data[to][3];
                            if (PresetTable.data[to][4] > PresetTable.data[to][5]) {
                                limitAngle = PresetTable.data[to][5] + 360.0 - angleStep / PresetTable.data[to][3];
                            }
                            String tailBody;
                            if (angleStep > 0.0) {
                                // This mirrors the check above for the other direction. The limit
                                // is the end angle minus angleStep divided by the radius, and the
                                // lead-in is used only when the start angle is below 0.8 times
                                // that limit.
                                if (PresetTable.data[to][4] < limitAngle * 0.8) {
                                    String leadLine = arcEndTag + labelOpen + leadInX + coordSeparator + leadInY + blockPrefix + formatValue(PresetTable.data[to][1] - endX) + deltaYTag + formatValue(PresetTable.data[to][2] - endY)
                                            + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                                    String withBlank = leadLine + blankToken + delimiter + lineSeparator;
                                    tailBody = withBlank + arcEndTag + labelOpen + approachX + coordSeparator + approachY + blockPrefix + formatValue(PresetTable.data[to][1] - leadInX) + deltaYTag + formatValue(PresetTable.data[to][2] - leadInY)
                                            + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                                } else {
                                    String withBlank = "" + blankToken + delimiter + lineSeparator;
                                    tailBody = withBlank + arcEndTag + labelOpen + approachX + coordSeparator + approachY + blockPrefix + formatValue(PresetTable.data[to][1] - endX) + deltaYTag + formatValue(PresetTable.data[to][2] - endY)
                                            + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                                }
                            } else {
                                tailBody = arcEndTag + labelOpen + approachX + coordSeparator + approachY + blockPrefix + formatValue(PresetTable.data[to][1] - endX) + deltaYTag + formatValue(PresetTable.data[to][2] - endY)
                                        + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            }
                            forwardTail = tailBody + prefix + labelOpen + formatValue(PresetTable.data[from][1]) + coordSeparator + formatValue(PresetTable.data[from][2]) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                            String reverseBody = arcStartTag + labelOpen + approachX + coordSeparator + approachY + blockPrefix + formatValue(PresetTable.data[to][1] - startX) + deltaYTag + formatValue(PresetTable.data[to][2] - startY)
                                    + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            reverseTail = reverseBody + prefix + labelOpen + formatValue(PresetTable.data[from][1]) + coordSeparator + formatValue(PresetTable.data[from][2]) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                        }
                        break;
                    }
                    // The exit goes to the corner row's approach point on this arc.
                    if (corner >= 0) {
                        double fromPointX = getLineArcPoint(from, to, "x", blend, corner);
                        double fromPointY = getLineArcPoint(from, to, "y", blend, corner);
                        double cornerX = getLineArcPoint(corner, to, "x", blend, corner);
                        double cornerY = getLineArcPoint(corner, to, "y", blend, corner);
                        double baseAngle = 0.0;
                        double toCenterX = PresetTable.data[to][1] - cornerX;
                        double toCenterY;
                        double angle;
                        if ((angle = Math.toDegrees(Math.atan((toCenterY = PresetTable.data[to][2] - cornerY) / toCenterX))) < 0.0) {
                            angle = -angle;
                        }
                        double fromCenterX = cornerX - PresetTable.data[to][1];
                        double fromCenterY = cornerY - PresetTable.data[to][2];
                        if (0.0 > fromCenterX && 0.0 < fromCenterY) {
                            angle = 180.0 - angle;
                        } else if (0.0 >= fromCenterX && 0.0 >= fromCenterY) {
                            angle += 180.0;
                        } else if (0.0 < fromCenterX && 0.0 > fromCenterY) {
                            angle = 360.0 - angle;
                        }
                        forwardHead = prefix + labelOpen + fromPointX + coordSeparator + fromPointY + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                        reverseHead = prefix + labelOpen + cornerX + coordSeparator + cornerY + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                        cornerPath = prefix + labelOpen + fromPointX + coordSeparator + fromPointY + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                        if (blend == 1 && outside == 0 || blend == 2 && outside == 1) {
                            forwardHead = forwardHead + arcStartTag + labelOpen + startX + coordSeparator + startY + blockPrefix + formatValue(PresetTable.data[to][1] - fromPointX) + deltaYTag + formatValue(PresetTable.data[to][2] - fromPointY)
                                    + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            reverseHead = reverseHead + arcEndTag + labelOpen + endX + coordSeparator + endY + blockPrefix + formatValue(PresetTable.data[to][1] - cornerX) + deltaYTag + formatValue(PresetTable.data[to][2] - cornerY)
                                    + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            double leadInX = arcPointX(to, angle - angleStep / PresetTable.data[to][3]);
                            double leadInY = arcPointY(to, angle - angleStep / PresetTable.data[to][3]);
                            double limitAngle = PresetTable.data[to][5] - angleStep / PresetTable.data[to][3];
                            if (PresetTable.data[to][4] > PresetTable.data[to][5]) {
                                limitAngle = PresetTable.data[to][5] + 360.0 - angleStep / PresetTable.data[to][3];
                            }
                            if (angleStep > 0.0) {
                                if (PresetTable.data[to][4] < limitAngle * 0.8) {
                                    // cornerPath already holds the from-point line set just above.
                                    // The lead-in arc, the blank line, the arc to the corner point
                                    // and the corner shape are appended to it in that order.
                                    String leadLine = cornerPath + arcEndTag + labelOpen + leadInX + coordSeparator + leadInY + blockPrefix + formatValue(PresetTable.data[to][1] - fromPointX) + deltaYTag
                                            + formatValue(PresetTable.data[to][2] - fromPointY) + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                                    String withBlank = leadLine + blankToken + delimiter + lineSeparator;
                                    String arcBody = withBlank + arcEndTag + labelOpen + cornerX + coordSeparator + cornerY + blockPrefix + formatValue(PresetTable.data[to][1] - leadInX) + deltaYTag
                                            + formatValue(PresetTable.data[to][2] - leadInY) + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                                    cornerPath = arcBody + prefix + labelOpen + formatValue(PresetTable.data[corner][1]) + coordSeparator + formatValue(PresetTable.data[corner][2]) + labels[(int) PresetTable.data[from][7]] + delimiter
                                            + lineSeparator;
                                } else {
                                    String withBlank = cornerPath + blankToken + delimiter + lineSeparator;
                                    String arcBody = withBlank + arcEndTag + labelOpen + cornerX + coordSeparator + cornerY + blockPrefix + formatValue(PresetTable.data[to][1] - fromPointX) + deltaYTag
                                            + formatValue(PresetTable.data[to][2] - fromPointY) + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                                    cornerPath = arcBody + prefix + labelOpen + formatValue(PresetTable.data[corner][1]) + coordSeparator + formatValue(PresetTable.data[corner][2]) + labels[(int) PresetTable.data[from][7]] + delimiter
                                            + lineSeparator;
                                }
                            } else {
                                String arcBody = cornerPath + arcEndTag + labelOpen + cornerX + coordSeparator + cornerY + blockPrefix + formatValue(PresetTable.data[to][1] - fromPointX) + deltaYTag + formatValue(PresetTable.data[to][2] - fromPointY)
                                        + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                                cornerPath = arcBody + prefix + labelOpen + formatValue(PresetTable.data[corner][1]) + coordSeparator + formatValue(PresetTable.data[corner][2]) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                            }
                            String cornerTail = arcStartTag + labelOpen + cornerX + coordSeparator + cornerY + blockPrefix + formatValue(PresetTable.data[to][1] - endX) + deltaYTag + formatValue(PresetTable.data[to][2] - endY)
                                    + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            forwardTail = cornerTail + prefix + labelOpen + formatValue(PresetTable.data[corner][1]) + coordSeparator + formatValue(PresetTable.data[corner][2]) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                            String reverseBody = arcEndTag + labelOpen + fromPointX + coordSeparator + fromPointY + blockPrefix + formatValue(PresetTable.data[to][1] - startX) + deltaYTag + formatValue(PresetTable.data[to][2] - startY)
                                    + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            reverseTail = reverseBody + prefix + labelOpen + formatValue(PresetTable.data[from][1]) + coordSeparator + formatValue(PresetTable.data[from][2]) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                            String altTail = arcStartTag + labelOpen + fromPointX + coordSeparator + fromPointY + blockPrefix + formatValue(PresetTable.data[to][1] - endX) + deltaYTag + formatValue(PresetTable.data[to][2] - endY)
                                    + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            forwardTailAlt = altTail + prefix + labelOpen + formatValue(PresetTable.data[from][1]) + coordSeparator + formatValue(PresetTable.data[from][2]) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                            String altHead = prefix + labelOpen + fromPointX + coordSeparator + fromPointY + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                            reverseHeadAlt = altHead + arcEndTag + labelOpen + endX + coordSeparator + endY + blockPrefix + formatValue(PresetTable.data[to][1] - fromPointX) + deltaYTag + formatValue(PresetTable.data[to][2] - fromPointY)
                                    + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            break;
                        }
                        if (blend == 2 && outside == 0 || blend == 1 && outside == 1) {
                            forwardHead = forwardHead + arcEndTag + labelOpen + startX + coordSeparator + startY + blockPrefix + formatValue(PresetTable.data[to][1] - fromPointX) + deltaYTag + formatValue(PresetTable.data[to][2] - fromPointY)
                                    + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            reverseHead = reverseHead + arcStartTag + labelOpen + endX + coordSeparator + endY + blockPrefix + formatValue(PresetTable.data[to][1] - cornerX) + deltaYTag + formatValue(PresetTable.data[to][2] - cornerY)
                                    + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            double leadInX = arcPointX(to, angle + angleStep / PresetTable.data[to][3]);
                            double leadInY = arcPointY(to, angle + angleStep / PresetTable.data[to][3]);
                            double limitAngle = PresetTable.data[to][4] + angleStep / PresetTable.data[to][3];
                            if (PresetTable.data[to][4] > PresetTable.data[to][5]) {
                                limitAngle = PresetTable.data[to][4] - 360.0 + angleStep / PresetTable.data[to][3];
                            }
                            if (angleStep > 0.0) {
                                if (PresetTable.data[to][5] > limitAngle * 1.2) {
                                    String leadLine = cornerPath + arcStartTag + labelOpen + leadInX + coordSeparator + leadInY + blockPrefix + formatValue(PresetTable.data[to][1] - fromPointX) + deltaYTag
                                            + formatValue(PresetTable.data[to][2] - fromPointY) + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                                    String withBlank = leadLine + blankToken + delimiter + lineSeparator;
                                    String arcBody = withBlank + arcStartTag + labelOpen + cornerX + coordSeparator + cornerY + blockPrefix + formatValue(PresetTable.data[to][1] - leadInX) + deltaYTag
                                            + formatValue(PresetTable.data[to][2] - leadInY) + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                                    cornerPath = arcBody + prefix + labelOpen + formatValue(PresetTable.data[corner][1]) + coordSeparator + formatValue(PresetTable.data[corner][2]) + labels[(int) PresetTable.data[from][7]] + delimiter
                                            + lineSeparator;
                                } else {
                                    String withBlank = cornerPath + blankToken + delimiter + lineSeparator;
                                    String arcBody = withBlank + arcStartTag + labelOpen + cornerX + coordSeparator + cornerY + blockPrefix + formatValue(PresetTable.data[to][1] - fromPointX) + deltaYTag
                                            + formatValue(PresetTable.data[to][2] - fromPointY) + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                                    cornerPath = arcBody + prefix + labelOpen + formatValue(PresetTable.data[corner][1]) + coordSeparator + formatValue(PresetTable.data[corner][2]) + labels[(int) PresetTable.data[from][7]] + delimiter
                                            + lineSeparator;
                                }
                            } else {
                                String arcBody = cornerPath + arcStartTag + labelOpen + cornerX + coordSeparator + cornerY + blockPrefix + formatValue(PresetTable.data[to][1] - fromPointX) + deltaYTag + formatValue(PresetTable.data[to][2] - fromPointY)
                                        + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                                cornerPath = arcBody + prefix + labelOpen + formatValue(PresetTable.data[corner][1]) + coordSeparator + formatValue(PresetTable.data[corner][2]) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                            }
                            String cornerTail = arcEndTag + labelOpen + cornerX + coordSeparator + cornerY + blockPrefix + formatValue(PresetTable.data[to][1] - endX) + deltaYTag + formatValue(PresetTable.data[to][2] - endY)
                                    + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            forwardTail = cornerTail + prefix + labelOpen + formatValue(PresetTable.data[corner][1]) + coordSeparator + formatValue(PresetTable.data[corner][2]) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                            String reverseBody = arcStartTag + labelOpen + fromPointX + coordSeparator + fromPointY + blockPrefix + formatValue(PresetTable.data[to][1] - startX) + deltaYTag + formatValue(PresetTable.data[to][2] - startY)
                                    + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            reverseTail = reverseBody + prefix + labelOpen + formatValue(PresetTable.data[from][1]) + coordSeparator + formatValue(PresetTable.data[from][2]) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                            String altTail = arcEndTag + labelOpen + fromPointX + coordSeparator + fromPointY + blockPrefix + formatValue(PresetTable.data[to][1] - endX) + deltaYTag + formatValue(PresetTable.data[to][2] - endY)
                                    + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            forwardTailAlt = altTail + prefix + labelOpen + formatValue(PresetTable.data[from][1]) + coordSeparator + formatValue(PresetTable.data[from][2]) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                            String altHead = prefix + labelOpen + fromPointX + coordSeparator + fromPointY + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                            reverseHeadAlt = altHead + arcStartTag + labelOpen + endX + coordSeparator + endY + blockPrefix + formatValue(PresetTable.data[to][1] - fromPointX) + deltaYTag + formatValue(PresetTable.data[to][2] - fromPointY)
                                    + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        }
                    }
                    break;
                }
            // For circles, corner is not a shape: it is an angle offset in degrees. A negative
            // value builds a plain two-arc loop, a positive value builds the corner paths, and
            // exactly 0 matches neither branch and leaves every path empty.
            case 4:
                // full circle
                if (corner < 0) {
                    // The angle of the start shape seen from the circle center. It stays 90 when
                    // the start shape sits on the center.
                    double centerAngle = 90.0;
                    double absX = Math.abs(PresetTable.data[from][1] - PresetTable.data[to][1]);
                    double absY = Math.abs(PresetTable.data[from][2] - PresetTable.data[to][2]);
                    if (!(absX < 0.001) || !(absY < 0.001)) {
                        centerAngle = Math.toDegrees(Math.atan(absY / absX));
                        double dx = PresetTable.data[from][1] - PresetTable.data[to][1];
                        double dy = PresetTable.data[from][2] - PresetTable.data[to][2];
                        if (0.0 > dx && 0.0 < dy) {
                            centerAngle = 180.0 - centerAngle;
                        } else if (0.0 >= dx && 0.0 >= dy) {
                            centerAngle += 180.0;
                        } else if (0.0 < dx && 0.0 > dy) {
                            centerAngle = 360.0 - centerAngle;
                        }
                    }
                    // On later passes the entry angle is forced to 90, so both passes start from
                    // the same point whatever the start shape's position.
                    if (pass > 0) {
                        centerAngle = 90.0;
                    }
                    startX = arcPointX(to, centerAngle);
                    startY = arcPointY(to, centerAngle);
                    double otherX = 0.0;
                    double otherY = 0.0;
                    // With dimD > 0, the second point is dimD divided by the radius away from the
                    // entry, on the side set by blend. dimD 1 and radius 5 give 0.2. Without dimD,
                    // the circle is split at the opposite point, 180 away.
                    if (dimD > 0.0) {
                        double gapAngle = dimD / PresetTable.data[to][3];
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
                    // The exit target is the start shape's position, rounded. The walk compares
                    // the current point against this.
                    endX = roundToPrecision(PresetTable.data[from][1]);
                    endY = roundToPrecision(PresetTable.data[from][2]);
                    forwardHead = prefix + labelOpen + startX + coordSeparator + startY + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                    reverseHead = prefix + labelOpen + startX + coordSeparator + startY + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                    if (blend == 1) {
                        String firstArc = forwardHead + arcStartTag + labelOpen + otherX + coordSeparator + otherY + blockPrefix + formatValue(PresetTable.data[to][1] - startX) + deltaYTag + formatValue(PresetTable.data[to][2] - startY)
                                + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        if (dimD > 0.0) {
                            firstArc = firstArc + blankToken + delimiter + lineSeparator;
                        }
                        forwardHead = firstArc + arcStartTag + labelOpen + startX + coordSeparator + startY + blockPrefix + formatValue(PresetTable.data[to][1] - otherX) + deltaYTag + formatValue(PresetTable.data[to][2] - otherY)
                                + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        String reverseArc = reverseHead + arcEndTag + labelOpen + otherX + coordSeparator + otherY + blockPrefix + formatValue(PresetTable.data[to][1] - startX) + deltaYTag + formatValue(PresetTable.data[to][2] - startY)
                                + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        reverseHead = reverseArc + arcEndTag + labelOpen + startX + coordSeparator + startY + blockPrefix + formatValue(PresetTable.data[to][1] - otherX) + deltaYTag + formatValue(PresetTable.data[to][2] - otherY)
                                + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                    } else if (blend == 2) {
                        String firstArc = forwardHead + arcEndTag + labelOpen + otherX + coordSeparator + otherY + blockPrefix + formatValue(PresetTable.data[to][1] - startX) + deltaYTag + formatValue(PresetTable.data[to][2] - startY)
                                + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        if (dimD > 0.0) {
                            firstArc = firstArc + blankToken + delimiter + lineSeparator;
                        }
                        forwardHead = firstArc + arcEndTag + labelOpen + startX + coordSeparator + startY + blockPrefix + formatValue(PresetTable.data[to][1] - otherX) + deltaYTag + formatValue(PresetTable.data[to][2] - otherY)
                                + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        String reverseArc = reverseHead + arcStartTag + labelOpen + otherX + coordSeparator + otherY + blockPrefix + formatValue(PresetTable.data[to][1] - startX) + deltaYTag + formatValue(PresetTable.data[to][2] - startY)
                                + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        reverseHead = reverseArc + arcStartTag + labelOpen + startX + coordSeparator + startY + blockPrefix + formatValue(PresetTable.data[to][1] - otherX) + deltaYTag + formatValue(PresetTable.data[to][2] - otherY)
                                + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                    }
                    forwardTail = prefix + labelOpen + endX + coordSeparator + endY + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                    reverseTail = prefix + labelOpen + endX + coordSeparator + endY + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                    break;
                }
                if (corner > 0) {
                    double centerAngle = 90.0;
                    double absX = Math.abs(PresetTable.data[from][1] - PresetTable.data[to][1]);
                    double absY = Math.abs(PresetTable.data[from][2] - PresetTable.data[to][2]);
                    if (!(absX < 0.001) || !(absY < 0.001)) {
                        centerAngle = Math.toDegrees(Math.atan(absY / absX));
                        double dx = PresetTable.data[from][1] - PresetTable.data[to][1];
                        double dy = PresetTable.data[from][2] - PresetTable.data[to][2];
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
                    double absX2 = Math.abs(PresetTable.data[from][1] - PresetTable.data[to][1]);
                    double absY2 = Math.abs(PresetTable.data[from][2] - PresetTable.data[to][2]);
                    double distance;
                    // inside the circle the exit point moves inwards, outside it moves outwards
                    if ((distance = Math.sqrt(absX2 * absX2 + absY2 * absY2)) <= PresetTable.data[to][3]) {
                        if (blend == 1) {
                            otherX = arcPointX(to, centerAngle + corner);
                            otherY = arcPointY(to, centerAngle + corner);
                            endX = lineEndX(PresetTable.data[to][1], PresetTable.data[to][3] - dimA, centerAngle + corner);
                            endY = lineEndY(PresetTable.data[to][2], PresetTable.data[to][3] - dimA, centerAngle + corner);
                        } else if (blend == 2) {
                            otherX = arcPointX(to, centerAngle - corner);
                            otherY = arcPointY(to, centerAngle - corner);
                            endX = lineEndX(PresetTable.data[to][1], PresetTable.data[to][3] - dimA, centerAngle - corner);
                            endY = lineEndY(PresetTable.data[to][2], PresetTable.data[to][3] - dimA, centerAngle - corner);
                        }
                    } else if (blend == 1) {
                        otherX = arcPointX(to, centerAngle + corner);
                        otherY = arcPointY(to, centerAngle + corner);
                        endX = lineEndX(PresetTable.data[to][1], PresetTable.data[to][3] + dimA, centerAngle + corner);
                        endY = lineEndY(PresetTable.data[to][2], PresetTable.data[to][3] + dimA, centerAngle + corner);
                    } else if (blend == 2) {
                        otherX = arcPointX(to, centerAngle - corner);
                        otherY = arcPointY(to, centerAngle - corner);
                        endX = lineEndX(PresetTable.data[to][1], PresetTable.data[to][3] + dimA, centerAngle - corner);
                        endY = lineEndY(PresetTable.data[to][2], PresetTable.data[to][3] + dimA, centerAngle - corner);
                    }
                    // leadX and leadY are set only when dimD > 0. They are read only inside the
                    // dimD > 0 branches below.
                    if (dimD > 0.0) {
                        double gapAngle = dimD / PresetTable.data[to][3];
                        if (blend == 1) {
                            leadX = arcPointX(to, centerAngle - gapAngle + corner);
                            leadY = arcPointY(to, centerAngle - gapAngle + corner);
                        } else if (blend == 2) {
                            leadX = arcPointX(to, centerAngle + gapAngle - corner);
                            leadY = arcPointY(to, centerAngle + gapAngle - corner);
                        }
                    }
                    forwardHead = prefix + labelOpen + startX + coordSeparator + startY + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                    reverseHead = prefix + labelOpen + otherX + coordSeparator + otherY + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                    String cornerBody = prefix + labelOpen + startX + coordSeparator + startY + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                    // reverseHeadAlt must copy forwardHead before the arc is appended to it. The
                    // arc lines added next are built on this copy.
                    reverseHeadAlt = forwardHead;
                    if (blend == 1) {
                        forwardHead = forwardHead + arcStartTag + labelOpen + otherX + coordSeparator + otherY + blockPrefix + formatValue(PresetTable.data[to][1] - startX) + deltaYTag + formatValue(PresetTable.data[to][2] - startY)
                                + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        reverseHead = reverseHead + arcEndTag + labelOpen + startX + coordSeparator + startY + blockPrefix + formatValue(PresetTable.data[to][1] - otherX) + deltaYTag + formatValue(PresetTable.data[to][2] - otherY)
                                + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        String altArc = reverseHeadAlt + arcEndTag + labelOpen + otherX + coordSeparator + otherY + blockPrefix + formatValue(PresetTable.data[to][1] - startX) + deltaYTag + formatValue(PresetTable.data[to][2] - startY)
                                + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        // This must run after reverseHead has received its arc, because
                        // reverseHeadAlt takes the whole of it.
                        reverseHeadAlt = altArc + reverseHead;
                        if (dimD > 0.0) {
                            double gapAngle;
                            // The lead-in point is used only when its angular gap is smaller than
                            // the corner angle. Otherwise the blank line is followed by a single
                            // arc to the other point.
                            if ((gapAngle = dimD / PresetTable.data[to][3]) < corner) {
                                String leadArc = cornerBody + arcEndTag + labelOpen + leadX + coordSeparator + leadY + blockPrefix + formatValue(PresetTable.data[to][1] - startX) + deltaYTag + formatValue(PresetTable.data[to][2] - startY)
                                        + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                                String withBlank = leadArc + blankToken + delimiter + lineSeparator;
                                cornerBody = withBlank + arcEndTag + labelOpen + otherX + coordSeparator + otherY + blockPrefix + formatValue(PresetTable.data[to][1] - leadX) + deltaYTag + formatValue(PresetTable.data[to][2] - leadY)
                                        + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            } else {
                                String withBlank = cornerBody + blankToken + delimiter + lineSeparator;
                                cornerBody = withBlank + arcEndTag + labelOpen + otherX + coordSeparator + otherY + blockPrefix + formatValue(PresetTable.data[to][1] - startX) + deltaYTag + formatValue(PresetTable.data[to][2] - startY)
                                        + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            }
                        } else {
                            cornerBody = cornerBody + arcEndTag + labelOpen + otherX + coordSeparator + otherY + blockPrefix + formatValue(PresetTable.data[to][1] - startX) + deltaYTag + formatValue(PresetTable.data[to][2] - startY)
                                    + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        }
                        forwardTailAlt = arcStartTag + labelOpen + startX + coordSeparator + startY + blockPrefix + formatValue(PresetTable.data[to][1] - otherX) + deltaYTag + formatValue(PresetTable.data[to][2] - otherY) + labels[(int) PresetTable.data[to][7]]
                                + delimiter + lineSeparator;
                    } else if (blend == 2) {
                        forwardHead = forwardHead + arcEndTag + labelOpen + otherX + coordSeparator + otherY + blockPrefix + formatValue(PresetTable.data[to][1] - startX) + deltaYTag + formatValue(PresetTable.data[to][2] - startY)
                                + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        reverseHead = reverseHead + arcStartTag + labelOpen + startX + coordSeparator + startY + blockPrefix + formatValue(PresetTable.data[to][1] - otherX) + deltaYTag + formatValue(PresetTable.data[to][2] - otherY)
                                + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        String altArc = reverseHeadAlt + arcStartTag + labelOpen + otherX + coordSeparator + otherY + blockPrefix + formatValue(PresetTable.data[to][1] - startX) + deltaYTag + formatValue(PresetTable.data[to][2] - startY)
                                + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        reverseHeadAlt = altArc + reverseHead;
                        if (dimD > 0.0) {
                            double gapAngle;
                            if ((gapAngle = dimD / PresetTable.data[to][3]) < corner) {
                                String leadArc = cornerBody + arcStartTag + labelOpen + leadX + coordSeparator + leadY + blockPrefix + formatValue(PresetTable.data[to][1] - startX) + deltaYTag + formatValue(PresetTable.data[to][2] - startY)
                                        + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                                String withBlank = leadArc + blankToken + delimiter + lineSeparator;
                                cornerBody = withBlank + arcStartTag + labelOpen + otherX + coordSeparator + otherY + blockPrefix + formatValue(PresetTable.data[to][1] - leadX) + deltaYTag + formatValue(PresetTable.data[to][2] - leadY)
                                        + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            } else {
                                String withBlank = cornerBody + blankToken + delimiter + lineSeparator;
                                cornerBody = withBlank + arcStartTag + labelOpen + otherX + coordSeparator + otherY + blockPrefix + formatValue(PresetTable.data[to][1] - startX) + deltaYTag + formatValue(PresetTable.data[to][2] - startY)
                                        + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                            }
                        } else {
                            cornerBody = cornerBody + arcStartTag + labelOpen + otherX + coordSeparator + otherY + blockPrefix + formatValue(PresetTable.data[to][1] - startX) + deltaYTag + formatValue(PresetTable.data[to][2] - startY)
                                    + labels[(int) PresetTable.data[to][7]] + delimiter + lineSeparator;
                        }
                        forwardTailAlt = arcEndTag + labelOpen + startX + coordSeparator + startY + blockPrefix + formatValue(PresetTable.data[to][1] - otherX) + deltaYTag + formatValue(PresetTable.data[to][2] - otherY) + labels[(int) PresetTable.data[to][7]]
                                + delimiter + lineSeparator;
                    }
                    forwardTail = prefix + labelOpen + endX + coordSeparator + endY + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                    reverseTail = prefix + labelOpen + formatValue(PresetTable.data[from][1]) + coordSeparator + formatValue(PresetTable.data[from][2]) + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                    cornerPath = cornerBody + prefix + labelOpen + endX + coordSeparator + endY + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                    // This must follow the assignment of reverseTail, because the alternative
                    // forward tail ends with it.
                    forwardTailAlt = forwardTailAlt + reverseTail;
                }
                break;
            default:
                break;
        }
        String forwardBody = "";
        String reverseBody = "";
        ShapeIndexList marker;
        (marker = new ShapeIndexList()).add(to);
        // For a full circle, corner is an angle in degrees added to centerAngle, not a row index,
        // so it is kept out of the shape list. For lines and arcs it is a row of PresetTable.
        if (corner >= 0 && PresetTable.data[to][0] != 4.0) {
            marker.add(corner);
        }
        int index = 0;
        int found = 0;
        int shapeCount = PresetTable.count;
        double lastX = 0.0;
        double lastY = 0.0;
        // rounds counts full sweeps of the table since the last match and resets to 0 on every
        // match. The value 10 is set only just before a successful break. It is the only value
        // that lets pass 0 write its result, so every error exit leaves rounds below 10.
        int rounds = 0;
        int lastMatched = -1;
        // walk the shape table, appending every shape that connects to the current point
        while (true) {
            if (stopped) {
                return;
            }
            // shapeCount is taken once before the loop, so shapes added to PresetTable during the
            // walk are never scanned. Only this status text shows that the table grew.
            if (shapeCount < PresetTable.count) {
                Torrofen.statusLabel.setText("err j<num");
            }
            String color = "";
            int skip = 0;
            int layer;
            // If row index cannot be read, the walk stops at once. rounds is then never 10, so
            // pass 0 writes nothing for this call.
            try {
                layer = (int) PresetTable.data[index][6];
            } catch (Exception e) {
                System.out.println("err get layeri");
                break;
            }
            // A bad label index only logs a message. The row is still processed, and its lines
            // carry an empty label.
            try {
                color = labels[(int) PresetTable.data[index][7]];
            } catch (Exception e) {
                System.out.println("err get color[(int)]");
            }
            switch ((int) PresetTable.data[index][0]) {
                // A connected type 1 row adds only a blank line and does not move the current
                // point.
                case 1:
                    if (isConnected(PresetTable.data[index][1] - startX, PresetTable.data[index][2] - startY, layer, pathIndex, lastMatched, index, rounds, from, to)) {
                        forwardBody = forwardBody + blankToken + delimiter + lineSeparator;
                        rounds = 0;
                        lastMatched = index;
                        marker.add(index);
                    }
                    break;
                // A connected line writes its far end, and the current point moves there. Its near
                // end is prepended to reverseBody, so the reverse path lists the shapes backwards.
                case 2:
                    if (isConnected(PresetTable.data[index][1] - startX, PresetTable.data[index][2] - startY, layer, pathIndex, lastMatched, index, rounds, from, to)) {
                        if (PresetTable.data[index][8] == 0.0) {
                            forwardBody = forwardBody + prefix + labelOpen + formatValue(PresetTable.data[index][3]) + coordSeparator + formatValue(PresetTable.data[index][4]) + color + delimiter + lineSeparator;
                            reverseBody = prefix + labelOpen + formatValue(PresetTable.data[index][1]) + coordSeparator + formatValue(PresetTable.data[index][2]) + color + delimiter + lineSeparator + reverseBody;
                        } else {
                            forwardBody = forwardBody + moveCode + labelOpen + formatValue(PresetTable.data[index][3]) + coordSeparator + formatValue(PresetTable.data[index][4]) + color + delimiter + lineSeparator;
                            reverseBody = moveCode + labelOpen + formatValue(PresetTable.data[index][1]) + coordSeparator + formatValue(PresetTable.data[index][2]) + color + delimiter + lineSeparator + reverseBody;
                        }
                        startX = PresetTable.data[index][3];
                        startY = PresetTable.data[index][4];
                        rounds = 0;
                        lastMatched = index;
                        marker.add(index);
                    }
                    // This check runs after the first has possibly moved the current point and set
                    // lastMatched to this row.
                    if (isConnected(PresetTable.data[index][3] - startX, PresetTable.data[index][4] - startY, layer, pathIndex, lastMatched, index, rounds, from, to)) {
                        if (PresetTable.data[index][8] == 0.0) {
                            forwardBody = forwardBody + prefix + labelOpen + formatValue(PresetTable.data[index][1]) + coordSeparator + formatValue(PresetTable.data[index][2]) + color + delimiter + lineSeparator;
                            reverseBody = prefix + labelOpen + formatValue(PresetTable.data[index][3]) + coordSeparator + formatValue(PresetTable.data[index][4]) + color + delimiter + lineSeparator + reverseBody;
                        } else {
                            forwardBody = forwardBody + moveCode + labelOpen + formatValue(PresetTable.data[index][1]) + coordSeparator + formatValue(PresetTable.data[index][2]) + color + delimiter + lineSeparator;
                            reverseBody = moveCode + labelOpen + formatValue(PresetTable.data[index][3]) + coordSeparator + formatValue(PresetTable.data[index][4]) + color + delimiter + lineSeparator + reverseBody;
                        }
                        startX = PresetTable.data[index][1];
                        startY = PresetTable.data[index][2];
                        rounds = 0;
                        lastMatched = index;
                        marker.add(index);
                    }
                    break;
                // Leaving from the column 4 end uses arcEndTag, and leaving from the column 5 end
                // uses arcStartTag. The reverse body uses the opposite tag, with the center offset
                // taken from the other end.
                case 3:
                    if (isConnected(arcEndX(index, 4) - startX, arcEndY(index, 4) - startY, layer, pathIndex, lastMatched, index, rounds, from, to)) {
                        double farX = arcEndX(index, 5);
                        double farY = arcEndY(index, 5);
                        forwardBody = forwardBody + arcEndTag + labelOpen + farX + coordSeparator + farY + blockPrefix + formatValue(PresetTable.data[index][1] - arcEndX(index, 4)) + deltaYTag + formatValue(PresetTable.data[index][2] - arcEndY(index, 4)) + color
                                + delimiter + lineSeparator;
                        double nearX = arcEndX(index, 4);
                        double nearY = arcEndY(index, 4);
                        reverseBody = arcStartTag + labelOpen + nearX + coordSeparator + nearY + blockPrefix + formatValue(PresetTable.data[index][1] - arcEndX(index, 5)) + deltaYTag + formatValue(PresetTable.data[index][2] - arcEndY(index, 5)) + color
                                + delimiter + lineSeparator + reverseBody;
                        startX = arcEndX(index, 5);
                        startY = arcEndY(index, 5);
                        rounds = 0;
                        lastMatched = index;
                        marker.add(index);
                    }
                    if (isConnected(arcEndX(index, 5) - startX, arcEndY(index, 5) - startY, layer, pathIndex, lastMatched, index, rounds, from, to)) {
                        double farX = arcEndX(index, 4);
                        double farY = arcEndY(index, 4);
                        forwardBody = forwardBody + arcStartTag + labelOpen + farX + coordSeparator + farY + blockPrefix + formatValue(PresetTable.data[index][1] - arcEndX(index, 5)) + deltaYTag + formatValue(PresetTable.data[index][2] - arcEndY(index, 5)) + color
                                + delimiter + lineSeparator;
                        double nearX = arcEndX(index, 5);
                        double nearY = arcEndY(index, 5);
                        reverseBody = arcEndTag + labelOpen + nearX + coordSeparator + nearY + blockPrefix + formatValue(PresetTable.data[index][1] - arcEndX(index, 4)) + deltaYTag + formatValue(PresetTable.data[index][2] - arcEndY(index, 4)) + color
                                + delimiter + lineSeparator + reverseBody;
                        startX = arcEndX(index, 4);
                        startY = arcEndY(index, 4);
                        rounds = 0;
                        lastMatched = index;
                        marker.add(index);
                    }
                    break;
                default:
                    break;
            }
            double gapX = startX - endX;
            double gapY = startY - endY;
            // The walk counts as closed only when the current point is strictly within tolerance
            // of the exit point on both axes and at least two full sweeps have found nothing more.
            // With tolerance 0.01, a gap of 0.005 closes the path and a gap of exactly 0.01 does
            // not.
            if (gapX < tolerance && gapX > -tolerance && gapY < tolerance && gapY > -tolerance && rounds > 1) {
                rounds = 10;
                break;
            }
            // For a full circle the whole path is already built in the head and tail, so the walk
            // stops after the first row it examines.
            if (PresetTable.data[to][0] == 4.0) {
                rounds = 10;
                break;
            }
            // lastIndex is a field, so it keeps its value between calls. On the very first step
            // lastMatched and lastIndex are both -1, so the scan steps backwards to -1 and wraps
            // to shapeCount. After that it keeps moving forward while each new match has a higher
            // index than the one before, and moves backward otherwise.
            if (lastIndex < lastMatched) {
                index++;
            } else {
                index--;
            }
            lastIndex = lastMatched;
            // Index runs from 0 to shapeCount inclusive, so the row at shapeCount is read once per
            // forward sweep. Once more than two sweeps pass without a match, the error text and
            // the last matched shape number are shown, and the loop ends with rounds below 10, so
            // nothing is written.
            if (index > shapeCount) {
                if (rounds > 2) {
                    Torrofen.statusLabel.setText("\u30a8\u30e9\u30fc\u3000\u56f3\u5f62\u304c\u672a\u63a5\u7d9a\u307e\u305f\u306f\u591a\u63a5\u7d9a\u3000\u56f3\u5f62\u756a\u53f7\uff1a"
                            + lastMatched);
                    Torrofen.shapeNumberField.setText(String.valueOf(lastMatched));
                    break;
                }
                index = 0;
                rounds++;
            }
            if (index >= 0) {
                continue;
            }
            // This is the backward counterpart of the wrap above. Falling below 0 restarts at
            // shapeCount, and the same three-sweep limit applies.
            if (rounds > 2) {
                Torrofen.statusLabel.setText("\u30a8\u30e9\u30fc\u3000\u56f3\u5f62\u304c\u672a\u63a5\u7d9a\u307e\u305f\u306f\u591a\u63a5\u7d9a\u3000\u56f3\u5f62\u756a\u53f7\uff1a"
                        + lastMatched);
                Torrofen.shapeNumberField.setText(String.valueOf(lastMatched));
                break;
            }
            index = shapeCount;
            rounds++;
        }
        // The alternative forward path swaps in forwardTailAlt, and the alternative reverse path
        // swaps in reverseHeadAlt. The walk body is shared by all of them.
        String forwardAltPath = forwardHead + forwardBody + forwardTailAlt;
        String reverseAltPath = reverseHeadAlt + reverseBody + reverseTail;
        String forwardPath = forwardHead + forwardBody + forwardTail;
        String reversePath = reverseHead + reverseBody + reverseTail;
        // on later passes insert a marker line before the last line of each path
        if (pass > 0) {
            if (corner < 0) {
                // angles[0] is computed on pass 1 and reused on pass 2, so pass 1 must run on this
                // instance first. It is folded to 0..90 with no quadrant step. The mark lies 0.1
                // from the start shape along that angle.
                if (pass == 1) {
                    double absX = Math.abs(PresetTable.data[from][1] - approachX);
                    double absY = Math.abs(PresetTable.data[from][2] - approachY);
                    angles[0] = Math.toDegrees(Math.atan(absY / absX));
                }
                double markX = lineEndX(PresetTable.data[from][1], 0.1, angles[0]);
                double markY = lineEndY(PresetTable.data[from][2], 0.1, angles[0]);
                String markLine = prefix + labelOpen + markX + coordSeparator + markY + indent + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                int forwardPos = forwardPath.lastIndexOf(lineSeparator, forwardPath.length() - 6) + lineSeparator.length();
                forwardPath = forwardPath.substring(0, forwardPos) + markLine + forwardPath.substring(forwardPos);
                int reversePos = reversePath.lastIndexOf(lineSeparator, reversePath.length() - 6) + lineSeparator.length();
                reversePath = reversePath.substring(0, reversePos) + markLine + reversePath.substring(reversePos);
                int forwardAltPos = forwardAltPath.lastIndexOf(lineSeparator, forwardAltPath.length() - 6) + lineSeparator.length();
                forwardAltPath = forwardAltPath.substring(0, forwardAltPos) + markLine + forwardAltPath.substring(forwardAltPos);
                int reverseAltPos = reverseAltPath.lastIndexOf(lineSeparator, reverseAltPath.length() - 6) + lineSeparator.length();
                reverseAltPath = reverseAltPath.substring(0, reverseAltPos) + markLine + reverseAltPath.substring(reverseAltPos);
            } else if (corner >= 0) {
                // For circles, angles[1] and angles[2] hold the mark's coordinates rather than
                // angles. They are computed on pass 1, 0.1 from the exit point at corner+90 or
                // 90-corner, and reused unchanged on pass 2.
                if (PresetTable.data[to][0] == 4.0) {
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
                    String markLine = prefix + labelOpen + markX + coordSeparator + markY + indent + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                    int forwardPos = forwardPath.lastIndexOf(lineSeparator, forwardPath.length() - 6) + lineSeparator.length();
                    forwardPath = forwardPath.substring(0, forwardPos) + markLine + forwardPath.substring(forwardPos);
                    int cornerPos = cornerPath.lastIndexOf(lineSeparator, cornerPath.length() - 6) + lineSeparator.length();
                    cornerPath = cornerPath.substring(0, cornerPos) + markLine + cornerPath.substring(cornerPos);
                    double startMarkX = lineEndX(PresetTable.data[from][1], 0.1, 90.0);
                    double startMarkY = lineEndY(PresetTable.data[from][2], 0.1, 90.0);
                    String startMarkLine = prefix + labelOpen + startMarkX + coordSeparator + startMarkY + indent + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                    int reversePos = reversePath.lastIndexOf(lineSeparator, reversePath.length() - 6) + lineSeparator.length();
                    reversePath = reversePath.substring(0, reversePos) + startMarkLine + reversePath.substring(reversePos);
                    int forwardAltPos = forwardAltPath.lastIndexOf(lineSeparator, forwardAltPath.length() - 6) + lineSeparator.length();
                    forwardAltPath = forwardAltPath.substring(0, forwardAltPos) + startMarkLine + forwardAltPath.substring(forwardAltPos);
                    int reverseAltPos = reverseAltPath.lastIndexOf(lineSeparator, reverseAltPath.length() - 6) + lineSeparator.length();
                    reverseAltPath = reverseAltPath.substring(0, reverseAltPos) + startMarkLine + reverseAltPath.substring(reverseAltPos);
                } else {
                    // The walk has moved startX/startY, so the entry and exit are reset here from
                    // columns 1 to 4 of the `to` row, in the order given by blend.
                    if (blend == 1) {
                        startX = PresetTable.data[to][1];
                        startY = PresetTable.data[to][2];
                        endX = PresetTable.data[to][3];
                        endY = PresetTable.data[to][4];
                    } else if (blend == 2) {
                        startX = PresetTable.data[to][3];
                        startY = PresetTable.data[to][4];
                        endX = PresetTable.data[to][1];
                        endY = PresetTable.data[to][2];
                    }
                    // angles[1] and angles[2] are angles here. They are set on pass 1 and reused
                    // on pass 2 for the marks near the corner shape and near the start shape.
                    if (pass == 1) {
                        double absX = Math.abs(PresetTable.data[corner][1] - endX);
                        double absY = Math.abs(PresetTable.data[corner][2] - endY);
                        angles[1] = Math.toDegrees(Math.atan(absY / absX));
                    }
                    double markX = lineEndX(PresetTable.data[corner][1], 0.1, angles[1]);
                    double markY = lineEndY(PresetTable.data[corner][2], 0.1, angles[1]);
                    String markLine = prefix + labelOpen + markX + coordSeparator + markY + indent + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
                    int forwardPos = forwardPath.lastIndexOf(lineSeparator, forwardPath.length() - 6) + lineSeparator.length();
                    forwardPath = forwardPath.substring(0, forwardPos) + markLine + forwardPath.substring(forwardPos);
                    int cornerPos = cornerPath.lastIndexOf(lineSeparator, cornerPath.length() - 6) + lineSeparator.length();
                    cornerPath = cornerPath.substring(0, cornerPos) + markLine + cornerPath.substring(cornerPos);
                    if (pass == 1) {
                        double absX = Math.abs(PresetTable.data[from][1] - startX);
                        double absY = Math.abs(PresetTable.data[from][2] - startY);
                        angles[2] = Math.toDegrees(Math.atan(absY / absX));
                    }
                    double startMarkX = lineEndX(PresetTable.data[from][1], 0.1, angles[2]);
                    double startMarkY = lineEndY(PresetTable.data[from][2], 0.1, angles[2]);
                    String startMarkLine = prefix + labelOpen + startMarkX + coordSeparator + startMarkY + indent + labels[(int) PresetTable.data[from][7]] + delimiter + lineSeparator;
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
            // the order moveCode, prefix, arcStartTag, arcEndTag, and the first one found wins.
            // replace removes every occurrence in the line, not only the leading one.
            String previousCode = "???";
            // StringTokenizer treats each character of lineSeparator as a delimiter and drops
            // empty tokens. Empty lines therefore disappear, and the rebuilt text always ends with
            // a separator.
            StringTokenizer tokenizer = new StringTokenizer(forwardPath, lineSeparator, false);
            forwardPath = "";
            while (tokenizer.hasMoreTokens()) {
                String line;
                if ((line = tokenizer.nextToken()).indexOf(previousCode) >= 0) {
                    line = line.replace(previousCode, "");
                }
                forwardPath = forwardPath + line + lineSeparator;
                if (line.indexOf(moveCode) >= 0) {
                    previousCode = moveCode;
                    continue;
                }
                if (line.indexOf(prefix) >= 0) {
                    previousCode = prefix;
                    continue;
                }
                if (line.indexOf(arcStartTag) >= 0) {
                    previousCode = arcStartTag;
                    continue;
                }
                if (line.indexOf(arcEndTag) >= 0) {
                    previousCode = arcEndTag;
                }
            }
        }
        // The same compaction is applied to the reverse path.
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
                if (line.indexOf(moveCode) >= 0) {
                    previousCode = moveCode;
                    continue;
                }
                if (line.indexOf(prefix) >= 0) {
                    previousCode = prefix;
                    continue;
                }
                if (line.indexOf(arcStartTag) >= 0) {
                    previousCode = arcStartTag;
                    continue;
                }
                if (line.indexOf(arcEndTag) >= 0) {
                    previousCode = arcEndTag;
                }
            }
        }
        // The same compaction is applied to the alternative forward path.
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
                if (line.indexOf(moveCode) >= 0) {
                    previousCode = moveCode;
                    continue;
                }
                if (line.indexOf(prefix) >= 0) {
                    previousCode = prefix;
                    continue;
                }
                if (line.indexOf(arcStartTag) >= 0) {
                    previousCode = arcStartTag;
                    continue;
                }
                if (line.indexOf(arcEndTag) >= 0) {
                    previousCode = arcEndTag;
                }
            }
        }
        // The same compaction is applied to the alternative reverse path.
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
                if (line.indexOf(moveCode) >= 0) {
                    previousCode = moveCode;
                    continue;
                }
                if (line.indexOf(prefix) >= 0) {
                    previousCode = prefix;
                    continue;
                }
                if (line.indexOf(arcStartTag) >= 0) {
                    previousCode = arcStartTag;
                    continue;
                }
                if (line.indexOf(arcEndTag) >= 0) {
                    previousCode = arcEndTag;
                }
            }
        }
        // The same compaction is applied to the corner path, which stays empty for single-shape
        // entries.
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
                if (line.indexOf(moveCode) >= 0) {
                    previousCode = moveCode;
                    continue;
                }
                if (line.indexOf(prefix) >= 0) {
                    previousCode = prefix;
                    continue;
                }
                if (line.indexOf(arcStartTag) >= 0) {
                    previousCode = arcStartTag;
                    continue;
                }
                if (line.indexOf(arcEndTag) >= 0) {
                    previousCode = arcEndTag;
                }
            }
        }
        // items is filled after compaction but before the label swap below, so the stored reverse
        // paths keep the primary labels.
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
            // labels[7] to labels[12] must be set before this runs, because equals on a null entry
            // throws. The replacements run in order 1 to 6 on plain text, so a new label that
            // contains a later primary label is rewritten again.
            if (!labels[labelIndex + 6].equals("")) {
                reversePath = reversePath.replace(labels[labelIndex], labels[labelIndex + 6]);
            }
        }
        for (int labelIndex = 1; labelIndex <= 6; labelIndex++) {
            if (!labels[labelIndex + 6].equals("")) {
                reverseAltPath = reverseAltPath.replace(labels[labelIndex], labels[labelIndex + 6]);
            }
        }
        // Only pass 0 writes output, and only after a closed walk or a circle. Passes 1 and 2 only
        // fill items.
        if (rounds == 10 && pass == 0) {
            writeResult(forwardPath, reversePath, forwardAltPath, reverseAltPath, cornerPath, value, from, target, pass);
        }
    }
}
