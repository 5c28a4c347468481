/*
 * Clears the info text and selection, runs removeDuplicateLines on a fresh Graphics of
 * canvasImage, rebuilds ShapeVertexBuilder from the current scale and offsets, reports completion
 * in the status label and redraws.
 */
package torrofen;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 重複線削除アクション - 重複線の削除処理を実行し、表示を更新
 */
final class DuplicateLineDeleteAction implements ActionListener {
    private Torrofen owner;

    DuplicateLineDeleteAction(Torrofen owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Torrofen.infoArea.setText("");
        // Info text and highlight are cleared before the duplicate pass runs.
        ShapeCanvas2.selectedIndices.clear();
        
        // グラフィックコンテキストの取得
        Graphics2D graphics = Torrofen.canvasImage.createGraphics();
        
        // 重複線の削除処理
        owner.shapeEditor.removeDuplicateLines(graphics);
        // Rebuilt after the removal, so the redraw below works from the edited data.
        new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);

        Torrofen.statusLabel.setText("重複線削除終了");
        owner.redraw(0, 0);
    }
}
