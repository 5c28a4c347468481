/*
 * Raises Torrofen.fontSizeAdjust by 0.1 up to a cap of 100.0. It then rebuilds ShapeVertexBuilder
 * from the current view, redraws, and writes the new value to the path file as FONT_SIZE_ADJUST.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * フォントサイズ拡大アクション - 画面上のテキスト表示サイズを大きく
 * 現在のフォント設定を0.1単位で拡大し、最大100.0まで制限
 */
final class FontSizeUpAction implements ActionListener {
    private Torrofen owner;

    FontSizeUpAction(Torrofen owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // フォントサイズを0.1単位で拡大
        Torrofen.fontSizeAdjust = Math.rint((Torrofen.fontSizeAdjust + 0.1) * 10.0) / 10.0;
        // The cap is applied after rounding, so a value of 100.0 stays at 100.0 on further clicks.
        if (Torrofen.fontSizeAdjust > 100.0)
            Torrofen.fontSizeAdjust = 100.0;
        
        // 表示を更新し、設定値を保存
        new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
        owner.redraw(0, 0);
        // Saved after the redraw. The key matches the one ConfigLoader reads from path.properties
        // at startup.
        new ConfigWriter("FONT_SIZE_ADJUST", String.valueOf(Torrofen.fontSizeAdjust), Torrofen.pathFile);
    }
}
