/*
 * Turns fiscal receipt data into printed output and barcode images for Android-hosted thermal
 * printers. The SAT sale and SAT cancellation methods parse an XML string into a helper object.
 * The NFC-e method receives an object that is already built. All three then issue a fixed sequence
 * of text, paper-feed, alignment, barcode and QR code calls on the ImplementacaoTermica instance.
 * The NFC-e path also writes raw ESC/POS bytes to the Conexao and prints some text through the
 * injected impTexto callback. Feed amounts and barcode width are fixed per printer id in the
 * constructor, and the bitmap helpers encode data with ZXing and crop the result to its dark area.
 */
package com.altania.e1.Impressora.Impressoras;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import com.altania.e1.Comunicacao.Conexao;
import com.altania.e1.Impressora.Config.dsImpressora;
import com.altania.e1.Impressora.Utilidades.ESCPOS;
import com.altania.e1.Impressora.Utilidades.Utilidades;
import com.altania.e1.Impressora.XML.ImplementacaoOBJPRODUTOXMLNFCE;
import com.altania.e1.Impressora.XML.ImplementacaoOBJPRODUTOXMLSAT;
import com.altania.e1.Impressora.XML.ImplementacaoOBJXMLCANCELAMENTO;
import com.altania.e1.Impressora.XML.ImplementacaoOBJXMLNFCE;
import com.altania.e1.Impressora.XML.ImplementacaoOBJXMLPRODUTO;
import com.altania.e1.Impressora.XML.ImplementacaoOBJXMLSAT;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Arrays;
import java.util.BitSet;
import java.util.EnumMap;
import java.util.Map;

public class ImplementacaoAndroid implements InterfaceAndroid {
    /**
     * Static, so shared by every instance. It flips each time an NFC-e is printed with QTD above
     * 1, which makes consecutive calls alternate between the consumer copy and the establishment
     * copy. Its value after the flip also chooses the final feed and whether the cut line is
     * printed.
     */
    private static boolean controleNFCe = false;
    /**
     * Callback that prints a raw string and returns a status code. The NFC-e path sends text
     * through it rather than through imp, so the text can be interleaved with ESC/POS bytes
     * written straight to con.
     */
    @FunctionalInterface
    protected interface IIImpressaoTexto {
        int IImpressaoTexto(String StrTexto);
    }

    /**
     * Stays null until setImpTexto is called. The private IImpressaoTexto method dereferences it
     * without a check, so it must be set before EnviaDadosNFCeImpressao runs.
     */
    private IIImpressaoTexto impTexto;

    private IIImpressaoTexto getImpTexto() {
        return this.impTexto;
    }

    protected void setImpTexto(IIImpressaoTexto impTexto) {
        this.impTexto = impTexto;
    }

    /**
     * Single byte sent after ESCPOS.CODE_PAGE. It is re-sent before NFC-e text that contains
     * accented characters, such as "CONTINGÊNCIA" and "autorização".
     */
    private int codPage;
    private int alinhamentoQRCodeModoPaginaL;
    private int alinhamentoQRCodeModoPaginaH;
    private int numColunaA;
    /**
     * Line width used to right-align values. Each caller subtracts the label's length from it, so
     * the label plus the value fill exactly one line.
     */
    private int numColunaB;
    protected Conexao con;
    private ImplementacaoTermica imp;
    /**
     * True only when idImpressora appears in the list built in the constructor. That list holds
     * just -1, so the SMARTPOS and M8 ids never set it.
     */
    private final boolean JUMP;

    protected static final int ID_SMARTPOS = 10;
    protected static final int ID_M8 = 12;

    protected final static int GAVETA_ABERTA = 1;
    protected final static int GAVETA_FECHADA = 2;

    protected final static int PAPEL_PRESENTE = 5;
    protected final static int PAPEL_AUSENTE = 7;

    private int idImpressora;

    /**
     * Both separators are 32 characters wide. sepCont is printed only at the end of an NFC-e, when
     * controleNFCe is true after the copy toggle.
     */
    private String sep = "--------------------------------";
    private String sepCont = "--8<----------------------------";
    /**
     * Name of an image stored in printer memory. It is printed centered when the logo option bit
     * is set: bit 0 for SAT documents and bit 3 for NFC-e.
     */
    private String logo = "logo.img";

    /**
     * Fixed per printer model in the constructor. Each AVANCO value is passed to imp.IAvancaPapel,
     * so on models that fall into the default branch every feed is zero and the layout relies on
     * newlines alone.
     */
    private final int LARGURA_CODE128;
    private final int AVANCO_1;
    private final int AVANCO_2;
    private final int AVANCO_FINAL;
    private final int AVANCO_PERS;
    private final int AVANCO_JUMP;
    private final int AVANCO_FINAL_NFCE1;
    private final int AVANCO_FINAL_NFCE2;
    /**
     * Width requested from the encoder for linear barcodes. createBarcode crops the margins from
     * this large rendering, and the callers then rescale the result to the printed width.
     */
    private final int DEFAULT_BARCODE_SIZE = 1000;

    /**
     * Copies the hardware record for idImpressora into local fields and picks the feed and
     * barcode-width constants. The branches test only ID_SMARTPOS (10) and ID_M8 (12); any other
     * id gets width 1 and all feeds 0.
     */
    protected ImplementacaoAndroid(int idImpressora, Conexao conexao, ImplementacaoTermica imp) {

        this.con = conexao;
        this.imp = imp; // Inicializar o campo imp
        this.idImpressora = idImpressora;
        // getIDHardwareImpressora is called once per field, so the same record is fetched five
        // times. Only codPage and numColunaB are read elsewhere in this class.
        dsImpressora ds = new dsImpressora();
        this.codPage = ds.getIDHardwareImpressora(idImpressora).codPage;
        this.alinhamentoQRCodeModoPaginaL = ds.getIDHardwareImpressora(idImpressora).alinhamentoQRCodeModoPaginaL;
        this.alinhamentoQRCodeModoPaginaH = ds.getIDHardwareImpressora(idImpressora).alinhamentoQRCodeModoPaginaH;
        this.numColunaA = ds.getIDHardwareImpressora(idImpressora).numColunaA;
        this.numColunaB = ds.getIDHardwareImpressora(idImpressora).numColunaB;

        // Arrays.asList over a boxed Integer array lets indexOf compare the autoboxed idImpressora
        // with equals. An id of -1 gives index 0 and sets JUMP; any other id gives -1 and leaves
        // JUMP false.
        Integer JUMP_a[] = { -1 };
        this.JUMP = Arrays.asList(JUMP_a).indexOf(idImpressora) != -1;

        if (idImpressora == ID_SMARTPOS) {
            LARGURA_CODE128 = 1;
            AVANCO_1 = 1;
            AVANCO_2 = 2;
            AVANCO_JUMP = 0;
            AVANCO_PERS = 0;
            AVANCO_FINAL = 6;
            AVANCO_FINAL_NFCE1 = 3;
            AVANCO_FINAL_NFCE2 = 5;
        } else if (idImpressora == ID_M8) {
            LARGURA_CODE128 = 4;
            AVANCO_1 = 1;
            AVANCO_2 = 4;
            AVANCO_JUMP = 0;
            AVANCO_PERS = 3;
            AVANCO_FINAL = 30;
            AVANCO_FINAL_NFCE1 = 15;
            AVANCO_FINAL_NFCE2 = 25;
        } else {
            LARGURA_CODE128 = 1;
            AVANCO_1 = 0;
            AVANCO_2 = 0;
            AVANCO_JUMP = 0;
            AVANCO_PERS = 0;
            AVANCO_FINAL = 0;
            AVANCO_FINAL_NFCE1 = 0;
            AVANCO_FINAL_NFCE2 = 0;
        }
    }

    /**
     * Builds an instance with id 0 and null connection and printer. It therefore takes the
     * zero-feed branch, and every print method that touches imp or con needs those fields supplied
     * some other way first.
     */
    public ImplementacaoAndroid() {
        this(0, null, null);
    }

    /**
     * Prints a SAT sale extract. Returns -4 when there is no connection, -9999 when the XML cannot
     * be turned into an object, and 0 after the final feed. Option bits, as returned by intToBits,
     * work as follows: bit 0 prints the stored logo, bit 1 omits the item list, and bit 2 marks a
     * test extract with number 000000 and a TESTE banner.
     */
    @Override
    public int IImprimeXMLSAT(String xml, int opcoes) {
        // getBytes uses the platform default charset. The object is built before the connection
        // check, but it is only parsed by ConstruirObj after that check passes.
        ImplementacaoOBJXMLSAT Obj = new ImplementacaoOBJXMLSAT(xml.getBytes());
        BitSet bitsopcoes = Utilidades.intToBits(opcoes);
        if (Conexao.getTipo() == Conexao.SEM_CONEXAO)
            return -4;
        if (Obj.ConstruirObj()) {
            imp.IInicializaImpressora();
            String cabecalho;
            cabecalho = Obj.GetNomeFantasia();
            cabecalho += "\n";
            cabecalho += Obj.GetRazaoSocial();
            cabecalho += "\n";
            cabecalho += Obj.GetEndereco();
            // In both branches the header is printed with the same arguments. The logo branch only
            // adds a centered image first and then restores left alignment with IDefinePosicao(0).
            if (bitsopcoes.get(0)) {
                imp.IDefinePosicao(1);
                imp.IImprimeImagemMemoria(this.logo, 1);
                imp.IDefinePosicao(0);
                imp.IImpressaoTexto(cabecalho, 1, 1, 0);
                imp.IAvancaPapel(AVANCO_2);
            } else {
                imp.IImpressaoTexto(cabecalho, 1, 1, 0);
                imp.IAvancaPapel(AVANCO_2);
            }
            // When the combined header exceeds 156 characters, the text from index 156 to the end
            // is printed once more in a plain style, followed by a feed.
            if (cabecalho.length() > 156) {
                String endereco = Utilidades.mid(cabecalho, 156, -1);

                imp.IImpressaoTexto(endereco, 0, 1, 0);
                imp.IAvancaPapel(AVANCO_1);
                if (this.JUMP) {
                    imp.IAvancaPapel(AVANCO_JUMP);
                }
            }
            cabecalho = "CNPJ ";
            cabecalho += Obj.GetCNPJ();
            cabecalho += "\n IE ";
            cabecalho += Obj.GetIE();
            cabecalho += "\n";
            // The IM line is added only when the municipal registration is non-empty, so the
            // header has two or three lines.
            if (!Obj.GetIM().isEmpty()) {
                cabecalho += " IM ";
                cabecalho += Obj.GetIM();
                cabecalho += "\n";
            }
            imp.IImpressaoTexto(cabecalho, 1, 1, 0);
            imp.IAvancaPapel(AVANCO_1);
            if (this.JUMP) {
                imp.IAvancaPapel(AVANCO_JUMP);
            }
            imp.IImpressaoTexto(this.sep, 0, 0, 0);
            String strOut;
            if (bitsopcoes.get(2)) {
                strOut = "Extrato No. 000000";
            } else {
                strOut = "Extrato No. ";
                strOut += Obj.GetNumDoc();
            }
            imp.IImpressaoTexto(strOut, 1, 8, 0);
            imp.IAvancaPapel(AVANCO_1);
            imp.IImpressaoTexto("CUPOM FISCAL ELETRÔNICO - SAT", 1, 8, 0);
            imp.IAvancaPapel(AVANCO_1);
            if (bitsopcoes.get(2)) {
                imp.IImpressaoTexto(
                        "\n= TESTE =\n\n>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n",
                        1, 8, 0);
            }
            imp.IImpressaoTexto(this.sep, 0, 0, 0);
            strOut = "CPF/CNPJ do Consumidor: ";
            strOut += Obj.GetDocDest();
            imp.IImpressaoTexto(strOut, 0, 1, 0);
            imp.IAvancaPapel(AVANCO_1);
            if (!Obj.GetNomeDest().isEmpty()) {
                strOut = "Razão Social/Nome: ";
                strOut += Obj.GetNomeDest();
                imp.IImpressaoTexto(strOut, 0, 1, 0);
                imp.IAvancaPapel(AVANCO_1);
            }
            imp.IImpressaoTexto(this.sep, 0, 0, 0);
            // Bit 1 skips the column legend and every product line. The total, payments and change
            // are still printed.
            if (!bitsopcoes.get(1)) {
                imp.IImpressaoTexto("#| COD | DESC \n QTD | UN |VL UN R$|(VL TR R$)*|VL ITEM R$", 0, 1, 0);
                imp.IAvancaPapel(AVANCO_1);
                imp.IImpressaoTexto(this.sep, 0, 0, 0);
                String out = "";
                // Passes -1 as options because the SAT branch of PreencheLinhaProduto ignores
                // them. Each item yields a two-line block, and all items are sent to the printer
                // in a single text call.
                for (int i = 0; i < Obj.GetProdutos().size(); i++) {
                    out += new String(PreencheLinhaProduto(Obj.GetProdutos().get(i), -1));
                }
                imp.IImpressaoTexto(out, 0, 1, 0);
            }
            imp.IAvancaPapel(AVANCO_2);
            // The label is padded to numColunaB minus the value length, so the value ends at the
            // last column. For example, with a width of 48 and a value of "12,50", "TOTAL R$" is
            // padded to 43 characters and the line is 48 wide.
            strOut = Utilidades.leftJustified("TOTAL R$", this.numColunaB - Obj.GetValorCfe().length(), ' ', false);
            strOut += Obj.GetValorCfe();
            imp.IImpressaoTexto(strOut, 0, 1, 0);
            imp.IAvancaPapel(AVANCO_1);
            // One line per payment. The formatted amount is right-justified into the space left
            // after the payment-method text, and that text is then prepended.
            for (int i = 0; i < Obj.GetPagamentos().size(); i++) {
                strOut = Utilidades.rightJustified(
                        Obj.FormatarMoeda(Utilidades
                                .numFmt(Obj.GetPagamentos().get(i).valorPago)),
                        this.numColunaB - Obj.GetPagamentos().get(i).meioPgto.length(),
                        ' ', false);
                strOut = Utilidades.prepend(strOut, Obj.GetPagamentos().get(i).meioPgto);
                imp.IImpressaoTexto(strOut, 0, 1, 0);
                imp.IAvancaPapel(AVANCO_1);
            }
            strOut = Utilidades.leftJustified("Troco R$", this.numColunaB - Obj.GetVTroco().length(), ' ', false);
            strOut += Obj.GetVTroco();
            imp.IImpressaoTexto(strOut, 1, 1, 0);
            imp.IAvancaPapel(AVANCO_1);
            // The extra-text block and the JUMP feed exclude each other. The JUMP feed is issued
            // only when there is no text to print.
            if (!Obj.GetXTexto().isEmpty()) {
                strOut = Obj.GetXTexto();
                imp.IImpressaoTexto(strOut, 0, 1, 0);
            } else if (this.JUMP) {
                imp.IAvancaPapel(AVANCO_JUMP);
            }
            imp.IAvancaPapel(AVANCO_1);
            imp.IImpressaoTexto(this.sep, 0, 0, 0);
            // The delivery block and its closing separator appear only when the buyer's delivery
            // address is present.
            if (!Obj.GetEndDest().isEmpty()) {
                imp.IImpressaoTexto("DADOS PARA ENTREGA", 0, 0, 0);
                imp.IAvancaPapel(AVANCO_1);
                strOut = Obj.GetEndDest();
                imp.IImpressaoTexto(strOut, 0, 1, 0);
                imp.IAvancaPapel(AVANCO_1);
                imp.IImpressaoTexto(this.sep, 0, 0, 0);
            }
            imp.IImpressaoTexto("OBSERVAÇÕES DO CONTRIBUINTE", 0, 1, 0);
            imp.IAvancaPapel(AVANCO_1);
            if (!Obj.GetInfCpl().isEmpty()) {
                strOut = Obj.GetInfCpl();
                imp.IImpressaoTexto(strOut, 0, 1, 0);
                imp.IAvancaPapel(AVANCO_1);
            }
            imp.IAvancaPapel(AVANCO_1);
            if (this.JUMP) {
                imp.IAvancaPapel(AVANCO_JUMP);
            }
            imp.IImpressaoTexto("*Valor aproximado dos tributos do item\n", 0, 1, 0);
            strOut = "Valor aproximando dos tributos deste cupom\n(conforme Lei Fed. 12.741/2012)R$";
            // 33 is the length of the last label line "(conforme Lei Fed. 12.741/2012)R$".
            // Subtracting it makes the tax value end exactly at column numColunaB.
            strOut += Utilidades.rightJustified(Obj.GetVCFeLei12741(), this.numColunaB - 33, ' ', false);
            strOut += "\n";
            imp.IImpressaoTexto(strOut, 0, 1, 0);
            imp.IImpressaoTexto(this.sep, 0, 0, 0);
            // On M8 the serial and date are printed with the size-8 style. Other models instead
            // embed ESCPOS.NEGRITO bytes in the string to make the serial bold.
            if (idImpressora == ID_M8) {
                strOut = "SAT No. ";
                strOut += Obj.GetNumSerieSAT();
                imp.IImpressaoTexto(strOut, 1, 8, 0);
                imp.IAvancaPapel(AVANCO_1);
                strOut = new String(Obj.FormatarDataSAT(Obj.GetDtHrEmissao()));
                strOut = strOut.concat("\n");
                imp.IImpressaoTexto(strOut, 1, 8, 0);
                imp.IAvancaPapel(AVANCO_1);
            } else {
                strOut = "SAT No. ";
                strOut += new String(ESCPOS.NEGRITO);
                strOut += Obj.GetNumSerieSAT();
                imp.IImpressaoTexto(strOut, 1, 0, 0);
                imp.IAvancaPapel(AVANCO_1);
                strOut = new String(Obj.FormatarDataSAT(Obj.GetDtHrEmissao()));
                strOut = strOut.concat("\n");
                imp.IImpressaoTexto(strOut, 1, 0, 0);
                imp.IAvancaPapel(AVANCO_1);
            }
            if (this.JUMP) {
                imp.IAvancaPapel(AVANCO_JUMP);
            }
            // Inserting a space at index 4, then 9, 14 and so on splits the key into groups of
            // four characters. The six groups before index 29 fill the first line, so the newline
            // goes at 29 and the second line starts with the space that followed.
            strOut = Obj.GetCodigoBarras();
            for (int i = 4; i < strOut.length(); i += 5)
                strOut = Utilidades.insert(strOut, i, " ");
            strOut = Utilidades.insert(strOut, 29, "\n");
            imp.IImpressaoTexto(strOut + "\n", 1, 1, 0);
            imp.IAvancaPapel(AVANCO_1);
            if (this.JUMP) {
                imp.IAvancaPapel(AVANCO_JUMP);
            }
            // The key is printed as two centered Code 128 barcodes: its first 22 characters and
            // its last 22 characters. Each is prefixed with "{C", which GetBarCodeBitmap and
            // GetCode128Bitmap strip again before encoding.
            imp.IDefinePosicao(1);
            strOut = "{C";
            strOut += Utilidades.left(Obj.GetCodigoBarras(), 22);
            imp.IImpressaoCodigoBarras(8, strOut, 50, this.LARGURA_CODE128, 4);
            if (idImpressora == ID_M8)
                imp.IAvancaPapel(AVANCO_PERS);
            strOut = "{C";
            strOut += Utilidades.right(Obj.GetCodigoBarras(), 22);
            imp.IImpressaoCodigoBarras(8, strOut, 50, this.LARGURA_CODE128, 4);
            if (idImpressora == ID_M8)
                imp.IAvancaPapel(AVANCO_PERS);
            imp.IDefinePosicao(0);
            imp.IAvancaPapel(AVANCO_1);
            // QR content is the key, emission date and time, total, the raw buyer document and the
            // signature value, joined by '|' in that fixed order.
            strOut = Obj.GetCodigoBarras() + '|' + Obj.GetDtHrEmissao() + '|' + Obj.GetValorCfe() + '|'
                    + Obj.GetDocDestRaw() + '|' + Obj.GetCodQRCode();
            imp.IDefinePosicao(1);
            imp.IImpressaoQRCode(strOut, 4, 1);
            if (idImpressora == ID_M8)
                imp.IAvancaPapel(AVANCO_PERS);
            imp.IDefinePosicao(0);
            imp.IAvancaPapel(AVANCO_1);
            imp.IImpressaoTexto(
                    "Consulte o QR Code pelo aplicativo \"De olho na nota\", disponível na AppStore (Apple) e PlayStore (Android)",
                    1, 1, 0);
            // AVANCO_FINAL is 6 on SMARTPOS, 30 on M8 and 0 otherwise. It gives the paper its last
            // feed before the method reports success.
            imp.IAvancaPapel(AVANCO_FINAL);
            return 0;

        } else {
            return -9999;
        }
    }

    /**
     * Prints a SAT cancellation extract with two sections. The first shows the canceled sale's
     * key, barcodes and a QR code built from the caller's signature. The second shows the
     * cancellation's own key, barcodes and a QR code built from the signature in the XML. Returns
     * -4 with no connection, -91 for a bad signature length, -9999 when parsing fails, and 0 after
     * the final feed.
     */
    @Override
    public int IImprimeXMLCancelamentoSAT(String xml, String assQRCode, int opcoes) {
        BitSet bitsopcoes = Utilidades.intToBits(opcoes);
        if (Conexao.getTipo() == Conexao.SEM_CONEXAO)
            return -4;
        // The signature must be exactly 344 characters. This check runs before the XML is parsed,
        // so a wrong length returns -91 even for valid XML.
        if (assQRCode.length() != 344)
            return -91;
        ImplementacaoOBJXMLCANCELAMENTO Obj = new ImplementacaoOBJXMLCANCELAMENTO(xml.getBytes());
        if (Obj.ConstroiObj()) {
            String tStr = Obj.GetNomeFantasia();
            if (!tStr.isEmpty()) {
                // The trade name gets its own line only when present. The feed after it runs in
                // every case.
                imp.IImpressaoTexto(tStr + "\n", 1, 1, 0);
            }
            imp.IAvancaPapel(AVANCO_1);
            String strOut = Obj.GetRazaoSocial() + "\n" + Obj.GetEndereco();
            // Bit 0 prints the stored logo before the company name and address. Bit 0 is the only
            // option this method reads.
            if (bitsopcoes.get(0)) {
                imp.IDefinePosicao(1);
                imp.IImprimeImagemMemoria(this.logo, 1);
                imp.IDefinePosicao(0);
                imp.IImpressaoTexto(strOut, 1, 1, 0);
                imp.IAvancaPapel(AVANCO_2);
            } else {
                imp.IImpressaoTexto(strOut, 1, 1, 0);
                imp.IAvancaPapel(AVANCO_2);
            }
            strOut = "CNPJ " + Obj.GetCNPJ() + "\n IE " + Obj.GetIE() + "\n";
            if (!Obj.GetIM().isEmpty()) {
                strOut += " IM " + Obj.GetIM() + "\n";
            }
            imp.IImpressaoTexto(strOut, 1, 1, 0);
            imp.IAvancaPapel(AVANCO_1);
            if (this.JUMP) {
                imp.IAvancaPapel(AVANCO_JUMP);
            }
            imp.IImpressaoTexto(this.sep, 0, 0, 0);
            strOut = "Extrato No. " + Obj.GetNCfe() + "\nCUPOM FISCAL ELETRÔNICO - SAT\nCANCELAMENTO";
            imp.IImpressaoTexto(strOut, 1, 8, 0);
            imp.IAvancaPapel(AVANCO_1);
            imp.IImpressaoTexto(this.sep, 0, 0, 0);
            imp.IImpressaoTexto("DADOS DO CUPOM FISCAL ELETRÔNICO CANCELADO", 0, 8, 0);
            imp.IAvancaPapel(AVANCO_2);
            // Resets printer formatting after the centered, bold titles, so the consumer document
            // and total print in the default style.
            imp.IInicializaImpressora();
            strOut = "CPF/CNPJ do Consumidor: " + Obj.GetCPF_CNPJ() + "\nTOTAL R$ " + Obj.GetVCfe();
            imp.IImpressaoTexto(strOut, 0, 1, 0);
            imp.IAvancaPapel(AVANCO_2);
            strOut = "SAT No. " + Obj.GetNumSerieSAT() + "\n";
            strOut += new String(Obj.FormatarDataSAT(Obj.GetDtHrCupomACancelar()));
            imp.IImpressaoTexto(strOut, 1, 1, 0);
            imp.IAvancaPapel(AVANCO_2);
            // The canceled sale's key receives the same four-character grouping and line break at
            // index 29 as in the sale extract.
            strOut = Obj.GetChaveAcessoACancelar();
            for (int i = 4; i < strOut.length(); i += 5) {
                strOut = Utilidades.insert(strOut, i, " ");
            }
            strOut = Utilidades.insert(strOut, 29, "\n");
            imp.IImpressaoTexto(strOut + "\n", 1, 1, 0);
            imp.IAvancaPapel(AVANCO_1);
            if (this.JUMP) {
                imp.IAvancaPapel(AVANCO_JUMP);
            }
            imp.IDefinePosicao(1);
            strOut = "{C";
            strOut += Utilidades.left(Obj.GetChaveAcessoACancelar(), 22);
            imp.IImpressaoCodigoBarras(8, strOut, 50, this.LARGURA_CODE128, 4);
            if (idImpressora == ID_M8)
                imp.IAvancaPapel(AVANCO_PERS);
            strOut = "{C";
            strOut += Utilidades.right(Obj.GetChaveAcessoACancelar(), 22);
            imp.IImpressaoCodigoBarras(8, strOut, 50, this.LARGURA_CODE128, 4);
            if (idImpressora == ID_M8)
                imp.IAvancaPapel(AVANCO_PERS);
            imp.IDefinePosicao(0);
            imp.IAvancaPapel(AVANCO_1);
            imp.IDefinePosicao(1);
            // This QR code uses the assQRCode parameter, not a value from the XML. That is why the
            // parameter's length is checked at the top of the method.
            strOut = Obj.GetChaveAcessoACancelar() + "|" + Obj.GetDtHrCupomACancelar() + "|" + Obj.GetVCfe() + "|"
                    + Obj.GetCPF_CNPJ() + "|" + assQRCode;
            imp.IDefinePosicao(1);
            imp.IImpressaoQRCode(strOut, 4, 1);
            if (idImpressora == ID_M8)
                imp.IAvancaPapel(AVANCO_PERS);
            imp.IDefinePosicao(0);
            imp.IImpressaoTexto(this.sep, 0, 0, 0);
            imp.IImpressaoTexto("DADOS DO CUPOM FISCAL ELETRÔNICO DE CANCELAMENTO", 1, 1, 0);
            imp.IAvancaPapel(AVANCO_2);
            strOut = "SAT No. " + Obj.GetNumSerieSAT() + "\n";
            strOut += new String(Obj.FormatarDataSAT(Obj.GetDtHrEmissao()));
            imp.IImpressaoTexto(strOut, 1, 1, 0);
            imp.IAvancaPapel(AVANCO_2);
            // Second section: the cancellation's own key, date and signature, laid out exactly
            // like the canceled sale's block above.
            strOut = Obj.GetChaveAcesso();
            for (int i = 4; i < strOut.length(); i += 5) {
                strOut = Utilidades.insert(strOut, i, " ");
            }
            strOut = Utilidades.insert(strOut, 29, "\n");
            imp.IImpressaoTexto(strOut + "\n", 1, 1, 0);
            imp.IAvancaPapel(AVANCO_1);
            if (this.JUMP) {
                imp.IAvancaPapel(AVANCO_JUMP);
            }
            imp.IDefinePosicao(1);

            strOut = "{C";
            strOut += Utilidades.left(Obj.GetChaveAcesso(), 22);
            imp.IImpressaoCodigoBarras(8, strOut, 50, this.LARGURA_CODE128, 4);
            if (idImpressora == ID_M8)
                imp.IAvancaPapel(AVANCO_PERS);
            strOut = "{C";
            strOut += Utilidades.right(Obj.GetChaveAcesso(), 22);
            imp.IImpressaoCodigoBarras(8, strOut, 50, this.LARGURA_CODE128, 4);
            if (idImpressora == ID_M8)
                imp.IAvancaPapel(AVANCO_PERS);
            imp.IDefinePosicao(0);
            imp.IAvancaPapel(AVANCO_1);
            imp.IDefinePosicao(1);
            strOut = Obj.GetChaveAcesso() + "|" + Obj.GetDtHrEmissao() + "|" + Obj.GetVCfe() + "|" + Obj.GetCPF_CNPJ()
                    + "|" + Obj.GetAssQRCode();
            imp.IDefinePosicao(1);
            imp.IImpressaoQRCode(strOut, 4, 1);
            if (idImpressora == ID_M8)
                imp.IAvancaPapel(AVANCO_PERS);
            imp.IDefinePosicao(0);
            imp.IImpressaoTexto(
                    "Consulte o QR Code pelo aplicativo \"De olho na nota\", disponível na AppStore(Apple) e PlayStore(Android)",
                    1, 1, 0);
            imp.IAvancaPapel(AVANCO_FINAL);
            return 0;

        } else {
            return -9999;
        }
    }

    /**
     * Prints an NFC-e receipt and returns 0; no branch reports failure. QTD above 1 marks a
     * contingency print, which adds the contingency banner and a copy label that alternates
     * through controleNFCe. Option bits read here: 0 hides items, 3 prints the logo, 4 adds the
     * homologation notice, 6 adds separator lines, and 1, 2 and 8 pass through to the item layout.
     */
    @Override
    public int EnviaDadosNFCeImpressao(ImplementacaoOBJXMLNFCE Obj, int indexCSC, String CSC, int QTD, int opcoes) {
        BitSet bitsopcoes = Utilidades.intToBits(opcoes);
        char cabecalho[];
        // The header comes from the object; opcoes is passed through unchanged with false as the
        // second argument. A newline and the document title are then appended.
        cabecalho = Obj.PreencheCabecalho(opcoes, false);
        String strOut = "";
        strOut += new String(cabecalho);
        strOut = strOut.concat("\n");
        strOut += "Documento Auxiliar da Nota Fiscal de Consumidor Eletrônica";
        if (bitsopcoes.get(3)) {
            imp.IDefinePosicao(1);
            imp.IImprimeImagemMemoria(this.logo, 1);
            imp.IDefinePosicao(0);
            imp.IImpressaoTexto(strOut, 1, 1, 0);
        } else
            imp.IImpressaoTexto(strOut, 1, 1, 0);
        // With bit 6 a separator follows the title. Without it, the JUMP feed is added only for a
        // single, non-contingency print.
        if (bitsopcoes.get(6)) {
            imp.IAvancaPapel(AVANCO_1);
            imp.IImpressaoTexto(this.sep, 0, 0, 0);
        } else {
            imp.IAvancaPapel(AVANCO_1);
            if (QTD <= 1) {
                if (this.JUMP) {
                    imp.IAvancaPapel(AVANCO_JUMP);
                }
            }

        }

        // The contingency banner writes raw ESC/POS bytes to con between text calls. The code page
        // is set first so the accented words print correctly, and every inverse, bold or
        // small-font mode is switched off again before the next piece.
        if (QTD > 1) {
            if (idImpressora == ID_M8) {
                imp.IInicializaImpressora();
                imp.IDefinePosicao(1);
                this.con.Escrever(ESCPOS.ESPACAMENTO_ENTRE_LINHA);
                this.con.Escrever(new String(ESCPOS.CODE_PAGE).concat(new String(new byte[] { (byte) this.codPage }))
                        .getBytes());
                this.con.Escrever(ESCPOS.MODO_INVERSO);
                this.IImpressaoTexto("   ");
                this.con.Escrever(ESCPOS.DESABILITA_INVERSO);
                this.con.Escrever(ESCPOS.NEGRITO);
                this.IImpressaoTexto(" EMITIDA EM CONTINGÊNCIA ");
                this.con.Escrever(ESCPOS.CANC_NEGRITO);
                this.con.Escrever(ESCPOS.MINIFONT);
                this.IImpressaoTexto("     Pendente de autorização     ");
                this.con.Escrever(ESCPOS.CANC_MINIFONT);
                this.con.Escrever(ESCPOS.MODO_INVERSO);
                this.IImpressaoTexto("     ");
                this.con.Escrever(ESCPOS.DESABILITA_INVERSO);
            } else {
                imp.IAvancaPapel(AVANCO_2);
                imp.IInicializaImpressora();
                imp.IDefinePosicao(1);
                this.con.Escrever(ESCPOS.ESPACAMENTO_ENTRE_LINHA);
                this.con.Escrever(new String(ESCPOS.CODE_PAGE).concat(new String(new byte[] { (byte) this.codPage }))
                        .getBytes());
                this.con.Escrever(ESCPOS.MODO_INVERSO);
                this.IImpressaoTexto("   ");
                this.con.Escrever(ESCPOS.DESABILITA_INVERSO);
                this.con.Escrever(ESCPOS.NEGRITO);
                this.IImpressaoTexto(" EMITIDA EM CONTINGÊNCIA ");
                this.con.Escrever(ESCPOS.CANC_NEGRITO);
                this.con.Escrever(ESCPOS.MODO_INVERSO);
                this.IImpressaoTexto("   ");
                this.con.Escrever(ESCPOS.MINIFONT);
                this.IImpressaoTexto("     ");
                this.con.Escrever(ESCPOS.DESABILITA_INVERSO);
                this.IImpressaoTexto("     Pendente de autorização     ");
                this.con.Escrever(ESCPOS.MODO_INVERSO);
                this.IImpressaoTexto("     ");
                this.con.Escrever(ESCPOS.DESABILITA_INVERSO);
                this.con.Escrever(ESCPOS.CANC_MINIFONT);
            }
        }
        imp.IAvancaPapel(AVANCO_1);

        // Bit 0 hides the legend and every item line. The totals that follow always print, and the
        // item count still reflects every product.
        if (!bitsopcoes.get(0)) {
            imp.IImpressaoTexto(new String(PreencheLegendaProduto(opcoes)), 0, 1, 0);
            imp.IAvancaPapel(AVANCO_1);
            if (bitsopcoes.get(6)) {
                imp.IImpressaoTexto(this.sep, 0, 0, 0);
                imp.IAvancaPapel(AVANCO_1);
            }
            String out = "";
            for (int i = 0; i < Obj.GetProdutos().size(); i++) {
                char[] produtosCont = PreencheLinhaProduto(Obj.GetProdutos().get(i),
                        opcoes);
                out += new String(produtosCont);
            }
            // Resets formatting before the item block so no mode from the header or banner carries
            // over into the columns.
            imp.IInicializaImpressora();
            imp.IImpressaoTexto(out, 0, 1, 0);
            imp.IAvancaPapel(AVANCO_1);
        }
        if (bitsopcoes.get(6)) {
            imp.IImpressaoTexto(this.sep, 0, 0, 0);
            imp.IAvancaPapel(AVANCO_1);
        }
        double dblDesc;
        double dblAcrec;
        double dblValor;
        int qtdProd = Obj.GetProdutos().size();
        char[] qtdItens = Integer.toString(qtdProd).toCharArray();
        // The count is right-aligned by padding the label to numColunaB minus its digit count. For
        // example, 3 items on a 48-column printer pad the label to 47 characters and then add "3".
        String strFormat = Utilidades.leftJustified("Qtde. total de itens", this.numColunaB - qtdItens.length, ' ', false);
        strFormat += new String(qtdItens);
        imp.IImpressaoTexto("\n" + strFormat, 0, 1, 0);
        imp.IAvancaPapel(AVANCO_1);
        // Each amount falls back to 0 when its text is not a number. If any of freight, insurance
        // or other charges fails to parse, the whole surcharge becomes 0.
        try {
            dblDesc = Double.parseDouble(Obj.GetVDesc());
        } catch (
                NumberFormatException excNFEConverterDesc) {
            excNFEConverterDesc.printStackTrace();
            dblDesc = 0;
        }
        try {
            dblAcrec = Double.parseDouble(Obj.GetVFrete()) + Double.parseDouble(Obj.GetVSeg())
                    + Double.parseDouble(Obj.GetVOutros());
        } catch (NumberFormatException excNFEConverterAcrec) {
            excNFEConverterAcrec.printStackTrace();
            dblAcrec = 0;
        }
        try {
            dblValor = Double.parseDouble(Obj.GetVNF());
        } catch (NumberFormatException excNFEConverterValor) {
            excNFEConverterValor.printStackTrace();
            dblValor = 0;
        }
        // With a surcharge or discount, the gross value is reconstructed as vNF minus surcharge
        // plus discount. For example, vNF 95, freight 5 and discount 10 print Valor Total 100,
        // Acréscimos 5, Desconto 10 and Valor a Pagar 95.
        strFormat = Utilidades.rightJustified(
                Obj.FormatarMoeda(Utilidades.numFmt((dblAcrec > 0 || dblDesc > 0) ? dblValor - dblAcrec + dblDesc : dblValor)),
                this.numColunaB - 14, ' ', false);
        strFormat = Utilidades.prepend(strFormat, "Valor Total R$");
        imp.IImpressaoTexto(strFormat, 0, 1, 0);
        imp.IAvancaPapel(AVANCO_1);

        if (dblAcrec > 0) {
            strFormat = Utilidades.rightJustified(Obj.FormatarMoeda(Utilidades.numFmt(dblAcrec)),
                    this.numColunaB - 13, ' ', false);
            strFormat = Utilidades.prepend(strFormat, "Acréscimos R$");
            imp.IImpressaoTexto(strFormat, 0, 1, 0);
            imp.IAvancaPapel(AVANCO_1);
        }
        if (dblDesc > 0) {
            strFormat = Utilidades.rightJustified(Obj.FormatarMoeda(Utilidades.numFmt(dblDesc)), this.numColunaB - 11,
                    ' ', false);
            strFormat = Utilidades.prepend(strFormat, "Desconto R$");
            imp.IImpressaoTexto(strFormat, 0, 1, 0);
            imp.IAvancaPapel(AVANCO_1);
        }

        // "Valor a Pagar" appears only when the total above was adjusted. It prints the original
        // vNF string rather than the parsed double.
        if (dblAcrec > 0 || dblDesc > 0) {
            strFormat = Utilidades.rightJustified(Obj.FormatarMoeda(Obj.GetVNF()), this.numColunaB - 17, ' ', false);
            strFormat = Utilidades.prepend(strFormat, "Valor a Pagar R$:");
            imp.IImpressaoTexto(strFormat, 0, 1, 0);
            imp.IAvancaPapel(AVANCO_1);
        }

        strFormat = Utilidades.leftJustified("FORMA DE PAGAMENTO", this.numColunaB - 13, ' ', false);
        strFormat += "VALOR PAGO R$";
        imp.IImpressaoTexto(strFormat, 0, 1, 0);
        imp.IAvancaPapel(AVANCO_1);
        // Re-sends the code page before the payment lines, since payment-method names may contain
        // accented characters.
        this.con.Escrever(new String(ESCPOS.CODE_PAGE).concat(new String(new byte[] { (byte) this.codPage }))
                .getBytes());
        for (int i = 0; i < Obj.GetInfoPag().size(); i++) {
            strFormat = Utilidades.rightJustified(
                    Obj.FormatarMoeda(Utilidades
                            .numFmt(Obj.GetInfoPag().get(i).valorPago)),
                    this.numColunaB - Obj.GetInfoPag().get(i).meioPgto.length(), ' ',
                    false);
            strFormat = Utilidades.prepend(strFormat, Obj.GetInfoPag().get(i).meioPgto);
            imp.IImpressaoTexto(strFormat, 0, 1, 0);
            imp.IAvancaPapel(AVANCO_1);
        }
        // The change line is printed only when the change value is a non-empty string, even if
        // that string is zero.
        if (!Obj.GetVTroco().isEmpty()) {
            strFormat = Utilidades.rightJustified(Obj.FormatarMoeda(Obj.GetVTroco()), this.numColunaB - 8, ' ', false);
            strFormat = Utilidades.prepend(strFormat, "Troco R$");
            imp.IImpressaoTexto(strFormat, 0, 1, 0);
        }
        if (this.JUMP) {
            imp.IAvancaPapel(AVANCO_JUMP);
        }

        if (bitsopcoes.get(6)) {
            imp.IAvancaPapel(AVANCO_1);
            imp.IImpressaoTexto(this.sep, 0, 0, 0);
            imp.IAvancaPapel(AVANCO_1);

        } else {
            imp.IAvancaPapel(AVANCO_1);
        }
        if (bitsopcoes.get(4)) {
            imp.IImpressaoTexto("EMITIDA EM AMBIENTE DE HOMOLOGAÇÃO\nSEM VALOR FISCAL", 1, 8, 0);
            imp.IAvancaPapel(AVANCO_1);
        }
        imp.IImpressaoTexto("Consulte pela Chave de Acesso em\n", 1, 8, 0);
        imp.IImpressaoTexto(Obj.GetChaveConsulta() + "\n", 1, 1, 0);
        imp.IInicializaImpressora();
        imp.IAvancaPapel(AVANCO_1);
        if (this.JUMP) {
            imp.IAvancaPapel(AVANCO_JUMP);
        }

        // The consumer is identified by the first non-empty of CPF, CNPJ and foreign id, in that
        // order, falling back to the unidentified text. The result is the first '|'-separated
        // token.
        strFormat = (!Obj.GetCPFConsumidor().isEmpty() ? "CONSUMIDOR - CPF: " + Obj.GetCPFConsumidor()
                : !Obj.GetCNPJConsumidor().isEmpty() ? "CONSUMIDOR - CNPJ: " + Obj.GetCNPJConsumidor()
                : !Obj.GetIDEstrConsumidor().isEmpty() ? "CONSUMIDOR Id. Estrangeiro: " + Obj.GetIDEstrConsumidor()
                : "CONSUMIDOR NÃO IDENTIFICADO") + "|";
        // Empty names or addresses still contribute an empty token, so the layout is always: 0
        // consumer, 1 name, 2 address, 3 number, 4 series, 5 emission date, 6 protocol, 7 receipt
        // date.
        strFormat = (!Obj.GetNomeDest().isEmpty() ? strFormat + " - " + Obj.GetNomeDest() : strFormat) + "|";
        strFormat = (!Obj.GetEnderecoDest().isEmpty() ? strFormat + " - " + Obj.GetEnderecoDest()
                : strFormat) + "|";
        // The series is padded with leading zeros to three characters, so series 1 prints as
        // "Série 001".
        strFormat = strFormat + "NFC-e No " + Obj.GetNNF() + "|" + "Série " + Utilidades.rightJustified(Obj.GetSerie(), 3, '0', false);
        strFormat = strFormat + "|" + Obj.GetDHEmi();
        strFormat = strFormat + "|" + Obj.GetNProtocolo();
        strFormat = strFormat + "|" + Obj.GetDHRecpto();

        // The limit -1 keeps trailing empty strings, so tokens 6 and 7 exist even when the
        // protocol or receipt date is missing.
        String[] tokens = strFormat.split("\\|", -1);
        imp.IDefinePosicao(1);
        this.con.Escrever(ESCPOS.MINIFONT);
        this.con.Escrever(new String(ESCPOS.CODE_PAGE).concat(new String(new byte[] { (byte) this.codPage }))
                .getBytes());
        // A consumer line shorter than 40 characters gets its own newline. A longer one runs
        // straight into the name that follows.
        strOut = tokens[0];
        this.IImpressaoTexto(strOut);
        if (strOut.length() < 40) {
            this.IImpressaoTexto("\n");
            if (this.JUMP) {
                imp.IAvancaPapel(AVANCO_JUMP);
            }
        }
        strOut = tokens[1];
        if (strOut.length() > 0)
            this.IImpressaoTexto(strOut);
        strOut = tokens[2];
        if (strOut.length() > 0)
            this.IImpressaoTexto(strOut);
        // M8 prints the number and series on one line; other models put them on a new line and end
        // that line with a newline.
        if (idImpressora == ID_M8)
            this.IImpressaoTexto(tokens[3] + " " + tokens[4]);
        else {
            this.IImpressaoTexto("\n" + tokens[3]);
            this.IImpressaoTexto(" " + tokens[4] + "\n");
        }
        strOut = tokens[5];
        if (idImpressora != ID_M8)
            this.IImpressaoTexto(" ");
        char[] data = Obj.FormatarData(strOut);
        this.IImpressaoTexto(new String(data));
        // In contingency the protocol and authorization date are replaced by the copy label and
        // the pending-authorization notice. The toggle means the first call after a reset prints
        // the consumer copy.
        if (QTD > 1) {
            if (!controleNFCe) {
                this.IImpressaoTexto(" Via consumidor\n");
                controleNFCe = true;
            } else {
                this.IImpressaoTexto(" Via estabelecimento\n");
                controleNFCe = false;
            }
            this.con.Escrever(new String(ESCPOS.CODE_PAGE).concat(new String(new byte[] { (byte) this.codPage }))
                    .getBytes());
            this.con.Escrever(ESCPOS.CANC_MINIFONT);
            this.con.Escrever(ESCPOS.NEGRITO);
            this.IImpressaoTexto("EMITIDA EM CONTINGÊNCIA ");
            this.con.Escrever(ESCPOS.CANC_NEGRITO);
            imp.IAvancaPapel(AVANCO_1);
            this.con.Escrever(ESCPOS.MINIFONT);
            this.IImpressaoTexto("Pendente de autorização");
            this.con.Escrever(ESCPOS.CANC_MINIFONT);
            imp.IAvancaPapel(AVANCO_1);
        } else if (idImpressora == ID_M8) {
            strOut = tokens[6];
            if (strOut.length() > 0) {
                this.IImpressaoTexto("\nProtocolo de aut.: " + Utilidades.insert(Utilidades.insert(strOut, 3, " "), 14, " "));
            } else {
                this.IImpressaoTexto("\nProtocolo de aut.:");
            }
            strOut = tokens[7];
            if (strOut.length() > 0) {
                data = Obj.FormatarData(strOut);
                this.IImpressaoTexto("\nData de aut.: " + new String(data));
            } else {
                this.IImpressaoTexto("\nData de aut.:");
            }
        } else {
            strOut = tokens[6];
            this.IImpressaoTexto("\nProtocolo de aut.:");
            strOut = Utilidades.insert(Utilidades.insert(strOut, 3, " "), 14, " ");
            if (tokens[6].length() > 0) {
                this.IImpressaoTexto(" " + strOut);
            }
            strOut = tokens[7];
            this.IImpressaoTexto("\nData de aut.:");
            if (tokens[7].length() > 0) {
                data = Obj.FormatarData(strOut);
                this.IImpressaoTexto(" " + new String(data));
            }
        }
        imp.IAvancaPapel(AVANCO_2);
        // The QR content is built by the object from the CSC index and the CSC value. It is then
        // printed centered, and alignment is reset afterwards.
        strOut = Obj.ConstroiInfQRCode(indexCSC, CSC);
        imp.IDefinePosicao(1);
        imp.IImpressaoQRCode(strOut, 4, 1);
        if (idImpressora == ID_M8)
            imp.IAvancaPapel(AVANCO_PERS);
        imp.IDefinePosicao(0);
        imp.IAvancaPapel(AVANCO_1);
        imp.IInicializaImpressora();
        imp.IDefinePosicao(1);
        this.con.Escrever(ESCPOS.MINIFONT);
        // M8 receives the tax label and value in one call. Other models get two calls, so no
        // newline is stripped between them.
        if (idImpressora == ID_M8)
            this.IImpressaoTexto(
                    "Tributos Totais Incidentes(Lei Federal 12.741/2012): R$" + Obj.GetVTotTrib());
        else {
            this.IImpressaoTexto("Tributos Totais Incidentes(Lei Federal 12.741/2012): R$");
            this.IImpressaoTexto(Obj.GetVTotTrib());
        }
        imp.IAvancaPapel(AVANCO_1);
        imp.IInicializaImpressora();
        if (bitsopcoes.get(6)) {
            imp.IImpressaoTexto(this.sep, 0, 0, 0);
            imp.IAvancaPapel(AVANCO_1);
        }
        strOut = Obj.GetInfCpl();
        if (!strOut.isEmpty()) {
            imp.IImpressaoTexto(strOut, 1, 1, 0);
            imp.IAvancaPapel(AVANCO_1);
        }
        // After the consumer copy of a contingency pair, it feeds AVANCO_FINAL_NFCE1 and prints
        // the cut line. In every other case it feeds AVANCO_FINAL_NFCE2 and prints no cut line.
        if (controleNFCe) {
            imp.IAvancaPapel(AVANCO_FINAL_NFCE1);
            imp.IImpressaoTexto(this.sepCont, 0, 0, 0);
        } else {
            imp.IAvancaPapel(AVANCO_FINAL_NFCE2);
        }

        return 0;
    }

    /**
     * Returns the device serial through IdPOS with type 1.
     */
    @Override
    public String GetNumeroSerie() {
        return IdPOS(1, null);
    }

    /**
     * Renders a QR code bitmap. correcao is an ASCII digit code, and any value outside 48 to 51
     * keeps level L. Returns null when encoding throws a WriterException.
     */
    protected Bitmap GetQRCodeBitmap(String data, int tam, int correcao) {
        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
        switch (correcao) {
            case (48): // L-> '0'
                errorCorrectionLevel = ErrorCorrectionLevel.L;
                break;
            case (49): // M-> '1'
                errorCorrectionLevel = ErrorCorrectionLevel.M;
                break;
            case (50): // Q-> '2'
                errorCorrectionLevel = ErrorCorrectionLevel.Q;
                break;
            case (51): // H-> '3'
                errorCorrectionLevel = ErrorCorrectionLevel.H;
                break;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);

        Bitmap qrcode = null;
        try {
            // The module size tam is converted to a pixel side based on the data, and the same
            // value is used for width and height.
            int tamanho = Utilidades.tam2px(tam, data);
            qrcode = createBarcode(data, BarcodeFormat.QR_CODE, tamanho, tamanho, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }

        return qrcode;
    }

    /**
     * Renders a PDF417 bitmap. Zero columns or rows become 2, and a negative width or height
     * returns null before any encoding happens.
     */
    protected Bitmap GetPDF417Bitmap(int nmrColunas, int nmrLinhas, int largura, int altura, int correcao, int tipo,
            String dados) {

        if (nmrColunas == 0) {
            nmrColunas = 2;
        }
        if (nmrLinhas == 0) {
            nmrLinhas = 2;
        }
        if (largura < 0) {
            return null;
        }
        if (altura < 0) {
            return null;
        }

        Bitmap codigoEscolhido = null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // ZXing Dimensions takes minimum columns, maximum columns, minimum rows and maximum rows.
        // Here the caller's counts are the minimums, and the maximums are fixed at 30 and 90.
        hints.put(EncodeHintType.PDF417_DIMENSIONS,
                new Dimensions(nmrColunas, 30, nmrLinhas, 90));
        // Subtracting 48 turns the ASCII digit into the numeric level, so '2' (50) becomes 2.
        hints.put(EncodeHintType.ERROR_CORRECTION, correcao - 48);
        hints.put(EncodeHintType.PDF417_COMPACT, tipo == 1);

        try {
            codigoEscolhido = createBarcode(dados, BarcodeFormat.PDF_417, largura, altura, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }

        return codigoEscolhido;
    }

    /**
     * Maps tipo 0 to 8 to a ZXing linear format; an unknown tipo keeps UPC_A. The code is encoded
     * at DEFAULT_BARCODE_SIZE width, cropped, and then stretched to a width derived from largura.
     */
    protected Bitmap GetBarCodeBitmap(int tipo, String dados, int altura, int largura) {
        BarcodeFormat barcodeFormat = BarcodeFormat.UPC_A;

        switch (tipo) {
            case 0:
                barcodeFormat = BarcodeFormat.UPC_A;
                break;
            case 1:
                barcodeFormat = BarcodeFormat.UPC_E;
                break;
            case 2:
                barcodeFormat = BarcodeFormat.EAN_13;
                break;
            case 3:
                barcodeFormat = BarcodeFormat.EAN_8;
                break;
            case 4:
                barcodeFormat = BarcodeFormat.CODE_39;
                break;
            case 5:
                barcodeFormat = BarcodeFormat.ITF;
                break;
            case 6:
                barcodeFormat = BarcodeFormat.CODABAR;
                break;
            case 7:
                barcodeFormat = BarcodeFormat.CODE_93;
                break;
            case 8:
                barcodeFormat = BarcodeFormat.CODE_128;
                break;
        }

        String dadosConsiderar = dados;
        // For Code 128 the first two characters are dropped, as with the "{C" prefix the receipt
        // methods put before the key digits.
        if (tipo == 8) { // CODE 128
            dadosConsiderar = dados.substring(2);
        }

        Bitmap bmpBarCode = null;
        try {
            bmpBarCode = createBarcode(dadosConsiderar, barcodeFormat, DEFAULT_BARCODE_SIZE, altura, new EnumMap<>(EncodeHintType.class));
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }

        if (bmpBarCode == null) return null;

        // The target width scales linearly with largura. For example, largura 2 gives round(2 ×
        // 0.8 × 83.46457) = round(133.54) = 134 pixels, while the height stays altura.
        int largura_final = Math.round(largura * 0.8f * 83.46457f);

        long startTime = System.currentTimeMillis();
        Bitmap scaledBarcode = Bitmap.createScaledBitmap(bmpBarCode, largura_final, altura, true);
        long endTime = System.currentTimeMillis();
        long redimensionamentoTime = endTime - startTime;
        System.out.println("Tempo para redimensionar bitmap: " + redimensionamentoTime + " ms");
        return scaledBarcode;
    }

    /**
     * Code 128 variant that always drops the first two characters and derives the final width from
     * Largura and the remaining value through larg2px.
     */
    protected Bitmap GetCode128Bitmap(String strValorBruto, int Altura, int Largura) {
        String strValor = strValorBruto.substring(2);
        Bitmap bmpBarCode = null;
        try {
            bmpBarCode = createBarcode(strValor, BarcodeFormat.CODE_128, DEFAULT_BARCODE_SIZE, Altura, new EnumMap<>(EncodeHintType.class));
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }

        if (bmpBarCode == null)
            return null;

        int tam2px = Utilidades.larg2px(Largura, strValor);
        long startTime = System.currentTimeMillis();
        Bitmap scaledBarcode = Bitmap.createScaledBitmap(bmpBarCode, tam2px, Altura, true);
        long endTime = System.currentTimeMillis();
        long redimensionamentoTime = endTime - startTime;
        System.out.println("Tempo para redimensionar bitmap: " + redimensionamentoTime + " ms");
        return scaledBarcode;
    }

    /**
     * Only tipo 1 returns a value (Build.SERIAL). Other types between 0 and 4, and any type
     * outside that range, return null.
     */
    private String IdPOS(int tipo, Activity activity) {
        String IdPOS = null;
        if (tipo >= 0 && tipo <= 4) {
            switch (tipo) {
                case (1):
                    IdPOS = Build.SERIAL;
                    break;
            }
        }
        return IdPOS;
    }

    /**
     * Encodes contents into a BitMatrix and builds an ARGB bitmap from it. Black modules become
     * Color.BLACK, and the white border is trimmed to the bounding box of the black pixels. An
     * IllegalArgumentException from the encoder returns null, while a WriterException is passed to
     * the caller.
     */
    private Bitmap createBarcode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, Object> hints) throws WriterException {
        // Writes the UTF-8 charset and zero margin into the caller's map. The map passed in is
        // therefore changed, and a null map skips these hints.
        if (hints != null) {
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 0);
        }
        Bitmap bmpBarCode;
        BitMatrix result;

        long startTime;
        long endTime;
        long encodeTime;
        long transformTime;
        long scanTime;
        long cropTime;
        long pixelsTime;
        long bitmapTime;

        startTime = System.currentTimeMillis();
        try {

            result = new MultiFormatWriter().encode(contents, format, width, height, hints);
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            return null;
        }
        endTime = System.currentTimeMillis();
        encodeTime = endTime - startTime;

        int w = result.getWidth();
        int h = result.getHeight();

        startTime = System.currentTimeMillis();

        // The matrix is copied to an int array indexed [row][column], which is why result.get is
        // called with x and y in swapped order relative to the array.
        int[][] matrizPixels = new int[h][w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                matrizPixels[y][x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        endTime = System.currentTimeMillis();
        transformTime = endTime - startTime;

        startTime = System.currentTimeMillis();

        // Limites da área não branca, usados para remover as margens
        int top = Integer.MAX_VALUE, bottom = 0, left = Integer.MAX_VALUE, right = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (matrizPixels[y][x] != Color.WHITE) {
                    if (x < left)
                        left = x;
                    if (x > right)
                        right = x;
                    if (y < top)
                        top = y;
                    if (y > bottom)
                        bottom = y;
                }
            }
        }

        endTime = System.currentTimeMillis();
        scanTime = endTime - startTime;

        // Bounds are inclusive. For example, black pixels spanning x = 10 to 109 give a crop width
        // of 100.
        int cropWidth = right - left + 1;
        int cropHeight = bottom - top + 1;

        startTime = System.currentTimeMillis();

        int[][] matrizCropped = new int[cropHeight][cropWidth];
        for (int y = top, cropY = 0; y <= bottom && cropY < cropHeight; y++, cropY++) {
            System.arraycopy(matrizPixels[y], left, matrizCropped[cropY], 0, cropWidth);
        }

        endTime = System.currentTimeMillis();
        cropTime = endTime - startTime;

        startTime = System.currentTimeMillis();

        // Rows are laid end to end, so the array matches setPixels with a stride equal to the
        // cropped width.
        int[] pixels = new int[cropWidth * cropHeight];
        for (int y = 0; y < cropHeight; y++) {
            System.arraycopy(matrizCropped[y], 0, pixels, y * cropWidth, cropWidth);
        }

        endTime = System.currentTimeMillis();
        pixelsTime = endTime - startTime;

        startTime = System.currentTimeMillis();

        bmpBarCode = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
        bmpBarCode.setPixels(pixels, 0, cropWidth, 0, 0, cropWidth, cropHeight);

        endTime = System.currentTimeMillis();
        bitmapTime = endTime - startTime;

        // Timing for each stage is printed to standard output on every call.
        System.out.println("Tempo para codificar dados: " + encodeTime + " ms");
        System.out.println("Tempo para gerar matriz: " + transformTime + " ms");
        System.out.println("Tempo para varrer matriz: " + scanTime + " ms");
        System.out.println("Tempo para remover margens: " + cropTime + " ms");
        System.out.println("Tempo para gerar vetor: " + pixelsTime + " ms");
        System.out.println("Tempo para gerar bitmap: " + bitmapTime + " ms");

        long total_tempo = encodeTime + transformTime + scanTime + cropTime + pixelsTime + bitmapTime;
        System.out.println("Tempo total (createBarcode): " + total_tempo + " ms");
        return bmpBarCode;
    }

    /**
     * On M8 one leading and one trailing newline are removed before the text is handed to the
     * impTexto callback. Other models pass the text unchanged.
     */
    private int IImpressaoTexto(String StrTexto) {
        if (idImpressora == ID_M8) {
            if (StrTexto.startsWith("\n"))
                StrTexto = StrTexto.substring(1);
            if (StrTexto.endsWith("\n"))
                StrTexto = StrTexto.substring(0, StrTexto.length() - 1);
        }
        return getImpTexto().IImpressaoTexto(StrTexto);
    }

    /**
     * Bit 8 picks the legends with the item-number column. Bit 1 picks the wider code column for
     * 13-digit barcodes. The bit 2 test in the second branch evaluates to bit 1 in both of its
     * cases.
     */
    private char[] PreencheLegendaProduto(int opcoes) {
        BitSet bitsopcoes = Utilidades.intToBits(opcoes);
        return ((bitsopcoes.get(8)) ? (bitsopcoes.get(1)
                ? "N   Código        Descrição        \n             Qtde  UN   Vl Unit   Vl Total"
                : "N   Código  Descrição              \n             Qtde  UN   Vl Unit   Vl Total")
                : (((bitsopcoes.get(2)) ? bitsopcoes.get(1) : (bitsopcoes.get(1) && !bitsopcoes.get(2)))
                        ? "Código        Descrição            \n             Qtde  UN   Vl Unit   Vl Total"
                        : "Código  Descrição                  \n             Qtde  UN   Vl Unit   Vl Total"))
                .toCharArray();
    }

    /**
     * Builds one item as text ending in a newline. SAT items use a free-form two-line layout;
     * NFC-e items use fixed-width columns chosen by option bits. Any other item type yields an
     * empty array.
     */
    private char[] PreencheLinhaProduto(ImplementacaoOBJXMLPRODUTO iter, int opcoes) {
        if (iter instanceof ImplementacaoOBJPRODUTOXMLSAT) {
            ImplementacaoOBJPRODUTOXMLSAT prod = (ImplementacaoOBJPRODUTOXMLSAT) iter;
            String strOut;
            strOut = (prod.GetNItem() + " ");
            strOut += (prod.GetCodProduto() + " ");
            strOut += (prod.GetDescricao()) + '\n';
            // The second SAT line joins quantity, unit, unit price and gross value and is
            // right-justified to numColunaB.
            strOut += Utilidades.rightJustified((prod.GetQTD() + " " + prod.GetUnidadeMed() + " X "
                    + prod.GetValorUnit() + " " + prod.GetValorBrutoProduto()), this.numColunaB, ' ', false);
            strOut += '\n';
            return strOut.toCharArray();
        }
        if (iter instanceof ImplementacaoOBJPRODUTOXMLNFCE) {
            ImplementacaoOBJPRODUTOXMLNFCE prod = (ImplementacaoOBJPRODUTOXMLNFCE) iter;
            BitSet bitsopcoes = Utilidades.intToBits(opcoes);

            String strOut = "";
            // Without bit 8 there is no item number; the code column is 7 wide, or 13 wide with
            // bit 1. With bit 8 the item number is 3 wide, followed by an 8-wide code or a 14-wide
            // barcode.
            if (!bitsopcoes.get(8)) {

                if (!bitsopcoes.get(1)) {
                    strOut += (Utilidades.leftJustified(prod.GetCodProduto(), 7, ' ', true)) + ' ';
                } else {
                    // "SEM GTIN" marks an item without a barcode, so the internal product code is
                    // printed in the barcode column instead.
                    if (!(prod.GetEAN13().equals("SEM GTIN"))) {
                        strOut += (Utilidades.leftJustified(prod.GetEAN13(), 13, ' ', true)) + ' ';
                    } else {
                        strOut += (Utilidades.leftJustified(prod.GetCodProduto(), 13, ' ', true)) + ' ';
                    }
                }
            } else {
                strOut += !bitsopcoes.get(1) ? Utilidades.leftJustified(prod.GetNItem(), 3, ' ', true) + ' '
                        + Utilidades.leftJustified(prod.GetCodProduto(), 8, ' ', true)
                        : Utilidades.leftJustified(prod.GetNItem(), 3, ' ', true) + ' '
                                + Utilidades.leftJustified(!(prod.GetEAN13().equals("SEM GTIN")) ? prod.GetEAN13()
                                        : prod.GetCodProduto(), 14, ' ', true);

            }
            // tipo is the quantity column width. It is 5 by default and 7 only when bit 8 is set
            // and bit 2 is clear, which keeps the description on the same line.
            int tipo = 5;
            if (bitsopcoes.get(8)) {
                if (bitsopcoes.get(1)) {
                    if (!bitsopcoes.get(2)) {
                        strOut += (Utilidades.leftJustified(prod.GetDescricao(), 23, ' ', true)) + ' ';
                        tipo = 7;
                    } else {
                        // With bit 2 the full description is printed untruncated, followed by a
                        // newline and 13 spaces that indent the values line.
                        strOut += prod.GetDescricao() + "\n            ";
                        strOut += ' ';
                    }
                } else {
                    if (!bitsopcoes.get(2)) {
                        strOut += (Utilidades.leftJustified(prod.GetDescricao(), 29, ' ', true)) + ' ';
                        tipo = 7;
                    } else {
                        strOut += prod.GetDescricao() + "\n            ";
                        strOut += ' ';
                    }
                }
            } else {
                // Without bit 8 and bit 2 the description is fitted to 27 or 33 columns depending
                // on bit 1, and the values always start on the next line after a 13-space indent.
                if (!bitsopcoes.get(2)) {
                    strOut += (Utilidades.leftJustified(prod.GetDescricao(),
                            bitsopcoes.get(1) ? (27) : (33), ' ', true)) + ' ';
                    strOut += '\n';
                    strOut += "            ";
                    strOut += " ";
                } else {
                    strOut += prod.GetDescricao() + "\n            ";
                    strOut += ' ';
                }
            }
            // The single-line layout adds 11 spaces before the wider quantity field.
            if (tipo == 7) {
                strOut += "           ";
            }
            // The quantity's decimal point becomes a comma before it is right-justified into tipo
            // columns.
            strOut += (Utilidades.rightJustified(prod.GetQTD().replace(".", ","), tipo, ' ', true)) + ' ';
            strOut += (Utilidades.leftJustified(prod.GetUnidadeMed(), 3, ' ', true));
            // An unparseable unit price prints as zero instead of aborting the line.
            double valor;
            try {
                valor = Double.parseDouble(prod.GetValorUnit());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                valor = 0;
            }
            strOut += (Utilidades.rightJustified(FormatarMoeda(Utilidades.numFmt(valor)), 9, ' ', true)) + ' ';
            // The gross value is formatted from its original string, while the unit price is
            // parsed and reformatted through numFmt first.
            strOut += (Utilidades.rightJustified(FormatarMoeda(prod.GetValorBrutoProduto()), 10, ' ', true));
            strOut += '\n';
            return strOut.toCharArray();
        }
        return "".toCharArray();
    }

    /**
     * Changes the decimal point to a comma and inserts thousands dots counted from the end,
     * assuming two decimals. For example, "1234.50" becomes "1.234,50" and "1234567.89" becomes
     * "1.234.567,89". Null becomes an empty string.
     */
    private String FormatarMoeda(String moeda) {
        if (moeda == null) {
            return "";
        }

        String moeda_formatada = moeda.replace('.', ',');

        // The length check is made after each insertion. The second dot is measured on the string
        // that already contains the first one, which is why 10 is used rather than 9.
        if (moeda_formatada.length() > 6) {
            moeda_formatada = Utilidades.insert(moeda_formatada, moeda_formatada.length() - 6, ".");
        }

        if (moeda_formatada.length() > 10) {
            moeda_formatada = Utilidades.insert(moeda_formatada, moeda_formatada.length() - 10, ".");
        }

        return moeda_formatada;
    }

    /**
     * Sends the page-mode horizontal position command followed by its low and high bytes, then the
     * vertical position command followed by its two bytes. Each int is truncated to its low byte.
     */
    private void DefinePosicaoImpressaoMP(int nL, int nH, int nV, int nVH) {
        byte[] x = new byte[]{ (byte)nL, (byte)nH };
        byte[] y = new byte[]{ (byte)nV, (byte)nVH };
        this.con.Escrever(ESCPOS.DEF_POS_HORIZONTAL_MODO_PAGINA);
        this.con.Escrever(x);
        this.con.Escrever(ESCPOS.DEF_POS_VERTICAL_MODO_PAGINA);
        this.con.Escrever(y);
    }
}
