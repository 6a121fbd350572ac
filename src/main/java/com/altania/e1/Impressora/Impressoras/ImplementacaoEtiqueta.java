/*
 * Keeps a label under construction in three buffers plus a quantity, and turns it into one PPLA
 * job in Imprime. The job order is: system commands, <STX>L, formatting commands, one record per
 * element, Qnnnn and E. Methods without connection parameters only append to these buffers.
 * Methods with them go through transmite, which opens the Conexao, writes, optionally reads the
 * reply from Conexao.getPrtData, and closes. Imprime and Limpa empty the buffers, so each label is
 * built by setter and Gerar* calls and then printed once.
 */
package com.altania.e1.Impressora.Impressoras;

import android.content.Context;

import com.altania.e1.Comunicacao.Conexao;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Locale;

/**
 * Impressoras de etiquetas em PPLA, por trás da fachada Etiqueta.
 *
 * Os métodos que recebem tipo_con, modelo, conexao e parametro abrem a conexão com eles
 * (Conexao.Abrir, na mesma ordem), enviam o comando na hora, leem a resposta quando devolvem uma e
 * fecham. Os demais só montam a etiqueta: as configurações de sistema vão antes de &lt;STX&gt;L, os
 * comandos de formatação e os registros depois, e Imprime envia tudo num bloco só.
 *
 * Os comandos são montados como texto e enviados em ISO-8859-1, que leva cada caractere de 0 a 255
 * ao byte de mesmo valor: assim os bytes de um arquivo de imagem passam inalterados.
 */
public class ImplementacaoEtiqueta
{
    /**
     * Control characters that frame PPLA commands. SOH starts immediate commands, STX starts
     * system commands, and CR ends each command and record.
     */
    private static final char SOH = 0x01;
    private static final char STX = 0x02;
    private static final char CR = 0x0D;

    /**
     * Passed to Conexao.Abrir on every transmission. It must be set before any method that opens a
     * connection.
     */
    public Context tContext;

    /**
     * A single Conexao serves every send. transmite opens it and closes it each time.
     */
    private Conexao con = new Conexao();

    /**
     * Comandos de sistema da etiqueta (unidade, sensor, imagens carregadas...), antes de &lt;STX&gt;L
     */
    private StringBuilder sistema = new StringBuilder();
    /**
     * Comandos de formatação (calor, velocidade, deslocamentos...), logo depois de &lt;STX&gt;L
     */
    private StringBuilder formatacao = new StringBuilder();
    /**
     * Um registro por elemento, na ordem das chamadas
     */
    private StringBuilder registros = new StringBuilder();
    /**
     * The number of copies sent in the Q line. Limpa resets it to 1.
     */
    private int qtde = 1;

    /**
     * Os quatro caracteres w x y z de &lt;STX&gt;KD: o comando grava os quatro de uma vez, então
     * SetBaudrate e SetTipoTransferencia guardam aqui o que cada um mudou para não desfazer o outro.
     * O bit 6 de cada um é sempre 1.
     */
    private char[] configKD = {'@', '@', '@', '@'};

    private static String num(int valor, int digitos)
    {
        // Produces a zero-padded decimal with at least the given number of digits: num(7, 4) gives
        // 0007. Wider values are not cut, so num(12345, 4) gives five digits. A negative value
        // keeps a leading minus sign, so num(-5, 4) gives -005.
        return String.format(Locale.ROOT, "%0" + digitos + "d", valor);
    }

    /**
     * Multiplicador de um registro: 1 a 9, depois A a Z para 10 em diante
     */
    private static char mult(int n)
    {
        // Returns a base-36 digit in upper case: 1 gives '1', 10 gives 'A' and 35 gives 'Z'. For
        // values outside 0 to 35, forDigit returns the null character.
        return Character.toUpperCase(Character.forDigit(n, 36));
    }

    /**
     * Módulo de memória pelos códigos de ExcluiImagem: 3 é a memória não volátil (módulo B), os
     * demais a volátil (módulo A). As letras dos módulos na PPLA não estão confirmadas.
     */
    private static char modulo(int memoria)
    {
        return memoria == 3 ? 'B' : 'A';
    }

    /**
     * Registro de formato: rotação (1 a 4, como a PPLA os numera), tipo, multiplicadores c e d,
     * campo eee, linha (y) e coluna (x) com 4 dígitos, e os dados.
     */
    private int registro(int rotacao, String tipo, int c, int d, String eee, int x, int y, String dados)
    {
        // The fields are written as rotation, type, c, d, eee, then the row before the column. So
        // y is written before x, even though every caller passes x first.
        registros.append(rotacao).append(tipo).append(mult(c)).append(mult(d)).append(eee)
                .append(num(y, 4)).append(num(x, 4)).append(dados).append(CR);
        // Always returns 0, because appending to the buffer cannot fail. This is the result every
        // Gerar* method that ends here reports.
        return 0;
    }

    /**
     * Abre a conexão, escreve o comando, lê a resposta quando le e fecha. Devolve {resultado da
     * escrita, resultado da leitura (0 quando não lê)}; quando a abertura falha, o código dela nas
     * duas posições.
     */
    private int[] transmite(int tipo_con, String modelo, String conexao, int parametro, byte[] comando, boolean le)
    {
        // A nonzero open result is returned in both slots, so a caller reading either index sees
        // the failure. In that case nothing is written and nothing is closed.
        int ret = con.Abrir(tContext, tipo_con, modelo, conexao, parametro);
        if(ret != 0)
            return new int[]{ret, ret};
        int escrito = con.Escrever(comando);
        // The read happens only when the write succeeded and a reply is wanted. A negative write
        // result is copied into the read slot, so consulta reports it as well.
        int lido = escrito < 0 ? escrito : le ? con.Ler(comando) : 0;
        // Runs on every path after a successful open, including after a failed write.
        con.Fechar();
        return new int[]{escrito, lido};
    }

    private int envia(int tipo_con, String modelo, String conexao, int parametro, String comando)
    {
        // Only the write result matters for commands that have no reply.
        return transmite(tipo_con, modelo, conexao, parametro, comando.getBytes(StandardCharsets.ISO_8859_1), false)[0];
    }

    /**
     * A resposta da impressora como texto, sem o CR/LF que a termina; numa falha, o código dela.
     */
    private String consulta(int tipo_con, String modelo, String conexao, int parametro, String comando)
    {
        // Index 1 holds the read result. Any nonzero value, whether from the open, the write or
        // the read, is returned as its decimal text instead of a reply.
        int ret = transmite(tipo_con, modelo, conexao, parametro, comando.getBytes(StandardCharsets.ISO_8859_1), true)[1];
        if(ret != 0)
            return String.valueOf(ret);
        // trim removes every leading and trailing character up to the space character, which
        // includes the terminating CR and LF.
        return new String(Conexao.getPrtData(), StandardCharsets.ISO_8859_1).trim();
    }

    /**
     * O conteúdo do arquivo como texto ISO-8859-1 (byte a byte), ou null quando não dá para lê-lo
     */
    private static String arquivo(String caminho)
    {
        try
        {
            // Any IOException, such as a missing file, becomes null. The public callers turn that
            // null into -9999.
            return new String(Files.readAllBytes(Paths.get(caminho)), StandardCharsets.ISO_8859_1);
        }
        catch(IOException e)
        {
            return null;
        }
    }

    /**
     * &lt;STX&gt;I: grava a imagem do arquivo no módulo com o nome dado. O formato vem da extensão
     * (BMP, PCX ou IMG, na forma minúscula, que a impressora toma como chega); qualquer outra é o
     * formato de 7 bits (F). Devolve null quando o arquivo não pode ser lido.
     */
    private static String carregaImagem(char modulo, String nome, String caminho)
    {
        String dados = arquivo(caminho);
        if(dados == null)
            return null;
        // With no dot in the path, lastIndexOf gives -1 and the whole lower-cased path is taken as
        // the extension, which then normally falls to F. For example, logo.BMP gives bmp, so the
        // format is b.
        String ext = caminho.substring(caminho.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        char formato = ext.equals("bmp") ? 'b' : ext.equals("pcx") ? 'p' : ext.equals("img") ? 'i' : 'F';
        // The module, format and name form the header, and CR ends it. The raw file contents
        // follow with no terminator.
        return "" + STX + 'I' + modulo + formato + nome + CR + dados;
    }

    public int SetAlturaGap(int tipo_con, String modelo, String conexao, int parametro, int mm)
    {
        // Não há comando PPLA de altura do gap; o mais próximo é a família de configuração
        // <STX>Kc, cuja palavra-chave não está confirmada: "GH" (gap height) é suposição desta
        // biblioteca.
        return envia(tipo_con, modelo, conexao, parametro, "" + STX + "KcGH" + mm + CR);
    }

    public int SetTipoTransferencia(int tipo_con, String modelo, String conexao, int parametro, int tipo)
    {
        // Sem comando exato (0 padrão, 1 EPL, 2 especial não têm forma PPLA confirmada). O mais
        // próximo é <STX>KDwxyz, cujo x tem no bit 0 o método de impressão (1 = transferência
        // térmica): tipo vai nos bits baixos de x.
        configKD[1] = (char)('@' | tipo);
        // configKD[0] still holds what SetBaudrate last stored, so every KD command carries both
        // settings. For example, tipo 1 sets x to '@' | 1, which is 'A'.
        return envia(tipo_con, modelo, conexao, parametro, "" + STX + "KD" + new String(configKD) + CR);
    }

    public int SetBaudrate(int tipo_con, String modelo, String conexao, int parametro, int baud_rate, int bits_padrao, int paridade, int byte_size)
    {
        // Não confirmado na PPLA; o mais próximo é <STX>KDwxyz, em que w tem a velocidade nos
        // bits 0 a 2 (0 = 9600, 3 = 19200, 5 = 38400) e no bit 3 o formato (0 = 8N, 1 = 7E).
        // A tabela não tem 57600 nem 115200: vão como 7, o código que ela deixa livre. Paridade e
        // bits de parada não têm campo além do 7E, escolhido por byte_size 7.
        int velocidade;
        // baud_rate is the facade's index, not a rate: 1, 2, 3 and 4 map to codes 3, 5, 7 and 7,
        // and any other value, including 0, maps to code 0.
        switch(baud_rate)
        {
            case 1:
                velocidade = 3;
                break;
            case 2:
                velocidade = 5;
                break;
            case 3:
            case 4:
                velocidade = 7;
                break;
            default:
                velocidade = 0;
                break;
        }
        // For example, baud_rate 1 with byte_size 7 gives '@' | 3 | 8, which is 'K'. configKD[1]
        // is left as SetTipoTransferencia set it.
        configKD[0] = (char)('@' | velocidade | (byte_size == 7 ? 8 : 0));
        return envia(tipo_con, modelo, conexao, parametro, "" + STX + "KD" + new String(configKD) + CR);
    }

    public int SetSymbolASD(int tipo_con, String modelo, String conexao, int parametro, int symbol)
    {
        // O mais próximo é a seleção de conjunto de símbolos <STX>ySxx; a numeração de 1 a 12 não
        // está confirmada, e o número vai como os dois caracteres xx.
        return envia(tipo_con, modelo, conexao, parametro, "" + STX + "yS" + num(symbol, 2) + CR);
    }

    /**
     * &lt;STX&gt;m (milímetros) ou &lt;STX&gt;n (polegadas)
     */
    public int SetMedidas(int value)
    {
        // Any value other than 0 selects inches.
        sistema.append(STX).append(value == 0 ? 'm' : 'n').append(CR);
        return 0;
    }

    public int SetBackfeed(int backfeed)
    {
        // O significado de 0, 1 e 2 não está confirmado; o comando mais próximo é <STX>fnnn,
        // posição de parada/recuo, e o valor vai como nnn.
        sistema.append(STX).append('f').append(num(backfeed, 3)).append(CR);
        return 0;
    }

    public int SetPrintStPos(int printStPos)
    {
        // A PPLA não tem comando de formato de status; o mais próximo pelo nome é <STX>Onnnn,
        // posição de início da impressão, e o valor vai como nnnn.
        sistema.append(STX).append('O').append(num(printStPos, 4)).append(CR);
        return 0;
    }

    /**
     * &lt;STX&gt;e: sensor de gap; &lt;STX&gt;r: marca preta
     */
    public int SetSensor(int sensor)
    {
        // Any nonzero sensor value selects black mark.
        sistema.append(STX).append(sensor == 0 ? 'e' : 'r').append(CR);
        return 0;
    }

    public int SetModoContinuo(int modocontinuo)
    {
        // <STX>cnnnn liga o papel contínuo com etiquetas de nnnn unidades; <STX>c0000 volta ao
        // sensor. A fachada não dá o comprimento, então o valor vai como nnnn: 0 desliga, outro
        // valor é tomado como o comprimento.
        sistema.append(STX).append('c').append(num(modocontinuo, 4)).append(CR);
        return 0;
    }

    /**
     * A unidade da impressão contínua: o mesmo &lt;STX&gt;m ou &lt;STX&gt;n de SetMedidas
     */
    public int SetLength(int measure)
    {
        // This appends a second unit command to sistema. If SetMedidas was also called, both are
        // sent in call order, and the later one is the last to reach the printer.
        return SetMedidas(measure);
    }

    /**
     * Rnnnn: deslocamento das linhas, na unidade corrente (negativos não confirmados)
     */
    public int SetOffsetLinha(int offset_value)
    {
        formatacao.append('R').append(num(offset_value, 4)).append(CR);
        return 0;
    }

    /**
     * Cnnnn: deslocamento das colunas, na unidade corrente (negativos não confirmados)
     */
    public int SetOffsetColuna(int offset_value)
    {
        formatacao.append('C').append(num(offset_value, 4)).append(CR);
        return 0;
    }

    public int SetVelImpressao(int speed_value)
    {
        // Pa: A = 1,0, B = 1,5, C = 2,0 pol/s; os passos de 0,5 além de C não estão confirmados.
        // speed_value em pol/s: 2 -> C, 3 -> E ... 6 -> K.
        formatacao.append('P').append((char)('A' + 2 * (speed_value - 1))).append(CR);
        return 0;
    }

    public int SetTamPixel(int geo_size, int p)
    {
        // O mais próximo é Dwh, tamanho do ponto (um dígito cada): geo_size vai como w e p como h.
        formatacao.append('D').append(geo_size).append(p).append(CR);
        return 0;
    }

    /**
     * Hnn: calor da cabeça, dois dígitos
     */
    public int SetCalor(int Temp_value)
    {
        formatacao.append('H').append(num(Temp_value, 2)).append(CR);
        return 0;
    }

    /**
     * A quantidade vai na linha Qnnnn da próxima impressão (1 quando não definida)
     */
    public int SetQtde(int qt)
    {
        // The value is only stored. It takes effect at the next Imprime and Limpa resets it to 1,
        // so it must be set again for each label.
        qtde = qt;
        return 0;
    }

    public int SetCortarZero(int qt)
    {
        // Ambíguo: pelo Javadoc (quantas etiquetas entre cortes) os candidatos são :nnnn e cnn,
        // nenhum confirmado na PPLA; fica cnn, a forma de dois dígitos.
        formatacao.append('c').append(num(qt, 2)).append(CR);
        return 0;
    }

    public int SetLogicImgMode(int img)
    {
        // An: 1 XOR, 2 transparente (OR), 3 opaco. A fachada numera Null 1, OR 2, XOR 3, AND 4:
        // Null vira opaco, OR e XOR os seus; AND não tem modo na PPLA e, como outros valores, vai
        // como veio. Correspondência não confirmada.
        int modo;
        // For example, img 1 sends A3, img 3 sends A1, and img 2 and 4 are sent unchanged as A2
        // and A4.
        switch(img)
        {
            case 1:
                modo = 3;
                break;
            case 3:
                modo = 1;
                break;
            default:
                modo = img;
                break;
        }
        formatacao.append('A').append(modo).append(CR);
        return 0;
    }

    /**
     * M espelha a etiqueta; 0 não envia nada
     */
    public int SetMirror(int mirror)
    {
        if(mirror != 0)
            formatacao.append('M').append(CR);
        return 0;
    }

    /**
     * Fontes de bitmap 0 a 8 (fonte), multiplicadores size_x e size_y
     */
    public int GerarTexto(int x, int y, int fonte, int rotate, int size_x, int size_y, String data)
    {
        // The font number becomes the type character, and size_x and size_y become c and d through
        // mult. For example, the sample's GerarTexto(20, 200, 2, 1, 1, 1, text) appends 1211000,
        // then 0200, then 0020, then the text and CR.
        return registro(rotate, String.valueOf(fonte), size_x, size_y, "000", x, y, data);
    }

    /**
     * Fonte 9 (ASD): fonte é o código do tamanho no campo eee (001 = 6 pt ... 006 = 18 pt)
     */
    public int GerarTextoASD(int x, int y, int fonte, int rotate, int size_x, int size_y, String data)
    {
        // The size code goes into eee: for example, fonte 2 gives 002, and the type character is
        // always 9.
        return registro(rotate, "9", size_x, size_y, num(fonte, 3), x, y, data);
    }

    public int GerarTextoCourier(int x, int y, int fonte, int rotate, int size_x, int size_y, String data)
    {
        // O código de registro da Courier não está confirmado; o mais próximo é o registro de
        // fonte de bitmap, com a fonte dada, como em GerarTexto.
        return GerarTexto(x, y, fonte, rotate, size_x, size_y, data);
    }

    /**
     * Linha: Lhhhvvv, larguras horizontal e vertical
     */
    public int GerarLinha(int x, int y, int widthx, int widthy)
    {
        // A line is a type X record with rotation 1 and both multipliers fixed at 1. The two
        // widths follow the letter L as three digits each.
        return registro(1, "X", 1, 1, "000", x, y, "L" + num(widthx, 3) + num(widthy, 3));
    }

    public int GerarBox(int x, int y, int widthx, int widthy, int thickness, int corner_radius)
    {
        // Bhhhvvvbbbsss: a mesma espessura no topo/base e nos lados. A PPLA não tem cantos
        // arredondados, então corner_radius não entra.
        return registro(1, "X", 1, 1, "000", x, y, "B" + num(widthx, 3) + num(widthy, 3) + num(thickness, 3) + num(thickness, 3));
    }

    public int GerarBarCode1D(int x, int y, int tipoCodigo, int altura, int subtitulo, int rotate, int skip, String data, int size)
    {
        // tipoCodigo numera as letras da PPLA a partir de 1 (1 = A Code 39, 2 = B UPC-A ... 5 = E
        // Code 128, 6 = F EAN-13); maiúscula com o texto legível (subtitulo diferente de 0),
        // minúscula só com as barras. A fachada não explica skip e size: vão, nessa ordem, nos
        // campos c (barra larga) e d (barra estreita). altura vai em eee.
        char tipo = (char)('A' + tipoCodigo - 1);
        if(subtitulo == 0)
            tipo = Character.toLowerCase(tipo);
        // From the sample, tipoCodigo 6 gives F, and subtitulo 1 keeps it upper case. skip 3 and
        // size 2 become c and d, and altura 80 becomes eee 080.
        return registro(rotate, String.valueOf(tipo), skip, size, num(altura, 3), x, y, data);
    }

    /**
     * qrECCLevel 0 a 3 = L, M, Q, H, como no restante da biblioteca
     */
    private static char eccQR(int nivel)
    {
        // Any level outside 0 to 3 makes charAt throw StringIndexOutOfBoundsException.
        return "LMQH".charAt(nivel);
    }

    public int GerarQRCodeAuto(int x, int y, int qrECCLevel, int qrCellWidth, String data)
    {
        // O registro W1d fixa a correção em M; para levar qrECCLevel usa-se W1D com máscara e modo
        // de entrada automáticos (A). Os dados do QR terminam com dois CR.
        return registro(1, "W1D", qrCellWidth, qrCellWidth, "000", x, y, eccQR(qrECCLevel) + "A," + data + CR);
    }

    public int GerarQRCodeManual(int x, int y, int qrModel, int qrECCLevel, int qrMask, int qrRotate, int qrCellWidth, int qrCellHeight, int qrLeftMargin, int qrTopMargin, String data)
    {
        // W1D: modelo, correção, máscara e modo de entrada automático (A). O registro não tem
        // margens, então qrLeftMargin e qrTopMargin não entram.
        return registro(qrRotate, "W1D", qrCellWidth, qrCellHeight, "000", x, y, qrModel + "," + eccQR(qrECCLevel) + qrMask + "A," + data + CR);
    }

    public int GerarMaxiCode(int x, int y, int n, int b, int r, int p, int w, String data)
    {
        // u, com c, d e eee zerados. r é a rotação; n, b, p e w não têm campo no registro: código
        // postal, país e classe dos modos 2 e 3 vão em data, como a impressora os lê.
        return registro(r, "u", 0, 0, "000", x, y, data);
    }

    /**
     * W1c: r rotação, h tamanho do módulo, s correção (000 a 140 ou 200), f formato; linhas e
     * colunas automáticas
     */
    public int GerarDataMatrix(int x, int y, int r, int h, int s, int f, String data)
    {
        // h is used for both multipliers. For example, s 200 and f 6 put 2006000000 in front of
        // the data: three digits of s, then f, then six zeros for automatic rows and columns.
        return registro(r, "W1c", h, h, "000", x, y, num(s, 3) + f + "000000" + data);
    }

    /**
     * W1k: tipo (1 a 5 = R, T, S, D, L), h como multiplicador de pixel, sem recortes; linkageFlag,
     * quando não vazio, é a parte composta depois de "|". separator e segment não têm campo aqui.
     */
    public int GerarDataBar(int x, int y, int type, int rotacao, int segment, int h, int separator, String data, String linkageFlag)
    {
        // Types 1 to 5 select R, T, S, D and L, and any other value makes charAt throw. The
        // segment field is left empty.
        return dataBar(x, y, "RTSDL".charAt(type - 1), rotacao, "", h, data, linkageFlag);
    }

    /**
     * Como GerarDataBar, com o tipo E e segment como segmentos por linha (2 dígitos); type não
     * entra
     */
    public int GerarDataBarExpanded(int x, int y, int type, int rotacao, int segment, int h, int separator, String data, String linkageFlag)
    {
        return dataBar(x, y, 'E', rotacao, num(segment, 2), h, data, linkageFlag);
    }

    private int dataBar(int x, int y, char tipo, int rotacao, String segmentos, int h, String data, String linkageFlag)
    {
        // The type letter is followed by h as one or more digits, then 00, then the segment count
        // (empty except for E), then the data. A null or empty linkageFlag adds nothing.
        return registro(rotacao, "W1k", 1, 1, "000", x, y, tipo + "" + h + "00" + segmentos + data
                + (linkageFlag == null || linkageFlag.isEmpty() ? "" : "|" + linkageFlag));
    }

    /**
     * z: T (truncado) ou F, segurança en, proporção h w (00 = 1:2), linhas e colunas com dois
     * dígitos (00 automático). separation não tem campo.
     */
    public int GerarPDF417(int x, int y, int rotacao, int row, int col, int h, int w, int en, int separation, int truncate, String data)
    {
        // For example, truncate 1, en 3, h 0, w 0, row 0 and col 0 put T3000000 in front of the
        // data. With truncate 0 the first character is F instead.
        return registro(rotacao, "z", 0, 0, "000", x, y, (truncate != 0 ? "T" : "F") + en + h + w + num(row, 2) + num(col, 2) + data);
    }

    /**
     * A imagem é carregada no módulo A no mesmo trabalho, antes de &lt;STX&gt;L, com o nome do arquivo
     * sem extensão (até 16 caracteres), e o registro Y a posiciona. Arquivo ilegível: -9999, nada
     * entra na etiqueta.
     */
    public int GerarImagem(int x, int y, String pathFileName)
    {
        // Only the file name is kept: the last extension is removed and the name is cut to 16
        // characters. For example, /dados/cabecalho_grande.bmp gives cabecalho_grande, which is
        // exactly 16 characters.
        String nome = Paths.get(pathFileName).getFileName().toString();
        nome = nome.replaceFirst("\\.[^.]*$", "");
        nome = nome.substring(0, Math.min(16, nome.length()));
        String carga = carregaImagem('A', nome, pathFileName);
        if(carga == null)
            return -9999;
        // The load goes into sistema, so it precedes <STX>L in the same job and comes before the Y
        // record that refers to it by name.
        sistema.append(carga);
        return registro(1, "Y", 1, 1, "000", x, y, nome);
    }

    /**
     * Descarta a etiqueta montada. Nada vai à impressora (o cancelamento &lt;SOH&gt;C é só DPL), então
     * tipo_con não é usado.
     */
    public int Limpa(int tipo_con)
    {
        // configKD is not cleared, so later KD commands still carry the baud and transfer settings
        // made before.
        sistema.setLength(0);
        formatacao.setLength(0);
        registros.setLength(0);
        qtde = 1;
        return 0;
    }

    /**
     * Configurações, &lt;STX&gt;L, formatação, registros, Qnnnn e E num só envio; depois a etiqueta é
     * descartada, tenha o envio dado certo ou não.
     */
    public int Imprime(int tipo_con, String modelo, String conexao, int parametro)
    {
        // For example, with no system or formatting commands and one text record, the job is STX L
        // CR, then the record, then Q0001 CR, then E CR.
        String etiqueta = sistema.toString() + STX + 'L' + CR + formatacao + registros
                + 'Q' + num(qtde, 4) + CR + 'E' + CR;
        int ret = envia(tipo_con, modelo, conexao, parametro, etiqueta);
        // The label is cleared even after a failed send, so a retry must build it again.
        Limpa(tipo_con);
        return ret;
    }

    /**
     * &lt;SOH&gt;#: comando imediato, sem CR
     */
    public int Reset(int tipo_con, String modelo, String conexao, int parametro)
    {
        return envia(tipo_con, modelo, conexao, parametro, "" + SOH + '#');
    }

    /**
     * &lt;SOH&gt;A: oito Y/N (ocupada, sem papel, sem ribbon, lote, imprimindo, pausa, etiqueta a
     * retirar, sempre N)
     */
    public String Status(int tipo_con, String modelo, String conexao, int parametro)
    {
        return consulta(tipo_con, modelo, conexao, parametro, "" + SOH + 'A');
    }

    /**
     * ^ee: códigos de erro EPL, "00" quando está tudo bem
     */
    public String StatusEPL(int tipo_con, String modelo, String conexao, int parametro)
    {
        return consulta(tipo_con, modelo, conexao, parametro, "^ee" + CR);
    }

    public int Feed(int tipo_con, String modelo, String conexao, int parametro)
    {
        return envia(tipo_con, modelo, conexao, parametro, "" + STX + 'F' + CR);
    }

    public int Teste(int tipo_con, String modelo, String conexao, int parametro)
    {
        // Não confirmado na PPLA; o mais próximo é <STX>T, a etiqueta de teste.
        return envia(tipo_con, modelo, conexao, parametro, "" + STX + 'T' + CR);
    }

    public String MemoryStatus(int tipo_con, String modelo, String conexao, int parametro, int memory)
    {
        // Qual comando a PPLA usa não está confirmado; fica <STX>Wa, a lista do que está gravado
        // com a memória livre. memory segue os códigos de ExcluiImagem: 1 fontes de bitmap (F),
        // os demais imagens (G).
        return consulta(tipo_con, modelo, conexao, parametro, "" + STX + 'W' + (memory == 1 ? 'F' : 'G') + CR);
    }

    /**
     * &lt;STX&gt;Q: apaga todos os módulos
     */
    public int LimpaMemoria(int tipo_con, String modelo, String conexao, int parametro)
    {
        return envia(tipo_con, modelo, conexao, parametro, "" + STX + 'Q' + CR);
    }

    /**
     * &lt;STX&gt;qm: apaga o módulo de memoria (3 não volátil, outros o volátil)
     */
    public int LimpaModulo(int tipo_con, String modelo, String conexao, int parametro, int memoria)
    {
        return envia(tipo_con, modelo, conexao, parametro, "" + STX + 'q' + modulo(memoria) + CR);
    }

    public int EnviaImagem(int tipo_con, String modelo, String conexao, int parametro, int bitMap, int file, String code, String modo)
    {
        // A fachada não explica bitMap, file nem modo. modo é a única string livre para dizer onde
        // está a imagem: é o caminho do arquivo; code é o nome na impressora e file o módulo, pelos
        // códigos de ExcluiImagem. O formato vem da extensão, então bitMap não entra.
        // Arquivo ilegível: -9999, sem abrir a conexão.
        String carga = carregaImagem(modulo(file), code, modo);
        if(carga == null)
            return -9999;
        return envia(tipo_con, modelo, conexao, parametro, carga);
    }

    /**
     * &lt;STX&gt;xmtNOME: tipo 1 bitmap (fonte de bitmap, F, no módulo A), 2 imagem volátil (A, G),
     * 3 imagem não volátil (B, G)
     */
    public int ExcluiImagem(int tipo_con, String modelo, String conexao, int parametro, int tipo, String file)
    {
        // For example, tipo 3 with file LOGO sends STX xBGLOGO CR, while tipo 1 sends xAF followed
        // by the name.
        return envia(tipo_con, modelo, conexao, parametro, "" + STX + 'x' + modulo(tipo) + (tipo == 1 ? 'F' : 'G') + file + CR);
    }

    public String GetVersaoDLL()
    {
        return "1.0.0";
    }

    /**
     * Escreve os primeiros tamanhoComando bytes de comandos e lê a resposta para bretorno (até
     * tamanhoRetorno bytes). Devolve {resultado da escrita, bytes lidos ou o código negativo da
     * leitura}. somenteEscrita true só escreve, sem ler resposta (a fachada sempre passa false, então
     * sempre lê).
     */
    public int[] DirectIO(int tipo_con, String modelo, String conexao, int parametro, byte[] comandos, int tamanhoComando, byte[] bretorno, int tamanhoRetorno, boolean somenteEscrita)
    {
        // Arrays.copyOf pads with zeros when tamanhoComando exceeds the array length, and throws
        // on a negative length.
        int[] ret = transmite(tipo_con, modelo, conexao, parametro, Arrays.copyOf(comandos, tamanhoComando), !somenteEscrita);
        // Data is copied only after a successful read. The count is capped by tamanhoRetorno, so
        // bretorno must hold at least that many bytes or arraycopy throws.
        if(ret[1] == 0 && !somenteEscrita)
        {
            byte[] lido = Conexao.getPrtData();
            ret[1] = Math.min(lido.length, tamanhoRetorno);
            System.arraycopy(lido, 0, bretorno, 0, ret[1]);
        }
        return ret;
    }

    /**
     * Os bytes do arquivo como estão; arquivo ilegível: -9999, sem abrir a conexão
     */
    public int DespejarArquivo(int tipo_con, String modelo, String conexao, int parametro, String file)
    {
        String dados = arquivo(file);
        if(dados == null)
            return -9999;
        // The file goes out byte for byte, because ISO-8859-1 turns each character back into the
        // byte it came from.
        return envia(tipo_con, modelo, conexao, parametro, dados);
    }
}
