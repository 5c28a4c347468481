package torrofen;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

import javax.swing.ImageIcon;

/**
 * 図形データ描画用 Java2D のキャンバス
 */

public final class ShapeCanvas extends Canvas
{
    /**
     * 当たり判定の許容範囲
     */
    static double tolerance = 8;
    
    /**
     * 描画前のミリ秒レベルのスリープ
     */
    static int sleepMillis = 0;

    /**
     * 誤差を考慮した座標比較
     * @param i int 判定する行
     * @param gx double 座標からクリック位置を差し引いた値のx座標
     * @param gy double 座標からクリック位置を差し引いた値のy座標
     * @param rowLayer int 行のレイヤー番号
     * @param layer int 選んだレイヤー番号
     * @return ヒットしたかどうか
     */
    private static boolean isHit(int i,double gx,double gy,int rowLayer,int layer)
    {
    
        // Only type codes 1 to 4 (point, line, arc, ellipse) can be hit. Code 0 and anything else
        // never match.
        if (ShapeVertexBuilder.vertices[i][0]<=0 || ShapeVertexBuilder.vertices[i][0]>4) return false;
        
        // The hit area is a square, not a circle. With tolerance 8, an offset of (8, -8) hits and
        // (8.5, 0) misses.
        if (gx > tolerance || gx < -tolerance ||
            gy > tolerance || gy < -tolerance)
        {
            return false;
        }
        // The constructor without a layer number passes 0 for both, so this filter always passes
        // there.
        if (layer != rowLayer) return false;
        return true;
    }

    /**
     * コンストラクタ　ダブル分岐点選択の判定　レイヤー番号なし
     * @param g 絵を描くベクトル
     * @param gx int マウスクリック位置のx座標
     * @param gy int マウスクリック位置のy座標
     */
    protected ShapeCanvas(Graphics g,int gx,int gy)
    {

        // Searching from the row after the last hit lets repeated clicks on the same spot cycle
        // through overlapping points.
        int n = Torrofen.hitSearchStart;

        Torrofen.resetSelection();

        for (; n < DxfLoader.entityCount; n++)
        {

            // Stored coordinates are moved by the draw offset to match the screen before the click
            // is subtracted. Each row is tried at 9/10, then 11/12, then 13/14, and the first
            // point found wins.
            if (isHit(n, ShapeVertexBuilder.vertices[n][9] - gx + Torrofen.drawOffsetX, ShapeVertexBuilder.vertices[n][10] - gy + Torrofen.drawOffsetY, 0, 0))
            {

                selectPoint(n, 9, 10);
                break;
            }
            else if (isHit(n, ShapeVertexBuilder.vertices[n][11] - gx + Torrofen.drawOffsetX, ShapeVertexBuilder.vertices[n][12] - gy + Torrofen.drawOffsetY, 0, 0))
            {

                selectPoint(n, 11, 12);
                break;
            }
            if (isHit(n, ShapeVertexBuilder.vertices[n][13] - gx + Torrofen.drawOffsetX, ShapeVertexBuilder.vertices[n][14] - gy + Torrofen.drawOffsetY, 0, 0))
            {

                selectPoint(n, 13, 14);
                break;
            }
        }
        // Nothing was found from the start row, so the search wraps around and scans again from
        // row 0.
        if (n >= DxfLoader.entityCount)
        {
            Torrofen.hitSearchStart = 0;
            
        for (n = 0; n < DxfLoader.entityCount; n++)
        {

                if (isHit(n, ShapeVertexBuilder.vertices[n][9] - gx + Torrofen.drawOffsetX, ShapeVertexBuilder.vertices[n][10] - gy + Torrofen.drawOffsetY, 0, 0))
                {

                    selectPoint(n, 9, 10);
                    break;
                }
                else if (isHit(n, ShapeVertexBuilder.vertices[n][11] - gx + Torrofen.drawOffsetX, ShapeVertexBuilder.vertices[n][12] - gy + Torrofen.drawOffsetY, 0, 0))
                {

                    selectPoint(n, 11, 12);
                    break;
                }
                if (isHit(n, ShapeVertexBuilder.vertices[n][13] - gx + Torrofen.drawOffsetX, ShapeVertexBuilder.vertices[n][14] - gy + Torrofen.drawOffsetY, 0, 0))
                {

                    selectPoint(n, 13, 14);
                    break;
                }
            }
            // If the second pass also finds nothing, n equals entityCount, so the next click skips
            // the first pass and scans straight from row 0.
            Torrofen.hitSearchStart = n + 1;
            return;
        }

        Torrofen.hitSearchStart = n + 1;
    }

    /**
     * 選択した点からトラバースポイントを設定する
     * @param r 選択したデータが存在する行
     * @param x int x座標の列
     * @param y int y座標の列
     */
    private static void selectPoint(int r, int x, int y)
    {
        Torrofen.selectRow(r);
        // Turns a canvas coordinate back into a model value, e.g. canvas 250, viewOffsetX 50 and scale
        // 4 give 50.
        Torrofen.setTraversePoint((ShapeVertexBuilder.vertices[r][x] - Torrofen.viewOffsetX) / Torrofen.viewScale, (ShapeVertexBuilder.vertices[r][y] - Torrofen.viewOffsetY) / Torrofen.viewScale);
    }
    
    /**
     * コンストラクタ　ダブル分岐点選択の判定　レイヤー番号あり
     * @param g 描画オブジェクト
     * @param gx マウスクリックした時のx座標
     * @param gy マウスクリックした時のy座標
     * @param layer レイヤー番号
     */
    protected ShapeCanvas(Graphics g,int gx,int gy,int layer)
    {
        int n = Torrofen.hitSearchStart;
        
        Torrofen.resetSelection();
        // Same wrap-around search as the constructor without a layer number. Here only rows whose
        // column 7 equals layer can be hit.
        for (; n < DxfLoader.entityCount; n++)
        {

            if (isHit(n, ShapeVertexBuilder.vertices[n][9] - gx + Torrofen.drawOffsetX, ShapeVertexBuilder.vertices[n][10] - gy + Torrofen.drawOffsetY, (int)ShapeVertexBuilder.vertices[n][7], layer))
            {
                selectPoint(n, 9, 10);
                break;
            }
            else if (isHit(n, ShapeVertexBuilder.vertices[n][11] - gx + Torrofen.drawOffsetX, ShapeVertexBuilder.vertices[n][12] - gy + Torrofen.drawOffsetY, (int)ShapeVertexBuilder.vertices[n][7], layer))
            {
                selectPoint(n, 11, 12);
                break;
            }
            if (isHit(n, ShapeVertexBuilder.vertices[n][13] - gx + Torrofen.drawOffsetX, ShapeVertexBuilder.vertices[n][14] - gy + Torrofen.drawOffsetY, (int)ShapeVertexBuilder.vertices[n][7], layer))
            {
                selectPoint(n, 13, 14);
                break;
            }
        }
        // Nothing was found from the start row, so the search wraps around and scans again from
        // row 0.
        if (n >= DxfLoader.entityCount)
        {
            Torrofen.hitSearchStart = 0;
            for (n = 0; n < DxfLoader.entityCount; n++)
            {
                if (isHit(n, ShapeVertexBuilder.vertices[n][9] - gx + Torrofen.drawOffsetX, ShapeVertexBuilder.vertices[n][10] - gy + Torrofen.drawOffsetY, (int)ShapeVertexBuilder.vertices[n][7], layer))
                {
                    selectPoint(n, 9, 10);
                    break;
                }
                else if (isHit(n, ShapeVertexBuilder.vertices[n][11] - gx + Torrofen.drawOffsetX, ShapeVertexBuilder.vertices[n][12] - gy + Torrofen.drawOffsetY, (int)ShapeVertexBuilder.vertices[n][7], layer))
                {
                    selectPoint(n, 11, 12);
                    break;
                }
                if (isHit(n, ShapeVertexBuilder.vertices[n][13] - gx + Torrofen.drawOffsetX, ShapeVertexBuilder.vertices[n][14] - gy + Torrofen.drawOffsetY, (int)ShapeVertexBuilder.vertices[n][7], layer))
                {
                    selectPoint(n, 13, 14);
                    break;
                }
            }
            Torrofen.hitSearchStart = n + 1;
            return;
        }
        Torrofen.hitSearchStart = n + 1;
    }

    /**
     * コンストラクタ　図形を描画して強調表示の一覧に追加する
     * @param g 描画オブジェクト
     * @param row 表示イメージ用配列に格納された行
     */
    protected ShapeCanvas(Graphics g,int row)
    {
        // The row is added to selectedIndices only after it is painted, and canvasLabel gets a new icon
        // so the updated image is shown.
        paintItem(g,row);
        ShapeCanvas2.selectedIndices.add(row);
        Torrofen.canvasLabel.setIcon(new ImageIcon(Torrofen.canvasImage));
    }

    /**
     * 図形を描画する（強調表示の一覧には追加しない）
     * @param row 表示イメージ用配列に格納された行
     */
    protected ShapeCanvas(int row)
    {
        // Neither records the row in selectedIndices nor updates canvasLabel, so the caller must refresh
        // the display.
        Graphics g = Torrofen.canvasImage.createGraphics();
        paintItem(g,row);
    }
    
    /**
     * デフォルトコンストラクタ
     */
    protected ShapeCanvas()
    {
    }

    /**
     * 指定行の図形を描画して強調表示の一覧に追加する<br>
     * オプションで描画前にわずかにスリープをかけるので表示が間に合わない時に<br>
     * 使用。
     *
     * @param row int 描画する行
     */
    final void drawItem(int row)
    {
        
        try
        {
            // If the sleep is interrupted, a message is printed and drawing still goes ahead.
            if (sleepMillis>0)
                Thread.sleep(sleepMillis);
        } 
        catch (InterruptedException ex)
        {
            System.out.println("sleep err");
        }
        
        Graphics g = Torrofen.canvasImage.createGraphics();
        paintItem(g,row);

        ShapeCanvas2.selectedIndices.add(row);

        Torrofen.canvasLabel.setIcon(new ImageIcon(Torrofen.canvasImage));
    }
        
    /**
     *　描画本体
     * @param g 描画オブジェクト
     * @param n 表示イメージ用配列に格納された行
     */
    private void paintItem(Graphics g,int n)
    {
        Graphics2D g2 = (Graphics2D)g;

        g2.setRenderingHint(RenderingHints.
        KEY_ANTIALIASING, Torrofen.antialiasing);

        try
        {
            double type = ShapeVertexBuilder.vertices[n][0];

            //座標がすべて範囲内の時だけ種別に応じた線で描画する
            if (DxfLoader.entities[n][8] != 0)
            {
                if (!((Math.abs(ShapeVertexBuilder.vertices[n][9])  > ShapeCanvas2.coordLimit) ||
                    Math.abs(ShapeVertexBuilder.vertices[n][10]) > ShapeCanvas2.coordLimit ||
                    Math.abs(ShapeVertexBuilder.vertices[n][11]) > ShapeCanvas2.coordLimit ||
                    Math.abs(ShapeVertexBuilder.vertices[n][12]) > ShapeCanvas2.coordLimit ||
                    Math.abs(ShapeVertexBuilder.vertices[n][13]) > ShapeCanvas2.coordLimit ||
                    Math.abs(ShapeVertexBuilder.vertices[n][14]) > ShapeCanvas2.coordLimit
                ))
                {
                    if (DxfLoader.entities[n][8] == 1)
                    {
                        g2.setStroke(Torrofen.dashedStroke);
                    }
                    else if (DxfLoader.entities[n][8] == 2)
                    {
                        g2.setStroke(Torrofen.dottedStroke);
                    }
                    else
                    {
                        g2.setStroke(Torrofen.solidStroke);
                    }
                }
                else
                {
                    g2.setStroke(Torrofen.solidStroke);
                }
            }
            else
            {
                g2.setStroke(Torrofen.solidStroke);
            }

            // Column 0 selects the shape. Columns 1 to 4 give the bounds or end points, and 5 and
            // 6 give the arc start and extent in degrees.
            switch ((int)type) 
            {
                case 0:
                    break;
                case 1:
                    g2.setColor(Color.red);
                    // A point is drawn as a filled ellipse. Its position gets the draw offset; its
                    // size does not.
                    Shape p1ellipse =new Ellipse2D.Double(
                        ShapeVertexBuilder.vertices[n][1]+Torrofen.drawOffsetX,
                        ShapeVertexBuilder.vertices[n][2]+Torrofen.drawOffsetY,
                        ShapeVertexBuilder.vertices[n][3],
                        ShapeVertexBuilder.vertices[n][4]);
                        g2.fill(p1ellipse);
                    break;
                case 2:
                    //直線
                    g2.setColor(Color.red);
                    // Both end points are moved by the draw offset.
                    Shape line = new Line2D.
                        Double(
                            ShapeVertexBuilder.vertices[n][1]+Torrofen.drawOffsetX, ShapeVertexBuilder.vertices[n][2]+Torrofen.drawOffsetY,
                            ShapeVertexBuilder.vertices[n][3]+Torrofen.drawOffsetX, ShapeVertexBuilder.vertices[n][4]+Torrofen.drawOffsetY
                        );
                    try
                    {
                        // An InternalError from drawing skips only this shape.
                        g2.draw(line);
                    }
                    catch (java.lang.InternalError err)
                    {
                    }
                    break;
                case 3:
                    //円弧
                    Shape shape0 = null;

                    g2.setColor(Color.red);
 
                    shape0 = new Arc2D.Double(
                        ShapeVertexBuilder.vertices[n][1]+Torrofen.drawOffsetX,
                        ShapeVertexBuilder.vertices[n][2]+Torrofen.drawOffsetY,
                        ShapeVertexBuilder.vertices[n][3],
                        ShapeVertexBuilder.vertices[n][4],
                        ShapeVertexBuilder.vertices[n][5],
                        ShapeVertexBuilder.vertices[n][6],
                        Arc2D.OPEN);


                    try
                    {
                        g2.draw(shape0);
                    }
                    catch (InternalError ex)
                    {
                    }
                    break;
                case 4:
                    //楕円

                    Shape shape1 = null;

                    g2.setColor(Color.red);

                    shape1 = new Ellipse2D.Double(
                        ShapeVertexBuilder.vertices[n][1]+Torrofen.drawOffsetX,
                        ShapeVertexBuilder.vertices[n][2]+Torrofen.drawOffsetY,
                        ShapeVertexBuilder.vertices[n][3],
                        ShapeVertexBuilder.vertices[n][4]);

                    try
                    {
                        g2.draw(shape1);
                    }
                    catch (InternalError ex)
                    {
                    }
                    break;
            }
        }
        catch (Exception ex)
        {
        }
    }
}
