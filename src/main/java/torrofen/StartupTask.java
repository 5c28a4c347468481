/*
 * Startup task run with the command-line arguments. If the first argument ends in .dxf, in any
 * case, it loads the config and applies the default font. It records the file as CAD_OPEN, shows
 * the frame and loads the drawing through DxfLoader. It sets scale and offsets from the drawing,
 * resets the point buffer and titles, and offers to load settings text found in the file. Any
 * other argument exits. With no argument it loads the config, applies the font and shows the
 * frame. If building the frame fails, the UI setting is saved empty and a restart is requested.
 */
package torrofen;

import javax.swing.JOptionPane;
import javax.swing.undo.UndoManager;

/**
 * アプリケーション初期化タスク - コマンドライン引数を処理し、必要に応じてGUIを起動
 * DXFファイル自動ロード、ウィンドウ初期化、NCプログラム設定の読み込みを実行
 */
final class StartupTask implements Runnable {
    private String[] args;

    StartupTask(String[] args) {
        this.args = args;
    }

    @Override
    public final void run() {
        // DXFファイルが指定されている場合の処理
        if (args.length > 0 && args[0].toLowerCase().endsWith(".dxf")) {
            ConfigLoader configLoader = new ConfigLoader();
            configLoader.loadConfig();
            // The font chosen in the font dialog (FONT_NAME) applies from the next start on.
            Torrofen.applyFont(new java.awt.Font(Torrofen.defaultFontName(), java.awt.Font.PLAIN, 12));
            
            // Written before the frame is built, so the path file names this drawing even if the
            // frame fails.
            new ConfigWriter("CAD_OPEN", args[0], Torrofen.pathFile);
            
            Torrofen mainApp = new Torrofen();
            try {
                mainApp.buildFrame().setVisible(true);
            } catch (Exception e) {
                // UI is saved empty in the path file. The drawing load below still runs after the
                // message.
                Torrofen.uiName = "";
                new ConfigWriter("UI", Torrofen.uiName, Torrofen.pathFile);
                JOptionPane.showMessageDialog(null, "エラー(UI)　ソフトウェアを再起動してください");
            }
            
            Torrofen.infoArea.setText("");
            Torrofen.cadFilePath = args[0];
            // Static table state is cleared before DxfLoader loads the file.
            DxfLoader.entities = null;
            DxfLoader.entityCount = 0;
            DxfLoader.textStrings = null;
            DxfLoader.textCount = 0;
            new DxfLoader(Torrofen.cadFilePath, (byte) 0);
            // DxfLoader's offsets are multiplied by its scale. With scale 2.0 and offsetX 50.0,
            // viewOffsetX becomes 100.0.
            Torrofen.viewScale = DxfLoader.scale;
            Torrofen.viewOffsetX = DxfLoader.offsetX * Torrofen.viewScale;
            Torrofen.viewOffsetY = DxfLoader.offsetY * Torrofen.viewScale;
            // The cache is cleared before ShapeVertexBuilder is rebuilt for the new drawing.
            ShapeVertexBuilder.vertices = null;
            new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
            mainApp.scaleField.setText(String.valueOf(Math.rint(Torrofen.viewScale * 100.0) / 100.0));
            mainApp.shapeEditor.points = null;
            // The point buffer is replaced by an empty table of 100 rows of two values, and its
            // count is reset to 0.
            mainApp.shapeEditor.points = new double[100][2];
            mainApp.shapeEditor.pointCount = 0;
            mainApp.layerField.setText("");
            Torrofen.cadPathField.setText(Torrofen.cadFilePath);
            Torrofen.cadPathField.setToolTipText(Torrofen.cadFilePath);
            // The title uses the text after the last separator. With no separator, lastIndexOf
            // gives -1 and the whole path is used.
            String frameTitle = Torrofen.cadFilePath.substring(Torrofen.cadFilePath.lastIndexOf(Torrofen.fileSeparator) + 1) + " - TK-CAM2";
            Torrofen.mainFrame.setTitle(frameTitle);
            // Starts at NO_OPTION, so settings of 10 characters or fewer are never loaded.
            int result = JOptionPane.NO_OPTION;
            if (DxfLoader.getRawText().length() > 10)
                result = JOptionPane.showConfirmDialog(null, "読み込む", "NCプログラム設定の読み込み", JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.YES_OPTION) {
                // A new UndoManager is installed only when the text is loaded.
                mainApp.ncProgramArea.setText(DxfLoader.getRawText());
                Torrofen.ncUndoManager = new UndoManager();
            }
            if (DxfLoader.unsupportedList.length() > 0 && DxfLoader.showSkipWarning) {
                mainApp.showDialog(DxfLoader.unsupportedList, "ファイル読み込み", 10, 10, "msg_mode");
                // Cancelling the message turns it off for later loads.
                if (Torrofen.dialogResult == null)
                    DxfLoader.showSkipWarning = false;
            }
            System.gc();
            return;
        }
        // 引数があるが処理対象外の場合
        if (args.length > 0) {
            // Any argument not ending in .dxf exits before any config or window is set up.
            System.exit(0);
            return;
        }
        
        // 通常起動の場合
        ConfigLoader configLoader = new ConfigLoader();
        // The same config and font steps as the DXF branch, without loading a drawing.
        configLoader.loadConfig();
        Torrofen.applyFont(new java.awt.Font(Torrofen.defaultFontName(), java.awt.Font.PLAIN, 12));
        Torrofen app = new Torrofen();
        try {
            app.buildFrame().setVisible(true);
        } catch (Exception e) {
            Torrofen.uiName = "";
            new ConfigWriter("UI", Torrofen.uiName, Torrofen.pathFile);
            JOptionPane.showMessageDialog(null, "エラー(UI)　ソフトウェアを再起動してください");
        }
    }
}
