package selreNix.servletAcciones;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JResultado;
import ListDatos.JSelect;
import ListDatos.estructuraBD.JFieldDef;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import utiles.JDepuracion;
import utiles.config.JDatosGeneralesXML;

/**
 * Ejecuta el JSelect que manda el cliente y contesta con un JListDatos con sus filas (un campo
 * por cada campo de la consulta, con su nombre sin la tabla), o con un JResultado con el error.
 * La respuesta va comprimida si el JSelect lo pide
 */
public class ASelectDatos extends JAccionAbstract {

	private static final long serialVersionUID = 1L;

	@Override
	public String ejecutar(HttpServletRequest request, HttpServletResponse response,
			ServletContext poServletContext, JServidorConexionBD poConexionBD) throws Exception {
		// Whether the request body is compressed comes from AEntradaComprimida. Whether the reply
		// is compressed comes from the JSelect itself.
		JSelect loSelect = (JSelect) getUpdateWeb(request, AEntradaComprimida.getEntradaComprimida(request,
				(JDatosGeneralesXML) poServletContext.getAttribute(JDatosGeneralesXML.class.getName())));
		devolverResultado(response, loSelect.getComprimido(), getDatos(loSelect, poConexionBD));
		return null;
	}

	/**
	 * @param poSelect consulta
	 * @param poConexionBD servidores de datos
	 * @return las filas (JListDatos) o el error (JResultado)
	 */
	public static Object getDatos(JSelect poSelect, JServidorConexionBD poConexionBD) {
		// A query without fields is answered with an error before any server is opened.
		if (poSelect.getCampos().isEmpty()) {
			return new JResultado("La consulta de " + poSelect.getTabla() + " no tiene campos", false);
		}
		// try-with-resources closes the server on return and on error.
		try (IServerServidorDatos loServer = poConexionBD.getNewServer(false)) {
			JListDatos loList = new JListDatos(loServer);
			loList.msTabla = poSelect.getTabla();
			for (String lsCampo : poSelect.getCampos()) {
				// Drops any table prefix. Example: "CLIENTES.NOMBRE" becomes "NOMBRE", and a name
				// without a dot is kept whole.
				loList.getFields().addField(new JFieldDef(lsCampo.substring(lsCampo.lastIndexOf('.') + 1)));
			}
			loList.recuperarDatosNoCacheNormal(poSelect);
			return loList;
		} catch (Exception ex) {
			JDepuracion.anadirTexto(ASelectDatos.class.getName(), ex);
			return new JResultado(ex.getMessage(), false);
		}
	}
}
