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
    static boolean firstActivation;
    static String statusText = "";
    static String defaultTitle = "";
    static String configName = "";

    /*---- ポストファイル ----*/
    static String work1, work2, sectionStart, sectionEnd;
    static String g41Offset, g42Offset, g40Offset, dg41Offset, dg42Offset, dg40Offset;
    static String dCode, stopCode, endCode, programPrefix, blockEnd;
    static int sequenceBase;
    static String sequenceCode, eob, g00, g01, g02, g03, positionCode, positionPrefix;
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
    static int decimals2 = 7;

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
    static String filePath = "";
    static String programFilePath = "";
    static String editFilePath = "";
    static String dxfPath = "";
    static String exportData = "dxf_header.txt";
    static boolean editorDeactivated;
    static UndoManager undoManager = new UndoManager();
    static UndoManager ncUndoManager = new UndoManager();
    static JLabel statusLabel = new JLabel(" ");
    static JTextArea infoArea = new JTextArea();
    static JTextArea searchResultArea = new JTextArea();
    static JTextArea editorTextArea = new JTextArea();
    static JTextField selectionField = new JTextField();
    static JTextField cadPathField = new JTextField();
    static JTextField dxfPathField = new JTextField();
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
    UndoManager textUndoManager = new UndoManager();
    UndoManager drawUndoManager = new UndoManager();
    JTextArea ncProgramArea = new JTextArea();
    JTextArea approachArea = new JTextArea();
    JTextArea pasteArea = new JTextArea();
    JScrollPane ncProgramScrollPane = new JScrollPane(ncProgramArea);
    JScrollPane textScroll;
    JScrollPane treeScrollPane = new JScrollPane();
    JTree fileTree;
    JTextField layerField = new JTextField(), layerLabel = new JTextField();
    JTextField scaleField = new JTextField(), searchField = new JTextField(), titleField = new JTextField();
    JTextField cursorXField = new JTextField(), cursorYField = new JTextField();
    JPanel cursorXPanel = new JPanel(), cursorYPanel = new JPanel();
    JSlider slider = new JSlider(0, 1000, 0);
    JLabel configNameLabel = new JLabel("-"), ncCountLabel = new JLabel(), sequenceCountLabel = new JLabel();
    JTextField typeField = new JTextField(), entityIndexField = new JTextField(), pointField = new JTextField();
    JTextField param1Field = new JTextField(), param2Field = new JTextField(), param3Field = new JTextField();
    JTextField angleField = new JTextField(), offsetField = new JTextField(), lengthField = new JTextField(), radiusField = new JTextField();
    JTextField valueField1 = new JTextField(), valueField2 = new JTextField(), valueField3 = new JTextField(), valueField4 = new JTextField(), valueField5 = new JTextField();
    JTextField valueField6 = new JTextField(), valueField7 = new JTextField(), valueField8 = new JTextField(), valueField9 = new JTextField(), valueField10 = new JTextField();
    JTextField fieldX = new JTextField(), fieldY = new JTextField(), zField = new JTextField();
    JTextField startAngleField = new JTextField(), endAngleField = new JTextField();
    JTextField firstConditionField = new JTextField(), secondConditionField = new JTextField(), thirdConditionField = new JTextField();
    JTextField fourthConditionField = new JTextField(), bridgeCutConditionField = new JTextField(), startFileField = new JTextField();
    JTextField color1Field = new JTextField(), color2Field = new JTextField(), color3Field = new JTextField();
    JTextField color4Field = new JTextField(), color5Field = new JTextField(), color6Field = new JTextField();
    JComboBox<String> machiningMethodCombo = new JComboBox<String>(new String[] { "", "1", "2", "3", "4" });
    JComboBox<String> finishCountCombo = new JComboBox<String>(new String[] { "", "1", "2", "3", "4" });
    JButton toggleButton = new JButton("入れる");
    JTextField uHeightField = new JTextField(), vHeightField = new JTextField(), baseHeightField = new JTextField();
    JTextField uValueField = new JTextField(), vValueField = new JTextField();

    /*---- ダイアログの部品 ----*/
    JDialog inputDialog, editorFrame, helpDialog, fontDialog, agreementDialog, messageDialog, popupDialog;
    JTextField dialogField = new JTextField();
    JLabel helpImageLabel = new JLabel();
    JScrollPane helpScrollPane = new JScrollPane(helpImageLabel);
    JList<String> fontList = new JList<String>();
    JTextField fontPreviewText = new JTextField();
    JButton applyButton = new JButton(), cancelButton = new JButton();
    JLabel smallLabelA = new JLabel(), smallLabelB = new JLabel(), headerLabel = new JLabel();
    JLabel fontLabelA = new JLabel(), fontLabelB = new JLabel(), fontLabelC = new JLabel();
    JButton memoryFocusTarget = new JButton();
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

    // ==== BEGIN window ====
    JFrame buildFrame() {
        mainFrame = new JFrame("TK-CAM2");
        mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        mainFrame.addWindowListener(new MainWindowAdapter(this));
        mainFrame.getContentPane().add(canvasLabel);
        mainFrame.setSize(800, 600);
        return mainFrame;
    }

    JFrame getMainFrame() {
        return mainFrame;
    }

    void redraw(int a, int b) {
    }

    void refreshCanvas(String layer, int m) {
        redraw(0, m);
    }

    void chooseLayer() {
    }

    void handleLeftClick(MouseEvent e) {
    }

    void updateLayout() {
    }

    void saveSettings() {
    }

    static void selectLayer(Torrofen owner, int layer) {
    }

    static int findIndex(int n) {
        return -1;
    }

    static double roundCoordinate(double value) {
        return Math.rint(value * 1000.0) / 1000.0;
    }

    static void resetSelection() {
    }

    static void selectRow(int row) {
    }

    static void setTraversePoint(double x, double y) {
    }

    // ==== END window ====

    // ==== BEGIN dialogs ====
    String showDialog(String html, String title, int x, int y, String init) {
        return dialogResult = null;
    }

    JFileChooser showFileChooser(String start, int kind) {
        JFileChooser chooser = new JFileChooser(start);
        chooserResult = chooser.showOpenDialog(mainFrame);
        return chooser;
    }

    JDialog createViewerDialog() {
        return new JDialog(mainFrame);
    }

    static void writeFile(String path, String text) {
    }

    void onEditorClosed() {
    }

    static JDialog buildInfoDialog(Torrofen owner) {
        owner.helpDialog = new JDialog(mainFrame);
        return owner.helpDialog;
    }

    JDialog createTextDialog() {
        fontDialog = new JDialog(mainFrame);
        return fontDialog;
    }

    JDialog createOptionDialog() {
        return new JDialog(mainFrame);
    }

    void prepareDialog() {
    }

    JDialog getDialog() {
        return new JDialog(mainFrame);
    }

    static JDialog buildRegisterDialog(Torrofen owner) {
        owner.agreementDialog = new JDialog(mainFrame);
        return owner.agreementDialog;
    }

    static void showLicenseNotice(Torrofen owner) {
    }

    static String getMachineId(Torrofen owner) {
        return "";
    }

    static void confirmExit(Torrofen owner) {
    }

    static String defaultFontName() {
        return Font.DIALOG;
    }

    static void applyFont(Font font) {
    }


    void addFileNodes(DefaultMutableTreeNode node, File dir) {
    }

    void showFilePreview(Object o) {
    }

    void createFileTree(DefaultMutableTreeNode root) {
    }
    // ==== END dialogs ====

    // ==== BEGIN files ====
    String readFileData(String path) {
        return "";
    }
    // ==== END files ====

    // ==== BEGIN generator ====
    // ==== END generator ====
}
