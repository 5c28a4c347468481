/*
 * Sets the view scale back to CAD_LSIZE from the config file and rebuilds ShapeVertexBuilder with
 * the unchanged offsets. The scale field is rounded to two decimals, so 1.23456 shows as 1.23, and
 * the view is redrawn.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * スケールリセットアクション - ズーム倍率を初期値に戻す
 * 設定ファイルの初期倍率に戻して画面を再描画
 */
final class ResetScaleAction implements ActionListener {
    private Torrofen owner;

    ResetScaleAction(Torrofen owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // ズーム倍率を初期値にリセット
        Torrofen.viewScale = Torrofen.cadLSize;
        
        // 表示を更新
        new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
        
        // ズーム倍率表示を更新
        owner.scaleField.setText(String.valueOf(Math.rint(Torrofen.viewScale * 100.0) / 100.0));
        // Offsets are left as they were, so only the scale returns to its configured value.
        owner.redraw(0, 0);
    }
}
