package norneDor;

import ListDatos.IServerServidorDatos;
import ListDatos.JServerServidorDatosBD;

import archivosPorWeb.comun.JServidorArchivos;

import utiles.config.JDatosGeneralesXML;

/**
 * Datos generales del gestor documental: la configuracion, si los ficheros se suben en segundo
 * plano, el servidor de datos de la tabla DOCUMENTOS y el servidor de archivos donde se guardan
 */
public abstract class JDocDatosGeneralesModelo {

    private JDatosGeneralesXML moDatosGeneralesXML;
    private boolean mbSubidaSegundoPlano = true;
    private JServidorArchivos moServidorArchivos;
    private JServidorArchivos moServidorArchivosLocal;
    private IServerServidorDatos moServer;

    public void setDatosGeneralesXML(JDatosGeneralesXML poDatos) {
        moDatosGeneralesXML = poDatos;
    }

    public void setSubidaSegundoPlano(boolean pbSegundoPlano) {
        mbSubidaSegundoPlano = pbSegundoPlano;
    }

    public void setServidorArchivos(JServidorArchivos poServidor) {
        moServidorArchivos = poServidor;
    }

    /**
     * @return servidor de archivos donde se guardan los documentos
     */
    public JServidorArchivos getServidorArchivos() {
        return moServidorArchivos;
    }

    /**
     * @return servidor de archivos de este equipo: su raiz es la del sistema de ficheros, asi que
     * sus JFichero llevan rutas absolutas
     */
    public synchronized JServidorArchivos getServidorArchivosLocal() {
        // Synchronized so that concurrent callers share one local server instance, created on
        // first use.
        if (moServidorArchivosLocal == null) {
            moServidorArchivosLocal = new JServidorArchivos();
            moServidorArchivosLocal.setPathRaiz("/");
        }
        return moServidorArchivosLocal;
    }

    public void setServer(IServerServidorDatos poServer) {
        moServer = poServer;
    }

    /**
     * @return servidor de datos de los documentos; si no se ha puesto uno, se abre con la conexion
     * de la configuracion (CONEXIONDIRECTA/SimpleDataSource_URL, _USUARIO y _PASSWORD)
     * @throws Exception si no se puede conectar
     */
    public synchronized IServerServidorDatos getServer() throws Exception {
        // When no server was set, setDatosGeneralesXML must have been called before this point, or
        // the property lookups fail on a null configuration. The connection is opened once and
        // reused, and setServer can still replace it afterwards.
        if (moServer == null) {
            moServer = new JServerServidorDatosBD(moDatosGeneralesXML.getPropiedad("CONEXIONDIRECTA/SimpleDataSource_URL"),
                    moDatosGeneralesXML.getPropiedad("CONEXIONDIRECTA/SimpleDataSource_USUARIO"),
                    moDatosGeneralesXML.getPropiedad("CONEXIONDIRECTA/SimpleDataSource_PASSWORD"));
        }
        return moServer;
    }
}
