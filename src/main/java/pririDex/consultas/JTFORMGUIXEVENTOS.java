package pririDex.consultas;

import java.util.Calendar;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatosFiltroConj;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JSTabla;
import ListDatos.JSelect;
import ListDatos.estructuraBD.JFieldDef;
import utiles.JDateEdu;

/**
 * Consulta de los eventos del calendario (tabla GUIXEVENTOS), ordenados por fecha
 */
public class JTFORMGUIXEVENTOS extends JSTabla {

    private static final long serialVersionUID = 1L;

    public static final String msCTabla = "GUIXEVENTOS";

    public static final int lPosiCALENDARIO = 0;
    public static final int lPosiCODIGO = 1;
    public static final int lPosiFECHA = 2;
    public static final int lPosiNOMBRE = 3;

    private static final String[] masCampos = {"CALENDARIO", "CODIGO", "FECHA", "NOMBRE"};
    private static final int[] malTipos = {JFieldDef.mclTipoCadena, JFieldDef.mclTipoNumero, JFieldDef.mclTipoFecha, JFieldDef.mclTipoCadena};
    /**
     * The key is calendar plus code; the month panel looks events up by these two for edit and
     * delete.
     */
    private static final int[] malClave = {lPosiCALENDARIO, lPosiCODIGO};

    private JSelect moSelect;

    /**
     * @param poServer servidor de datos
     */
    public JTFORMGUIXEVENTOS(IServerServidorDatos poServer) {
        super(crearListDatos(poServer, msCTabla, masCampos, malTipos, malClave));
        moSelect = getSelect();
        // Set here so a refrescar without crearSelectFechas still returns the events by date.
        moSelect.addCampoOrder(msCTabla, masCampos[lPosiFECHA], true);
    }

    public JFieldDef getCALENDARIO() {
        return moList.getFields(lPosiCALENDARIO);
    }

    public JFieldDef getFECHA() {
        return moList.getFields(lPosiFECHA);
    }

    public JFieldDef getNOMBRE() {
        return moList.getFields(lPosiNOMBRE);
    }

    /**
     * Limita la consulta a los eventos desde el inicio de psDesde hasta el final del dia de
     * psHasta (su hora no cuenta: el ultimo dia entra entero)
     * @param psDesde fecha inicial (dd/MM/yyyy HH:mm:ss)
     * @param psHasta fecha final (dd/MM/yyyy HH:mm:ss)
     * @throws Exception si alguna fecha es incorrecta
     */
    public void crearSelectFechas(String psDesde, String psHasta) throws Exception {
        JDateEdu loHasta = new JDateEdu(psHasta);
        // Example: an upper bound of day 31 at 15:30 becomes 00:00 of the next day, and the filter
        // keeps dates strictly before it.
        loHasta.quitarHoraMinutoSegundo();
        loHasta.add(Calendar.DATE, 1);
        JListDatosFiltroConj loFiltro = new JListDatosFiltroConj();
        loFiltro.addCondicionAND(JListDatosFiltroElem.mclTMayorIgual, lPosiFECHA, new JDateEdu(psDesde).toString());
        loFiltro.addCondicionAND(JListDatosFiltroElem.mclTMenor, lPosiFECHA, loHasta.toString());
        loFiltro.inicializar(this);
        moSelect = getSelect();
        moSelect.getWhere().addCondicionAND(loFiltro);
        moSelect.addCampoOrder(msCTabla, masCampos[lPosiFECHA], true);
    }

    /**
     * Vuelve a leer de la base de datos los eventos de la consulta (todos si no se limito con
     * crearSelectFechas). Este servidor no guarda cache: los dos indicadores no cambian nada
     * @param pbPasarACache si se guardaria en cache
     * @param pbLimpiarCache si se limpiaria la cache antes
     * @throws Exception error del servidor
     */
    public void refrescar(boolean pbPasarACache, boolean pbLimpiarCache) throws Exception {
        // Both flags are ignored; the query in moSelect is run again.
        moList.recuperarDatosNoCacheNormal(moSelect);
    }
}
