/*
 * Loads a chosen .dxf file and replaces the current drawing: it records the path in the config
 * file, path field and window title, clears earlier layer choices and entity data, reloads through
 * DxfLoader, recomputes scale, offsets and vertices, and redraws. Stored NC text in the file may
 * then replace the program area, and skipped elements are reported.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.undo.UndoManager;

/**
 * Action Listener： CADファイル読み込み
 */
final class OpenDxfListener
    implements ActionListener {

	private Torrofen owner;

	OpenDxfListener(Torrofen owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		int answer = 0;

		JFileChooser chooser = owner.showFileChooser(Torrofen.cadFilePath, JFileChooser.OPEN_DIALOG);

		if (Torrofen.chooserResult == JFileChooser.APPROVE_OPTION) {
			// Only paths ending in .dxf, in any letter case, are loaded; any other choice does
			// nothing.
			if (chooser.getSelectedFile().getPath().toLowerCase().endsWith(".dxf")) {

				// メモリ内を入れ替えるので表示Listの記憶のみクリア
				DxfLoader.layerNames.clear();

				Torrofen.cadFilePath = chooser.getSelectedFile().getPath();
				new ConfigWriter(
				    "CAD_OPEN", Torrofen.cadFilePath, Torrofen.pathFile);
				Torrofen.cadPathField.setText(Torrofen.cadFilePath);
				Torrofen.cadPathField.setToolTipText(Torrofen.cadFilePath);
				// The title is the part after the last separator, e.g. C:\cad\part.dxf gives
				// part.dxf - TK-CAM2.
				String s = Torrofen.cadFilePath.substring(Torrofen.cadFilePath.lastIndexOf(Torrofen.fileSeparator) + 1) + " - TK-CAM2";
				Torrofen.mainFrame.setTitle(s);

				// 加工レイヤー選択の設定を無視するために以前の記憶を消す
				ShapeCanvas2.selectedIndices.clear();

				// 念の為編集欄クリア
				owner.layerField.setText(""); // 適正位置表示
				Torrofen.selectionField.setText(""); // 適正差表示

				// Lineエンティティをクリア
				DxfLoader.entities = null;
				DxfLoader.entityCount = 0;
				DxfLoader.textStrings = null;
				DxfLoader.textCount = 0;

				// 変換を実行
				new DxfLoader(Torrofen.cadPathField.getText(), (byte) 0);
				// 初期化してスケール調整&センタリングし表示
				Torrofen.viewScale = DxfLoader.scale;
				// Offsets are multiplied by the new scale, so viewScale must be set first;
				// ShapeVertexBuilder is then built from these values.
				Torrofen.viewOffsetX = DxfLoader.offsetX * Torrofen.viewScale;
				Torrofen.viewOffsetY = DxfLoader.offsetY * Torrofen.viewScale;
				// Vertices are dropped so the builder starts from the new drawing rather than the
				// old one.
				ShapeVertexBuilder.vertices = null;
				new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
				// スケールフィールドの表示変更
				owner.scaleField.setText(
				    String.valueOf(
				    Math.rint(Torrofen.viewScale * 100) / 100));
				// リスト表示欄をクリア
				owner.shapeEditor.points = null;
				// The point list restarts with room for 100 points and none in use.
				owner.shapeEditor.points = new double[100][2];
				owner.shapeEditor.pointCount = 0;
				// 表示エリアを更新
				owner.redraw(0, 0);

				// Defaults to No, so the program area is kept when the file holds 10 characters of
				// stored text or fewer.
				answer = JOptionPane.NO_OPTION;
				// 既存の記述を置き換え可能なら読み込み可否の問合せを行う
				if (DxfLoader.getRawText().length() > 10) {
					// [Yes]ならファイル上の記述を読み込む
					answer = JOptionPane.showConfirmDialog(
					    null, "読み込む",
					    "NCプログラム設定の読み込み",
					    JOptionPane.YES_NO_OPTION);
				}
				if (answer == JOptionPane.YES_OPTION) {
					owner.ncProgramArea.setText(
					    DxfLoader.getRawText());
					// Undoの履歴は初期化する
					Torrofen.ncUndoManager = new UndoManager();
				}

				// スキップした要素があれば注意表示
				if (DxfLoader.unsupportedList.length() > 0 &&
				    DxfLoader.showSkipWarning) {
					owner.showDialog(DxfLoader.unsupportedList,
					    "ファイル読み込み",
					    10, 10, "msg_mode");
					// A null result turns off skip warnings for later loads.
					if (Torrofen.dialogResult == null) {
						DxfLoader.showSkipWarning = false;
					}
				}
				System.gc();
			}
		}
	}
}
