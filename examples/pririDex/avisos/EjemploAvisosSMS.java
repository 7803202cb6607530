package pririDex.avisos;

import proveedorSMS.JProveedorSMSSimulado;

/**
 * Ejemplo: envia un SMS, una lista de tres recordatorios y un SMS sin movil al proveedor
 * simulado, y escribe lo que este recibio y el error
 */
public class EjemploAvisosSMS {

	public static void main(String[] args) throws Exception {
		JProveedorSMSSimulado loProveedor = new JProveedorSMSSimulado();
		try {
			JGUIxAvisosSMSDS loSMS = new JGUIxAvisosSMSDS();
			loSMS.msSMSURL = loProveedor.getURL();
			loSMS.msSMSUsuario = "TIENDA01";
			loSMS.msSMSClave = "clave-prueba";
			loSMS.getPropiedades().put(JGUIxAvisosSMSDS.PROP_RECORDATORIOSCONTENIDO, "Recuerde su cita");

			loSMS.enviarSMS("600111222", "TIENDA", "Su pedido \"123\" está listo", "");

			JGUIxAvisosSMSList loLista = new JGUIxAvisosSMSList("NOMBRE", "FECHA");
			loLista.addFila("600000001", "Ana", "10/05");
			// This row mixes a formatted number with accented and punctuated text, so the printout
			// shows what the provider receives for them.
			loLista.addFila("+34 600-000-002", "José Ñúñez, S.L.!", "11/05 (tarde)");
			loLista.addFila("600000003", "Luis", "12/05");
			loSMS.enviarSMS(loLista);

			try {
				// An empty mobile number is expected to fail. The error is caught so the program
				// still prints what was received.
				loSMS.enviarSMS("", "TIENDA", "Sin movil", "");
			} catch (Exception e) {
				System.out.println("Error: " + e.getMessage());
			}

			for (JProveedorSMSSimulado.JPeticion loPet : loProveedor.getRecibidas()) {
				System.out.println("Recibido: " + loPet);
			}
		} finally {
			// The simulated provider is stopped even if a send throws.
			loProveedor.parar();
		}
	}
}
