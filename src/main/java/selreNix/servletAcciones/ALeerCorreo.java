/*
 * Serves a mail-reading request by looking up one CUENTASCORREO row, building a mail account from
 * it and returning the messages from leerMensajes as a five-column JListDatos. The data server is
 * closed before any mail is read, so the database connection is held only for the lookup. Any
 * exception while reading becomes a failed JResultado instead of propagating, and both outcomes go
 * out through devolverResultado uncompressed.
 */
package selreNix.servletAcciones;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JListDatosFiltroConj;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JResultado;
import ListDatos.estructuraBD.JFieldDef;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import utiles.JCadenas;
import utiles.JDepuracion;

import pririDex.avisos.JMensaje;
import pririDex.tablasExtend.JTEECUENTASCORREO;

/**
 * Lee los mensajes de la bandeja de entrada de una cuenta de CUENTASCORREO (parametro cuenta con
 * su CODIGOCUENTA; sin el, la primera) y contesta con un JListDatos de una fila por mensaje
 * (FECHA, DE, PARA, ASUNTO, CUERPO), o con un JResultado con el error
 */
public class ALeerCorreo extends JAccionAbstract {

	private static final long serialVersionUID = 1L;

	/**
	 * Column positions in the list built by leerCorreo, matching the order its fields are added.
	 */
	public static final int lPosiFECHA = 0;
	public static final int lPosiDE = 1;
	public static final int lPosiPARA = 2;
	public static final int lPosiASUNTO = 3;
	public static final int lPosiCUERPO = 4;

	@Override
	public String ejecutar(HttpServletRequest request, HttpServletResponse response,
			ServletContext poServletContext, JServidorConexionBD poConexionBD) throws Exception {
		Object loResult;
		try {
			loResult = leerCorreo(poConexionBD, request.getParameter("cuenta"));
		} catch (Exception ex) {
			JDepuracion.anadirTexto(getClass().getName(), ex);
			loResult = new JResultado(ex.getMessage(), false);
		}
		// The compression flag is always false here, for lists and errors alike.
		devolverResultado(response, false, loResult);
		return null;
	}

	private JListDatos leerCorreo(JServidorConexionBD poConexionBD, String psCuenta) throws Exception {
		JTEECUENTASCORREO loCuentas;
		try (IServerServidorDatos loServer = poConexionBD.getNewServer(false)) {
			loCuentas = new JTEECUENTASCORREO(loServer);
			// With no cuenta parameter every account is loaded and the first row is used below.
			if (JCadenas.isVacio(psCuenta)) {
				loCuentas.recuperarTodosNormalSinCache();
			} else {
				JListDatosFiltroConj loFiltro = new JListDatosFiltroConj();
				loFiltro.addCondicionAND(JListDatosFiltroElem.mclTIgual, JTEECUENTASCORREO.lPosiCODIGOCUENTA, psCuenta);
				loCuentas.recuperarFiltradosNormal(loFiltro);
			}
		}
		// Fails when the lookup gives no row; the message names the code only when one was given.
		if (!loCuentas.moList.moveFirst()) {
			throw new Exception("No existe la cuenta de correo " + (JCadenas.isVacio(psCuenta) ? "" : psCuenta));
		}

		JListDatos loList = new JListDatos();
		loList.getFields().addField(new JFieldDef(JFieldDef.mclTipoFecha, "FECHA"));
		loList.getFields().addField(new JFieldDef("DE"));
		loList.getFields().addField(new JFieldDef("PARA"));
		loList.getFields().addField(new JFieldDef("ASUNTO"));
		loList.getFields().addField(new JFieldDef("CUERPO"));
		for (JMensaje loMensaje : loCuentas.getCorreo().leerMensajes()) {
			// A null date is stored as an empty string, and recipients are joined, so two
			// addresses a and b become "a, b".
			loList.addFila(loMensaje.getFecha() == null ? "" : loMensaje.getFecha().toString(), loMensaje.getDe(),
					String.join(", ", loMensaje.getPara()), loMensaje.getAsunto(), loMensaje.getCuerpo());
		}
		// Leaves the cursor on the first message, or the list empty when no message came back.
		loList.moveFirst();
		return loList;
	}
}
