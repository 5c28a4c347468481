/*
 * Selects entries of the shared DxfLoader.entities table by comparing their columns against a
 * tolerance copied from Torrofen.tolerance. Column 0 is tested for the values 1 to 4, and each
 * match is passed, with its index, to a new ShapeCanvas. selectByIndex matches offsets between
 * columns 1-4 in either direction. selectArcs and selectCircles compare fixed columns with given
 * values, and selectPoints takes type-1 entries. startSearch starts a thread whose run waits a
 * second, then picks type 3 and 4 entries by column 3 and type 2 entries by length. It writes a
 * summary and shows canvasImage in canvasLabel.
 */
package torrofen;

import java.awt.Graphics;

import javax.swing.ImageIcon;

/**
 * エンティティ検索クラス - 図形要素の検索・選択機能を提供
 * 図形データの座標情報を元に、条件に合致する要素を検索し選択状態にする
 */
public final class EntitySearch implements Runnable {
    /**
     * Non-null while a search is pending. stopWorker only clears the reference and does not stop a
     * running thread.
     */
    private Thread worker;
    /**
     * Sleep time in milliseconds, set to 1000 by startSearch and read by run.
     */
    private int delay;
    /**
     * Arguments stored by startSearch for run to read on the worker thread.
     */
    private Graphics graphics;
    private Double lineLimit;
    private Double arcLimit;
    /**
     * Copied once when the object is built. A later change to Torrofen.tolerance doesn't reach this
     * instance.
     */
    private double tolerance = Torrofen.tolerance;

    /**
     * インデックス指定による要素検索 - 指定したインデックスの要素と始点・終点の差分が一致する図形を検索選択
     * @param graphics 描画コンテキスト
     * @param indexStr 要素インデックス文字列
     * @return 検索された要素数
     */
    public final int selectByIndex(Graphics graphics, String indexStr) {
        int resultCount = 0;
        // Empty or non-numeric input returns 0 without selecting anything. A parsed index must lie
        // inside DxfLoader.entities.
        if (indexStr.length() <= 0) 
            return 0;
            
        // インデックス数値の解析
        int targetIndex;
        try {
            targetIndex = Integer.parseInt(indexStr);
        } catch (Exception e) {
            return 0;
        }
        
        // entityCount bounds the scan, so rows at or past it are never visited.
        int totalRecords = DxfLoader.entityCount;
        
        // 全レコードを走査して始点・終点の差分が一致する要素を検索（向きは問わない）
        for (int i = 0; i < totalRecords; i++) {
            // The pairs reduce to vector comparisons: deltaX2 = (t3 - t1) - (e3 - e1) and deltaX4
            // = (t3 - t1) - (e1 - e3), and likewise for Y. With target (0,0)-(3,4), entry
            // (10,10)-(13,14) matches through deltaX2/deltaY2, and entry (13,14)-(10,10) matches
            // through deltaX4/deltaY4.
            double deltaX1 = DxfLoader.entities[targetIndex][1] - DxfLoader.entities[i][1];
            double deltaY1 = DxfLoader.entities[targetIndex][2] - DxfLoader.entities[i][2];
            double deltaX2 = DxfLoader.entities[targetIndex][3] - (DxfLoader.entities[i][3] + deltaX1);
            double deltaY2 = DxfLoader.entities[targetIndex][4] - (DxfLoader.entities[i][4] + deltaY1);
            double deltaX3 = DxfLoader.entities[targetIndex][1] - DxfLoader.entities[i][3];
            double deltaY3 = DxfLoader.entities[targetIndex][2] - DxfLoader.entities[i][4];
            double deltaX4 = DxfLoader.entities[targetIndex][3] - (DxfLoader.entities[i][1] + deltaX3);
            double deltaY4 = DxfLoader.entities[targetIndex][4] - (DxfLoader.entities[i][2] + deltaY3);
            
            // 許容範囲内の差分一致判定
            if (deltaX2 < tolerance && deltaX2 > -tolerance && deltaY2 < tolerance && deltaY2 > -tolerance) {
                new ShapeCanvas(graphics, i);
                resultCount++;
            } else if (deltaX4 < tolerance && deltaX4 > -tolerance && deltaY4 < tolerance && deltaY4 > -tolerance) {
                new ShapeCanvas(graphics, i);
                resultCount++;
            }
        }
        return resultCount;
    }

    /**
     * 種別3の要素検索 - 3～5列目の値が指定値と許容範囲内で一致する要素を検索選択
     * @param graphics 描画コンテキスト
     * @param radius 3列目の比較値
     * @param startAngle 4列目の比較値
     * @param endAngle 5列目の比較値
     * @return 検索された要素数
     */
    public final int selectArcs(Graphics graphics, Double radius, Double startAngle, Double endAngle) {
        int totalRecords = DxfLoader.entityCount;
        int resultCount = 0;
        
        for (int i = 0; i < totalRecords; i++) {
            if (DxfLoader.entities[i][0] == 3.0) {  // 種別3
                double deltaX = DxfLoader.entities[i][3] - radius;
                double deltaY = DxfLoader.entities[i][4] - startAngle;
                double deltaZ = DxfLoader.entities[i][5] - endAngle;
                
                // All three columns must lie strictly within tolerance. With tolerance 0.01 and
                // radius 5.0, column 3 of 5.005 passes and 5.02 fails.
                if (deltaX < tolerance && deltaX > -tolerance && 
                    deltaY < tolerance && deltaY > -tolerance && 
                    deltaZ < tolerance && deltaZ > -tolerance) {
                    new ShapeCanvas(graphics, i);
                    resultCount++;
                }
            }
        }
        return resultCount;
    }

    /**
     * 種別4の要素検索 - 3列目の値が指定値と許容範囲内で一致する要素を検索選択
     * @param graphics 描画コンテキスト
     * @param radius 3列目の比較値
     * @return 検索された要素数
     */
    public final int selectCircles(Graphics graphics, Double radius) {
        int resultCount = 0;
        int totalRecords = DxfLoader.entityCount;
        
        for (int i = 0; i < totalRecords; i++) {
            if (DxfLoader.entities[i][0] == 4.0) {  // 種別4
                double deltaX = DxfLoader.entities[i][3] - radius;
                // Same strict band as selectArcs, applied to column 3 of type-4 entries only.
                if (deltaX < tolerance && deltaX > -tolerance) {
                    new ShapeCanvas(graphics, i);
                    resultCount++;
                }
            }
        }
        return resultCount;
    }

    /**
     * 種別「１」要素の検索 - 種別1の要素を検索選択
     * @param graphics 描画コンテキスト
     * @return 検索された要素数
     */
    public final int selectPoints(Graphics graphics) {
        int resultCount = 0;
        int totalRecords = DxfLoader.entityCount;
        
        for (int i = 0; i < totalRecords; i++) {
            if (DxfLoader.entities[i][0] == 1.0) {  // 種別1の判定
                double deltaX = 0.0; // 固定値（常に0）
                double deltaY = 0.0; // 固定値（常に0）
                // Both deltas are zero, so every type-1 entry is taken whenever tolerance is above
                // zero, and none at zero or below.
                if (deltaX < tolerance && deltaX > -tolerance && 
                    deltaY < tolerance && deltaY > -tolerance) {
                    new ShapeCanvas(graphics, i);
                    resultCount++;
                }
            }
        }
        return resultCount;
    }

    /**
     * 検索開始処理 - バックグラウンドでの要素検索を開始
     * @param graphics 描画コンテキスト
     * @param lineLimit 線分の長さ制限
     * @param arcLimit 円弧と円の半径制限
     */
    public final void startSearch(Graphics graphics, Double lineLimit, Double arcLimit) {
        this.graphics = graphics;
        this.lineLimit = lineLimit;
        this.arcLimit = arcLimit;
        // Read by run as its sleep before scanning.
        int initialDelay = 1000;
        
        // Clearing the reference first makes the null check below always pass, so each call starts
        // a new thread. An earlier thread is not interrupted.
        stopWorker();
        this.delay = initialDelay;
        if (worker == null) {
            worker = new Thread(this);
            worker.start();
        }
    }

    /**
     * 検索実行処理 - 線分、円弧、円の要素を検索して条件に合致するものを選択
     */
    @Override
    public final void run() {
        // Checked once, before the sleep. Clearing worker during the sleep does not stop the
        // scans.
        if (worker != null) {
            try {
                Thread.sleep(delay);
            } catch (Exception e) {
                System.out.println("err Search.run");
            }
            
            // Fields are copied only after the sleep, so a startSearch call during the wait
            // changes the values this run uses.
            Graphics gfx = graphics;
            Double lineMax = lineLimit;
            Double arcMax = arcLimit;
            int matchCount = 0;
            int totalRecords = DxfLoader.entityCount;
            
            // 円弧と円の検索処理
            for (int i = 0; i < totalRecords; i++) {
                // For both type 3 and type 4 entries, column 3 is compared with arcMax
                // inclusively.
                if ((DxfLoader.entities[i][0] == 3.0 || DxfLoader.entities[i][0] == 4.0) &&
                    DxfLoader.entities[i][3] <= arcMax) {
                    new ShapeCanvas(gfx, i);
                    matchCount++;
                }
            }
            
            // 線分の検索処理
            for (int i = 0; i < totalRecords; i++) {
                if (DxfLoader.entities[i][0] == 2.0) {  // 線分タイプ
                    double deltaX = Math.abs(DxfLoader.entities[i][1] - DxfLoader.entities[i][3]);
                    double deltaY = Math.abs(DxfLoader.entities[i][2] - DxfLoader.entities[i][4]);
                    double lineLength = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                    // The length is reduced by tolerance before the inclusive test. A 3-4 line of
                    // length 5.0 with tolerance 0.01 gives 4.99, which passes a limit of 4.995.
                    lineLength -= tolerance;
                    
                    if (lineLength <= lineMax) {
                        new ShapeCanvas(gfx, i);
                        matchCount++;
                    }
                }
            }
            // The two loops test different column-0 values, so each entry is counted at most once.
            Torrofen.searchResultArea.setText("長さ " + lineMax + " >= LINE" + Torrofen.lineSeparator + "Ｒ " + arcMax + " >= ARC,CIRCLE" + Torrofen.lineSeparator + "検索結果 = " + matchCount);
            // The context is disposed after both scans, then the label gets a new ImageIcon of
            // canvasImage.
            gfx.dispose();
            Torrofen.canvasLabel.setIcon(new ImageIcon(Torrofen.canvasImage));
            stopWorker();
        }
    }

    /**
     * ワーカースレッド停止処理 - ワーカースレッドの参照を解除
     */
    private void stopWorker() {
        if (worker != null) {
            worker = null;
        }
    }
}
