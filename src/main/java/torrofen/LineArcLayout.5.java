package torrofen;

import java.awt.Graphics;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.StringTokenizer;

import ma.Ma;

public final class LineArcLayout implements Runnable {

    static boolean stopped = false;
    static int select = 1;
    private String lineSeparator = System.getProperty("line.separator");
    private String caption = "";
    private int page = 0;
    private String recordType = "";
    private String[][] stdColorSet = new String[6][3];
    private String initialText = Torrofen.G;
    private Thread runner;
    private String mac = "";
    private String err = "エラー　キーを作成できませんでした";

    //*************************************************************
    // データを順次読み出し、種別ごとの描画処理を呼び出す
    //*************************************************************
    private void drawEntries(Graphics g, String st) {
        // Blank lines are skipped, because StringTokenizer merges consecutive separators. Each
        // record is a "sq_no:" line followed by the item, type and field lines in a fixed order.
        StringTokenizer gerp = new StringTokenizer(st, lineSeparator, false);
        String ctl = null;
        while (gerp.hasMoreTokens()) {
            // Checked before every line, so a stop takes effect mid-record and also clears runner.
            if (stopped) {
                this.runner = null;
                return;
            }
            ctl = gerp.nextToken();
            try {
                if (ctl.indexOf("   sq_no:") >= 0) {
                    // The substring offset is the length of that field's label. Everything after
                    // it must parse as an int, or the record is dropped.
                    int sequenceNo = Integer.parseInt(ctl.substring(9));
                    ctl = gerp.nextToken();
                    int itemNo = Integer.parseInt(ctl.substring(9));
                    ctl = gerp.nextToken();
                    this.recordType = ctl.substring(9);
                    if (this.recordType.equals("1")) {
                        ctl = gerp.nextToken();
                        int line_types = Integer.parseInt(ctl.substring(10));
                        ctl = gerp.nextToken();
                        int line_weight = Integer.parseInt(ctl.substring(8));
                        ctl = gerp.nextToken();
                        int color = Integer.parseInt(ctl.substring(10));
                        traceShape(g, sequenceNo, itemNo, line_types, line_weight, 0, color);
                    } else if (this.recordType.equals("2")) {
                        ctl = gerp.nextToken();
                        int line_types = Integer.parseInt(ctl.substring(10));
                        ctl = gerp.nextToken();
                        int line_weight = Integer.parseInt(ctl.substring(9));
                        ctl = gerp.nextToken();
                        int color_pat = Integer.parseInt(ctl.substring(8));
                        ctl = gerp.nextToken();
                        int hatch = Integer.parseInt(ctl.substring(8));
                        ctl = gerp.nextToken();
                        int color = Integer.parseInt(ctl.substring(10));
                        traceArc(g, sequenceNo, itemNo, line_types, line_weight, color_pat, hatch, 0, color);
                    } else if (this.recordType.equals("3")) {
                        ctl = gerp.nextToken();
                        int left = Integer.parseInt(ctl.substring(10));
                        ctl = gerp.nextToken();
                        int top = Integer.parseInt(ctl.substring(8));
                        ctl = gerp.nextToken();
                        int right = Integer.parseInt(ctl.substring(9));
                        ctl = gerp.nextToken();
                        int color = Integer.parseInt(ctl.substring(10));
                        // 左端・上端は新しい位置としても渡す
                        buildLayerOutput(g, sequenceNo, itemNo, left, top, right, left, top, this.page,
                                this.caption, color);
                    } else if (this.recordType.equals("4")) {
                        ctl = gerp.nextToken();
                        int left = Integer.parseInt(ctl.substring(10));
                        ctl = gerp.nextToken();
                        int top = Integer.parseInt(ctl.substring(9));
                        ctl = gerp.nextToken();
                        int right = Integer.parseInt(ctl.substring(9));
                        ctl = gerp.nextToken();
                        int bottom = Integer.parseInt(ctl.substring(9));
                        ctl = gerp.nextToken();
                        int tableNo = Integer.parseInt(ctl.substring(8));
                        ctl = gerp.nextToken();
                        int layerNo = Integer.parseInt(ctl.substring(8));
                        ctl = gerp.nextToken();
                        int color = Integer.parseInt(ctl.substring(10));
                        drawLayerTable(g, sequenceNo, itemNo, left, top, right, left, bottom, tableNo,
                                layerNo, this.page, this.caption, color);
                    }
                }
            } catch (NumberFormatException nfe) {
            }
        }
    }

    // 保存済みのキーに本機の値が含まれるか確認する
    private String verifyKey() {
        String stored = null;
        String decoded = "";
        try {
            Ma ma = new Ma();
            stored = ma.AD("４ｓｄｆ６５ｇ７８６５－２３５４１４１ｓｄｆ．ｂ５ｓ４ｅ");
        } catch (NoClassDefFoundError ncdfe) {
            // If the Ma class cannot be loaded, "" is returned, which buildKey treats as a
            // mismatch.
            return decoded;
        }

        decoded = decodeFields(stored);
        // The match is a substring search, so mac only needs to appear somewhere in the
        // concatenated decoded fields.
        if (decoded.indexOf(this.mac) >= 0) {
            return "ｋ４ｌｕ４ｓｄｆｂ４ａ６ｆｒｊｋ４";
        }
        return "ｌ３ｘｄ４ｆｈ３ｅ１５３ｕｄ４ｇｙ";
    }

    // MACアドレスの値を加工・並べ替えてキー文字列を作る
    private final String encodeValues(String adn) {
        adn = adn.replace("[", "");
        adn = adn.replace("]", "");
        StringTokenizer sen = new StringTokenizer(adn, ", ", false);
        // Six MAC bytes fill slots 0-5, and slots 6-10 are derived from them. More than 11
        // numbers, or "null" from an interface with no address, ends up in the catch and returns
        // err.
        int[] numb = new int[11];
        int i = 0;
        try {
            while (sen.hasMoreTokens()) {
                numb[i] = Integer.parseInt(sen.nextToken());
                i++;
            }
        } catch (Exception e) {
            Torrofen.aO.setText("エラー　有効なネットワークアダプタ(NIC)が見つからない為、正常に起動できませんでした");
            return this.err;
        }

        numb[0] = numb[0] - 130;
        numb[1] = numb[1] + 27;
        numb[2] = numb[2] + 123;
        numb[3] = numb[3] + 87;
        numb[4] = numb[4] + 12;
        numb[5] = numb[5] + 211;
        // These run after the offsets above, so they use the adjusted values. Bytes [0,1,2,3,4,5]
        // give 0-5 = -130,28,125,90,16,216, then 35,-102,232,153,-126.
        numb[6] = numb[2] - numb[3];
        numb[7] = numb[0] + numb[1];
        numb[8] = numb[5] + numb[4];
        numb[9] = numb[2] + numb[1];
        numb[10] = numb[3] - numb[5];

        // The output has no spaces, e.g. "[-102,-130,90,232,216,153,16,35,-126,28,125]". This is
        // the same shape adjustValues produces, so indexOf can match them.
        String scrambled = "[" + String.valueOf(numb[7]) + ",";

        scrambled = scrambled + String.valueOf(numb[0]) + ",";
        scrambled = scrambled + String.valueOf(numb[3]) + ",";
        scrambled = scrambled + String.valueOf(numb[8]) + ",";
        scrambled = scrambled + String.valueOf(numb[5]) + ",";
        scrambled = scrambled + String.valueOf(numb[9]) + ",";
        scrambled = scrambled + String.valueOf(numb[4]) + ",";
        scrambled = scrambled + String.valueOf(numb[6]) + ",";
        scrambled = scrambled + String.valueOf(numb[10]) + ",";
        scrambled = scrambled + String.valueOf(numb[1]) + ",";
        scrambled = scrambled + String.valueOf(numb[2]);
        scrambled = scrambled + "]";

        return scrambled;
    }

    // 全角の数字・記号を半角に直し、"!"区切りの各項目を変換して連結する
    private final String decodeFields(String st) {
        StringBuffer check = new StringBuffer(st);
        for (int i = 0; i < check.length(); i++) {
            char temp = check.charAt(i);
            // Full-width digits, "！", ideographic space and "－" become ASCII. This must happen
            // before tokenizing, because the "!" separators arrive in full-width form.
            if (temp >= (char) 0xFF10 && temp <= (char) 0xFF19) {
                check.setCharAt(i, (char) (temp - 0xFF10 + 0x30));
            } else if (temp == (char) 0xFF01) {
                check.setCharAt(i, (char) 0x21);
            } else if (temp == (char) 0x3000) {
                check.setCharAt(i, (char) 0x20);
            } else if (temp == (char) 0xFF0D) {
                check.setCharAt(i, (char) 0x2D);
            }
        }

        StringTokenizer gerp = new StringTokenizer(check.toString(), "!", false);
        String ftext = "";
        try {
            while (gerp.hasMoreTokens()) {
                ftext = ftext + adjustValues(gerp.nextToken());
            }
        } catch (Exception e) {
            return "";
        }

        return ftext;
    }

    /**
     * Turns up to 12 space-separated ints into the 11-value bracket format. Missing slots stay 0.
     * A 13th value or a non-number yields "".
     */
    private static String adjustValues(String kv) {
        StringTokenizer sen = new StringTokenizer(kv, " ", false);
        int[] numb = new int[12];
        int i = 0;
        try {
            while (sen.hasMoreTokens()) {
                numb[i] = Integer.parseInt(sen.nextToken());
                i++;
            }
        } catch (Exception e) {
            return "";
        }
        kv = "[" + String.valueOf(numb[1] - 21) + ",";
        kv = kv + String.valueOf(numb[10] + 38) + ",";
        kv = kv + String.valueOf(numb[11] + 1) + ",";
        kv = kv + String.valueOf(numb[2] + 804) + ",";
        kv = kv + String.valueOf(numb[6] + 21) + ",";
        kv = kv + String.valueOf(numb[4] + 21) + ",";
        kv = kv + String.valueOf(numb[7] - 121) + ",";
        kv = kv + String.valueOf(numb[0] + 23) + ",";
        kv = kv + String.valueOf(numb[3] - 30) + ",";
        kv = kv + String.valueOf(numb[5] + 111) + ",";
        kv = kv + String.valueOf(numb[9] - 12);
        kv = kv + "]";
        return kv;
    }

    // 機器のMACアドレスを読み出し、機器を明示する
    private final String buildKey() {
        String adn = "";
        try {        // 例外処理
            Enumeration<NetworkInterface> nif = null;
            // This can return null. The resulting NullPointerException is handled by the catch
            // below, as is any other failure.
            nif = NetworkInterface.getNetworkInterfaces();
            if (!(nif.hasMoreElements())) {
                this.mac = this.err;
                Torrofen.aO.setText("エラー　有効なネットワークアダプタ(NIC)が見つからない為、正常に起動できませんでした");
            }

            while (nif.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) nif.nextElement();
                adn = Arrays.toString(ni.getHardwareAddress());
                // Arrays.toString gives "null" for no address and "[]" for an empty one. Any real
                // address is longer than 12 chars, so the first interface that has one is used.
                if (adn.length() > 12) {
                    break;
                }
            }

            this.mac = encodeValues(adn);
        } catch (Exception e) {
            this.mac = this.err;
            Torrofen.aO.setText("エラー　JAVAのJREを最新にアップデートしてください");
        }
        String iddd = null;
        // The result depends only on whether verifyKey found mac in the stored value.
        iddd = (verifyKey().equals("ｋ４ｌｕ４ｓｄｆｂ４ａ６ｆｒｊｋ４")) ? "ｓ４ｄｆｈ６９ｓｄｇｈ４ｂ５６ｓｄ" : "ｄ５４６ｓｆ４ｇｓｔ７ｈ１４ｂ６ｓ";

        return iddd;
    }
}
