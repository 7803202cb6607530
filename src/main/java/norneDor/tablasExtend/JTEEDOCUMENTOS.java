package norneDor.tablasExtend;

import ListDatos.IResultado;
import ListDatos.IServerServidorDatos;
import ListDatos.JFilaDatos;
import ListDatos.JResultado;
import ListDatos.JSTabla;
import ListDatos.estructuraBD.JFieldDef;

import archivosPorWeb.comun.JFichero;
import archivosPorWeb.comun.JServidorArchivos;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import lanviNix.JGUIxConfigGlobalModelo;
import lanviNix.formsGenericos.CallBack;
import utiles.JCadenas;
import utiles.JDateEdu;

/**
 * Tabla DOCUMENTOS del gestor documental: cada fila es un documento de un grupo (GRUPO y
 * GRUPOIDENT) cuyo fichero se guarda en el servidor de archivos del gestor, en RUTA
 * (GRUPO/GRUPOIDENT/NOMBRE); CODIGODOCUMENTO lo genera la base de datos si va vacio
 */
public class JTEEDOCUMENTOS extends JSTabla {

    private static final long serialVersionUID = 1L;

    public static final String msCTabla = "DOCUMENTOS";

    /**
     * These positions index masCampos and malTipos, so all three must keep the same order.
     */
    public static final int lPosiCODIGODOCUMENTO = 0;
    public static final int lPosiGRUPO = 1;
    public static final int lPosiGRUPOIDENT = 2;
    public static final int lPosiNOMBRE = 3;
    public static final int lPosiDESCRIPCION = 4;
    public static final int lPosiRUTA = 5;
    public static final int lPosiFECHA = 6;

    private static final String[] masCampos = {"CODIGODOCUMENTO", "GRUPO", "GRUPOIDENT", "NOMBRE", "DESCRIPCION", "RUTA", "FECHA"};
    private static final int[] malTipos = {JFieldDef.mclTipoNumero, JFieldDef.mclTipoCadena, JFieldDef.mclTipoCadena, JFieldDef.mclTipoCadena,
            JFieldDef.mclTipoCadena, JFieldDef.mclTipoCadena, JFieldDef.mclTipoFecha};
    /**
     * CODIGODOCUMENTO alone is the key.
     */
    private static final int[] malClave = {lPosiCODIGODOCUMENTO};

    /** Fichero que se subira al guardar */
    private File moFicheroSubir;
    /** Fichero local del documento actual */
    private File moFicheroLocal;
    /** Copia temporal bajada del servidor de archivos */
    private File moFicheroTemporal;

    /**
     * @param poServer servidor de datos
     */
    public JTEEDOCUMENTOS(IServerServidorDatos poServer) {
        super(crearListDatos(poServer, msCTabla, masCampos, malTipos, malClave));
    }

    public JFieldDef getCODIGODOCUMENTO() {
        return moList.getFields(lPosiCODIGODOCUMENTO);
    }

    public JFieldDef getGRUPO() {
        return moList.getFields(lPosiGRUPO);
    }

    public JFieldDef getGRUPOIDENT() {
        return moList.getFields(lPosiGRUPOIDENT);
    }

    public JFieldDef getNOMBRE() {
        return moList.getFields(lPosiNOMBRE);
    }

    public JFieldDef getDESCRIPCION() {
        return moList.getFields(lPosiDESCRIPCION);
    }

    public boolean moveFirst() {
        return moList.moveFirst();
    }

    /**
     * Valores de una fila nueva: la fecha de hoy
     * @throws Exception error al asignar
     */
    public void valoresDefecto() throws Exception {
        moList.getFields(lPosiFECHA).setValue(new JDateEdu());
    }

    /**
     * El fichero sera el contenido del documento: pone su nombre y, si no hay, la descripcion
     * @param poFichero fichero local
     * @throws Exception error al asignar
     */
    public void setDatosDefecto(File poFichero) throws Exception {
        // The file is only kept here and is uploaded by the next guardar. NOMBRE always takes the
        // file name, while DESCRIPCION keeps any earlier value.
        moFicheroSubir = poFichero;
        getNOMBRE().setValue(poFichero.getName());
        if (getDESCRIPCION().isVacio()) {
            getDESCRIPCION().setValue(poFichero.getName());
        }
    }

    /**
     * @throws Exception si falta el grupo o el nombre
     */
    public void validarCampos() throws Exception {
        if (getGRUPO().isVacio()) {
            throw new Exception("El grupo del documento es obligatorio");
        }
        if (getNOMBRE().isVacio()) {
            throw new Exception("El nombre del documento es obligatorio");
        }
    }

    /**
     * Sube el fichero puesto con setDatosDefecto al servidor de archivos del gestor y guarda la fila
     * @param poCallBack a quien avisar cuando se ha guardado, o null
     * @param pbSegundoPlano si se hace en otro hilo (el resultado se devuelve antes de terminar)
     * @return el resultado
     * @throws Exception error al subir o guardar
     */
    public IResultado guardar(CallBack poCallBack, boolean pbSegundoPlano) throws Exception {
        // In background mode the caller always gets success at once and the real result is only
        // logged. The fields are read when the thread runs, so moving to another row in the
        // meantime changes what is saved.
        if (pbSegundoPlano) {
            new Thread(() -> {
                try {
                    guardar(poCallBack, false);
                } catch (Exception e) {
                    utiles.JDepuracion.anadirTexto(getClass().getName(), e);
                }
            }).start();
            return new JResultado("", true);
        }
        if (moFicheroSubir != null) {
            JFichero loDestino = new JFichero(getGRUPO().getString() + "/" + getGRUPOIDENT().getString(), getNOMBRE().getString(), false, 0, null);
            // The upload comes before update, and an upload failure throws out of this method. The
            // row is therefore never saved pointing at a file that was not stored.
            try (InputStream loIn = new FileInputStream(moFicheroSubir)) {
                getServidorArchivos().guardar(loDestino, loIn);
            }
            moList.getFields(lPosiRUTA).setValue(loDestino.getPath());
        }
        IResultado loResult = update(true);
        if (loResult.getBien()) {
            // Cleared only after a successful update. A failed save uploads the same file again on
            // retry, and a later save without a new file uploads nothing.
            moFicheroSubir = null;
            if (poCallBack != null) {
                poCallBack.callBack(this);
            }
        }
        return loResult;
    }

    /**
     * @return el fichero del documento actual en el servidor de archivos
     */
    public JFichero getFichero() {
        String lsRuta = moList.getFields(lPosiRUTA).getString();
        // RUTA is split at the last '/'. "CLIENTES/42/cert.p12" gives folder "CLIENTES/42" and
        // name "cert.p12". Without a '/', the folder is empty and the whole value is the name,
        // since -1 + 1 is 0.
        int llSeparador = lsRuta.lastIndexOf('/');
        return new JFichero(llSeparador < 0 ? "" : lsRuta.substring(0, llSeparador), lsRuta.substring(llSeparador + 1), false, 0, null);
    }

    public void setFicheroLocal(File poFichero) {
        moFicheroLocal = poFichero;
    }

    /**
     * @return el fichero local del documento; si no hay, una copia temporal bajada del servidor
     * de archivos, que borrarFicheroTemporalSiExiste borra
     * @throws Exception si no se puede bajar
     */
    public File getFicheroLocal() throws Exception {
        if (moFicheroLocal != null) {
            return moFicheroLocal;
        }
        if (JCadenas.isVacio(moList.getFields(lPosiRUTA).getString())) {
            throw new Exception("El documento no tiene fichero");
        }
        // The suffix keeps the document name, so the copy keeps its extension. Each call made
        // without a local file downloads a new copy.
        moFicheroTemporal = File.createTempFile("documento_", "_" + getNOMBRE().getString());
        // Removed at exit if borrarFicheroTemporalSiExiste never runs.
        moFicheroTemporal.deleteOnExit();
        // The local server's root is "/", which lets the temporary file's absolute path serve as
        // its JFichero.
        JGUIxConfigGlobalModelo.getInstancia().getGestorDocumental().getServidorArchivosLocal()
                .copiarA(getServidorArchivos(), getFichero(), new JFichero(moFicheroTemporal));
        return moFicheroTemporal;
    }

    /**
     * Borra la copia temporal bajada por getFicheroLocal; el fichero puesto con setFicheroLocal no se toca
     */
    public void borrarFicheroTemporalSiExiste() {
        if (moFicheroTemporal != null) {
            moFicheroTemporal.delete();
            moFicheroTemporal = null;
        }
    }

    /**
     * Borra el documento actual: su fichero del servidor de archivos y su fila
     * @throws Exception si no hay fila actual o el servidor no lo borra
     */
    public void borrar() throws Exception {
        if (moList.moFila() == null) {
            throw new Exception("No existe una fila actual");
        }
        JServidorArchivos loServidor = getServidorArchivos();
        // The server file is only deleted when RUTA is set and the server still has it, so a row
        // without a stored file can still be deleted.
        if (!JCadenas.isVacio(moList.getFields(lPosiRUTA).getString()) && loServidor.getFichero(getFichero()) != null) {
            loServidor.borrar(getFichero());
        }
        moList.moFila().setTipoModif(JFilaDatos.mclBorrar);
        IResultado loResult = update(true);
        if (!loResult.getBien()) {
            throw new Exception(loResult.getMensaje());
        }
        // Local references are cleared only after the row is gone. If the update fails, they stay.
        moFicheroLocal = null;
        borrarFicheroTemporalSiExiste();
    }

    /**
     * Looked up on every call, so it follows whichever gestor the global configuration holds at
     * that moment.
     */
    private static JServidorArchivos getServidorArchivos() {
        return JGUIxConfigGlobalModelo.getInstancia().getGestorDocumental().getServidorArchivos();
    }
}
