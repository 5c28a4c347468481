package torrofen;

import java.awt.Graphics;
import java.util.StringTokenizer;

public final class LineArcLayout implements Runnable {
    
    /* Layout */
    ////////////////////////////////////////////////////////////////////////////////////////////////
    
    static boolean stop = false;
    static int modelTypeLimit = 1;
    
    private String lineSeparator = System.getProperty("line.separator");
    private String delimiter = Torrofen.blockEnd;
    private String category = ""; // mtype: の値
    private int level = 0; // mnum: の値
    private String[] Str = new String[13];
    private String[][] strData = new String[6][3];
    private double originX = 0.0;
    private double originY = 0.0;
    private double tolerance2 = Torrofen.coordinateLimit; // ｘ、ｙの許容値
    private String arcCommand = Torrofen.arcCommand;
    private String axis = Torrofen.axisWord;
    private String chamferCommand = Torrofen.chamferCommand;
    private String blank = Torrofen.blankBlock;
    private String[][] ldrCode;
    private double dimB = Torrofen.defaultDimB;
    private double ratio = Torrofen.defaultRatio;
    private double[] angles = new double[3];
    private StringBuffer pointBuffer = new StringBuffer(); // 既に使用した点を保存する。
    private Thread thread;

    // 線分上で指定点に最も近い点を両端から探し、近い方の座標を返す
    private double get_Ap_Point(int startIndex, int endIndex, String axis) {
        // The segment's end points come from row endIndex, columns 1 to 4. The point being
        // measured to comes from row startIndex, columns 1 and 2.
        double startPointX = PointTable.points[endIndex][1]; // スタートポイントｘ座標
        double startPointY = PointTable.points[endIndex][2]; // スタートポイントｙ座標
        double endPointX = PointTable.points[endIndex][3]; // エンドポイントｘ座標
        double endPointY = PointTable.points[endIndex][4]; // エンドポイントｙ座標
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
        // Samples are 0.01 apart, and both end points are left out. For example, a segment of
        // length 1.0 gives 99 interior samples. A zero-length segment gives no samples, and the
        // method returns 0.0.
        int loopCount = (int) (segmentLength / step) - 1;
        double xDelta = xDistance / (segmentLength / step); // (1ステップ)ｘ座標の間隔
        double yDelta = yDistance / (segmentLength / step); // (1ステップ)ｙ座標の間隔
        for (int i = 1; i <= loopCount; ++i) {
            if (startPointX < endPointX)
                firstX = roundToPrecision(startPointX + xDelta * i);
            else
                firstX = roundToPrecision(startPointX - xDelta * i);
            if (startPointY < endPointY)
                firstY = roundToPrecision(startPointY + yDelta * i);
            else
                firstY = roundToPrecision(startPointY - yDelta * i);
            double tempX = Math.abs(firstX - PointTable.points[startIndex][1]);
            double tempY = Math.abs(firstY - PointTable.points[startIndex][2]);
            double distance = Math.sqrt(tempX * tempX + tempY * tempY);
            // The distance from a fixed point to points along a straight line falls and then
            // rises. The first increase therefore means the closest sample has just been passed.
            if (distance1 < distance && distance1 >= 0.0)
                break;
            distance1 = distance;
        }
        for (int i = 1; i <= loopCount; ++i) {
            if (startPointX < endPointX)
                lastX = roundToPrecision(endPointX - xDelta * i);
            else
                lastX = roundToPrecision(endPointX + xDelta * i);
            if (startPointY < endPointY)
                lastY = roundToPrecision(endPointY - yDelta * i);
            else
                lastY = roundToPrecision(endPointY + yDelta * i);
            double tempX = Math.abs(lastX - PointTable.points[startIndex][1]);
            double tempY = Math.abs(lastY - PointTable.points[startIndex][2]);
            double distance = Math.sqrt(tempX * tempX + tempY * tempY);
            if (distance2 < distance && distance2 >= 0.0)
                break;
            distance2 = distance;
        }
        // The walks from the two ends can stop at different samples. The closer result wins, and
        // on a tie the walk from the start end is kept.
        if (distance1 > distance2) {
            firstX = lastX;
            firstY = lastY;
        }
        // Only "x" or "y" is accepted, in any case. Any other axis prints an error and returns 0.
        if ((axis = axis.toLowerCase()).equals("x")) {
            return firstX;
        } else if (axis.equals("y")) {
            return firstY;
        } else {
            System.out.println("err getlineApPoint " + axis);
        }
        return 0;
    }
    /**
     * Each quadrant branch works out start + length·cos(angle in degrees). For example, start 10,
     * length 5, angle 90 gives 10. Negative angles take the 0–90 branch and still follow the same
     * formula.
     */
    private double getLineX(double start, double length, double p_angle) {
        double max_x = 0.0;
        if (p_angle > 270.0)
            max_x = start + length * Math.cos((360.0 - p_angle) / 180.0 * Math.PI);
        else if (p_angle > 180.0)
            max_x = start - length * Math.sin((270.0 - p_angle) / 180.0 * Math.PI);
        else if (p_angle > 90.0)
            max_x = start - length * Math.cos((180.0 - p_angle) / 180.0 * Math.PI);
        else if (p_angle <= 90.0 && p_angle != 0.0)
            max_x = start + length * Math.sin((90.0 - p_angle) / 180.0 * Math.PI);
        else if (p_angle == 0.0)
            max_x = start + length;
        else
            System.out.println("err getLineX");
        return roundToPrecision(max_x);
    }
    /**
     * Each branch works out start + length·sin(angle in degrees). For example, start 10, length 5,
     * angle 90 gives 15. Angle 0 leaves start unchanged.
     */
    private double getLineY(double start, double length, double p_angle) {
        double max_y = 0.0;
        if (p_angle > 270.0)
            max_y = start - length * Math.sin((360.0 - p_angle) / 180.0 * Math.PI);
        else if (p_angle > 180.0)
            max_y = start - length * Math.cos((270.0 - p_angle) / 180.0 * Math.PI);
        else if (p_angle > 90.0)
            max_y = start + length * Math.sin((180.0 - p_angle) / 180.0 * Math.PI);
        else if (p_angle <= 90.0 && p_angle != 0.0)
            max_y = start + length * Math.cos((90.0 - p_angle) / 180.0 * Math.PI);
        else if (p_angle == 0.0)
            max_y = start + length * 0;
        else
            System.out.println("err getLineY");
        return roundToPrecision(max_y);
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Layoutファイルの組み立て///
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private String buildCode() {
        String SS = null;
        String s10 = "";
        String s11 = "";
        String s12 = "";
        String s20 = "";
        // Every row of ldrCode needs at least four columns. Output order is origin moves, then
        // chamfer for A/B, then xy moves, then chamfer for C.
        int I = ldrCode.length;
        for (int i = 0; i < I; ++i) {
            s10 += ldrCode[i][0];
            s11 += ldrCode[i][1];
            s12 += ldrCode[i][2];
            s20 += ldrCode[i][3];
        }
        SS = s10;
        // A chamfer column is written, behind a blank block, only when "G00" is found past its
        // first character. Otherwise it is dropped altogether.
        if (s11.indexOf("G00") > 0)
            SS += blank + delimiter + lineSeparator + s11;
        SS += s12;
        if (s20.indexOf("G00") > 0)
            SS += blank + delimiter + lineSeparator + s20;
        // Unset ldrCode cells concatenate as the text "null". Any literal "null" in the content is
        // removed here as well.
        SS = SS.replace("null", ""); // nullを削除
        return SS;
    }

    private boolean add_StartIndex(double max, double min, int pre_stageNo, int x, int pre_arrIndex, int current_arrIndex, int model_type,
            int connecting_point_no, int process_point_no) {
        // The bracketed key stops index 1 from matching inside "[12]". Once an index is accepted
        // it is recorded, so any later call for the same index returns false.
        if (pointBuffer.indexOf("[" + current_arrIndex + "]") < 0) {
            // An index is accepted only if max and min lie within ±tolerance2 and it differs from
            // pre_arrIndex. Also, x must equal pre_stageNo, and the index must be neither the
            // connecting point nor the process point.
            if (max > tolerance2) {}
            else if (max < (-tolerance2)) {}
            else if (min > tolerance2) {}
            else if (min < (-tolerance2)) {}
            else if (pre_arrIndex == current_arrIndex) {}
            else if (model_type < modelTypeLimit && PointTable.points[current_arrIndex][0] != 1.0) {}
            else if (pre_stageNo != x) {}
            else if (connecting_point_no == current_arrIndex) {}
            else if (process_point_no == current_arrIndex) {}
            else {
                pointBuffer.append("[" + current_arrIndex + "]");
                return true;
            }
        }
        return false;
    }

    private void getStr6(Graphics g, String info, int model_type) {
        String tempstr = "";
        // sm から　座標を読み取る
        String originString;
        String chamferString;
        StringTokenizer State_1 = new StringTokenizer(info, lineSeparator, false);
        while (State_1.hasMoreTokens()) {
            // stop is checked only during this first pass. Returning here leaves this model's
            // ldrCode row untouched.
            if (stop) {
                thread = null;
                return;
            }
            tempstr = State_1.nextToken();
            // Values are cut at fixed offsets, so each key must begin its line.
            if (tempstr.indexOf("mtype:") >= 0)
                category = tempstr.substring(6);
            else if (tempstr.indexOf("mnum:") >= 0) {
                try {
                    // A non-numeric mnum keeps the previous level.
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
                Str[0] = "";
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
                    int tempint = Integer.parseInt(tempstr.substring(7));
                    // The origin defaults to (0,0) unless an origin line names a row. Output
                    // coordinates are given relative to this origin.
                    originX = PointTable.points[tempint][1];
                    originY = PointTable.points[tempint][2];
                } catch (NumberFormatException e) {}
            }
        }
        StringTokenizer atw = new StringTokenizer(info, lineSeparator, false);
        originString = "";
        while (atw.hasMoreTokens()) {
            tempstr = atw.nextToken();
            int sq_no = -1;
            int pstart = -1;
            // Each "   sq_no:" is paired with the next "   pstart:". The lines skipped while
            // searching are not seen again by the outer loop.
            if (tempstr.indexOf("   sq_no:") >= 0) {
                try {
                    sq_no = Integer.parseInt(tempstr.substring(9));
                } catch (NumberFormatException e) {}
                while (atw.hasMoreTokens()) {
                    tempstr = atw.nextToken();
                    if (tempstr.indexOf("   pstart:") >= 0) {
                        try {
                            pstart = Integer.parseInt(tempstr.substring(10));
                            new PointFinder().find(pstart);
                        } catch (NumberFormatException e) {}
                        break;
                    }
                }
                if (pstart >= 0 && sq_no >= 0) {
                    // For example, sq_no 10 is emitted as sequence 10 here, 12 in the chamfer pass
                    // and 11 in the xy pass.
                    originString += (Torrofen.blockPrefix + Torrofen.moveCommand + Torrofen.xWord + formatValue(PointTable.points[pstart][1] - originX)
                            + Torrofen.yWord + formatValue(PointTable.points[pstart][2] - originY) + Torrofen.blockEnd + lineSeparator);
                    // The axis line "0." is written only while ratio is positive.
                    if (ratio > 0.0)
                        originString += (axis + "0." + delimiter + lineSeparator);
                    originString += (Torrofen.sequenceWord + sq_no + Torrofen.blockEnd + lineSeparator);
                }
            }
        }
        ldrCode[model_type][0] = originString;
        chamferString = "";
        StringTokenizer State_3 = new StringTokenizer(info, lineSeparator, false);
        while (State_3.hasMoreTokens()) {
            tempstr = State_3.nextToken();
            int sq_no = -1;
            int pstart = -1;
            double bcut = -1;
            if (tempstr.indexOf("   sq_no:") >= 0) {
                try {
                    sq_no = Integer.parseInt(tempstr.substring(9)) + 2;
                } catch (NumberFormatException e) {}
                while (State_3.hasMoreTokens()) {
                    tempstr = State_3.nextToken();
                    if (tempstr.indexOf("   pstart:") >= 0) {
                        try {
                            pstart = Integer.parseInt(tempstr.substring(10));
                        } catch (NumberFormatException e) {}
                        break;
                    }
                }
                // bcut must appear before the record's "   }" line. A missing or unparsable bcut,
                // or any value of 0 or less, leaves the record without a chamfer block.
                while (State_3.hasMoreTokens()) {
                    tempstr = State_3.nextToken();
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
                    chamferString += (Torrofen.blockPrefix + Torrofen.moveCommand + Torrofen.xWord + formatValue(PointTable.points[pstart][1] - originX)
                            + Torrofen.yWord + formatValue(PointTable.points[pstart][2] - originY) + Torrofen.blockEnd + lineSeparator);
                    if (ratio > 0.0)
                        chamferString += (axis + "0." + delimiter + lineSeparator);
                    chamferString += (Torrofen.sequenceWord + sq_no + Torrofen.blockEnd + lineSeparator);
                }
            }
        }
        // Categories other than A, B and C leave both chamfer columns unset.
        if (category.equals("A") || category.equals("B"))
            ldrCode[model_type][1] = chamferString;
        else if (category.equals("C"))
            ldrCode[model_type][3] = chamferString;
        String xyString = "";
        if (category.equals("A") || category.equals("C")) {
            // The xy pass runs only for categories A and C with level above 1. Otherwise column 2
            // keeps its previous value.
            if (level > 1) {
                StringTokenizer State_2 = new StringTokenizer(info, lineSeparator, false);
                while (State_2.hasMoreTokens()) {
                    tempstr = State_2.nextToken();
                    int sq_no = -1;
                    int pstart = -1;
                    if (tempstr.indexOf("   sq_no:") >= 0) {
                        try {
                            sq_no = Integer.parseInt(tempstr.substring(9)) + (1);
                        } catch (NumberFormatException e) {}
                        while (State_2.hasMoreTokens()) {
                            tempstr = State_2.nextToken();
                            if (tempstr.indexOf("   pstart:") >= 0) {
                                try {
                                    pstart = Integer.parseInt(tempstr.substring(10));
                                } catch (NumberFormatException e) {}
                                break;
                            }
                        }
                        if (pstart >= 0 && sq_no >= 0) {
                            xyString += (Torrofen.blockPrefix + Torrofen.moveCommand + Torrofen.xWord + formatValue(PointTable.points[pstart][1] - originX)
                                    + Torrofen.yWord + formatValue(PointTable.points[pstart][2] - originY) + Torrofen.blockEnd + lineSeparator);
                            if (ratio > 0.0)
                                xyString += (axis + "0." + delimiter + lineSeparator);
                            xyString += (Torrofen.sequenceWord + sq_no + Torrofen.blockEnd + lineSeparator);
                        }
                    }
                }
                ldrCode[model_type][2] = xyString;
            }
        }
    }
}
