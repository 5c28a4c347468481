package torrofen;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.undo.UndoManager;

/**
 * メインクラス - メインウィンドウ、ダイアログ、共有の設定値と表示状態を保持する
 */
public class Torrofen {

    /*---- path.properties / 起動 ----*/
    static String pathFile = "path.properties";
    static String baseFilePath = "";
    static String resourceFilePath = "";
    static String configFile;
    static String cadFilePath = "";
    static String memo;
    static String licenseKey = "";
    static int displayColor;
    static String uiName = "";
    static String fontName = "Dialog";
    static double fontSizeAdjust = 1.0;
    static String backgroundImagePath = "";
    static String backgroundLayout = "1";
    static String lineSeparator = "\n";
    static String fileSeparator = File.separator;
    static boolean activatedBefore;
    static String defaultTitle = "";
    static String configName = "";

    /*---- ポストファイル ----*/
    static String work1, work2, wireIn, wireCut;
    static String g41Offset, g42Offset, g40Offset, dg41Offset, dg42Offset, dg40Offset;
    static String dCode, stopCode, endCode, subprogramStart, subprogramEnd;
    static int sequenceBase;
    static String sequenceCode, eob, g00, g01, g02, g03, g92, g90;
    static double tolerance;
    static int decimals;
    static String initialOffset;
    static double circleEscape, lineBack, arcBack, circleBack, stopZUp;
    static String xWord, yWord, zWord, iWord, jWord;
    static String externalCommand, dxfCommand, viewerCommand, outputOpenCommand, openCommand;
    static String sendCommand1, sendCommand2, sendCommand3, sendCommand4, sendCommand5;
    static String sendCommand6, sendCommand7, sendCommand8, sendCommand9, sendCommand10;
    static String titlesFile;
    static double zoomFactor = 1.25;
    static double cadMaS;
    static double cadLSize = 1.0;
    static String ncFileExtension = "nc";
    static int coordinateDecimals = 7;

    /*---- 表示 ----*/
    static double viewScale = 1.0;
    static double viewOffsetX, viewOffsetY;
    static int drawOffsetX, drawOffsetY;
    static int canvasWidth, canvasHeight;
    static double charWidthFactor = 0.8;
    static int dragCount, dragThreshold = 3, hitSearchStart, loadState;
    static BufferedImage canvasImage = new BufferedImage(400, 290, BufferedImage.TYPE_INT_RGB);
    static JLabel canvasLabel = new JLabel();
    static BasicStroke solidStroke = new BasicStroke(1.0f);
    static BasicStroke dashedStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[] { 6.0f, 4.0f }, 0.0f);
    static BasicStroke dottedStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[] { 10.0f, 3.0f, 2.0f, 3.0f }, 0.0f);
    static Object antialiasing = RenderingHints.VALUE_ANTIALIAS_ON;

    /*---- 共有の部品と状態 ----*/
    static JFrame mainFrame;
    static String dialogResult;
    static int chooserResult;
    static String lastPath = "";
    static String ncFilePath = "";
    static String programFilePath = "";
    static String editFilePath = "";
    static String dxfExportPath = "";
    static String dxfHeaderPath = "dxf_header.txt";
    static boolean editorDeactivated;
    static UndoManager undoManager = new UndoManager();
    static UndoManager ncUndoManager = new UndoManager();
    static JLabel statusLabel = new JLabel(" ");
    static JTextArea infoArea = new JTextArea();
    static JTextArea searchResultArea = new JTextArea();
    static JTextArea editorTextArea = new JTextArea();
    static JTextField selectionField = new JTextField();
    static JTextField cadPathField = new JTextField();
    static JTextField dxfExportPathField = new JTextField();
    static JTextField ncFileField = new JTextField();
    static JTextField outputField = new JTextField();
    static JTextField sliderValueField = new JTextField("0");
    static JTextField startXField = new JTextField(), startYField = new JTextField();
    static JTextField endXField = new JTextField(), endYField = new JTextField();

    /*---- メインウィンドウの部品 ----*/
    ShapeEditor shapeEditor = new ShapeEditor();
    boolean modified, dragZoomed;
    int sequenceCounter;
    String findText = "";
    String replaceText;
    String treeRootPath = "";
    BufferedImage backgroundImage;
    Object editorState;
    UndoManager sequenceUndoManager = new UndoManager();
    UndoManager pasteUndoManager = new UndoManager();
    UndoManager drawUndoManager = new UndoManager();
    JTextArea ncProgramArea = new JTextArea();
    JTextArea approachArea = new JTextArea();
    JTextArea pasteArea = new JTextArea();
    JScrollPane ncProgramScrollPane = new JScrollPane(ncProgramArea);
    JScrollPane textScroll;
    JScrollPane treeScrollPane = new JScrollPane();
    JTree fileTree;
    JTextField layerField = new JTextField(), appliedLayerField = new JTextField();
    JTextField scaleField = new JTextField(), searchField = new JTextField(), titleField = new JTextField();
    JTextField cursorXField = new JTextField(), cursorYField = new JTextField();
    JPanel cursorXPanel = new JPanel(), cursorYPanel = new JPanel();
    JSlider slider = new JSlider(0, 1000, 0);
    JLabel configNameLabel = new JLabel("-"), ncCountLabel = new JLabel(), sequenceCountLabel = new JLabel();
    JTextField typeField = new JTextField(), entityIndexField = new JTextField(), pointField = new JTextField();
    JTextField searchRadiusField = new JTextField(), searchStartAngleField = new JTextField(), searchEndAngleField = new JTextField();
    JTextField angleField = new JTextField(), offsetField = new JTextField(), lengthField = new JTextField(), radiusField = new JTextField();
    JTextField entityXField = new JTextField(), entityYField = new JTextField(), entityEndXField = new JTextField(), entityEndYField = new JTextField(), entityRadiusField = new JTextField();
    JTextField entityStartAngleField = new JTextField(), entityEndAngleField = new JTextField(), entityLayerField = new JTextField(), entityColorField = new JTextField(), entityLinetypeField = new JTextField();
    JTextField moveXField = new JTextField(), moveYField = new JTextField(), zField = new JTextField();
    JTextField drawLayerField = new JTextField(), drawColorField = new JTextField();
    JTextField firstConditionField = new JTextField(), secondConditionField = new JTextField(), thirdConditionField = new JTextField();
    JTextField fourthConditionField = new JTextField(), bridgeCutConditionField = new JTextField(), startFileField = new JTextField();
    JTextField color1Field = new JTextField(), color2Field = new JTextField(), color3Field = new JTextField();
    JTextField color4Field = new JTextField(), color5Field = new JTextField(), color6Field = new JTextField();
    JComboBox<String> machiningMethodCombo = new JComboBox<String>(new String[] { "", "A", "B", "C", "D" });
    JComboBox<String> finishCountCombo = new JComboBox<String>(new String[] { "", "1", "2", "3", "4" });
    JButton wireModeButton = new JButton("入れる");
    JTextField uHeightField = new JTextField(), vHeightField = new JTextField(), baseHeightField = new JTextField();
    JTextField uValueField = new JTextField(), vValueField = new JTextField();

    /*---- ダイアログの部品 ----*/
    JDialog inputDialog, editorFrame, helpDialog, fontDialog, agreementDialog, memoryDialog;
    JTextField dialogField = new JTextField();
    JLabel helpImageLabel = new JLabel();
    JScrollPane helpScrollPane = new JScrollPane(helpImageLabel);
    JList<String> fontList = new JList<String>();
    JTextField fontPreviewText = new JTextField();
    JButton applyButton = new JButton(), cancelButton = new JButton();
    JLabel scaleLabel = new JLabel(), delayLabel = new JLabel(), headerLabel = new JLabel();
    JLabel machiningMethodLabel = new JLabel(), finishCountLabel = new JLabel(), colorLabel = new JLabel();
    JButton memoryRefreshButton = new JButton();
    JLabel maxMemoryLabel = new JLabel(), freeMemoryLabel = new JLabel();
    JTextField registrationKeyField = new JTextField();

    public Torrofen() {
    }

    /** ダイアログと getClass() のためだけのインスタンス。フレームは作らない。 */
    public Torrofen(int mode) {
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new StartupTask(args));
    }

    /*---- メインウィンドウと描画 ----*/
    /** DXF描画領域のパネル（canvasLabel を載せ、その大きさが canvasImage の大きさになる） */
    JPanel canvasPanel = new JPanel(new java.awt.BorderLayout());

    /**
     * メインウィンドウを組み立てて返す（表示はしない）。UI の外観を設定できなければ例外を投げ、
     * StartupTask が UI を消して再起動を求める。
     */
    JFrame buildFrame() throws Exception {
        if (uiName != null && uiName.length() > 0)
            javax.swing.UIManager.setLookAndFeel(uiName);
        mainFrame = new JFrame("TK-CAM2 - 2.1.2");
        mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        mainFrame.addWindowListener(new MainWindowAdapter(this));

        javax.swing.JMenuBar bar = new javax.swing.JMenuBar();
        javax.swing.JMenu menu = bar.add(new javax.swing.JMenu("ファイル"));
        item(menu, "DXFを開く", new OpenDxfListener(this));
        item(menu, "ファイルプレビュー", new OpenFileListener(this));
        item(menu, "ファイルを開く（エディタ）", new ChooseAndOpenAction(this));
        item(menu, "DXF出力", new DxfExportListener(this));
        item(menu, "画像出力", new ImageExportListener(this));
        item(menu, "ポストファイル選択", new OpenConfigAction(this));
        item(menu, "終了", new ExitAction(this));
        menu = bar.add(new javax.swing.JMenu("表示"));
        item(menu, "再描画", new RedrawListener2(this));
        item(menu, "全体表示", new FitAllListener(this));
        item(menu, "拡大", new ZoomInAction(this));
        item(menu, "縮小", new ZoomOutListener(this));
        item(menu, "倍率リセット", new ResetScaleAction(this));
        item(menu, "左へ移動", new PanBackAction(this));
        item(menu, "右へ移動", new PanRightListener(this));
        item(menu, "上へ移動", new OffsetDecreaseListener(this));
        item(menu, "下へ移動", new OffsetShiftListener(this));
        item(menu, "文字拡大", new FontSizeUpAction(this));
        item(menu, "文字縮小", new FontSizeDecreaser(this));
        item(menu, "レイヤー表示設定", new LayerDisplayAction(this));
        item(menu, "背景画像設定", new BackgroundImageAction(this));
        menu = bar.add(new javax.swing.JMenu("作図・編集"));
        item(menu, "直線", new DrawLineAction(this));
        item(menu, "円弧", new ArcDrawAction(this));
        item(menu, "円", new DrawAction(this));
        item(menu, "XYZR", new ApplyDrawingListener(this));
        item(menu, "要素削除", new DeleteItemListener(this));
        item(menu, "元に戻す", new UndoListener2(this));
        item(menu, "やり直し", new RedoListener2(this));
        item(menu, "重複線削除", new DuplicateLineDeleteAction(this));
        item(menu, "拡大率", new ScaleInputListener(this));
        item(menu, "移動", new ShapeMoveListener(this));
        item(menu, "微少形状検索", new ShapeSearchListener(this));
        menu = bar.add(new javax.swing.JMenu("設定"));
        item(menu, "フォント設定", new ShowDialogListener2(this));
        item(menu, "メモリ", new ShowDialogListener3(this));
        menu = bar.add(new javax.swing.JMenu("ヘルプ"));
        item(menu, "ヘルプ", new LocationDialogAction(this));
        mainFrame.setJMenuBar(bar);

        // 表示操作と状態の行
        JPanel tools = box();
        scaleLabel.setText("倍率");
        delayLabel.setText("遅延");
        cursorXPanel.add(new JLabel("X"));
        cursorXPanel.add(cursorXField);
        cursorYPanel.add(new JLabel("Y"));
        cursorYPanel.add(cursorYField);
        cursorXField.setColumns(8);
        cursorYField.setColumns(8);
        row(tools, button("再描画", new RedrawListener2(this)), button("全体表示", new FitAllListener(this)),
                button("拡大", new ZoomInAction(this)), button("縮小", new ZoomOutListener(this)),
                button("倍率リセット", new ResetScaleAction(this)), button("←", new PanBackAction(this)),
                button("→", new PanRightListener(this)), button("↑", new OffsetDecreaseListener(this)),
                button("↓", new OffsetShiftListener(this)), scaleLabel, scaleField, cursorXPanel, cursorYPanel);
        row(tools, button("レイヤー", new LayerDisplayAction(this)), layerField, appliedLayerField, "選択", selectionField,
                delayLabel, slider, sliderValueField, "タイトル", titleField, "検索", searchField);
        scaleField.addActionListener(new ScaleChangeAction(this));
        layerField.addActionListener(new ApplyLayerListener(this));
        appliedLayerField.setEditable(false);
        slider.addChangeListener(new SliderChangeListener(this));
        sliderValueField.addActionListener(new SliderClampListener(this));

        // DXF描画領域
        canvasLabel.setHorizontalAlignment(JLabel.LEFT);
        canvasLabel.setVerticalAlignment(JLabel.TOP);
        canvasLabel.addMouseListener(new CanvasMouseReleaseAdapter(this));
        canvasLabel.addMouseMotionListener(new PanZoomMouseAdapter(this));
        canvasLabel.addMouseListener(new ClearSelectionAdapter(this));
        canvasPanel.setBackground(java.awt.Color.BLACK);
        canvasPanel.setPreferredSize(new java.awt.Dimension(640, 560));
        canvasPanel.add(canvasLabel);
        canvasPanel.addComponentListener(new CanvasResizeAdapter(this));
        treeScrollPane.setPreferredSize(new java.awt.Dimension(160, 560));

        // 図形情報・編集・ダイレクト作図
        JPanel shape = box();
        row(shape, button("種別", new ToggleShapeTypeListener(this)), typeField, "要素番号", entityIndexField,
                button("同形状選択", new SameShapeSearchListener(this)));
        row(shape, "始点X", startXField, "Y", startYField, "点", pointField);
        row(shape, "終点X", endXField, "Y", endYField, "オフセット", offsetField);
        row(shape, "P1", searchRadiusField, "P2", searchStartAngleField, "P3", searchEndAngleField);
        row(shape, "長さ", lengthField, "半径", radiusField);
        row(shape, scroll(searchResultArea, 360, 50));
        row(shape, "値", entityXField, entityYField, entityEndXField, entityEndYField, entityRadiusField);
        row(shape, "値", entityStartAngleField, entityEndAngleField, entityLayerField, entityColorField, entityLinetypeField,
                button("更新", new EntityUpdateAction(this)));
        row(shape, button("要素削除", new DeleteItemListener(this)), button("元に戻す", new UndoListener2(this)),
                button("やり直し", new RedoListener2(this)), button("重複線削除", new DuplicateLineDeleteAction(this)));
        row(shape, button("拡大率", new ScaleInputListener(this)), "X", moveXField, "Y", moveYField,
                button("移動", new ShapeMoveListener(this)), button("微少形状検索", new ShapeSearchListener(this)));
        row(shape, "レイヤー", drawLayerField, "色", drawColorField, "Z", zField);
        row(shape, button("直線", new DrawLineAction(this)), button("円弧", new ArcDrawAction(this)),
                button("円", new DrawAction(this)), button("XYZR", new ApplyDrawingListener(this)));
        pasteArea.setText("表計算ソフトのシートから" + lineSeparator + "コピー＆ペーストしてください" + lineSeparator + "（タブ区切り）");
        pasteArea.addMouseListener(new PlaceholderClearListener(this));
        pasteArea.getDocument().addUndoableEditListener(new UndoEditListener2(this));
        pasteArea.addKeyListener(new TextUndoKeyListener(this));
        row(shape, scroll(pasteArea, 280, 80), button("実行", new NewDrawingListener(this)));
        row(shape, scroll(infoArea, 360, 50));

        // NCプログラム設定
        JPanel nc = box();
        headerLabel.setText("NCプログラム設定");
        machiningMethodLabel.setText("加工方法");
        finishCountLabel.setText("仕上げ回数");
        colorLabel.setText("色");
        // mtype: the generator (LineArcLayout) knows the machining methods A to D.
        row(nc, headerLabel, machiningMethodLabel, machiningMethodCombo, finishCountLabel, finishCountCombo);
        for (JTextField color : new JTextField[] { color1Field, color2Field, color3Field, color4Field, color5Field, color6Field })
            color.setColumns(3);
        row(nc, colorLabel, color1Field, color2Field, color3Field, color4Field, color5Field, color6Field);
        row(nc, "S", wide(startFileField), button("参照", new FileChooserListener(this)), button("表示", new LaunchFileListener(this)));
        row(nc, "1ST", wide(firstConditionField), button("参照", new ChooseFileAction(this)), button("表示", new RunPrimaryToolListener(this)));
        row(nc, "2ND", wide(secondConditionField), button("参照", new ChooseFileAction2(this)), button("表示", new RunSecondaryToolListener(this)));
        row(nc, "3RD", wide(thirdConditionField), button("参照", new ChooseFileAction3(this)), button("表示", new RunFileAction(this)));
        row(nc, "4TH", wide(fourthConditionField), button("参照", new SelectPathAction(this)), button("表示", new ExternalEditorListener(this)));
        row(nc, "B", wide(bridgeCutConditionField), button("参照", new SelectBackupPathAction(this)), button("表示", new ExternalViewerListener(this)));
        row(nc, "アプローチ", sequenceCountLabel, button("stype:1", new InsertSequenceAction(this)),
                button("stype:2", new AddShapeListener(this)), button("stype:3", new LayerInsertListener(this)));
        row(nc, button("stype:4", new AppendLayerRecordListener(this)), button("stype:5", new AppendShapeRecordListener(this)),
                button("次の点", new ElementInserter(this)), button("末尾削除", new TrimTextListener(this)), button("クリア", new ClearAllListener(this)));
        approachArea.addKeyListener(new OutputKeyListener(this));
        approachArea.addCaretListener(new OutputCaretListener(this));
        approachArea.addMouseListener(new EditorMouseListener(this));
        approachArea.getDocument().addUndoableEditListener(new EditUndoForwarder(this));
        row(nc, scroll(approachArea, 380, 130));
        row(nc, "NCプログラム", ncCountLabel, button("追加", new ProcessEntryListener(this)),
                button("クリア", new ClearInputTextListener(this)), button("pstart検索", new ElementJumper(this)));
        ncProgramArea.addKeyListener(new MainTextKeyListener(this));
        ncProgramArea.addCaretListener(new BraceCountCaretListener(this));
        ncProgramArea.addMouseListener(new EditorMouseAdapter(this));
        ncProgramArea.getDocument().addUndoableEditListener(new TextUndoListener(this));
        ncProgramScrollPane.setPreferredSize(new java.awt.Dimension(380, 160));
        row(nc, ncProgramScrollPane);
        wireModeButton.addActionListener(new StateToggler(this));
        ncFileField.addMouseListener(new OpenOutputFileAdapter(this));
        row(nc, wireModeButton, wide(ncFileField), button("参照", new ChooseSaveFileListener(this)));
        row(nc, button("NCプログラム出力", new SaveFileListener(this)), button("実行確認", new CheckRunAction(this)),
                button("表示", new RunFileListener(this)), button("ビューア", new RunViewerListener(this)));
        row(nc, button("開く", new OpenFileListener2(this)), button("転送", new SendFileListener(this)),
                button("最終出力を開く", new RunProgramListener(this)));
        row(nc, "出力", wide(outputField));

        // UV計算
        JPanel uv = box();
        row(uv, "角度", angleField);
        row(uv, "U高さ", uHeightField, "V高さ", vHeightField, "基準高さ", baseHeightField);
        row(uv, button("計算", new UvCalculationListener(this)));
        row(uv, "U", uValueField, button("コピー", new CopyUValueListener(this)));
        row(uv, "V", vValueField, button("コピー", new CopyResultTextListener(this)));

        javax.swing.JTabbedPane tabs = new javax.swing.JTabbedPane();
        tabs.addTab("図形", north(shape));
        tabs.addTab("NCプログラム", north(nc));
        tabs.addTab("UV計算", north(uv));

        // ステータス行
        JPanel status = box();
        statusLabel.addMouseListener(new OpenLastFileAdapter(this));
        row(status, "ポスト", configNameLabel, button("ポストファイル選択", new OpenConfigAction(this)), "DXF",
                wide(cadPathField), "DXF出力", wide(dxfExportPathField), button("表示", new DxfViewerListener(this)));
        row(status, statusLabel);

        mainFrame.add(tools, java.awt.BorderLayout.NORTH);
        mainFrame.add(treeScrollPane, java.awt.BorderLayout.WEST);
        mainFrame.add(canvasPanel, java.awt.BorderLayout.CENTER);
        mainFrame.add(tabs, java.awt.BorderLayout.EAST);
        mainFrame.add(status, java.awt.BorderLayout.SOUTH);
        addEscape(mainFrame.getContentPane(), new EscapeKeyAdapter(this));
        mainFrame.pack();
        // Measures the canvas now, so a drawing opened at start (StartupTask) is fitted to it.
        redraw(0, 0);
        return mainFrame;
    }

    private static void item(javax.swing.JMenu menu, String text, java.awt.event.ActionListener listener) {
        menu.add(new javax.swing.JMenuItem(text)).addActionListener(listener);
    }

    private static JButton button(String text, java.awt.event.ActionListener listener) {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        return button;
    }

    private static JPanel box() {
        JPanel panel = new JPanel();
        panel.setLayout(new javax.swing.BoxLayout(panel, javax.swing.BoxLayout.Y_AXIS));
        return panel;
    }

    /** 1行分の部品を左詰めで並べる。文字列は見出しのラベルになる。 */
    private static void row(JPanel parent, Object... items) {
        JPanel row = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 3, 1));
        for (Object item : items) {
            if (item instanceof JTextField && ((JTextField) item).getColumns() == 0)
                ((JTextField) item).setColumns(5);
            row.add(item instanceof String ? new JLabel((String) item) : (java.awt.Component) item);
        }
        parent.add(row);
    }

    /** 行を上に詰める */
    private static JPanel north(JPanel rows) {
        JPanel panel = new JPanel(new java.awt.BorderLayout());
        panel.add(rows, java.awt.BorderLayout.NORTH);
        return panel;
    }

    private static JTextField wide(JTextField field) {
        field.setColumns(20);
        return field;
    }

    private static JScrollPane scroll(JTextArea area, int width, int height) {
        JScrollPane pane = new JScrollPane(area);
        pane.setPreferredSize(new java.awt.Dimension(width, height));
        return pane;
    }

    /** Esc で終了確認（ウィンドウ内のすべての部品） */
    private static void addEscape(java.awt.Container container, EscapeKeyAdapter escape) {
        for (java.awt.Component component : container.getComponents()) {
            component.addKeyListener(escape);
            if (component instanceof java.awt.Container)
                addEscape((java.awt.Container) component, escape);
        }
    }

    JFrame getMainFrame() {
        return mainFrame;
    }

    /** 表示中のレイヤー（layerField）で描き直す。b == 1 なら選択中の要素（selectionField）も赤で描く。 */
    void redraw(int a, int b) {
        refreshCanvas(layerField.getText(), b);
    }

    /**
     * canvasImage をキャンバスの大きさに合わせ、背景画像と図形（layer が空なら全レイヤー）を描いて
     * canvasLabel に表示する。数字でないレイヤーは NumberFormatException（描く前に投げる）。
     */
    void refreshCanvas(String layer, int m) {
        int filter = layer.length() > 0 ? Integer.parseInt(layer) : 0;
        int w = canvasPanel.getWidth(), h = canvasPanel.getHeight();
        // The fit (DxfLoader.fitView) reads canvasWidth/Height as half the canvas, and the view is
        // centred on drawOffsetX/Y.
        if (w > 0 && h > 0 && (w != canvasImage.getWidth() || h != canvasImage.getHeight() || canvasWidth == 0)) {
            canvasImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            canvasWidth = drawOffsetX = w / 2;
            canvasHeight = drawOffsetY = h / 2;
        }
        java.awt.Graphics2D g = canvasImage.createGraphics();
        g.setColor(java.awt.Color.BLACK);
        g.fillRect(0, 0, canvasImage.getWidth(), canvasImage.getHeight());
        drawBackground(g);
        if (layer.length() > 0)
            new ShapeCanvas2().drawFiltered(g, filter);
        else
            new ShapeCanvas2().drawAll(g);
        if (m == 1)
            ShapeCanvas2.highlightIndex(selectionField.getText());
        canvasLabel.setIcon(new javax.swing.ImageIcon(canvasImage));
    }

    /** 背景画像（BG_IMAGE）を配置（BG_L: 1 全体表示, 2 並べて表示, 3 中央に表示, 4 画面に合わせる）で描く */
    private void drawBackground(java.awt.Graphics2D g) {
        if (backgroundImage == null && backgroundImagePath != null && backgroundImagePath.length() > 0) {
            try {
                backgroundImage = javax.imageio.ImageIO.read(new File(backgroundImagePath));
            } catch (Exception e) {
                System.out.println("background image read error");
            }
        }
        if (backgroundImage == null)
            return;
        int w = canvasImage.getWidth(), h = canvasImage.getHeight();
        int iw = backgroundImage.getWidth(), ih = backgroundImage.getHeight();
        if ("2".equals(backgroundLayout)) {
            for (int x = 0; x < w; x += iw)
                for (int y = 0; y < h; y += ih)
                    g.drawImage(backgroundImage, x, y, null);
        } else if ("3".equals(backgroundLayout)) {
            g.drawImage(backgroundImage, (w - iw) / 2, (h - ih) / 2, null);
        } else if ("4".equals(backgroundLayout)) {
            g.drawImage(backgroundImage, 0, 0, w, h, null);
        } else {
            double s = Math.min((double) w / iw, (double) h / ih);
            g.drawImage(backgroundImage, 0, 0, (int) (iw * s), (int) (ih * s), null);
        }
    }

    /** レイヤーを問い合わせて layerField に入れ、描き直す（レイヤー表示設定と同じ） */
    void chooseLayer() {
        new LayerDisplayAction(this).actionPerformed(null);
    }

    /** 左クリック: 表示中のレイヤーの要素を当たり判定で選び、選択欄と図形情報・更新用の値を埋める */
    void handleLeftClick(MouseEvent e) {
        java.awt.Graphics2D g = canvasImage.createGraphics();
        if (layerField.getText().length() > 0)
            new ShapeCanvas(g, e.getX(), e.getY(), Integer.parseInt(layerField.getText()));
        else
            new ShapeCanvas(g, e.getX(), e.getY());
        if (selectionField.getText().length() > 0) {
            int row = Integer.parseInt(selectionField.getText());
            double[] d = DxfLoader.entities[row];
            int type = (int) d[0];
            typeField.setText(new String[] { "-", "POINT", "LINE", "ARC", "CIRCLE" }[type]);
            entityIndexField.setText(String.valueOf(row));
            // The columns EntityUpdateAction writes back for each type: fields 1-4 are columns 1-4,
            // fields 5-7 columns 3-5 of an arc or circle, fields 8-10 layer, colour and linetype.
            String[] used = { "", "1100000111", "1111000111", "1100111111", "1100100111" };
            int[] column = { 1, 2, 3, 4, 3, 4, 5, 6, 7, 8 };
            JTextField[] value = { entityXField, entityYField, entityEndXField, entityEndYField, entityRadiusField,
                    entityStartAngleField, entityEndAngleField, entityLayerField, entityColorField, entityLinetypeField };
            for (int i = 0; i < value.length; i++)
                value[i].setText(used[type].charAt(i) == '1' ? String.valueOf(d[column[i]]) : "");
            // What the same-shape search (SameShapeSearchListener) and the small-shape search compare.
            lengthField.setText(type == 2 ? String.valueOf(roundCoordinate(Math.hypot(d[3] - d[1], d[4] - d[2]))) : "");
            radiusField.setText(type >= 3 ? String.valueOf(d[3]) : "");
            searchRadiusField.setText(type >= 3 ? String.valueOf(d[3]) : "");
            searchStartAngleField.setText(type == 3 ? String.valueOf(d[4]) : "");
            searchEndAngleField.setText(type == 3 ? String.valueOf(d[5]) : "");
        }
        redraw(0, 1);
    }

    /** MainWindowAdapter が設定を読み直した後: ポストファイル名を表示する */
    void showConfigName() {
        configName = new File(configFile).getName();
        configNameLabel.setText(configName);
    }

    /** 確認・終了の前に、表示の設定を path.properties に書く（AGREE は呼び出し側が書く） */
    void saveSettings() {
        new ConfigWriter("CAD_OPEN", cadFilePath, pathFile);
        new ConfigWriter("FONT_NAME", fontName, pathFile);
        new ConfigWriter("FONT_SIZE_ADJUST", String.valueOf(fontSizeAdjust), pathFile);
        new ConfigWriter("BG_IMAGE", backgroundImagePath, pathFile);
        new ConfigWriter("BG_L", backgroundLayout, pathFile);
    }

    /** 要素の更新で付いたレイヤーをレイヤー一覧（getLayerList）に加える */
    static void registerLayer(Torrofen owner, int layer) {
        if (DxfLoader.layerNames.indexOf(String.valueOf(layer)) < 0)
            DxfLoader.layerNames.add(String.valueOf(layer));
    }

    /** n 行目以降で最初の点要素の行、なければ -1 */
    static int findNextPoint(int n) {
        for (int i = n; i < DxfLoader.entityCount; i++)
            if (DxfLoader.entities[i][0] == 1.0)
                return i;
        return -1;
    }

    static double roundCoordinate(double value) {
        return Math.rint(value * 1000.0) / 1000.0;
    }

    /** 当たり判定の開始: 選択を解除 */
    static void resetSelection() {
        selectionField.setText("");
    }

    /** 当たった要素の行 */
    static void selectRow(int row) {
        selectionField.setText(String.valueOf(row));
    }

    /**
     * 当たった点（図面座標、y は画面の向きのまま）を作図の始点にし、前の始点を終点に送る。
     * Rounded to coordinateDecimals places like DxfLoader's coordinates.
     */
    static void setTraversePoint(double x, double y) {
        double p = Math.pow(10, coordinateDecimals);
        endXField.setText(startXField.getText());
        endYField.setText(startYField.getText());
        startXField.setText(String.valueOf(Math.rint(x * p) / p));
        startYField.setText(String.valueOf(Math.rint((0.0 - y) * p) / p));
    }


    /*---- ダイアログ ----*/
    /** 入力/確認ダイアログ。init が "msg_mode" なら入力欄なし。OK で入力文字、取消/Esc/閉じるで null を返す。 */
    String showDialog(String html, String title, int x, int y, String init) {
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(() -> showDialog(html, title, x, y, init));
            } catch (Exception e) {
                dialogResult = null;
            }
            return dialogResult;
        }
        dialogResult = null;
        inputDialog = new JDialog(mainFrame, title, true);
        dialogField = new JTextField(init, 20);
        JButton ok = new JButton("OK"), cancel = new JButton("取消");
        ok.addActionListener(new InputOkListener(this));
        cancel.addActionListener(new CancelListener(this));
        EscapeCancelListener escape = new EscapeCancelListener(this);
        dialogField.addKeyListener(escape);
        ok.addKeyListener(escape);
        cancel.addKeyListener(escape);
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        inputDialog.add(new JLabel("<html><center>" + html), java.awt.BorderLayout.NORTH);
        if ("msg_mode".equals(init)) {
            dialogField.setText("");
        } else {
            inputDialog.add(dialogField, java.awt.BorderLayout.CENTER);
        }
        inputDialog.add(buttons, java.awt.BorderLayout.SOUTH);
        inputDialog.getRootPane().setDefaultButton(ok);
        ((javax.swing.JComponent) inputDialog.getContentPane()).setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 10, 0, 10));
        inputDialog.pack();
        java.awt.Point location = mainFrame == null ? new java.awt.Point() : mainFrame.getLocation();
        location.translate(x, y);
        inputDialog.setLocation(location);
        inputDialog.setVisible(true);
        return dialogResult;
    }

    /** kind 0 開く, 1 保存, 3 ファイルかフォルダ (DXFツリー), 4 .properties を開く */
    JFileChooser showFileChooser(String start, int kind) {
        JFileChooser chooser = new JFileChooser(start);
        if (kind == 3) {
            chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        }
        if (kind == 4) {
            chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("properties", "properties"));
        }
        chooserResult = kind == 1 ? chooser.showSaveDialog(mainFrame) : chooser.showOpenDialog(mainFrame);
        return chooser;
    }

    /** 内蔵エディタ（表示前）。呼び出し側が pack・配置・表示し、FileLoader で読み込む。 */
    JDialog createEditorDialog() {
        if (editorFrame != null) {
            return editorFrame;
        }
        editorFrame = new JDialog(mainFrame, "TK-CAM Editor");
        editorTextArea = new JTextArea();
        editorTextArea.getDocument().addUndoableEditListener(new UndoEditListener(this));
        editorTextArea.addKeyListener(new EditorKeyListener(this));
        textScroll = new JScrollPane(editorTextArea);
        textScroll.setRowHeaderView(new LineNumberRuler(editorTextArea));
        textScroll.setPreferredSize(new java.awt.Dimension(720, 520));
        String[] names = { "上書き保存", "名前を付けて保存", "元に戻す", "やり直し", "検索", "次を検索", "前を検索", "置換", "一括置換" };
        java.awt.event.ActionListener[] actions = { new OverwriteAction(this), new SaveAsListener(this),
                new UndoListener(this), new RedoListener(this), new SearchTextAction(this), new FindNextListener(this),
                new FindPreviousListener(this), new ReplaceListener(this), new FindReplaceListener(this) };
        JPanel buttons = new JPanel();
        for (int i = 0; i < names.length; i++) {
            JButton button = new JButton(names[i]);
            button.addActionListener(actions[i]);
            buttons.add(button);
        }
        editorFrame.add(buttons, java.awt.BorderLayout.NORTH);
        editorFrame.add(textScroll, java.awt.BorderLayout.CENTER);
        editorFrame.addWindowListener(new ExitConfirmListener2(this));
        return editorFrame;
    }

    static void writeFile(String path, String text) {
        try (java.io.FileWriter writer = new java.io.FileWriter(path)) {
            writer.write(text);
        } catch (java.io.IOException e) {
            new Torrofen(0).showDialog("<br>　エラー　" + path + "　<br>", "TK-CAM Editor", 10, 10, "msg_mode");
        }
    }

    /** Esc でもウィンドウを閉じても、次のエディタは変更なしの状態から始まる */
    void onEditorClosed() {
        editorState = null;
        undoManager = new UndoManager();
    }

    static JDialog buildHelpDialog(Torrofen owner) {
        if (owner.helpDialog != null) {
            return owner.helpDialog;
        }
        owner.helpDialog = new JDialog(mainFrame, "ヘルプ");
        java.awt.event.ActionListener[] pages = { new ShowHelp1Listener(owner), new ShowHelp2Listener(owner),
                new ShowHelp3Action(owner), new ShowHelp4Listener(owner), new ShowHelp5Listener(owner),
                new HelpImageListener(owner), new ShowHelp7Listener(owner) };
        EscapeCloseListener escape = new EscapeCloseListener(owner);
        JPanel buttons = new JPanel();
        for (int i = 0; i < pages.length; i++) {
            JButton button = new JButton(String.valueOf(i + 1));
            button.addActionListener(pages[i]);
            button.addKeyListener(escape);
            buttons.add(button);
        }
        JButton close = new JButton(new CloseDialogAction(owner, "閉じる"));
        close.addKeyListener(escape);
        buttons.add(close);
        owner.helpScrollPane.setPreferredSize(new java.awt.Dimension(680, 520));
        owner.helpDialog.add(buttons, java.awt.BorderLayout.NORTH);
        owner.helpDialog.add(owner.helpScrollPane, java.awt.BorderLayout.CENTER);
        pages[0].actionPerformed(null);
        return owner.helpDialog;
    }

    /** フォント設定（初回起動時の開始ダイアログを兼ねる） */
    JDialog createFontDialog() {
        if (fontDialog != null) {
            return fontDialog;
        }
        fontDialog = new JDialog(mainFrame, "フォント設定", true);
        fontList.setListData(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        fontList.addListSelectionListener(new FontListListener(this));
        fontPreviewText.setText("あいう ABC 123");
        fontList.setSelectedValue(fontName, true);
        applyButton.setText("適用");
        applyButton.addActionListener(new FontSelectAction(this));
        cancelButton.setText("取消");
        cancelButton.addActionListener(e -> fontDialog.dispose());
        fontDialog.addWindowListener(new FocusWindowListener(this));
        JScrollPane listScroll = new JScrollPane(fontList);
        listScroll.setPreferredSize(new java.awt.Dimension(300, 300));
        JPanel bottom = new JPanel(new java.awt.BorderLayout());
        JPanel buttons = new JPanel();
        buttons.add(applyButton);
        buttons.add(cancelButton);
        bottom.add(fontPreviewText, java.awt.BorderLayout.CENTER);
        bottom.add(buttons, java.awt.BorderLayout.SOUTH);
        fontDialog.add(listScroll, java.awt.BorderLayout.CENTER);
        fontDialog.add(bottom, java.awt.BorderLayout.SOUTH);
        return fontDialog;
    }

    JDialog createOptionDialog() {
        return new JDialog(mainFrame);
    }

    /** メモリ情報ダイアログ（memoryDialog）: 数値を入れ、初回だけ組み立てる。更新ボタンが memoryRefreshButton。 */
    void prepareMemoryDialog() {
        new MemoryMonitorAction(this).actionPerformed(null);
        if (memoryDialog != null) {
            return;
        }
        memoryDialog = new JDialog(mainFrame, "メモリ");
        memoryRefreshButton.setText("更新");
        memoryRefreshButton.addActionListener(new MemoryMonitorAction(this));
        memoryRefreshButton.addKeyListener(new EscapeCloseKeyListener(this));
        memoryDialog.addWindowListener(new MemoryInfoWindowListener(this));
        JPanel panel = new JPanel(new java.awt.GridLayout(3, 2, 10, 5));
        panel.add(new JLabel("最大メモリ"));
        panel.add(maxMemoryLabel);
        panel.add(new JLabel("空きメモリ"));
        panel.add(freeMemoryLabel);
        panel.add(new JLabel());
        panel.add(memoryRefreshButton);
        panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        memoryDialog.add(panel);
    }

    JDialog getMemoryDialog() {
        return memoryDialog;
    }

    static JDialog buildRegisterDialog(Torrofen owner) {
        owner.agreementDialog = new JDialog(mainFrame, "登録", true);
        owner.registrationKeyField.setText(getMachineId(owner));
        owner.registrationKeyField.setEditable(false);
        owner.registrationKeyField.setColumns(14);
        JButton copy = new JButton("申請用にコピー"), ok = new JButton("OK"), exit = new JButton("終了");
        copy.addActionListener(new RegistrationRequestCopier(owner));
        ok.addActionListener(new ConfirmOkListener(owner));
        exit.addActionListener(new ExitConfirmListener(owner));
        JPanel key = new JPanel();
        key.add(new JLabel("登録キー"));
        key.add(owner.registrationKeyField);
        key.add(copy);
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(exit);
        owner.agreementDialog.add(new JLabel("<html><center><br>　フリーウェア版の使用条件に同意しますか？　<br>"
                + "　同意する場合は OK、同意しない場合は 終了 を押してください　<br><br>"), java.awt.BorderLayout.NORTH);
        owner.agreementDialog.add(key, java.awt.BorderLayout.CENTER);
        owner.agreementDialog.add(buttons, java.awt.BorderLayout.SOUTH);
        return owner.agreementDialog;
    }

    static void showLicenseNotice(Torrofen owner) {
        owner.showDialog("<br>　フリーウェア版では２ＮＤカット以上は出来ません　<br>", "フリーウェア版", 200, 200, "msg_mode");
    }

    /** 本機の値: ハードウェアアドレスを持つ最初のネットワークアダプタのアドレス（無ければ ""） */
    static String getMachineId(Torrofen owner) {
        try {
            for (java.net.NetworkInterface ni : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                byte[] address = ni.getHardwareAddress();
                if (address != null && address.length > 0) {
                    return new java.math.BigInteger(1, address).toString(16);
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /** 終了の確認。AGREE は書かない（ExitConfirmListener とは別）。 */
    static void confirmExit(Torrofen owner) {
        owner.showDialog("<br>　終了します　<br>", "TK-CAM2の終了", 200, 200, "msg_mode");
        if (dialogResult == null) {
            return;
        }
        owner.saveSettings();
        System.exit(0);
    }

    static String defaultFontName() {
        return fontName;
    }

    /** 以後作られる部品のフォントを変える（既存の部品は再起動後に反映） */
    static void applyFont(Font font) {
        for (Object key : java.util.Collections.list(javax.swing.UIManager.getDefaults().keys())) {
            if (javax.swing.UIManager.get(key) instanceof javax.swing.plaf.FontUIResource) {
                javax.swing.UIManager.put(key, new javax.swing.plaf.FontUIResource(font));
            }
        }
    }


    /** DXF ファイルと、DXF を含むフォルダだけを名前順に加える */
    void addFileNodes(DefaultMutableTreeNode node, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                DefaultMutableTreeNode child = new DefaultMutableTreeNode(file.getName());
                addFileNodes(child, file);
                if (child.getChildCount() > 0) {
                    node.add(child);
                }
            } else if (file.getName().toLowerCase().endsWith(".dxf")) {
                node.add(new DefaultMutableTreeNode(file.getName()));
            }
        }
    }

    /** ツリー欄に o を表示する（null で前のツリーを外す） */
    void setTreeView(Object o) {
        treeScrollPane.setViewportView((java.awt.Component) o);
    }

    void createFileTree(DefaultMutableTreeNode root) {
        fileTree = new JTree(root);
        fileTree.addTreeSelectionListener(new FileTreeSelectionListener(this));
        fileTree.addKeyListener(new EscapeKeyAdapter(this));
    }

    /*---- ファイル ----*/
    /** 転送用: ファイルの内容（*FILEDATA* に入る）。読めなければ空。 */
    String readFileData(String path) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 外部コマンド: the words of a post-file command line, split at blanks as Runtime.exec(String)
     * splits them, with every *FILE* in a word replaced by path, so a path with blanks stays one
     * argument.
     */
    static String[] commandWords(String command, String path) {
        java.util.StringTokenizer words = new java.util.StringTokenizer(command);
        String[] list = new String[words.countTokens()];
        for (int i = 0; i < list.length; i++)
            list[i] = words.nextToken().replace("*FILE*", path);
        return list;
    }

}
