package pririDex.avisos;

import ListDatos.JListDatos;
import ListDatos.estructuraBD.JFieldDef;

/**
 * Lista de SMS: por fila el telefono (los mclNumeroCampos campos fijos) y despues los
 * parametros del texto, un campo por parametro
 */
public class JGUIxAvisosSMSList extends JListDatos {

	private static final long serialVersionUID = 1L;

	/**
	 * TELEF is always field 0, since the constructor adds it first.
	 */
	public static final int lPosiTELEF = 0;
	/** Numero de campos fijos; los siguientes son parametros */
	public static final int mclNumeroCampos = 1;

	/**
	 * @param pasParametros nombres de los campos de parametros, en su orden
	 */
	public JGUIxAvisosSMSList(String... pasParametros) {
		super();
		msTabla = "SMS";
		getFields().addField(new JFieldDef("TELEF"));
		// Parameter fields follow in the given order from index mclNumeroCampos; with no names the
		// list holds only TELEF.
		for (String lsParametro : pasParametros) {
			getFields().addField(new JFieldDef(lsParametro));
		}
	}

	public JFieldDef getTELEF() {
		return getFields(lPosiTELEF);
	}

	public JFieldDef getField(int plCampo) {
		return getFields(plCampo);
	}
}
