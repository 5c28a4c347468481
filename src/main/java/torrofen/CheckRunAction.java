/*
 * Wraps the approach-area text into a definition string and hands it to LineArcLayout along with
 * the wire-mode button text. The header fixes mtype to A and mnum to 1, leaves origin, color1-6,
 * S, 1-4 and B empty, and puts the edited text after set: with "};" at the end. Before the layout
 * runs, the info text and selection are cleared and the canvas is refreshed from the layer field.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 実行確認アクション - 編集中の設定テキストを定義文字列にまとめて処理に渡す
 * ヘッダフォーマット（origin, mtype, mnum, color1-6等）を含む定義文字列を生成
 */
final class CheckRunAction implements ActionListener {
    /**
     * Frame whose approach area, layer field and wire-mode button supply this action's inputs.
     */
    private Torrofen owner;

    CheckRunAction(Torrofen parent) {
        this.owner = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Each header key goes on its own line, split by the platform line separator. Tabs in the
        // edited text become three spaces before it is appended.
        String separator = Torrofen.lineSeparator;
        // 定義文字列の構築
        String headerData = "{" + separator + "origin:" + separator + "mtype:" + "A" + separator + 
                "mnum:" + "1" + separator + 
                "color1:" + "" + separator + "color2:" + "" + separator + "color3:" + "" + separator + 
                "color4:" + "" + separator + "color5:" + "" + separator + "color6:" + "" + separator +
                "S:" + "" + separator + "1:" + "" + separator + "2:" + "" + separator + "3:" + "" + separator + 
                "4:" + "" + separator + "B:" + "" + separator + 
                "set:" + separator + owner.approachArea.getText().replace("\t", "   ") + "};";
        
        Torrofen.infoArea.setText("");
        // Info text and history are cleared before refreshCanvas runs on the input field.
        ShapeCanvas2.selectedIndices.clear();
        // LineArcLayout takes its Graphics from canvasImage only after refreshCanvas has run with
        // the layer field text.
        owner.refreshCanvas(owner.layerField.getText(), 1);
        
        // 定義文字列の処理
        new LineArcLayout(Torrofen.canvasImage.createGraphics(), headerData, "", owner.wireModeButton.getText());
    }
}
