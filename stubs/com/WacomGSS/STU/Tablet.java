// Sustituto de com.WacomGSS.STU.Tablet del SDK de Wacom STU (tableta de firma): no hay tableta en
// estas máquinas ni se sirve el SDK. Simula una tableta de 800 x 480 píxeles sin cifrado que
// comprueba las imágenes que recibe y que, al registrar el primer ITabletHandler, le pasa las
// muestras del lápiz del fichero que nombra la propiedad del sistema stu.ficheroLapiz.
package com.WacomGSS.STU;

import com.WacomGSS.STU.Protocol.Capability;
import com.WacomGSS.STU.Protocol.EncodingMode;
import com.WacomGSS.STU.Protocol.Information;
import com.WacomGSS.STU.Protocol.InkingMode;
import com.WacomGSS.STU.Protocol.OperationMode;
import com.WacomGSS.STU.Protocol.PenData;
import com.WacomGSS.STU.Protocol.Protocol;
import com.WacomGSS.STU.Protocol.Rectangle;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tableta simulada. El fichero del lápiz tiene una muestra por línea, "x y presión sw" (x e y en
 * unidades de la tableta, 0 a 10800 y 0 a 6480; sw distinto de 0 con el lápiz apoyado), y se
 * saltan las líneas vacías y las que empiezan por #. Las muestras empiezan cuando el handler, si
 * es una ventana, se ve (una persona firma lo que ve), y van cada stu.msEntreMuestras
 * milisegundos (5 si no se dice). Si el fichero no se lee se avisa con onGetReportException.
 */
public class Tablet
{

    /** Propiedad del sistema con la ruta del fichero del lápiz */
    public static final String mcsPROPIEDAD_FICHERO_LAPIZ = "stu.ficheroLapiz";
    /** Propiedad del sistema con los milisegundos entre muestras */
    public static final String mcsPROPIEDAD_MS_ENTRE_MUESTRAS = "stu.msEntreMuestras";

    /** Informe del protocolo que cambia el modo de funcionamiento, que la tableta simulada admite */
    private static final byte mcbyOPERATION_MODE = (byte) 0x93;
    private static final int mclPRODUCT_ID = 0xA8;
    private static final Capability moCAPACIDAD = new Capability(10800, 6480, 800, 480, (byte) (1 | 4 | 8));

    /**
     * Cifrado de la tableta. La simulada no cifra: solo lo pone a cero al conectar y borra sus
     * claves al desconectar.
     */
    public interface IEncryptionHandler
    {

        void reset();

        void clearKeys();
    }

    /**
     * Cifrado de la tableta (segunda versión). Como IEncryptionHandler.
     */
    public interface IEncryptionHandler2
    {

        void reset();

        void clearKeys();
    }

    private IEncryptionHandler moCifrado;
    private IEncryptionHandler2 moCifrado2;
    private final List<ITabletHandler> moHandlers = new CopyOnWriteArrayList<>();
    private volatile boolean mbConectada = false;
    private boolean mbReproduciendo = false;
    private byte mbyInkingMode = InkingMode.Off.getValue();
    private final Protocol moProtocolo = new Protocol();

    public void setEncryptionHandler(IEncryptionHandler poCifrado)
    {
        moCifrado = poCifrado;
    }

    public void setEncryptionHandler2(IEncryptionHandler2 poCifrado)
    {
        moCifrado2 = poCifrado;
    }

    /**
     * @return 0: la tableta simulada siempre conecta
     */
    public int usbConnect(UsbDevice poDispositivo, boolean pbExclusivo)
    {
        mbConectada = true;
        if (moCifrado != null)
        {
            moCifrado.reset();
        }
        if (moCifrado2 != null)
        {
            moCifrado2.reset();
        }
        return 0;
    }

    /**
     * @return 1: no hay tabletas TLS (TlsDevice no da ninguna)
     */
    public int tlsConnect(TlsDevice poDispositivo)
    {
        return 1;
    }

    public void disconnect()
    {
        mbConectada = false;
        if (moCifrado != null)
        {
            moCifrado.clearKeys();
        }
        if (moCifrado2 != null)
        {
            moCifrado2.clearKeys();
        }
    }

    private void comprobarConectada() throws STUException
    {
        if (!mbConectada)
        {
            throw new STUException("La tableta no está conectada");
        }
    }

    public Capability getCapability() throws STUException
    {
        comprobarConectada();
        return moCAPACIDAD;
    }

    public Information getInformation() throws STUException
    {
        comprobarConectada();
        return new Information("STU-540 (simulada)");
    }

    public int getProductId()
    {
        return mclPRODUCT_ID;
    }

    public Protocol getProtocol()
    {
        return moProtocolo;
    }

    /**
     * @param pbyInforme identificador del informe del protocolo
     * @return si la tableta lo admite: solo el del modo de funcionamiento
     */
    public boolean isSupported(byte pbyInforme)
    {
        return pbyInforme == mcbyOPERATION_MODE;
    }

    /**
     * @return true: la tableta simulada admite el envío de imágenes en bloque (Bulk)
     */
    public boolean supportsWrite()
    {
        return true;
    }

    /**
     * Recibe una imagen de toda la pantalla
     * @throws STUException si no está conectada o los bytes no son los de la pantalla
     */
    public void writeImage(EncodingMode poCodificacion, byte[] pabImagen) throws STUException
    {
        // Only the byte count is checked and nothing is shown, whereas the SDK draws the image on
        // the tablet's screen.
        comprobarImagen(poCodificacion, pabImagen, moCAPACIDAD.getScreenWidth(), moCAPACIDAD.getScreenHeight());
    }

    /**
     * Recibe una imagen de una zona de la pantalla
     * @throws STUException si no está conectada o los bytes no son los de la zona
     */
    public void writeImageArea(EncodingMode poCodificacion, Rectangle poZona, byte[] pabImagen) throws STUException
    {
        comprobarImagen(poCodificacion, pabImagen, poZona.right - poZona.left, poZona.bottom - poZona.top);
    }

    private void comprobarImagen(EncodingMode poCodificacion, byte[] pabImagen, int piAncho, int piAlto) throws STUException
    {
        comprobarConectada();
        // Bytes por fila: ocho píxeles por byte en 1 bit, dos bytes por píxel en 16, tres en 24
        int liBytesFila = poCodificacion == EncodingMode.EncodingMode_1bit ? (piAncho + 7) / 8
                : piAncho * (poCodificacion.name().startsWith("EncodingMode_16bit") ? 2 : 3);
        long liEsperados = (long) liBytesFila * piAlto;
        if (pabImagen.length != liEsperados)
        {
            throw new STUException("La imagen tiene " + pabImagen.length + " bytes y la zona de " + piAncho + "x" + piAlto + " en " + poCodificacion + " necesita " + liEsperados);
        }
    }

    /**
     * This only checks the connection, whereas the SDK's call blanks the tablet's screen.
     */
    public void setClearScreen() throws STUException
    {
        comprobarConectada();
    }

    public void setInkingMode(InkingMode poModo) throws STUException
    {
        comprobarConectada();
        // The value is only stored here, whereas the SDK's call switches the tablet's own ink
        // drawing.
        mbyInkingMode = poModo.getValue();
    }

    public byte getInkingMode() throws STUException
    {
        comprobarConectada();
        return mbyInkingMode;
    }

    /**
     * The mode is neither kept nor applied here, whereas the SDK sends it to the tablet.
     */
    public void setOperationMode(OperationMode poModo) throws STUException
    {
        comprobarConectada();
    }

    /**
     * La tableta simulada no cifra (ProtocolHelper.supportsEncryption es false)
     */
    public void startCapture(int piSesion) throws STUException
    {
        throw new STUException("La tableta simulada no tiene captura cifrada");
    }

    public void endCapture() throws STUException
    {
        throw new STUException("La tableta simulada no tiene captura cifrada");
    }

    /**
     * Registra quien recibe los avisos. Con el primero, si hay fichero del lápiz, empiezan a
     * llegar sus muestras en otro hilo, como las de una tableta real.
     */
    public void addTabletHandler(ITabletHandler poHandler)
    {
        moHandlers.add(poHandler);
        String lsFichero = System.getProperty(mcsPROPIEDAD_FICHERO_LAPIZ, "");
        // Replay starts only for a handler added after usbConnect, and at most once per Tablet,
        // because mbReproduciendo is never cleared. The SDK's tablet instead sends pen data from
        // the device.
        if (mbConectada && !mbReproduciendo && !lsFichero.isEmpty())
        {
            mbReproduciendo = true;
            Thread loHilo = new Thread(() -> reproducir(lsFichero), "Lápiz de la tableta simulada");
            loHilo.setDaemon(true);
            loHilo.start();
        }
    }

    private void reproducir(String psFichero)
    {
        long llMsEntreMuestras = Long.getLong(mcsPROPIEDAD_MS_ENTRE_MUESTRAS, 5);
        try (BufferedReader loLector = new BufferedReader(new FileReader(psFichero)))
        {
            esperarQueSeVea();
            String lsLinea;
            int liNumLinea = 0;
            while (mbConectada && (lsLinea = loLector.readLine()) != null)
            {
                liNumLinea++;
                lsLinea = lsLinea.trim();
                if (lsLinea.isEmpty() || lsLinea.startsWith("#"))
                {
                    continue;
                }
                String[] lasCampos = lsLinea.split("[\\s,;]+");
                if (lasCampos.length != 4)
                {
                    throw new STUException("Línea " + liNumLinea + " de " + psFichero + ": se esperaba \"x y presión sw\": " + lsLinea);
                }
                PenData loMuestra = new PenData(Integer.parseInt(lasCampos[0]), Integer.parseInt(lasCampos[1]), Integer.parseInt(lasCampos[2]), Integer.parseInt(lasCampos[3]));
                for (ITabletHandler loHandler : moHandlers)
                {
                    if (mbConectada)
                    {
                        loHandler.onPenData(loMuestra);
                    }
                }
                Thread.sleep(llMsEntreMuestras);
            }
        } catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        } catch (Exception e)
        {
            STUException loError = e instanceof STUException ? (STUException) e : new STUException("Fichero del lápiz " + psFichero + ": " + e, e);
            for (ITabletHandler loHandler : moHandlers)
            {
                loHandler.onGetReportException(loError);
            }
        }
    }

    /**
     * Espera, como mucho 30 segundos, a que se vean los handlers que son ventanas
     */
    private void esperarQueSeVea() throws InterruptedException
    {
        long llFin = System.currentTimeMillis() + 30000;
        for (ITabletHandler loHandler : moHandlers)
        {
            while (mbConectada && loHandler instanceof Component && !((Component) loHandler).isShowing() && System.currentTimeMillis() < llFin)
            {
                Thread.sleep(20);
            }
        }
    }
}
