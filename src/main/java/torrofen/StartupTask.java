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
            // Only a first argument ending in .dxf, in any case, opens a drawing. Any other
            // argument exits at once.
            ConfigLoader configLoader = new ConfigLoader();
            configLoader.loadConfig();
            
            // Saved as CAD_OPEN before the frame is built.
            new SettingWriter("CAD_OPEN", args[0], Torrofen.pathFile);
            
            Torrofen mainApp = new Torrofen();
            try {
                mainApp.buildFrame().setVisible(true);
            } catch (Exception e) {
                Torrofen.uiName = "";
                new SettingWriter("UI", Torrofen.uiName, Torrofen.pathFile);
                JOptionPane.showMessageDialog(null, "エラー(UI)　ソフトウェアを再起動してください");
            }
            
            Torrofen.infoArea.setText("");
            Torrofen.cadFile = args[0];
            // Static table state is cleared before PresetTable loads the file.
            PresetTable.data = null;
            PresetTable.count = 0;
            PresetTable.blocks = null;
            PresetTable.blockCount = 0;
            new PresetTable(Torrofen.cadFile, (byte) 0);
            Torrofen.viewScale = PresetTable.scale;
            // Offsets are scaled: offsetX 10 at scale 2 gives 20.
            Torrofen.viewOffsetX = PresetTable.offsetX * Torrofen.viewScale;
            Torrofen.viewOffsetY = PresetTable.offsetY * Torrofen.viewScale;
            // The cache is cleared before ShapeData is rebuilt for the new drawing.
            ShapeData.cache = null;
            new ShapeData(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
            mainApp.scaleField.setText(String.valueOf(Math.rint(Torrofen.viewScale * 100.0) / 100.0));
            mainApp.lineEditor.points = null;
            // A fresh 100-point buffer with a count of 0.
            mainApp.lineEditor.points = new double[100][2];
            mainApp.lineEditor.pointCount = 0;
            mainApp.inputField.setText("");
            Torrofen.cadFileLabel.setText(Torrofen.cadFile);
            Torrofen.cadFileLabel.setToolTipText(Torrofen.cadFile);
            // Uses the part after the last separator: /a/part.dxf gives "part.dxf - TK-CAM2". With
            // no separator, lastIndexOf is -1 and the whole path is used.
            String frameTitle = Torrofen.cadFile.substring(Torrofen.cadFile.lastIndexOf(Torrofen.fileSeparator) + 1) + " - TK-CAM2";
            Torrofen.mainFrame.setTitle(frameTitle);
            // Starts at 1 (NO_OPTION), so settings of 10 characters or fewer are never loaded.
            int result = 1;
            if (PresetTable.programSettings().length() > 10)
                result = JOptionPane.showConfirmDialog(null, "読み込む", "NCプログラム設定の読み込み", JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.YES_OPTION) {
                mainApp.programArea.setText(PresetTable.programSettings());
                // A new UndoManager starts after the program text is replaced.
                Torrofen.undoManager = new UndoManager();
            }
            if (PresetTable.loadMessage.length() > 0 && PresetTable.showLoadMessage) {
                mainApp.showMessage(PresetTable.loadMessage, "ファイル読み込み", 10, 10, "msg_mode");
                // If no message window exists after showMessage, later loads don't show the
                // message.
                if (Torrofen.messageWindow == null)
                    PresetTable.showLoadMessage = false;
            }
            System.gc();
            return;
        }
        // 引数があるが処理対象外の場合
        if (args.length > 0) {
            System.exit(0);
            return;
        }
        
        // 通常起動の場合
        ConfigLoader configLoader = new ConfigLoader();
        configLoader.loadConfig();
        Torrofen app = new Torrofen();
        try {
            app.buildFrame().setVisible(true);
        } catch (Exception e) {
            Torrofen.uiName = "";
            new SettingWriter("UI", Torrofen.uiName, Torrofen.pathFile);
            JOptionPane.showMessageDialog(null, "エラー(UI)　ソフトウェアを再起動してください");
        }
    }
}
