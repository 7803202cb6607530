/*
 * Maps the CUENTASCORREO table onto a generic JSTabla: parallel arrays give each column's name and
 * type, and the lPosi constants index into them. Each getter reads its column from the list's
 * current row. getCorreo combines those columns into a JGUIxAvisosCorreo, so a caller must first
 * load rows and position the list, as ALeerCorreo does with moveFirst.
 */
package pririDex.tablasExtend;

import ListDatos.IServerServidorDatos;
import ListDatos.JSTabla;
import ListDatos.estructuraBD.JFieldDef;

import pririDex.avisos.JGUIxAvisosCorreo;

/**
 * Tabla CUENTASCORREO: las cuentas de correo de los avisos (servidor, puertos SMTP e IMAP,
 * usuario, contrasena y direccion del remitente); CODIGOCUENTA lo genera la base de datos
 */
public class JTEECUENTASCORREO extends JSTabla {

	private static final long serialVersionUID = 1L;

	public static final String msCTabla = "CUENTASCORREO";

	/**
	 * Each lPosi value is the column's index in masCampos and malTipos, so the three must stay
	 * aligned and a new column is appended to all of them.
	 */
	public static final int lPosiCODIGOCUENTA = 0;
	public static final int lPosiCODIGOEMPRESA = 1;
	public static final int lPosiSERVIDOR = 2;
	public static final int lPosiPUERTOSMTP = 3;
	public static final int lPosiPUERTOIMAP = 4;
	public static final int lPosiUSUARIO = 5;
	public static final int lPosiCLAVE = 6;
	public static final int lPosiEMAIL = 7;

	private static final String[] masCampos = {"CODIGOCUENTA", "CODIGOEMPRESA", "SERVIDOR", "PUERTOSMTP",
			"PUERTOIMAP", "USUARIO", "CLAVE", "EMAIL"};
	private static final int[] malTipos = {JFieldDef.mclTipoNumero, JFieldDef.mclTipoCadena, JFieldDef.mclTipoCadena, JFieldDef.mclTipoNumero,
			JFieldDef.mclTipoNumero, JFieldDef.mclTipoCadena, JFieldDef.mclTipoCadena, JFieldDef.mclTipoCadena};

	/**
	 * The key is given by position and holds only CODIGOCUENTA.
	 */
	private static final int[] malClave = {lPosiCODIGOCUENTA};

	/**
	 * @param poServer servidor de datos
	 */
	public JTEECUENTASCORREO(IServerServidorDatos poServer) {
		super(crearListDatos(poServer, msCTabla, masCampos, malTipos, malClave));
	}

	public JFieldDef getCODIGOCUENTA() {
		return moList.getFields(lPosiCODIGOCUENTA);
	}

	public JFieldDef getCODIGOEMPRESA() {
		return moList.getFields(lPosiCODIGOEMPRESA);
	}

	public JFieldDef getSERVIDOR() {
		return moList.getFields(lPosiSERVIDOR);
	}

	public JFieldDef getPUERTOSMTP() {
		return moList.getFields(lPosiPUERTOSMTP);
	}

	public JFieldDef getPUERTOIMAP() {
		return moList.getFields(lPosiPUERTOIMAP);
	}

	public JFieldDef getUSUARIO() {
		return moList.getFields(lPosiUSUARIO);
	}

	public JFieldDef getCLAVE() {
		return moList.getFields(lPosiCLAVE);
	}

	public JFieldDef getEMAIL() {
		return moList.getFields(lPosiEMAIL);
	}

	/**
	 * @return la cuenta de correo de la fila actual, sin inicializar
	 */
	public JGUIxAvisosCorreo getCorreo() {
		// Reads whichever row the list points at; CODIGOCUENTA is not passed on, and both ports
		// are read as integers.
		return new JGUIxAvisosCorreo(getCODIGOEMPRESA().getString(), getSERVIDOR().getString(),
				getPUERTOSMTP().getInteger(), getPUERTOIMAP().getInteger(),
				getUSUARIO().getString(), getCLAVE().getString(), getEMAIL().getString());
	}
}
