package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * データ送信アクション - 編集中の設定テキストを定義文字列にまとめて処理に渡す
 * ヘッダフォーマット（origin, mtype, mnum, color1-6等）を含む定義文字列を生成
 */
final class SendDataAction implements ActionListener {
    private Torrofen owner;

    SendDataAction(Torrofen parent) {
        this.owner = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Each header line ends with the platform separator. Tabs in the settings text become
        // three spaces. "};" follows the settings text directly, with no separator before it.
        String f = Torrofen.lineSeparator;
        // 定義文字列の構築
        String headerData = "{" + f + "origin:" + f + "mtype:" + "A" + f + 
                "mnum:" + "1" + f + 
                "color1:" + "" + f + "color2:" + "" + f + "color3:" + "" + f + 
                "color4:" + "" + f + "color5:" + "" + f + "color6:" + "" + f +
                "S:" + "" + f + "1:" + "" + f + "2:" + "" + f + "3:" + "" + f + 
                "4:" + "" + f + "B:" + "" + f + 
                "set:" + f + owner.approachArea.getText().replace("\t", "   ") + "};";
        
        // 表示のクリアと入力の反映
        Torrofen.infoArea.setText("");
        // Info text and history are cleared before refreshCanvas runs on the input field.
        ShapeCanvas2.selectedIndices.clear();
        owner.refreshCanvas(owner.layerField.getText(), 1);
        
        // 定義文字列の処理
        new LineArcLayout(Torrofen.canvasImage.createGraphics(), headerData, "", owner.wireModeButton.getText());
    }
}
