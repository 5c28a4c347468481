/*
 * Loads startup settings in two stages into static fields of Torrofen. If Torrofen.pathFile does
 * not exist and is not empty, the running jar's directory is worked out from the resource URL of
 * /torrofen/1.PNG. That directory is put in front of pathFile, baseFilePath and resourceFilePath.
 * path.properties then supplies the config file name, CAD path, UI, font and background settings.
 * If the config file is missing, the user picks a .properties file, it is saved as CONFIG and the
 * process exits. Otherwise the config file fills the NC codes, address words, tolerances, external
 * commands and CAD display scales.
 */
package torrofen;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Properties;

import javax.swing.JFileChooser;

/**
 * 設定ファイル読み込みクラス - 実行環境に応じてコンフィグファイルのパスを設定し、読み込みを行う
 */
public final class ConfigLoader {
    /**
     * 設定ファイル読み込みメイン処理 - 実行環境のパス設定とプロパティファイルの読み込みを実行
     */
    public final void loadConfig() {
        // Local copy that is reassigned together with Torrofen.pathFile once the jar directory is
        // found, so the checks below see the new location.
        String pathFile = Torrofen.pathFile;
        File pathFileCheck;
        //path設定を読込

        if (!(pathFileCheck = new File(pathFile)).exists() && !pathFileCheck.isFile()) {
            // An empty pathFile skips the jar lookup here and also skips reading path.properties
            // at the length check below.
            if (!pathFile.equals("")) {
                try {
                    // This instance is used only to call getResource. /torrofen/1.PNG must be on the
                    // classpath.
                    Torrofen torrofen = new Torrofen(0);

                    // A backslash separator picks the Windows branch, which strips file:/. The
                    // other branch instead starts its cut at the first separator.
                    if (Torrofen.fileSeparator.equals("\\")) {
                        // Windows環境での処理
                        String resourcePath = torrofen.getClass().getResource("/torrofen/1.PNG").getFile();
                        // The resource path looks like file:/C:/app/TK-CAM2.jar!/torrofen/1.PNG;
                        // cutting before the jar name leaves file:/C:/app/. Under another jar
                        // name, lastIndexOf gives -1, substring throws, and the outer catch leaves
                        // every path unchanged.
                        String jarDir = resourcePath.substring(0, resourcePath.lastIndexOf("TK-CAM2.jar"));
                        // Only the file:/ prefix is removed, so a drive path such as C:/app/ keeps
                        // its forward slashes.
                        jarDir = jarDir.replace("file:/", "");

                        try {
                            // Percent escapes in the directory, such as %20 for a space, are
                            // decoded. UTF-8 is a charset every Java runtime supports, so the
                            // catch only logs.
                            jarDir = URLDecoder.decode(jarDir, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            System.out.println("UnsupportedEncodingException (UTF-8 URL decode)");
                        }
                        // The new path file sits in the jar directory, and the same directory is
                        // prefixed to the current base and resource paths.
                        Torrofen.pathFile = pathFile = jarDir + "path.properties";
                        Torrofen.baseFilePath = jarDir + Torrofen.baseFilePath;
                        Torrofen.resourceFilePath = jarDir + Torrofen.resourceFilePath;
                    } else {
                        // Linux/Unix環境での処理
                        String resourcePath = torrofen.getClass().getResource("/torrofen/1.PNG").getFile();
                        // Cutting from the first separator drops the scheme. For
                        // file:/opt/app/TK-CAM2.jar!/torrofen/1.PNG, indexOf gives 5 and the
                        // result is /opt/app/.
                        String jarDir = resourcePath.substring(resourcePath.indexOf(Torrofen.fileSeparator), resourcePath.lastIndexOf("TK-CAM2.jar"));

                        try {
                            jarDir = URLDecoder.decode(jarDir, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            System.out.println("UnsupportedEncodingException (UTF-8 URL decode)");
                        }
                        Torrofen.pathFile = pathFile = jarDir + "path.properties";
                        Torrofen.baseFilePath = jarDir + Torrofen.baseFilePath;
                        Torrofen.resourceFilePath = jarDir + Torrofen.resourceFilePath;
                    }
                } catch (Exception e) {
                    // In both branches any exception is thrown before the three paths are
                    // assigned, so after this print they keep their previous values.
                    e.printStackTrace();
                }
            }
        }

        if (pathFile.length() > 0) {
            Properties pathProps;
            /*---- path.properties読込 -------------------*/
            pathProps = new Properties();
            try {
                // try-with-resources closes the stream even when load throws.
                try (FileInputStream in = new FileInputStream(pathFile)) {
                    pathProps.load(in);
                }
            } catch (Exception e) {
                String message = "</center>　エラー<br>　TK-CAM2ディレクトリの　path.properties　を読み込めませんでした。　<br>　ファイルの存在を確認して、TK-CAM2ディレクトリをカレントにして実行してください　<br>";
                System.out.println(message);
                // A read failure shows a dialog and ends the process, so no setting below is read
                // from a missing path file.
                new Torrofen(0).showDialog(message, "Pathfile read error", 200, 200, "msg_mode");
                System.exit(0);
            }
            /*-------- pathから設定読込 ----------------------*/
            Torrofen.configFile = pathProps.getProperty("CONFIG");
            Torrofen.cadFilePath = pathProps.getProperty("CAD_OPEN");
            Torrofen.memo = pathProps.getProperty("MEMO");
            Torrofen.licenseKey = pathProps.getProperty("AGREE");
            // disp_color and FONT_SIZE_ADJUST are parsed outside any catch, so a missing or
            // non-numeric value throws out of loadConfig.
            Torrofen.displayColor = Integer.parseInt(pathProps.getProperty("disp_color"));
            Torrofen.uiName = pathProps.getProperty("UI");
            Torrofen.fontName = pathProps.getProperty("FONT_NAME");
            Torrofen.fontSizeAdjust = Double.parseDouble(pathProps.getProperty("FONT_SIZE_ADJUST"));

            Torrofen.backgroundImagePath = pathProps.getProperty("BG_IMAGE");
            Torrofen.backgroundLayout = pathProps.getProperty("BG_L");
        }

        /*------------- 設定ファイルの読み込み/選択 ----------------*/
        String postFilePath = Torrofen.configFile;
        File postFileCheck;
        // A missing file or a directory both lead to the chooser. This branch always ends in
        // System.exit, so a chosen file takes effect only after a restart.
        if (!(postFileCheck = new File(postFilePath)).exists() || !postFileCheck.isFile()) {
            Torrofen torrofen = new Torrofen(0);
            JFileChooser chooser = torrofen.showFileChooser(pathFile, 4);
            /*ファイル選択*/
            int result = Torrofen.chooserResult;
            if (result == JFileChooser.APPROVE_OPTION) {
                File selectedFile = chooser.getSelectedFile();
                String selectedPath = selectedFile.getPath();
                // Only a name ending in .properties, in any letter case, is written as CONFIG to
                // the path file. Any other choice exits without saving.
                if (selectedPath.toLowerCase().endsWith(".properties")) {
                    Torrofen.configFile = selectedFile.getPath();
                    new ConfigWriter("CONFIG", Torrofen.configFile, Torrofen.pathFile);
                    new Torrofen(0).showDialog("<br>再起動してください<br>", "ポストファイルを読み込みました", 200, 200, "msg_mode");
                }
            }
            System.exit(0);
        }

        // If loading fails, postProps stays empty and getProperty returns null. The VERSION check then
        // throws into the catch below, and no setting is assigned.
        if (postFilePath.length() > 0) {
            Properties postProps;
            postProps = new Properties();
            try {
                try (FileInputStream in = new FileInputStream(Torrofen.configFile)) {
                    postProps.load(in);
                }
            } catch (Exception e) {
                System.out.println("Post file load NG");
                Torrofen.statusLabel.setText("Post file load NG");
            }

            /*-------- 設定読込 ----------------------*/
            try {
                // Versions 2.1.0, 2.1.1 and 2.1.2 pass silently. Any other version only prints and
                // shows a warning, and loading continues. A missing VERSION key throws and skips
                // every assignment below.
                if (!postProps.getProperty("VERSION").equals("2.1.1") && !postProps.getProperty("VERSION").equals("2.1.0") && !postProps.getProperty("VERSION").equals("2.1.2")) {//バージョンチェック
                    String message = "ポストファイルのバージョン情報が更新されていません　最新ファイルの定義をご確認ください";
                    System.out.println(message);
                    Torrofen.statusLabel.setText(message);
                }

                // All assignments share one try and run in order. When a numeric value fails to
                // parse, keys before it are already set and later keys keep their old values.
                Torrofen.work1 = postProps.getProperty("WORK1");
                Torrofen.work2 = postProps.getProperty("WORK2");
                Torrofen.wireIn = postProps.getProperty("WIRE_IN");
                Torrofen.wireCut = postProps.getProperty("WIRE_CUT");
                Torrofen.g41Offset = postProps.getProperty("G41_OFFSET");
                Torrofen.g42Offset = postProps.getProperty("G42_OFFSET");
                Torrofen.g40Offset = postProps.getProperty("G40_OFFSET");
                Torrofen.dg41Offset = postProps.getProperty("DG41_OFFSET");
                Torrofen.dg42Offset = postProps.getProperty("DG42_OFFSET");
                Torrofen.dg40Offset = postProps.getProperty("DG40_OFFSET");
                Torrofen.dCode = postProps.getProperty("D_CODE");
                Torrofen.stopCode = postProps.getProperty("STOP_CODE");
                Torrofen.endCode = postProps.getProperty("END_CODE");
                Torrofen.subprogramStart = postProps.getProperty("SUBP_S");
                Torrofen.subprogramEnd = postProps.getProperty("SUBP_E");
                Torrofen.sequenceBase = Integer.parseInt(postProps.getProperty("SQ_NO"));
                Torrofen.sequenceCode = postProps.getProperty("SQ_CODE");
                Torrofen.eob = postProps.getProperty("EOB");					//NC用改行コード
                Torrofen.g00 = postProps.getProperty("G00");
                Torrofen.g01 = postProps.getProperty("G01");
                Torrofen.g02 = postProps.getProperty("G02");
                Torrofen.g03 = postProps.getProperty("G03");
                Torrofen.g92 = postProps.getProperty("G92");
                Torrofen.g90 = postProps.getProperty("G90");					//絶対指令
                postProps.getProperty("G91");						//相対指定
                Torrofen.tolerance = Double.parseDouble(postProps.getProperty("TR"));
                Torrofen.decimals = Integer.parseInt(postProps.getProperty("DECIMAL"));
                Torrofen.initialOffset = postProps.getProperty("INI_OFFSET");
                Torrofen.circleEscape = Double.parseDouble(postProps.getProperty("CIRCLE_ESC"));
                Torrofen.lineBack = Double.parseDouble(postProps.getProperty("LINE_BACK"));

                Torrofen.arcBack = Double.parseDouble(postProps.getProperty("ARC_BACK"));
                // ARC_BACK and CIRCLE_BACK are stored multiplied by 57.5, so a file value of 2.0
                // becomes 115.0.
                Torrofen.arcBack = Torrofen.arcBack * 57.5;
                Torrofen.circleBack = Double.parseDouble(postProps.getProperty("CIRCLE_BACK"));
                Torrofen.circleBack = Torrofen.circleBack * 57.5;

                Torrofen.stopZUp = Double.parseDouble(postProps.getProperty("STOP_Z_UP"));

                Torrofen.xWord = postProps.getProperty("X");
                Torrofen.yWord = postProps.getProperty("Y");
                Torrofen.zWord = postProps.getProperty("Z");
                Torrofen.iWord = postProps.getProperty("I");
                Torrofen.jWord = postProps.getProperty("J");

                Torrofen.externalCommand = postProps.getProperty("EDITOR");		//Editorパス
                Torrofen.dxfCommand = postProps.getProperty("DXF_EDITOR");	//Editorパス（dxf）
                Torrofen.viewerCommand = postProps.getProperty("VIEWER");		//ビューワパス
                Torrofen.outputOpenCommand = postProps.getProperty("DIR_EXE");
                
                Torrofen.sendCommand1 = postProps.getProperty("SEND_EXE1");	//送信コマンドExe
                Torrofen.sendCommand2 = postProps.getProperty("SEND_EXE2");	//送信コマンドExe
                Torrofen.sendCommand3 = postProps.getProperty("SEND_EXE3");	//送信コマンドExe
                Torrofen.sendCommand4 = postProps.getProperty("SEND_EXE4");	//送信コマンドExe
                Torrofen.sendCommand5 = postProps.getProperty("SEND_EXE5");	//送信コマンドExe
                Torrofen.sendCommand6 = postProps.getProperty("SEND_EXE6");	//送信コマンドExe
                Torrofen.sendCommand7 = postProps.getProperty("SEND_EXE7");	//送信コマンドExe
                Torrofen.sendCommand8 = postProps.getProperty("SEND_EXE8");	//送信コマンドExe
                Torrofen.sendCommand9 = postProps.getProperty("SEND_EXE9");	//送信コマンドExe
                Torrofen.sendCommand10 = postProps.getProperty("SEND_EXE10");	//送信コマンドExe

                Torrofen.titlesFile = postProps.getProperty("TITLES");

                Torrofen.zoomFactor = Double.parseDouble(postProps.getProperty("CAD_MA"));
                Torrofen.cadMaS = Double.parseDouble(postProps.getProperty("CAD_MA_S"));
                // CAD_TR2 goes to ShapeCanvas.tolerance, separate from Torrofen.tolerance, which
                // TR sets above.
                ShapeCanvas.tolerance = Double.parseDouble(postProps.getProperty("CAD_TR2"));
                Torrofen.cadLSize = Double.parseDouble(postProps.getProperty("CAD_LSIZE"));

                Torrofen.ncFileExtension = postProps.getProperty("NC_EXTSN");	//NC拡張子

                // DECIMAL2 has its own catch. If it is missing or invalid, it falls back to 7
                // without triggering the general error message.
                try {
                    Torrofen.coordinateDecimals = Integer.parseInt(postProps.getProperty("DECIMAL2"));
                } catch (Exception e) {
                    Torrofen.coordinateDecimals = 7;
                }

            } catch (Exception e) {
                // Reached on any parse error or null value above, including a missing VERSION key.
                System.out.println("エラー　ポストファイルの設定が間違えています 数値は半角数字、文字は半角英数のみです");
                Torrofen.statusLabel.setText("エラー　ポストファイルの設定が間違えています 数値は半角数字、文字は半角英数のみです");
            }
        }
    }
}
