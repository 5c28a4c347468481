package torrofen;

import java.awt.Graphics2D;

/**
 * 図形編集クラス - 直接作図、要素削除の履歴、重複線削除、移動、拡大縮小
 * Works on the static DxfLoader.entities table; the caller rebuilds ShapeVertexBuilder and redraws.
 */
final class ShapeEditor
{
    /**
     * クリック点バッファ（x, y）. Every load replaces it with a fresh 100-row buffer and a count of 0.
     */
    double[][] points = new double[100][2];
    int pointCount = 0;

    /**
     * 要素削除の履歴: [0] row of DxfLoader.entities, [1] the column-0 value to swap back in.
     * Entries below top can be undone; a zero [1] at top means nothing to redo. Sized like
     * DxfLoader's first table: DeleteItemListener pushes without a bound check.
     */
    double[][] entries = new double[5000][2];
    int top = 0;

    /**
     * 直線を追加する
     * @param x1 始点x
     * @param y1 始点y
     * @param x2 終点x
     * @param y2 終点y
     * @param layer レイヤー番号
     * @param color 色番号
     */
    final void addLine(double x1, double y1, double x2, double y2, double layer, double color)
    {
        double[] row = newRow(2.0, layer, color);
        row[1] = x1;
        row[2] = y1;
        row[3] = x2;
        row[4] = y2;
        append(row);
    }

    /**
     * 始点と終点と半径で円弧を追加する. Like a DXF arc it runs counter-clockwise from the start point
     * to the end point, so swapping the points gives the other side; a positive radius gives the
     * short arc (up to 180 degrees), a negative one the long arc.
     * @param x1 始点x
     * @param y1 始点y
     * @param x2 終点x
     * @param y2 終点y
     * @param r 半径（マイナスで最大円弧）
     * @param layer レイヤー番号
     * @param color 色番号
     */
    final void addArc(double x1, double y1, double x2, double y2, double r, double layer, double color)
    {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double chord = Math.sqrt(dx * dx + dy * dy);
        double h2 = r * r - chord * chord / 4.0;
        // Coinciding points or a radius under half the chord give no arc; the caller reports it.
        if (chord == 0.0 || h2 < 0.0)
            throw new IllegalArgumentException("no arc: chord " + chord + ", radius " + r);
        // The centre lies on the perpendicular bisector, left of start->end for the short
        // counter-clockwise arc and right of it for the long one.
        double h = Math.sqrt(h2);
        if (r < 0)
            h = -h;
        double cx = (x1 + x2) / 2.0 - dy / chord * h;
        double cy = (y1 + y2) / 2.0 + dx / chord * h;
        double[] row = newRow(3.0, layer, color);
        row[1] = cx;
        row[2] = cy;
        row[3] = Math.abs(r);
        row[4] = angle(x1 - cx, y1 - cy);
        row[5] = angle(x2 - cx, y2 - cy);
        append(row);
    }

    /**
     * 円を追加する
     * @param x 中心x
     * @param y 中心y
     * @param r 半径
     * @param layer レイヤー番号
     * @param color 色番号
     */
    final void addCircle(double x, double y, double r, double layer, double color)
    {
        double[] row = newRow(4.0, layer, color);
        row[1] = x;
        row[2] = y;
        row[3] = r;
        append(row);
    }

    /**
     * 点を追加する（4値の要素: x, y, レイヤー番号, 色番号）
     * @param x 点x
     * @param y 点y
     * @param layer レイヤー番号
     * @param color 色番号
     */
    final void addPoint(double x, double y, double layer, double color)
    {
        double[] row = newRow(1.0, layer, color);
        row[1] = x;
        row[2] = y;
        append(row);
    }

    /**
     * 強調表示（クリック・検索で選んだ要素）を解除する
     */
    final void clearSelection()
    {
        ShapeCanvas2.selectedIndices.clear();
    }

    /**
     * 重複線を削除する. A line on the same layer whose ends match an earlier line's ends, in either
     * direction, within Torrofen.tolerance, gets type -1; the line kept is highlighted on g.
     * @param g 描画オブジェクト
     */
    final void removeDuplicateLines(Graphics2D g)
    {
        double[][] e = DxfLoader.entities;
        for (int i = 0; i < DxfLoader.entityCount; i++)
        {
            if (e[i][0] != 2.0)
                continue;
            boolean found = false;
            for (int j = i + 1; j < DxfLoader.entityCount; j++)
            {
                if (e[j][0] != 2.0 || e[j][6] != e[i][6])
                    continue;
                if ((near(e[i][1], e[j][1]) && near(e[i][2], e[j][2]) && near(e[i][3], e[j][3]) && near(e[i][4], e[j][4]))
                    || (near(e[i][1], e[j][3]) && near(e[i][2], e[j][4]) && near(e[i][3], e[j][1]) && near(e[i][4], e[j][2])))
                {
                    e[j][0] = -1;
                    found = true;
                }
            }
            if (found)
                new ShapeCanvas(g, i);
        }
    }

    /**
     * 図形を拡大縮小する. Every element is scaled by f about (cx, cy); radii and text heights by f.
     * @param f 拡大率
     * @param cx 基準点x
     * @param cy 基準点y
     */
    final void scaleShapes(double f, double cx, double cy)
    {
        for (int i = 0; i < DxfLoader.entityCount; i++)
        {
            double[] row = DxfLoader.entities[i];
            switch ((int)row[0])
            {
                case 2:
                    row[3] = cx + (row[3] - cx) * f;
                    row[4] = cy + (row[4] - cy) * f;
                    // fall through: the start point is scaled like a point
                case 1:
                    row[1] = cx + (row[1] - cx) * f;
                    row[2] = cy + (row[2] - cy) * f;
                    break;
                case 5:
                    row[9] = cx + (row[9] - cx) * f;
                    row[10] = cy + (row[10] - cy) * f;
                    // fall through: insert point and height are scaled like a centre and radius
                case 3:
                case 4:
                    row[1] = cx + (row[1] - cx) * f;
                    row[2] = cy + (row[2] - cy) * f;
                    row[3] = row[3] * f;
                    break;
            }
        }
    }

    /**
     * 図形を移動する. Every element moves by (x1 - x0, y1 - y0), so the point (x0, y0) lands on
     * (x1, y1).
     * @param x0 移動元x
     * @param y0 移動元y
     * @param x1 移動先x
     * @param y1 移動先y
     */
    final void moveShapes(double x0, double y0, double x1, double y1)
    {
        double dx = x1 - x0;
        double dy = y1 - y0;
        for (int i = 0; i < DxfLoader.entityCount; i++)
        {
            double[] row = DxfLoader.entities[i];
            switch ((int)row[0])
            {
                case 2:
                    row[3] += dx;
                    row[4] += dy;
                    break;
                case 5:
                    row[9] += dx;
                    row[10] += dy;
                    break;
            }
            if (row[0] >= 1.0 && row[0] <= 5.0)
            {
                row[1] += dx;
                row[2] += dy;
            }
        }
    }

    /**
     * A cleared row for the next free slot. The table keeps the size DxfLoader gave it, so a full
     * table throws and nothing is added.
     */
    private static double[] newRow(double type, double layer, double color)
    {
        if (DxfLoader.entityCount >= DxfLoader.entities.length)
            throw new ArrayIndexOutOfBoundsException("entity table full: " + DxfLoader.entities.length);
        double[] row = new double[11];
        row[0] = type;
        row[6] = layer;
        row[7] = color;
        return row;
    }

    /**
     * Stores the row at entityCount, counts it, and lists its layer the way DxfLoader does.
     */
    private static void append(double[] row)
    {
        DxfLoader.entities[DxfLoader.entityCount] = row;
        DxfLoader.entityCount++;
        Torrofen.registerLayer(null, (int)row[6]);
    }

    /**
     * Angle of (dx, dy) in degrees, 0 up to but not including 360, as the arc rows store it.
     */
    private static double angle(double dx, double dy)
    {
        double a = Math.toDegrees(Math.atan2(dy, dx));
        if (a < 0.0)
            a += 360.0;
        if (a >= 360.0)
            a -= 360.0;
        return a;
    }

    private static boolean near(double a, double b)
    {
        return Math.abs(a - b) <= Torrofen.tolerance;
    }
}
