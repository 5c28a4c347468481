package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * パン戻しアクション - 表示オフセットXを100減らして表示を更新
 */
final class PanBackAction implements ActionListener {
    private Torrofen owner;

    PanBackAction(Torrofen owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // 表示オフセットXを減らす
        Torrofen.viewOffsetX -= 100.0;
        
        // 表示を更新し、画面を再描画
        new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
        // ShapeVertexBuilder is rebuilt from the new offset before redrawing. Each click shifts 100 units.
        owner.redraw(0, 0);
    }
}
