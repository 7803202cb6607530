package lanviNix.tabletFirma;

import com.WacomGSS.STU.ITabletHandler;
import com.WacomGSS.STU.Protocol.Capability;
import com.WacomGSS.STU.Protocol.DevicePublicKey;
import com.WacomGSS.STU.Protocol.EncodingMode;
import com.WacomGSS.STU.Protocol.EncryptionStatus;
import com.WacomGSS.STU.Protocol.EventDataKeyPad;
import com.WacomGSS.STU.Protocol.EventDataKeyPadEncrypted;
import com.WacomGSS.STU.Protocol.EventDataPinPad;
import com.WacomGSS.STU.Protocol.EventDataPinPadEncrypted;
import com.WacomGSS.STU.Protocol.EventDataSignature;
import com.WacomGSS.STU.Protocol.EventDataSignatureEncrypted;
import com.WacomGSS.STU.Protocol.Information;
import com.WacomGSS.STU.Protocol.InkingMode;
import com.WacomGSS.STU.Protocol.OperationMode;
import com.WacomGSS.STU.Protocol.PenData;
import com.WacomGSS.STU.Protocol.PenDataEncrypted;
import com.WacomGSS.STU.Protocol.PenDataEncryptedOption;
import com.WacomGSS.STU.Protocol.PenDataOption;
import com.WacomGSS.STU.Protocol.PenDataTimeCountSequence;
import com.WacomGSS.STU.Protocol.PenDataTimeCountSequenceEncrypted;
import com.WacomGSS.STU.Protocol.ProtocolHelper;
import com.WacomGSS.STU.STUException;
import com.WacomGSS.STU.Tablet;
import com.WacomGSS.STU.TlsDevice;
import com.WacomGSS.STU.UsbDevice;

import dorteNia.impresion.estructura.ILienzo;
import dorteNia.impresion.xml.JxmlCuadrado;
import dorteNia.impresion.xml.JxmlInforme;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import utiles.JDepuracion;

/**
 * Utiliza el componente ITabletHandler para manejar eventos y datos de lapiz
 *
 * @see ITabletHandler
 *
 */
public class JControladorFirma extends JDialog implements ITabletHandler
{

    // Subclase propia para el control de botones en pantalla
    
    private class Button
    {
        String msNombre;
        Rectangle moRectangulo;
        ActionListener moAccion;
        boolean isCheckeado;
        int miYInicial;

        /**
         * Listeners receive a null event.
         */
        void performClick()
        {
            moAccion.actionPerformed(null);
        }
    }
    /**
     * aPanel scales tablet units to panel pixels; aTablet scales them to tablet screen pixels.
     */
    private enum TraduccionPuntos
    {

        aTablet, aPanel
    };

    private Tablet moTablet;
    private Capability moCapabilities;
    private Information moInfo;
    /**
     * Pen state used by onPenData: 0 means the pen is up, -1 means a stroke began outside every
     * button, and a positive value is the 1-based index in moBotones of the button the pen went
     * down on.
     */
    private int miEstado;
    private List<PenData> moPenData;
    /**
     * Button rectangles are in tablet screen pixels. The list order fixes the indexes that
     * onPenData stores in miEstado and that the check listeners read back.
     */
    private List<Button> moBotones = new LinkedList<>();
    private JPanel moPanel;
    private byte[] moDatosImagen;
    private BufferedImage moImagen;
    private EncodingMode moCodificacion;
    private boolean mbCifrado = false;
    private boolean mbConScroll = false;
    /**
     * Vertical shift in tablet screen pixels applied when strokes are redrawn. It is reset to 0
     * whenever strokes are cleared.
     */
    private int miOffsetFirmaY = 0;
    private int miNumDesplazamientos = 0;
    private int miNumDesplazamientosMax;
    private int miDesplazamiento = 40;
    private JPaginaWacom moLienzo;
    private JxmlCuadrado moImgFirma;
    private BufferedImage moImagenFirma;
    private String msLogoEmpresa = "";
    private String msNombreComercial = "";
    private String msTelefono = "";
    private String msEmail = "";
    /**
     * One entry per check button, indexed by the mclCHECK constants. The third constructor
     * replaces the whole array, so the caller's array must hold at least four values and receives
     * the final states.
     */
    boolean[] mbChecks =
    {
        false, false, false, false
    };
    public static final int mclCHECK1 = 0;
    public static final int mclCHECK2 = 1;
    public static final int mclCHECK3 = 2;
    public static final int mclCHECK4 = 3;

// Método para generar números aleatorios 

    /**
     * Genera una cadena hexadecimal aleatoria con la longitud especificada.
     *
     * @param length La longitud de la cadena hexadecimal que se va a generar.
     * @return Una cadena hexadecimal aleatoria de la longitud especificada.
     *
     */
    public static String generateRandomHexString(int length)
    {
        StringBuilder loBuilder = new StringBuilder();
        SecureRandom loRandom = new SecureRandom();
        String charset = "0123456789ABCDEF";

        // A length of zero or less yields an empty string.
        for (int i = 0; i < length; i++)
        {
            loBuilder.append(charset.charAt(loRandom.nextInt(charset.length())));
        }

        return loBuilder.toString();
    }

    /**
     * Constructor para el controlador de firma.
     *
     * @param psTitulo El título para el diálogo del controlador de firma.
     * @param poLienzo El objeto JPaginaWacom utilizado para capturar la firma.
     * @param useSigMode Indica si utilizar o no el modo de firma.
     * @param psLogoEmpresa Ruta al archivo de imagen del logotipo de la empresa.
     * @param psNombreComercial Nombre comercial de la empresa.
     * @param psTelefono Número de teléfono de la empresa.
     * @param psEmail Dirección de correo electrónico de la empresa.
     * @throws Throwable Si ocurre un error durante la inicialización del controlador de firma.
     */
    public JControladorFirma(String psTitulo, JPaginaWacom poLienzo, boolean useSigMode, String psLogoEmpresa, String psNombreComercial, String psTelefono, String psEmail) throws Throwable
    {
        conectarWacomYMostrarPanel(psTitulo, poLienzo, useSigMode, psLogoEmpresa, psNombreComercial, psTelefono, psEmail, "");
    }

    /**
     * Constructor para el controlador de firma con un desplazamiento.
     *
     * @param psTitulo El título para el diálogo del controlador de firma.
     * @param poLienzo El objeto JPaginaWacom utilizado para capturar la firma.
     * @param useSigMode Indica si utilizar o no el modo de firma.
     * @param psLogoEmpresa Ruta al archivo de imagen del logotipo de la empresa.
     * @param psNombreComercial Nombre comercial de la empresa.
     * @param psTelefono Número de teléfono de la empresa.
     * @param psEmail Dirección de correo electrónico de la empresa.
     * @param psDesplazamiento Valor de desplazamiento; actualmente no se utiliza.
     * @throws Throwable Si ocurre un error durante la inicialización del controlador de firma.
     */
    public JControladorFirma(String psTitulo, JPaginaWacom poLienzo, boolean useSigMode, String psLogoEmpresa, String psNombreComercial, String psTelefono, String psEmail, String psDesplazamiento) throws Throwable
    {
        conectarWacomYMostrarPanel(psTitulo, poLienzo, useSigMode, psLogoEmpresa, psNombreComercial, psTelefono, psEmail, psDesplazamiento);
    }

    /**
     * Constructor para el controlador de firma con valores booleanos para los checkboxes.
     *
     * @param psTitulo El título para el diálogo del controlador de firma.
     * @param poLienzo El objeto JPaginaWacom utilizado para capturar la firma.
     * @param useSigMode Indica si utilizar o no el modo de firma.
     * @param psLogoEmpresa Ruta al archivo de imagen del logotipo de la empresa.
     * @param psNombreComercial Nombre comercial de la empresa.
     * @param psTelefono Número de teléfono de la empresa.
     * @param psEmail Dirección de correo electrónico de la empresa.
     * @param pabChecks Array de valores booleanos para los checkboxes.
     * @throws Throwable Si ocurre un error durante la inicialización del controlador de firma.
     */
    public JControladorFirma(String psTitulo, JPaginaWacom poLienzo, boolean useSigMode, String psLogoEmpresa, String psNombreComercial, String psTelefono, String psEmail, boolean[] pabChecks) throws Throwable
    {
        // Set before the shared setup, because the check buttons read their initial state from
        // this array there.
        mbChecks = pabChecks;
        conectarWacomYMostrarPanel(psTitulo, poLienzo, useSigMode, psLogoEmpresa, psNombreComercial, psTelefono, psEmail, "");
    }

    // Método para conectar a la tablet
    private void conectarWacomYMostrarPanel(String psTitulo, JPaginaWacom poLienzo, boolean useSigMode,  String psLogoEmpresa, String psNombreComercial, String psTelefono, String psEmail, String psDesplazamiento) throws Throwable
    {
        msLogoEmpresa = psLogoEmpresa;
        msNombreComercial = psNombreComercial;
        msTelefono = psTelefono;
        msEmail = psEmail;
        setTitle(psTitulo);
        setLocationRelativeTo(null); //centrar ventana
        setModal(true);
        setAlwaysOnTop(true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // Obtener listas de dispositivos conectados  
        UsbDevice usbDevice = null;
        TlsDevice tlsDevice = null;
        UsbDevice[] usbDevices = UsbDevice.getUsbDevices();
        TlsDevice[] tlsDevices = TlsDevice.getTlsDevices();
        // Only the first device of each kind is considered; USB is used when both kinds are found.
        if (usbDevices != null && usbDevices.length > 0)
        {
            usbDevice = usbDevices[0];
        }
        if (tlsDevices != null && tlsDevices.length > 0)
        {
            tlsDevice = tlsDevices[0];
        }
        if (usbDevice == null && tlsDevice == null)
        {
            throw new Exception("No existe dispositivo de firma USB conectado");
        }

        moLienzo = poLienzo;
        // The report must contain an IMGFIRMA box. Its first match bounds where ink is accepted
        // and how the signature image is cropped.
        moImgFirma = (JxmlCuadrado) moLienzo.getInforme().getCuadrado("IMGFIRMA").get(0);

        // Añadir componentes.
        moPanel = new JPanel()
        {
            //Método para pintar eventos
            @Override
            public void paintComponent(Graphics gfx)

            {
                try
                {
                    super.paintComponent(gfx);

                    // moImagen is null until the connection step renders the page, so earlier
                    // repaints draw nothing.
                    if (moImagen != null) // Pintado inicial
                    {
                        // 1) Dibujamos la imagen en el panel
                        Image rescaled = moImagen.getScaledInstance(moPanel.getWidth(), moPanel.getHeight(), Image.SCALE_SMOOTH);
                        gfx.drawImage(rescaled, 0, 0, null);
                        drawInk((Graphics2D) gfx, TraduccionPuntos.aPanel);

                        // 2) Enviamos la imagen al tablet
                        BufferedImage loImg = copyImage(moImagen);
                        // Ink is drawn on a copy so moImagen keeps only the page. Every repaint
                        // resends the whole image with ink to the tablet.
                        drawInk((Graphics2D) loImg.getGraphics(), TraduccionPuntos.aTablet);
                        byte[] loDatosImg = ProtocolHelper.flatten(loImg, loImg.getWidth(), loImg.getHeight(), moCodificacion);
                        // A repaint queued before accept's dispose may run after it
                        if (moTablet != null)
                            moTablet.writeImage(moCodificacion, loDatosImg);
                    }
                } catch (Exception ex)
                {
                    JDepuracion.anadirTexto(ex.getMessage(), ex);
                }
            }
        };
        moPanel.addMouseListener(new MouseAdapter()
        {
            //Método para controlar action Listener del ratón
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // Clicks on the panel are scaled into tablet screen pixels, the space the button
                // rectangles use.
                Point pt = clientToScreen(e.getPoint());
                for (Button btn : moBotones)
                {
                    if (btn.moRectangulo.contains(pt))
                    {
                        btn.performClick();
                        break;
                    }
                }
            }
        });
        moPenData = new ArrayList<>();

        //Parte principal de la conexión por grupos de datos
        try
        {
            moTablet = new Tablet();

            moTablet.setEncryptionHandler(new EncryptionHandler());
            moTablet.setEncryptionHandler2(new EncryptionHandler2());

            int e;
            if (usbDevice != null)
            {
                e = moTablet.usbConnect(usbDevice, true); // <-- true = with Bulk
            } else
            {
                e = moTablet.tlsConnect(tlsDevice);
            }
            // Any nonzero code from the connect call is treated as a failure.
            if (e != 0)
            {
                throw new RuntimeException("Error al conectar con tablet USB: " + e);
            }

            moCapabilities = moTablet.getCapability();
            moInfo = moTablet.getInformation();

            // Falls back to normal operation, after a warning, when the tablet reports this
            // operation as unsupported.
            if (useSigMode == true && moTablet.isSupported((byte) -109) == false)
            {
                JOptionPane.showMessageDialog(this, moInfo.getModelName() + " no está soportada la operación \"Signature Mode\", se utilizará el modo normal de operación.", "Advertencia", JOptionPane.WARNING_MESSAGE);
                useSigMode = false;
            }

            // Set the size of the client window to be actual size
            {
                // Multiplying before dividing keeps integer precision. Example: max X 9600 at 96
                // dpi gives 921600 / 2540 = 362 pixels.
                int screenResolution = getToolkit().getScreenResolution();

                Dimension d = new Dimension(moCapabilities.getTabletMaxX() * screenResolution / 2540, moCapabilities.getTabletMaxY() * screenResolution / 2540);
                moPanel.setPreferredSize(d);
            }

            setLayout(new BorderLayout());
            setResizable(false);
            add(moPanel);
            pack();

            // Comprobar si el tamaño del lienzo es mayor al tamaño de la tablet
            if ((int) JPaginaWacom.mdConvertir(moLienzo.getInforme().getAlto()) > moCapabilities.getScreenHeight())
            {
                // Scrolling then moves the page one whole tablet screen at a time.
                mbConScroll = true;
                miDesplazamiento = moCapabilities.getScreenHeight();
            }

            // Añade los botones del lienzo y, si el lienzo es más grande que la tablet, los de desplazamiento
            anadirBotones();

            // Runs after the buttons exist. BTNCHECKk is matched by name prefix and takes
            // mbChecks[k-1].
            for (Button loBoton : moBotones)
            {
                if (loBoton.msNombre.startsWith("BTNCHECK1"))
                {
                    loBoton.isCheckeado = mbChecks[mclCHECK1];
                }
                if (loBoton.msNombre.startsWith("BTNCHECK2"))
                {
                    loBoton.isCheckeado = mbChecks[mclCHECK2];
                }
                if (loBoton.msNombre.startsWith("BTNCHECK3"))
                {
                    loBoton.isCheckeado = mbChecks[mclCHECK3];
                }
                if (loBoton.msNombre.startsWith("BTNCHECK4"))
                {
                    loBoton.isCheckeado = mbChecks[mclCHECK4];
                }
            }

            // Configuración y modo de codificación
            byte encodingFlag = ProtocolHelper.simulateEncodingFlag(moTablet.getProductId(), moCapabilities.getEncodingFlag());

            // Bits are tested from richest to poorest depth, so a tablet reporting both gets
            // 24-bit. Bulk variants are used only when supportsWrite is true.
            if ((encodingFlag & 8) != 0)
            {
                moCodificacion = moTablet.supportsWrite() ? EncodingMode.EncodingMode_24bit_Bulk : EncodingMode.EncodingMode_24bit;
            } else if ((encodingFlag & 4) != 0)
            {
                moCodificacion = moTablet.supportsWrite() ? EncodingMode.EncodingMode_16bit_Bulk : EncodingMode.EncodingMode_16bit;
            } else
            {
                moCodificacion = EncodingMode.EncodingMode_1bit;
            }

            // The page is rendered at the tablet screen size, so moImagen pixels match tablet
            // screen coordinates one to one.
            moImagen = moLienzo.getImagenInicial(moCapabilities.getScreenWidth(), moCapabilities.getScreenHeight());
            moDatosImagen = ProtocolHelper.flatten(moImagen, moImagen.getWidth(), moImagen.getHeight(), moCodificacion);
            // The handler is registered before capture starts. Ink stays off until the first
            // segment inside the signature box.
            moTablet.addTabletHandler(this);
            moTablet.setInkingMode(InkingMode.Off);

            if (ProtocolHelper.supportsEncryption(moTablet.getProtocol()))
            {
                // mbCifrado records that capture started so dispose ends it.
                moTablet.startCapture(12648430);

                mbCifrado = true;
            }

            // Calcular el número de desplazamientos para la barra de desplazamiento
            miNumDesplazamientosMax = (int) Math.round((JPaginaWacom.mdConvertir(moLienzo.getInforme().getAlto()) - JPaginaWacom.mdConvertir(moLienzo.getAreaImpresionOriginal().getHeight())) / miDesplazamiento) + 2;

            // Sends the first page, with its scroll bar, to the tablet before the dialog shows.
            // setVisible(true) on a modal dialog blocks until the dialog is disposed, so the
            // constructor returns only after accept, close or a report error.
            limpiarPantalla(true, true);

            setVisible(true);
        } catch (Throwable t)
        {
            // Any failure closes the connection before rethrowing, so a failed construction leaves
            // no tablet connected.
            if (moTablet != null)
            {
                moTablet.disconnect();
                moTablet = null;
            }
            throw t;
        }
    } //Método de inicialización de la clase

    /**
     * Obtiene el lienzo asociado al controlador de firma.
     * @return Lienzo asociado al controlador de firma.
     */
    public ILienzo getLienzo()
    {
        return moLienzo;
    }

    /**
     * Establece el lienzo asociado al controlador de firma.
     * @param poLienzo Lienzo a establecer.
     */
    public void setLienzo(JPaginaWacom poLienzo)
    {
        moLienzo = poLienzo;
    }

    /**
     * Obtiene la imagen de la firma capturada.
     * @return Imagen de la firma capturada o null si no se ha capturado.
     */
    public BufferedImage getImagenFirma()
    {
        return moImagenFirma;
    }

    /**
     * Obtiene los estados de los checkboxes.
     * @return Array con los estados de los checkboxes.
     */
    public boolean[] getChecks()
    {
        return mbChecks;
    }

    /**
     * Obtiene PenData de la firma o null si no hay datos de firma.
     * @return Array de objetos PenData representando la firma.
     */
    public PenData[] getPenData()
    {
        // Returns an empty array while nothing has been drawn. Returns null only after a report
        // exception.
        if (moPenData != null)
        {
            return moPenData.toArray(new PenData[0]);
        }
        return null;
    }

    /**
     * Obtiene la información del dispositivo o null si no hay datos de firma.
     * @return Información del dispositivo STU.
     */
    public Information getInformation()
    {
        // These getters are tied to moPenData, which only onGetReportException sets to null.
        if (moPenData != null)
            return moInfo;
        return null;
    }
    
    /**
     * Obtiene las capacidades del dispositivo o null si no hay datos de firma.
     * @return Capacidades del dispositivo STU.
     */
    public Capability getCapability()
    {
        if (moPenData != null)
            return moCapabilities;
        return null;
    }
    
    /**
     * Obtiene el dispositivo STU.
     * @return Dispositivo STU.
     */
    public Tablet getTablet()
    {
        return moTablet;
    }
    
    /**
     * Maps tablet units to panel pixels. Example: x 4800 of a 9600 maximum on a 362-pixel panel
     * gives 181.
     */
    private Point2D.Float tabletToClient(PenData penData)
    {
        return new Point2D.Float(
                (float) penData.getX() * moPanel.getWidth() / moCapabilities.getTabletMaxX(),
                (float) penData.getY() * moPanel.getHeight() / moCapabilities.getTabletMaxY()
        );
    }

    /**
     * Maps tablet units to tablet screen pixels, the space of moImagen, the button rectangles and
     * the signature box.
     */
    private Point2D.Float tabletToScreen(PenData penData)
    {
        return new Point2D.Float((float) penData.getX() * moCapabilities.getScreenWidth() / moCapabilities.getTabletMaxX(), (float) penData.getY() * moCapabilities.getScreenHeight() / moCapabilities.getTabletMaxY());
    }

    /**
     * Scales panel pixels to tablet screen pixels, rounded. Example: x 181 on a 362-pixel panel
     * with an 800-pixel screen gives 400.
     */
    private Point clientToScreen(Point pt)
    {
        return new Point(Math.round((float) pt.getX() * moCapabilities.getScreenWidth() / moPanel.getWidth()), Math.round((float) pt.getY() * moCapabilities.getScreenHeight() / moPanel.getHeight()));
    }

    /**
     * Uses the screen size of the given capability, so the result is in tablet screen pixels like
     * tabletToScreen.
     */
    private Point2D.Float tabletToClient(PenData penData, Capability capability)
    {
        return new Point2D.Float(
                (float) penData.getX() * capability.getScreenWidth() / capability.getTabletMaxX(),
                (float) penData.getY() * capability.getScreenHeight() / capability.getTabletMaxY()
        );
    }

    private BufferedImage copyImage(BufferedImage poSrc)
    {
        BufferedImage loDst = new BufferedImage(poSrc.getWidth(), poSrc.getHeight(), poSrc.getType());
        Graphics g = loDst.getGraphics();
        g.drawImage(poSrc, 0, 0, null);
        g.dispose();

        return loDst;
    }

    /**
     * Draws every stroke on a white canvas sized to the report, then crops it to IMGFIRMA's x,
     * width and height.
     */
    private BufferedImage obtenerImagenFirma(PenData[] penData, Capability capability)
    {
        // Calcular la información de posición y tamaño de la imagen.
        int liAltoInf = (int) JPaginaWacom.mdConvertir(moLienzo.getInforme().getAlto());
        int liAnchoInf = (int) JPaginaWacom.mdConvertir(moLienzo.getInforme().getAncho());
        BufferedImage buffImage = new BufferedImage(liAnchoInf, liAltoInf, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = (Graphics2D) buffImage.getGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, liAnchoInf, liAltoInf);
        g.setColor(Color.BLACK);
        g.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        
        // Valor inicial alto para poder determinar la y mínima de los trazos
        float ymin = 99999;

        // Dibujar las líneas.
        for (int i = 1; i < penData.length; i++)
        {
            PenData p1 = penData[i];

            // A segment is drawn when its end point has the pen down. Unlike drawInk, the start
            // point may be a pen-up sample.
            if (p1.getSw() == 0)
            {
                continue;
            }
            Point2D.Float pt1 = tabletToClient(penData[i - 1], capability);
            Point2D.Float pt2 = tabletToClient(p1, capability);

            pt1.setLocation(pt1.x, pt1.y);
            pt2.setLocation(pt2.x, pt2.y);

            g.draw(new Line2D.Float(pt1, pt2));
            
            // The crop starts at the topmost stroke point, or higher where a box-high crop from
            // there would run past the canvas bottom. If no segment is drawn, ymin stays 99999
            // and getSubimage throws RasterFormatException. The caller catches it and
            // moImagenFirma stays null. The returned subimage shares the canvas pixels.
            if( pt1.y < ymin)
                ymin = pt1.y;
            if( pt2.y < ymin)
                ymin = pt2.y;
            
        }
        
        if (ymin < 99999)
            ymin = Math.min(ymin, liAltoInf - (int) JPaginaWacom.mdConvertir(moImgFirma.getRectangulo().getHeight()));
        // Cortamos el buffered image en las cooredenadas correspondientes.
        return buffImage.getSubimage( (int)JPaginaWacom.mdConvertir(moImgFirma.getRectangulo().getX()), (int)ymin, (int)JPaginaWacom.mdConvertir(moImgFirma.getRectangulo().getWidth()),(int)JPaginaWacom.mdConvertir(moImgFirma.getRectangulo().getHeight()));
    }

     // Método aceptar al aceptar la firma
    private void aceptarActionPerformed() throws Exception
    {
        // Volvemos a cargar en la pantalla interactiva del tablet, la imagen y el logo de la empresa
        BufferedImage image = new BufferedImage(moCapabilities.getScreenWidth(), moCapabilities.getScreenHeight(), BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D gfx = image.createGraphics();
        gfx.setColor(Color.WHITE);
        gfx.fillRect(0, 0, image.getWidth(), image.getHeight());

        gfx.setColor(Color.BLACK);
        Font loFont = moLienzo.getInforme().getFuente(0).getFont();
        gfx.setFont(loFont.deriveFont(loFont.getStyle() | Font.BOLD));

        // Any failure here, such as an unreadable logo file, is ignored, and the screen is sent
        // with whatever was drawn.
        try
        {
            if (!msLogoEmpresa.isEmpty())
            {
                BufferedImage loImg = ImageIO.read(new File(msLogoEmpresa));
                // The logo is scaled into a centred box half the screen wide. Example: on 800x480
                // it is drawn at x 200, y 10, size 400x240.
                gfx.drawImage(loImg, image.getWidth() / 2 - image.getWidth() / 4, 10, image.getWidth() / 2, image.getHeight() / 2, null);
            }
            // Each line is centred horizontally and vertically within a band half the screen high,
            // starting at y 90, 110 and 130.
            drawCenteredString(gfx, msNombreComercial, 0, 90, image.getWidth(), image.getHeight() / 2);
            drawCenteredString(gfx, msTelefono, 0, 90 + 20, image.getWidth(), image.getHeight() / 2);
            drawCenteredString(gfx, msEmail, 0, 90 + 40, image.getWidth(), image.getHeight() / 2);
            gfx.dispose();
        } catch (Exception e)
        {
        }

        moImagen = image;
        moDatosImagen = ProtocolHelper.flatten(moImagen, moImagen.getWidth(), moImagen.getHeight(), moCodificacion);
        moTablet.addTabletHandler(this);

        // Iniciamos la captura cifrada si el protocolo la soporta
        if (ProtocolHelper.supportsEncryption(moTablet.getProtocol()))
        {
            moTablet.startCapture(12648430);

            mbCifrado = true;
        }

        // Creamos el bufferedImage con la imagen de la firma
        PenData[] penData = getPenData();
        try
        {
            // The strokes were copied by getPenData before limpiarPantalla clears moPenData below.
            // After accept, getPenData returns an empty array and only getImagenFirma holds the
            // signature.
            if (penData != null && penData.length > 0)
            {
                moImagenFirma = obtenerImagenFirma(penData, getCapability());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Limpieza de botones móviles y eliminación del panel de firma
        moBotones.clear();
        // Buttons are removed first so no checked box is filled over the closing screen. The
        // screen is written to the tablet, and dispose then clears it.
        limpiarPantalla(true, false);
        // dispose suelta la tableta y oculta el panel de firma al final: el constructor vuelve
        // aquí, con la firma guardada y la tableta ya soltada
        dispose();
    }

    // Métodos para borrar los trazos
    private void limpiarActionPerformed() throws STUException
    {
        limpiarPantalla(true, true);
    }

    /**
     * Strokes are never drawn into moImagen, so clearing moPenData and resending moImagen erases
     * the ink. With pbClearPenData false the strokes stay, and checked boxes are filled again
     * after a page redraw.
     */
    private void limpiarPantalla(boolean pbClearPenData, boolean pbDibujarScroll) throws STUException
    {
        Graphics2D loGfx = (Graphics2D) moImagen.getGraphics();
        loGfx.setColor(Color.BLACK);

        if (pbDibujarScroll)
        {
            dibujarScroll(loGfx, moTablet.getCapability().getScreenWidth(), moTablet.getCapability().getScreenHeight());
        }

        if (pbClearPenData)
        {
            moPenData.clear();
            miOffsetFirmaY = 0;
        } else
        {
            for (Button loBtn : moBotones)
            {
                if (loBtn.isCheckeado)
                {
                    loGfx.fill(loBtn.moRectangulo);
                }
            }
        }

        // Enviamos la imagen al tablet
        moDatosImagen = ProtocolHelper.flatten(moImagen, moImagen.getWidth(), moImagen.getHeight(), moCodificacion);
        moTablet.writeImage(moCodificacion, moDatosImagen);
        moPanel.repaint();

        // Resetting to 0 makes the next pen sample start a new press.
        miEstado = 0;
    }

    // Métodos auxiliares
    @Override
    public void dispose()
    {
        // Order: inking off, end capture if it was started, normal mode, clear screen. Errors are
        // ignored so disconnect always runs. moTablet is set to null, so a second call only
        // reaches super.dispose().
        if (moTablet != null)
        {
            try
            {
                moTablet.setInkingMode(InkingMode.Off);
                if (mbCifrado)
                {
                    moTablet.endCapture();
                    mbCifrado = false;
                }
                moTablet.setOperationMode(OperationMode.initializeNormal());
                moTablet.setClearScreen();
            } catch (Throwable e)
            {
            }
            moTablet.disconnect();
            moTablet = null;
        }

        super.dispose();
    }
    
    private void drawCenteredString(Graphics2D gfx, String text, int x, int y, int width, int height)
    {
        FontMetrics fm = gfx.getFontMetrics(gfx.getFont());
        int textHeight = fm.getHeight();
        int textWidth = fm.stringWidth(text);
        // Example: width 800 and text width 200 give x 300. textY is the baseline: the top of the
        // centred text plus the ascent.
        int textX = x + (width - textWidth) / 2;
        int textY = y + (height - textHeight) / 2 + fm.getAscent();
        gfx.drawString(text, textX, textY);
    }

    private void drawInk(Graphics2D gfx, PenData pd0, PenData pd1, TraduccionPuntos poTrad)
    {
        gfx.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        gfx.setColor(Color.BLACK);
        gfx.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

        // Draw a line between the data points
        Point2D.Float pt0;
        Point2D.Float pt1;

        if (poTrad == TraduccionPuntos.aPanel)
        {
            pt0 = tabletToClient(pd0);
            pt1 = tabletToClient(pd1);
        } else
        {
            pt0 = tabletToScreen(pd0);
            pt1 = tabletToScreen(pd1);
        }

        // Both panel and tablet drawings are shifted by miOffsetFirmaY.
        pt0.setLocation(pt0.x, pt0.y + miOffsetFirmaY);
        pt1.setLocation(pt1.x, pt1.y + miOffsetFirmaY);

        gfx.draw(new Line2D.Float(pt0, pt1));
    }

    private void drawInk(Graphics2D gfx, TraduccionPuntos poTrad)
    {
        PenData[] pd = new PenData[0];
        pd = moPenData.toArray(pd);
        for (int i = 1; i < pd.length; i++)
        {
            // Segments touching a pen-up sample are skipped, so separate strokes are not joined.
            if (pd[i - 1].getSw() == 0 || pd[i].getSw() == 0)
            {
                continue;
            }

            drawInk(gfx, pd[i - 1], pd[i], poTrad);
        }
    }

    // Métodos de ITabletHandler
    @Override
    public void onGetReportException(STUException e)
    {
        JOptionPane.showMessageDialog(this, "Error:" + e, "Error (onGetReportException)", JOptionPane.ERROR_MESSAGE);

        // moTablet is nulled before dispose so dispose skips the failed connection. moPenData set
        // to null makes getPenData, getInformation and getCapability return null.
        moTablet.disconnect();
        moTablet = null;

        moPenData = null;

        this.setVisible(false);
        this.dispose();
    }

    @Override
    public void onUnhandledReportData(byte[] data)
    {
    }

    @Override
    public void onPenData(PenData penData)
    {
        Point2D pt = tabletToScreen(penData);
        boolean lbIsDentroFirma = isDentroFirma(pt);

        int btnClicked = 0;
        // The first matching button wins. btnClicked is its 1-based index, or 0 for none.
        for (int i = 0; i < moBotones.size(); i++)
        {
            if (moBotones.get(i).moRectangulo.contains(pt))
            {
                btnClicked = i + 1;
                break;
            }
        }
        
        boolean isDown = penData.getSw() != 0;

        if (isDown)
        {
            // A pen-down from idle decides the press: a button, or a stroke (-1) even when outside
            // the box.
            if (miEstado == 0)
            {
                if (btnClicked > 0)
                {
                    miEstado = btnClicked;
                } else
                {
                    miEstado = -1;
                }
            } else // Ya estaba bajado
            {
                try
                {
                    // Live ink is drawn only for a stroke that already has a stored point and is
                    // inside the box. Inking is switched on at the first such segment, so pressing
                    // a button leaves no ink on the tablet.
                    if (moPenData.isEmpty() == false && miEstado == -1 && lbIsDentroFirma)
                    {
                        if (moTablet.getInkingMode() == InkingMode.Off.getValue())
                        {
                            moTablet.setInkingMode(InkingMode.On);
                        }

                        Graphics2D gfx = (Graphics2D) moPanel.getGraphics();

                        drawInk(gfx, moPenData.get(moPenData.size() - 1), penData, TraduccionPuntos.aPanel);

                        gfx.dispose();
                    }
                } catch (Exception e)
                {
                }
            }
            // The first pen-down sample of a stroke is stored too, because miEstado became -1
            // above in the same call.
            if (miEstado == -1 && lbIsDentroFirma) // Comprobar que esta dentro del panel de firma
            {
                moPenData.add(penData);
            }
        } else
        {
            if (miEstado != 0)
            {
                // A button action fires only when the pen is lifted over the same button it went
                // down on.
                if (btnClicked > 0 && btnClicked == miEstado)
                {
                    moBotones.get(btnClicked - 1).performClick();
                }

                miEstado = 0;
            }
            // A pen-up sample is appended after any stored stroke so drawInk and
            // obtenerImagenFirma can tell strokes apart. Repeated pen-up samples are stored as
            // well.
            if (moPenData.isEmpty() == false)
            {
                moPenData.add(penData);
            }
        }
    }
    
    /**
     * Rejects all ink while the signature box is partly or wholly scrolled off the tablet screen.
     * The box top is the print area Y plus the box Y, both converted. Example: print area Y -480
     * and box Y 600 give a top of 120; with a height of 100 on a 480-pixel screen the box is used.
     */
    private boolean isDentroFirma(Point2D pt)
    {
        // Comprobación para no permitir traspasar el scroll 
        int liCoordYCalc = (int) Math.round(JPaginaWacom.mdConvertir(moLienzo.getAreaImpresionOriginal().getY())) + (int) Math.round(JPaginaWacom.mdConvertir(moImgFirma.getRectangulo().getY()));
        int liAltoIMG = (int) JPaginaWacom.mdConvertir(moImgFirma.getRectangulo().getHeight());

        if (liCoordYCalc + liAltoIMG > moCapabilities.getScreenHeight() || liCoordYCalc < 0)
        {
            return false;
        }
        Rectangle2D.Double loRect = new Rectangle2D.Double();
        loRect.setRect((int) JPaginaWacom.mdConvertir(moImgFirma.getRectangulo().getX()), liCoordYCalc, (int) JPaginaWacom.mdConvertir(moImgFirma.getRectangulo().getWidth()), liAltoIMG);

        return loRect.contains(pt);
    }

    @Override
    public void onPenDataOption(PenDataOption penDataOption)
    {
        // Option and time-count variants are handled as plain pen data.
        onPenData(penDataOption);
    }

    @Override
    public void onPenDataEncrypted(PenDataEncrypted penDataEncrypted)
    {
        // Each encrypted report carries two samples, fed in order.
        onPenData(penDataEncrypted.getPenData1());
        onPenData(penDataEncrypted.getPenData2());
    }

    @Override
    public void onPenDataEncryptedOption(PenDataEncryptedOption penDataEncryptedOption)
    {
        onPenData(penDataEncryptedOption.getPenDataOption1());
        onPenData(penDataEncryptedOption.getPenDataOption2());
    }

    @Override
    public void onPenDataTimeCountSequence(PenDataTimeCountSequence penDataTimeCountSequence)
    {
        onPenData(penDataTimeCountSequence);
    }

    @Override
    public void onPenDataTimeCountSequenceEncrypted(PenDataTimeCountSequenceEncrypted penDataTimeCountSequenceEncrypted)
    {
        onPenData(penDataTimeCountSequenceEncrypted);
    }

    @Override
    public void onEncryptionStatus(EncryptionStatus encryptionStatus)
    {
    }

    @Override
    public void onDevicePublicKey(DevicePublicKey devicePublicKey)
    {
    }

    @Override
    public void onEventDataPinPad(EventDataPinPad eventData)
    {
    }

    @Override
    public void onEventDataKeyPad(EventDataKeyPad eventData)
    {
    }

    @Override
    public void onEventDataSignature(EventDataSignature eventData)
    {
    }

    @Override
    public void onEventDataPinPadEncrypted(EventDataPinPadEncrypted eventData)
    {
    }

    @Override
    public void onEventDataKeyPadEncrypted(EventDataKeyPadEncrypted eventData)
    {
    }

    @Override
    public void onEventDataSignatureEncrypted(EventDataSignatureEncrypted eventData)
    {
    }

// Métodos para botones 
    private Rectangle2D cuadradoABounds(JxmlCuadrado poCuadrado)
    {
        Rectangle2D loRect = new Rectangle2D.Double();
        loRect.setRect(JPaginaWacom.mdConvertir(poCuadrado.getRectangulo().getX()), JPaginaWacom.mdConvertir(poCuadrado.getRectangulo().getY()), JPaginaWacom.mdConvertir(poCuadrado.getRectangulo().getWidth()), JPaginaWacom.mdConvertir(poCuadrado.getRectangulo().getHeight()));

        return loRect;
    }

    /**
     * getBounds rounds outward to whole pixels into a new Rectangle, so the caller may reuse
     * poRect.
     */
    private void addBoton(String psNombre, Rectangle2D poRect, ActionListener poAccion)
    {
        JControladorFirma.Button loBoton = new JControladorFirma.Button();
        loBoton.msNombre = psNombre;
        loBoton.moRectangulo = poRect.getBounds();
        loBoton.moAccion = poAccion;
        loBoton.miYInicial = (int) loBoton.moRectangulo.getY();
        moBotones.add(loBoton);
    }

    // Método para añadir los diferentes botones
    private void anadirBotones()
    {
        // Buttons are appended in a fixed order: accept, clear, checks 1 to 4, then the Subir and
        // Bajar arrows. This order gives the indexes seen by onPenData and the check listeners.
        JxmlInforme loInforme = moLienzo.getInforme();
        JxmlCuadrado btnAceptar = loInforme.getCuadrado("BTNACEPTAR").isEmpty() ? null : (JxmlCuadrado) loInforme.getCuadrado("BTNACEPTAR").get(0);
        JxmlCuadrado btnLimpiar = loInforme.getCuadrado("BTNLIMPIAR").isEmpty() ? null : (JxmlCuadrado) loInforme.getCuadrado("BTNLIMPIAR").get(0);
        JxmlCuadrado btnChk1 = loInforme.getCuadrado("BTNCHECK1").isEmpty() ? null : (JxmlCuadrado) loInforme.getCuadrado("BTNCHECK1").get(0);
        JxmlCuadrado btnChk2 = loInforme.getCuadrado("BTNCHECK2").isEmpty() ? null : (JxmlCuadrado) loInforme.getCuadrado("BTNCHECK2").get(0);
        JxmlCuadrado btnChk3 = loInforme.getCuadrado("BTNCHECK3").isEmpty() ? null : (JxmlCuadrado) loInforme.getCuadrado("BTNCHECK3").get(0);
        JxmlCuadrado btnChk4 = loInforme.getCuadrado("BTNCHECK4").isEmpty() ? null : (JxmlCuadrado) loInforme.getCuadrado("BTNCHECK4").get(0);

        // Captura de objectos por ActionListeners
        if (btnAceptar != null)
        {
            addBoton("BTNACEPTAR", cuadradoABounds(btnAceptar), new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        aceptarActionPerformed();
                    } catch (Exception ex)
                    {
                        JDepuracion.anadirTexto(ex.getMessage(), ex);
                    }
                }
            });
        }

        if (btnLimpiar != null)
        {
            addBoton("BTNLIMPIAR", cuadradoABounds(btnLimpiar), new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        limpiarActionPerformed();
                    } catch (Exception ex)
                    {
                        JDepuracion.anadirTexto(ex.getMessage(), ex);
                    }
                }
            });
        }

        if (btnChk1 != null)
        {
            final int liIndChk1 = moBotones.size();
            addBoton("BTNCHECK1", cuadradoABounds(btnChk1), new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        // The index is the one the button got when added, so it holds whichever
                        // earlier buttons the report leaves out. Likewise for the checks below.
                        JControladorFirma.Button loBtn = moBotones.get(liIndChk1);
                        marcarCheck(loBtn);
                        mbChecks[mclCHECK1] = loBtn.isCheckeado;
                    } catch (Exception ex)
                    {
                        JDepuracion.anadirTexto(ex.getMessage(), ex);
                    }
                }
            });
        }

        if (btnChk2 != null)
        {
            final int liIndChk2 = moBotones.size();
            addBoton("BTNCHECK2", cuadradoABounds(btnChk2), new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        JControladorFirma.Button loBtn = moBotones.get(liIndChk2);
                        marcarCheck(loBtn);
                        mbChecks[mclCHECK2] = loBtn.isCheckeado;
                    } catch (Exception ex)
                    {
                        JDepuracion.anadirTexto(ex.getMessage(), ex);
                    }
                }
            });
        }

        if (btnChk3 != null)
        {
            final int liIndChk3 = moBotones.size();
            addBoton("BTNCHECK3", cuadradoABounds(btnChk3), new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        JControladorFirma.Button loBtn = moBotones.get(liIndChk3);
                        marcarCheck(loBtn);
                        mbChecks[mclCHECK3] = loBtn.isCheckeado;
                    } catch (Exception ex)
                    {
                        JDepuracion.anadirTexto(ex.getMessage(), ex);
                    }
                }
            });
        }
        if (btnChk4 != null)
        {
            final int liIndChk4 = moBotones.size();
            addBoton("BTNCHECK4", cuadradoABounds(btnChk4), new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        JControladorFirma.Button loBtn = moBotones.get(liIndChk4);
                        marcarCheck(loBtn);
                        mbChecks[mclCHECK4] = loBtn.isCheckeado;
                    } catch (Exception ex)
                    {
                        JDepuracion.anadirTexto(ex.getMessage(), ex);
                    }
                }
            });
        }

        if (mbConScroll)
        {
            // The arrows are 20 pixels wide and 10% of the screen high, at the top and bottom
            // right, matching dibujarScroll. Example: 48 high on a 480 screen.
            int liAncho = 20;
            int liAlto = (int) (moCapabilities.getScreenHeight() * 0.1);

            Rectangle2D loRect = new Rectangle2D.Double();

            // Top 
            loRect.setRect(moCapabilities.getScreenWidth() - liAncho, 0, liAncho, liAlto);
            addBoton("Subir", loRect, new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        // A positive step moves the content down, toward the page start.
                        dibujarComponentesDesplazados(miDesplazamiento);
                    } catch (Exception ex)
                    {
                        JDepuracion.anadirTexto(ex.getMessage(), ex);
                    }
                }
            });
            // Bottom
            loRect.setRect(moCapabilities.getScreenWidth() - liAncho, moCapabilities.getScreenHeight() - liAlto, liAncho, liAlto);
            addBoton("Bajar", loRect, new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        dibujarComponentesDesplazados(-miDesplazamiento);
                    } catch (Exception ex)
                    {
                        JDepuracion.anadirTexto(ex.getMessage(), ex);
                    }
                }
            });
        }
    }

    // Método auxiliar para checkboxes
    private void marcarCheck(JControladorFirma.Button poBoton) throws Exception
    {
        Rectangle loRect = poBoton.moRectangulo;
        // The STU rectangle takes corners. Example: (100,50) sized 20x20 gives (100,50,120,70).
        com.WacomGSS.STU.Protocol.Rectangle loRectSTU = new com.WacomGSS.STU.Protocol.Rectangle(
                (int) loRect.getX(),
                (int) loRect.getY(),
                (int) (loRect.getX() + loRect.getWidth()),
                (int) (loRect.getY() + loRect.getHeight())
        );

        BufferedImage imgCheck = new BufferedImage(loRect.width, loRect.height, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D gfx = (Graphics2D) moImagen.getGraphics();

        // Unchecking whitens the inside and leaves a 1-pixel border. Checking fills the whole
        // rectangle black.
        if (poBoton.isCheckeado)
        // Volver a dibujar el fondo blanco transparente
        {
            gfx.setColor(Color.WHITE);
            gfx.fillRect((int) loRect.getX() + 1, (int) loRect.getY() + 1, (int) loRect.getWidth() - 2, (int) loRect.getHeight() - 2);
            poBoton.isCheckeado = false;
        } else
        {
            gfx.setColor(Color.BLACK);
            gfx.fill(poBoton.moRectangulo);
            poBoton.isCheckeado = true;
        }

        // The area sent is the redrawn box, copied from moImagen
        imgCheck.getGraphics().drawImage(moImagen, -loRect.x, -loRect.y, null);
        moDatosImagen = ProtocolHelper.flatten(imgCheck, imgCheck.getWidth(), imgCheck.getHeight(), moCodificacion);
        moTablet.writeImageArea(moCodificacion, loRectSTU, moDatosImagen);
        // The repaint resends the whole moImagen through paintComponent.
        moPanel.repaint();
    }

    // Métodos para la barra de desplazamiento
    private void dibujarComponentesDesplazados(int piDesplazamientoY) throws Exception
    {
        // The count runs from 0 at the page top to miNumDesplazamientosMax, and presses past
        // either end are ignored. The maximum is the rounded (report height minus original print
        // area height) / step, plus 2. Example: (1440 - 480) / 480 + 2 = 4.
        if (piDesplazamientoY < 0 && miNumDesplazamientos == miNumDesplazamientosMax)
        {
            return;
        } else if (piDesplazamientoY > 0 && miNumDesplazamientos == 0)
        {
            return;
        }

        for (JControladorFirma.Button loBtn : moBotones)
        {
            // Only report buttons with the BTN prefix move. The Subir and Bajar arrows stay fixed.
            if (loBtn.msNombre.startsWith("BTN"))
            {
                Rectangle2D loRect2 = new Rectangle2D.Double();
                loRect2.setRect(loBtn.moRectangulo.getX(), loBtn.moRectangulo.getY() + piDesplazamientoY, loBtn.moRectangulo.getWidth(), loBtn.moRectangulo.getHeight());
                loBtn.moRectangulo = loRect2.getBounds();
            }
        }

        // The ink offset follows the page only while strokes exist; with none it stays 0.
        miOffsetFirmaY = moPenData.isEmpty() ? 0 : miOffsetFirmaY + piDesplazamientoY;
        moLienzo.paint(moImagen.getGraphics(), piDesplazamientoY);

        miNumDesplazamientos = piDesplazamientoY < 0 ? miNumDesplazamientos + 1 : miNumDesplazamientos - 1;

        // Passing false keeps the strokes and refills checked boxes after the page redraw.
        limpiarPantalla(false, true);
    }

    private void dibujarScroll(Graphics2D poGfx, int piAnchoMax, int piAltoMax)
    {
        int liAncho = 20;
        int liAlto = (int) (piAltoMax * 0.1);

        poGfx.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        if (mbConScroll)
        // Dibujo de la barra de desplazamiento y sus diferentes componentes
        {
            int liAltoBarra = piAltoMax - (liAlto * 2);
            // The integer division happens before the conversion to double. Example: a 480 screen
            // with 48-pixel arrows leaves a 384 track; with a maximum of 4 the thumb moves 96
            // pixels per step.
            double ldPxMoverBarra = liAltoBarra / miNumDesplazamientosMax;
            double ldBarraY = Math.round(-JPaginaWacom.mdConvertir(moLienzo.getAreaImpresionOriginal().getY()));
            double ldMovimientos = Math.floor(ldBarraY / miDesplazamiento);

            // The thumb is 10 pixels high, placed below the top arrow at steps times the per-step
            // distance. Steps come from the negated print area Y divided by the step. Example: Y
            // -960 and step 480 give 2 steps, so y 240.
            poGfx.fillRect(piAnchoMax - liAncho, (int) (ldMovimientos * ldPxMoverBarra + liAlto), liAncho, 10);
            poGfx.fillPolygon(new int[]
            {
                piAnchoMax - liAncho / 2, piAnchoMax - liAncho, piAnchoMax
            }, new int[]
            {
                0, liAlto, liAlto
            }, 3);
            poGfx.fillPolygon(new int[]
            {
                piAnchoMax - liAncho, piAnchoMax, piAnchoMax - liAncho / 2
            }, new int[]
            {
                piAltoMax - liAlto, piAltoMax - liAlto, piAltoMax
            }, 3);

            poGfx.drawLine(piAnchoMax - liAncho, liAlto, piAnchoMax - liAncho, piAltoMax - liAlto);
            poGfx.drawLine(piAnchoMax, liAlto, piAnchoMax, piAltoMax - liAlto);
        }
    }
}
