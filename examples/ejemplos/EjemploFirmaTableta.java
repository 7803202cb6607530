package ejemplos;

import dorteNia.impresion.xml.JxmlInforme;
import dorteNia.impresion.xml.JxmlLectorInforme;
import java.io.File;
import java.util.Arrays;
import javax.imageio.ImageIO;
import lanviNix.tabletFirma.JControladorFirma;
import lanviNix.tabletFirma.JPaginaWacom;

/**
 * Ejemplo: firma de un informe en la tableta (la simulada de stubs/, con las muestras del lápiz
 * del fichero de la propiedad stu.ficheroLapiz). Argumentos: el informe XML (con IMGFIRMA,
 * BTNACEPTAR...) y el PNG donde se guarda la firma. Escribe las casillas marcadas.
 */
public class EjemploFirmaTableta {

    public static void main(String[] args) throws Exception {
        JxmlInforme loInforme = JxmlLectorInforme.leerInforme(args[0]);
        try {
            JControladorFirma loFirma = new JControladorFirma("Firma del documento", new JPaginaWacom(loInforme), true,
                    "", "Empresa de Ejemplo S.L.", "Tel. 900 000 000", "clientes@ejemplo.es", new boolean[4]);
            // A null image means the signing ended without a signature.
            if (loFirma.getImagenFirma() == null) {
                System.out.println("No hay firma");
            } else {
                ImageIO.write(loFirma.getImagenFirma(), "png", new File(args[1]));
                System.out.println("Firma guardada en " + args[1] + " (" + loFirma.getImagenFirma().getWidth() + "x"
                        + loFirma.getImagenFirma().getHeight() + ")");
            }
            System.out.println("Casillas: " + Arrays.toString(loFirma.getChecks()));
        } catch (Throwable e) {
            System.out.println(e.getMessage());
        }
        // Ends the program even while window threads are still running.
        System.exit(0);
    }
}
