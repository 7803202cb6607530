/*
 * Drives a running web application through its data actions in a fixed order: log in, create two
 * USUARIOS rows, read them back, change one, read them again through the compressed action, delete
 * them and list property files. Every request goes through one JClienteAccionesWeb, so entrar must
 * come first. getSelect builds each filtered query and imprimir prints each reply.
 */
package ejemplos;

import ListDatos.JActualizaciones;
import ListDatos.JFilaDatos;
import ListDatos.JListDatos;
import ListDatos.JListDatosFiltroConj;
import ListDatos.JSelect;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import lanviNix.aplicacion.usuarios.tablas.JTUSUARIOS;
import lanviNix.aplicacion.usuarios.tablasExtend.JTEEUSUARIOS;

/**
 * Acciones de datos de la aplicacion web arrancada (JServidorWeb): entra con el usuario dado, da
 * de alta dos USUARIOS con guardardatos, consulta las dos con selectdatos y una sin filas, modifica
 * una, consulta comprimido con entradacomprimida, las da de baja y lista los ficheros de propiedades
 * de la carpeta web. Argumentos: URL base (http://localhost:8080/), login y contrasena (ana ana-clave1)
 */
public class EjemploAccionesDatos {

	public static void main(String[] args) throws Exception {
		JClienteAccionesWeb loWeb = new JClienteAccionesWeb(args.length > 0 ? args[0] : "http://localhost:8080/");
		loWeb.entrar(args.length > 1 ? args[1] : "ana", args.length > 2 ? args[2] : "ana-clave1");
		// The millisecond stamp makes NOMBRE unique to this run, so the later NOMBRE filters find
		// only the rows created here.
		String lsMarca = "Ejemplo web " + System.currentTimeMillis();

		JTEEUSUARIOS loUsu = new JTEEUSUARIOS(null);
		JActualizaciones loAltas = new JActualizaciones();
		for (String lsLogin : new String[] {"ana", "luis"}) {
			loUsu.addNew();
			loUsu.getLOGIN().setValue(lsLogin + System.nanoTime());
			loUsu.getNOMBRE().setValue(lsMarca);
			loUsu.getEMAIL().setValue(lsLogin + "@empresa.test");
			loAltas.addActualizacion(loUsu.moList);
		}
		// The reply replaces the request object; field 0 of each returned list is what this line
		// prints as the codes of the new rows.
		loAltas = (JActualizaciones) loWeb.pedir("guardardatos.ctrl", loAltas, false, false);
		System.out.println("guardardatos altas: bien=" + loAltas.getBien() + " codigos " + loAltas.getLista(0).getFields(0).getString()
				+ " y " + loAltas.getLista(1).getFields(0).getString());

		JListDatos loFilas = (JListDatos) loWeb.pedir("selectdatos.ctrl", getSelect(JTUSUARIOS.lPosiNOMBRE, lsMarca), false, false);
		imprimir("selectdatos por NOMBRE", loFilas);
		// A LOGIN of "no existe" shows the empty case, where imprimir prints only the header with
		// 0 rows.
		imprimir("selectdatos sin filas", (JListDatos) loWeb.pedir("selectdatos.ctrl", getSelect(JTUSUARIOS.lPosiLOGIN, "no existe"), false, false));

		JTEEUSUARIOS loCambio = new JTEEUSUARIOS(null);
		// Copies each fetched row as strings into a fresh table, so the change below is made on
		// that table and sent from it.
		for (int i = 0; i < loFilas.size(); i++) {
			loFilas.setIndex(i);
			String[] lasValores = new String[loFilas.getFields().count()];
			for (int j = 0; j < lasValores.length; j++) {
				lasValores[j] = loFilas.getFields(j).getString();
			}
			loCambio.moList.addFila(lasValores);
		}
		// Only the row that comes first in the LOGIN ordering gets the new email.
		loCambio.moList.moveFirst();
		loCambio.getEMAIL().setValue("ana.nueva@empresa.test");
		JActualizaciones loModif = new JActualizaciones();
		loModif.addActualizacion(loCambio.moList);
		System.out.println("guardardatos modificacion: bien=" + ((JActualizaciones) loWeb.pedir("guardardatos.ctrl", loModif, false, false)).getBien());

		JSelect loSelect = getSelect(JTUSUARIOS.lPosiNOMBRE, lsMarca);
		// The select is marked compressed and both flags of pedir are true, for the GZIP request
		// and reply named in the title.
		loSelect.setComprimido(true);
		imprimir("entradacomprimida (peticion y respuesta GZIP)", (JListDatos) loWeb.pedir("entradacomprimida.ctrl", loSelect, true, true));

		JActualizaciones loBajas = new JActualizaciones();
		for (int i = 0; i < loCambio.moList.size(); i++) {
			loCambio.moList.setIndex(i);
			// Every row of the copied table is marked for deletion, so the request after the loop
			// removes what this run created.
			loCambio.moList.moFila().setTipoModif(JFilaDatos.mclBorrar);
			loBajas.addActualizacion(loCambio.moList);
		}
		System.out.println("guardardatos bajas: bien=" + ((JActualizaciones) loWeb.pedir("guardardatos.ctrl", loBajas, false, false)).getBien());
		// If the deletions succeeded, this query prints 0 rows.
		imprimir("selectdatos tras las bajas", (JListDatos) loWeb.pedir("selectdatos.ctrl", getSelect(JTUSUARIOS.lPosiNOMBRE, lsMarca), false, false));

		try (InputStream loIn = loWeb.llamar("listaFicherosPropiedades.ctrl", null, null).getInputStream()) {
			String lsLista = new String(loIn.readAllBytes(), StandardCharsets.UTF_8);
			// An empty reply prints "(ninguno)" instead of a blank list.
			System.out.print("listaFicherosPropiedades:\n" + (lsLista.isEmpty() ? "  (ninguno)\n" : lsLista));
		}
	}

	private static JSelect getSelect(int plCampo, String psValor) {
		JTEEUSUARIOS loTabla = new JTEEUSUARIOS(null);
		JSelect loSelect = loTabla.getSelect();
		JListDatosFiltroConj loFiltro = new JListDatosFiltroConj();
		// Builds one AND condition on the given field position; inicializar binds the filter to
		// the table before it joins the WHERE clause.
		loFiltro.addCondicionAND(0, plCampo, psValor);
		loFiltro.inicializar(loTabla);
		loSelect.getWhere().addCondicionAND(loFiltro);
		loSelect.addCampoOrder(JTUSUARIOS.msCTabla, JTUSUARIOS.getLOGINNombre(), true);
		return loSelect;
	}

	/**
	 * Prints fields 0, 1, 3 and 4 of each row, skipping field 2, so every row needs at least five
	 * fields.
	 */
	private static void imprimir(String psTitulo, JListDatos poList) {
		System.out.println(psTitulo + ": " + poList.size() + " filas");
		for (int i = 0; i < poList.size(); i++) {
			poList.setIndex(i);
			System.out.println("  " + poList.getFields(0).getString() + " " + poList.getFields(1).getString() + " "
					+ poList.getFields(3).getString() + " " + poList.getFields(4).getString());
		}
	}
}
