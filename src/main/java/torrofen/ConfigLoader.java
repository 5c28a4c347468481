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
        String configPath = Torrofen.pathFile;
        File configFile;
        //path設定を読込

        if (!(configFile = new File(configPath)).exists() && !configFile.isFile()) {
            // Reached only when pathFile doesn't exist. An empty pathFile skips both the
            // jar-relative lookup and the path.properties read.
            if (!configPath.equals("")) {
                try {
                    // This instance is used only to call getResource. /torrofen/1.PNG must be on the
                    // classpath.
                    Torrofen torrofen = new Torrofen(0);

                    // The OS is chosen by the file separator.
                    if (Torrofen.fileSeparator.equals("\\")) {
                        // Windows環境での処理
                        String ppath = torrofen.getClass().getResource("/torrofen/1.PNG").getFile();
                        // The resource path looks like file:/C:/app/TK-CAM2.jar!/torrofen/1.PNG;
                        // cutting before the jar name leaves file:/C:/app/. Under another jar
                        // name, lastIndexOf gives -1, substring throws, and the outer catch leaves
                        // every path unchanged.
                        String cpath = ppath.substring(0, ppath.lastIndexOf("TK-CAM2.jar"));
                        cpath = cpath.replace("file:/", "");

                        try {
                            // Turns escapes back into characters, e.g. My%20Docs becomes My Docs.
                            cpath = URLDecoder.decode(cpath, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            System.out.println("UnsupportedEncodingException (UTF-8 URL decode)");
                        }
                        // The base and resource paths get the jar directory prepended, so they
                        // must be relative before this runs.
                        Torrofen.pathFile = configPath = cpath + "path.properties";
                        Torrofen.baseFilePath = cpath + Torrofen.baseFilePath;
                        Torrofen.resourceFilePath = cpath + Torrofen.resourceFilePath;
                    } else {
                        // Linux/Unix環境での処理
                        String ppath = torrofen.getClass().getResource("/torrofen/1.PNG").getFile();
                        // Starting at the first separator drops the "file:" prefix:
                        // file:/home/u/TK-CAM2.jar!/... gives /home/u/.
                        String cpath = ppath.substring(ppath.indexOf(Torrofen.fileSeparator), ppath.lastIndexOf("TK-CAM2.jar"));

                        try {
                            cpath = URLDecoder.decode(cpath, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            System.out.println("UnsupportedEncodingException (UTF-8 URL decode)");
                        }
                        Torrofen.pathFile = configPath = cpath + "path.properties";
                        Torrofen.baseFilePath = cpath + Torrofen.baseFilePath;
                        Torrofen.resourceFilePath = cpath + Torrofen.resourceFilePath;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (configPath.length() > 0) {
            Properties pathProps;
            /*---- path.properties読込 -------------------*/
            pathProps = new Properties();
            try {
                // An unreadable path.properties is fatal: a message is shown, then the process
                // exits.
                try (FileInputStream in = new FileInputStream(configPath)) {
                    pathProps.load(in);
                }
            } catch (Exception e) {
                String sss = "</center>　エラー<br>　TK-CAM2ディレクトリの　path.properties　を読み込めませんでした。　<br>　ファイルの存在を確認して、TK-CAM2ディレクトリをカレントにして実行してください　<br>";
                System.out.println(sss);
                new Torrofen(0).showDialog(sss, "Pathfile read error", 200, 200, "msg_mode");
                System.exit(0);
            }
            /*-------- pathから設定読込 ----------------------*/
            Torrofen.configFile = pathProps.getProperty("CONFIG");
            Torrofen.cadFilePath = pathProps.getProperty("CAD_OPEN");
            Torrofen.memo = pathProps.getProperty("MEMO");
            Torrofen.licenseKey = pathProps.getProperty("AGREE");
            // disp_color and FONT_SIZE_ADJUST must be present and numeric. A parse failure here
            // isn't caught and leaves loadConfig.
            Torrofen.displayColor = Integer.parseInt(pathProps.getProperty("disp_color"));
            Torrofen.uiName = pathProps.getProperty("UI");
            Torrofen.fontName = pathProps.getProperty("FONT_NAME");
            Torrofen.fontSizeAdjust = Double.parseDouble(pathProps.getProperty("FONT_SIZE_ADJUST"));

            Torrofen.backgroundImagePath = pathProps.getProperty("BG_IMAGE");
            Torrofen.backgroundLayout = pathProps.getProperty("BG_L");
        }

        /*------------- 設定ファイルの読み込み/選択 ----------------*/
        String configPath2 = Torrofen.configFile;
        File configCheck;
        // With no usable config file, a chosen .properties file is saved as CONFIG and the program
        // exits. It is read only on the next start.
        if (!(configCheck = new File(configPath2)).exists() || !configCheck.isFile()) {
            Torrofen torrofen = new Torrofen(0);
            JFileChooser chooser = torrofen.showFileChooser(configPath, 4);
            /*ファイル選択*/
            int ckbox = Torrofen.chooserResult;
            // Any other result, or a name without .properties, exits without saving.
            if (ckbox == JFileChooser.APPROVE_OPTION) {
                File p1file = chooser.getSelectedFile();
                String selectedPath = p1file.getPath();
                if (selectedPath.toLowerCase().endsWith(".properties")) {
                    Torrofen.configFile = p1file.getPath();
                    new ConfigWriter("CONFIG", Torrofen.configFile, Torrofen.pathFile);
                    new Torrofen(0).showDialog("<br>再起動してください<br>", "ポストファイルを読み込みました", 200, 200, "msg_mode");
                }
            }
            System.exit(0);
        }

        // If loading fails, pl stays empty and getProperty returns null. The VERSION check then
        // throws into the catch below, and no setting is assigned.
        if (configPath2.length() > 0) {
            Properties pl;
            pl = new Properties();
            try {
                try (FileInputStream in = new FileInputStream(Torrofen.configFile)) {
                    pl.load(in);
                }
            } catch (Exception e) {
                System.out.println("Post file load NG");
                Torrofen.statusLabel.setText("Post file load NG");
            }

            /*-------- 設定読込 ----------------------*/
            try {
                // Any VERSION other than these three only warns, and loading continues.
                if (!pl.getProperty("VERSION").equals("2.1.1") && !pl.getProperty("VERSION").equals("2.1.0") && !pl.getProperty("VERSION").equals("2.1.2")) {//バージョンチェック
                    String ckp = "ポストファイルのバージョン情報が更新されていません　最新ファイルの定義をご確認ください";
                    System.out.println(ckp);
                    Torrofen.statusLabel.setText(ckp);
                }

                // Assignments run in order. The first numeric key that fails to parse aborts the
                // rest, leaving earlier fields set and later ones unchanged.
                Torrofen.work1 = pl.getProperty("WORK1");
                Torrofen.work2 = pl.getProperty("WORK2");
                Torrofen.sectionStart = pl.getProperty("WIRE_IN");
                Torrofen.sectionEnd = pl.getProperty("WIRE_CUT");
                Torrofen.g41Offset = pl.getProperty("G41_OFFSET");
                Torrofen.g42Offset = pl.getProperty("G42_OFFSET");
                Torrofen.g40Offset = pl.getProperty("G40_OFFSET");
                Torrofen.dg41Offset = pl.getProperty("DG41_OFFSET");
                Torrofen.dg42Offset = pl.getProperty("DG42_OFFSET");
                Torrofen.dg40Offset = pl.getProperty("DG40_OFFSET");
                Torrofen.dCode = pl.getProperty("D_CODE");
                Torrofen.stopCode = pl.getProperty("STOP_CODE");
                Torrofen.endCode = pl.getProperty("END_CODE");
                Torrofen.programPrefix = pl.getProperty("SUBP_S");
                Torrofen.blockEnd = pl.getProperty("SUBP_E");
                Torrofen.sequenceBase = Integer.parseInt(pl.getProperty("SQ_NO"));
                Torrofen.sequenceCode = pl.getProperty("SQ_CODE");
                Torrofen.eob = pl.getProperty("EOB");					//NC用改行コード
                Torrofen.g00 = pl.getProperty("G00");
                Torrofen.g01 = pl.getProperty("G01");
                Torrofen.g02 = pl.getProperty("G02");
                Torrofen.g03 = pl.getProperty("G03");
                Torrofen.positionCode = pl.getProperty("G92");
                Torrofen.positionPrefix = pl.getProperty("G90");					//絶対指令
                pl.getProperty("G91");						//相対指定
                // TR sets the shared tolerance. An EntitySearch built before this keeps its old
                // copy.
                Torrofen.tolerance = Double.parseDouble(pl.getProperty("TR"));
                Torrofen.decimals = Integer.parseInt(pl.getProperty("DECIMAL"));
                Torrofen.initialOffset = pl.getProperty("INI_OFFSET");
                Torrofen.circleEscape = Double.parseDouble(pl.getProperty("CIRCLE_ESC"));
                Torrofen.lineBack = Double.parseDouble(pl.getProperty("LINE_BACK"));

                Torrofen.arcBack = Double.parseDouble(pl.getProperty("ARC_BACK"));
                // The stored value is the file value times 57.5; 0.2 becomes 11.5.
                Torrofen.arcBack = Torrofen.arcBack * 57.5;
                Torrofen.circleBack = Double.parseDouble(pl.getProperty("CIRCLE_BACK"));
                Torrofen.circleBack = Torrofen.circleBack * 57.5;

                Torrofen.stopZUp = Double.parseDouble(pl.getProperty("STOP_Z_UP"));

                Torrofen.xWord = pl.getProperty("X");
                Torrofen.yWord = pl.getProperty("Y");
                Torrofen.zWord = pl.getProperty("Z");
                Torrofen.iWord = pl.getProperty("I");
                Torrofen.jWord = pl.getProperty("J");

                Torrofen.externalCommand = pl.getProperty("EDITOR");		//Editorパス
                Torrofen.dxfCommand = pl.getProperty("DXF_EDITOR");	//Editorパス（dxf）
                Torrofen.viewerCommand = pl.getProperty("VIEWER");		//ビューワパス
                Torrofen.outputOpenCommand = pl.getProperty("DIR_EXE");
                
                Torrofen.sendCommand1 = pl.getProperty("SEND_EXE1");	//送信コマンドExe
                Torrofen.sendCommand2 = pl.getProperty("SEND_EXE2");	//送信コマンドExe
                Torrofen.sendCommand3 = pl.getProperty("SEND_EXE3");	//送信コマンドExe
                Torrofen.sendCommand4 = pl.getProperty("SEND_EXE4");	//送信コマンドExe
                Torrofen.sendCommand5 = pl.getProperty("SEND_EXE5");	//送信コマンドExe
                Torrofen.sendCommand6 = pl.getProperty("SEND_EXE6");	//送信コマンドExe
                Torrofen.sendCommand7 = pl.getProperty("SEND_EXE7");	//送信コマンドExe
                Torrofen.sendCommand8 = pl.getProperty("SEND_EXE8");	//送信コマンドExe
                Torrofen.sendCommand9 = pl.getProperty("SEND_EXE9");	//送信コマンドExe
                Torrofen.sendCommand10 = pl.getProperty("SEND_EXE10");	//送信コマンドExe

                Torrofen.titlesFile = pl.getProperty("TITLES");

                Torrofen.zoomFactor = Double.parseDouble(pl.getProperty("CAD_MA"));
                Torrofen.cadMaS = Double.parseDouble(pl.getProperty("CAD_MA_S"));
                ShapeCanvas.tolerance = Double.parseDouble(pl.getProperty("CAD_TR2"));
                // ResetScaleAction returns the zoom to this value.
                Torrofen.cadLSize = Double.parseDouble(pl.getProperty("CAD_LSIZE"));

                Torrofen.ncFileExtension = pl.getProperty("NC_EXTSN");	//NC拡張子

                try {
                    // DECIMAL2 is optional: missing or non-numeric falls back to 7.
                    Torrofen.coordinateDecimals = Integer.parseInt(pl.getProperty("DECIMAL2"));
                } catch (Exception e) {
                    Torrofen.coordinateDecimals = 7;
                }

            } catch (Exception e) {
                System.out.println("エラー　ポストファイルの設定が間違えています 数値は半角数字、文字は半角英数のみです");
                Torrofen.statusLabel.setText("エラー　ポストファイルの設定が間違えています 数値は半角数字、文字は半角英数のみです");
            }
        }
    }
}
